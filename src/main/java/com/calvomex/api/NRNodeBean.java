/*
 * Plain data holders for switch settings. NRNodeItemBean describes one switch, and the outer class
 * groups one item per named field with getters and setters. NRNode builds item beans with the
 * five-argument constructor and reads node, on and off from them to control a switch.
 */
package com.calvomex.api;

public class NRNodeBean {
    public NRNodeItemBean a485;

    public NRNodeItemBean zigbee;

    public NRNodeItemBean aux;

    public NRNodeItemBean trumpet;

    public NRNodeItemBean led;

    public NRNodeItemBean lcd;

    public NRNodeItemBean switch1;

    public NRNodeItemBean switch2;

    public NRNodeItemBean muteManual;

    public NRNodeItemBean getA485() {
        return a485;
    }

    public void setA485(NRNodeItemBean a485) {
        this.a485 = a485;
    }

    public NRNodeItemBean getZigbee() {
        return zigbee;
    }

    public void setZigbee(NRNodeItemBean zigbee) {
        this.zigbee = zigbee;
    }

    public NRNodeItemBean getAux() {
        return aux;
    }

    public void setAux(NRNodeItemBean aux) {
        this.aux = aux;
    }

    public NRNodeItemBean getTrumpet() {
        return trumpet;
    }

    public void setTrumpet(NRNodeItemBean trumpet) {
        this.trumpet = trumpet;
    }

    public NRNodeItemBean getLed() {
        return led;
    }

    public void setLed(NRNodeItemBean led) {
        this.led = led;
    }

    public NRNodeItemBean getLcd() {
        return lcd;
    }

    public void setLcd(NRNodeItemBean lcd) {
        this.lcd = lcd;
    }

    public NRNodeItemBean getSwitch1() {
        return switch1;
    }

    public void setSwitch1(NRNodeItemBean switch1) {
        this.switch1 = switch1;
    }

    public NRNodeItemBean getSwitch2() {
        return switch2;
    }

    public void setSwitch2(NRNodeItemBean switch2) {
        this.switch2 = switch2;
    }

    public NRNodeItemBean getMuteManual() {
        return muteManual;
    }

    public void setMuteManual(NRNodeItemBean muteManual) {
        this.muteManual = muteManual;
    }

    /**
     * NRNode treats node as the file to read and write, on as the string written to switch on and
     * searched for when reading state, and off as the string written to switch off.
     */
    static public class NRNodeItemBean {
        public String name;
        /**
         * A serial device path such as /dev/ttyS2, or an empty string for entries that have none.
         */
        public String path;
        public String node;
        /**
         * The five-argument constructor does not set it, so it stays 0 there; NRNode reads its own
         * fixed count instead.
         */
        public int length;
        public String on;
        public String off;



        /**
         * Leaves every String field null and length at 0 until the setters fill them.
         */
        public NRNodeItemBean() {
            super();
        }

        /**
         * Sets every field except length; NRNode passes empty strings for the parts an entry
         * lacks, such as zigbee's node, on and off.
         */
        public NRNodeItemBean(String name, String path, String node, String on, String off) {
            this.name = name;
            this.path = path;
            this.node = node;
            this.on = on;
            this.off = off;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public String getOn() {
            return on;
        }

        public void setOn(String on) {
            this.on = on;
        }

        public String getOff() {
            return off;
        }

        public void setOff(String off) {
            this.off = off;
        }

    }
}
