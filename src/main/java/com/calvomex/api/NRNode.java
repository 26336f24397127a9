/*
 * Keeps a fixed table of named switches and reads or sets their state through NRBuffered. getMap
 * maps each key_ string to an NRNodeBean.NRNodeItemBean that holds a label, an optional serial
 * device path, a control node file and the strings that mean on and off. The other methods look up
 * an entry by key and then read or write its node. getMap builds a new map on every call, so
 * changes made to a returned bean do not carry over to later lookups.
 */
package com.calvomex.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 公共节点开关
 */
public class NRNode {

    /**
     * The keys are public, non-final statics; reassigning one changes the key that getMap stores
     * that entry under.
     */
    public static String key_a485 = "a485";
    public static String key_zigbee = "zigbee";
    public static String key_aux = "aux";
    public static String key_trumpet = "trumpet";
    public static String key_led = "led";
    public static String key_lcd = "lcd";
    public static String key_switch1 = "switch1";
    public static String key_switch2 = "switch2";
    public static String key_switch3 = "switch3";
    public static String key_switch4 = "switch4";
    public static String key_muteManual = "muteManual";
    /**
     * Number of chars that getBaseState reads from a node before matching the on string.
     */
    public static int length = 10;

    static public Map<String, NRNodeBean.NRNodeItemBean> getMap() {
        Map<String, NRNodeBean.NRNodeItemBean> map = new HashMap<>();

        /**
         * 485
         */
        map.put(key_a485, new NRNodeBean.NRNodeItemBean("485", "/dev/ttyS2", "/proc/vendor/485_tx_mode", "on", "off"));

        /**
         * zigbee
         */
        map.put(key_zigbee, new NRNodeBean.NRNodeItemBean("zigbee", "/dev/ttyS3", "", "", ""));

        /**
         * 辅助电源
         */
        map.put(key_aux, new NRNodeBean.NRNodeItemBean("aux", "", "/proc/vendor/aux_mode", "aux", "local"));

        /**
         * 喇叭静音
         */
        map.put(key_muteManual, new NRNodeBean.NRNodeItemBean("OUT输出静音", "", "/proc/vendor/mute_manual", "on", "off"));

        /**
         * 大小喇叭
         */
        map.put(key_trumpet, new NRNodeBean.NRNodeItemBean("大小喇叭", "", "/proc/vendor/horn_mode", "on", "off"));

        /**
         * 指示灯
         */
        map.put(key_led, new NRNodeBean.NRNodeItemBean("旋钮灯光", "", "/proc/vendor/led_ctrl", "on", "off"));

        /**
         * 背光
         */
        map.put(key_lcd, new NRNodeBean.NRNodeItemBean("小屏背光", "", "/proc/vendor/lcd_ctrl", "on", "off"));

        /**
         * 继电器_1
         */
        map.put(key_switch1, new NRNodeBean.NRNodeItemBean("继电器1", "", "/proc/vendor/relay_first", "on", "off"));

        /**
         * 继电器_2
         */
        map.put(key_switch2, new NRNodeBean.NRNodeItemBean("继电器2", "", "/proc/vendor/relay_second", "on", "off"));

        /**
         * 继电器_3
         */
        map.put(key_switch3, new NRNodeBean.NRNodeItemBean("继电器3", "", "/proc/vendor/relay_third", "on", "off"));

        /**
         * 继电器_4
         */
        map.put(key_switch4, new NRNodeBean.NRNodeItemBean("继电器4", "", "/proc/vendor/relay_forth", "on", "off"));
        return map;
    }

    /**
     * Returns null for a key that is not in the table.
     */
    static public NRNodeBean.NRNodeItemBean getItemBean(String key) {
        return getMap().get(key);
    }

    /**
     * 得到开关的端口
     *
     * @param key
     * @return
     */
    static public String getPath(String key) {
        // An unknown key makes getItemBean return null, so this throws NullPointerException; the
        // same holds for getNode.
        return getItemBean(key).getPath();
    }

    /**
     * 得到开关的节点
     *
     * @param key
     * @return
     */
    static public String getNode(String key) {
        return getItemBean(key).getNode();
    }

    /**
     * 得到开关的状态
     *
     * @param key
     * @return
     */
    static public Boolean getState(String key) {
        NRNodeBean.NRNodeItemBean itemBean = getItemBean(key);
        return getBaseState(itemBean);
    }

    /**
     * 打开和关闭开关
     *
     * @param key
     * @param open
     */
    static public void setState(String key, Boolean open) {
        NRNodeBean.NRNodeItemBean itemBean = getItemBean(key);
        setBaseState(itemBean, open);
    }


    static public Boolean getBaseState(NRNodeBean.NRNodeItemBean nodeBean) {
        Boolean open = false;
        try {
            // The switch counts as open when the first 10 chars contain the on string: for aux, a
            // node reading "local" gives false and one reading "aux" gives true. A null bean, as
            // from an unknown key, throws inside the try and leaves false.
            open = NRBuffered.readLength(nodeBean.getNode(), length).contains(nodeBean.getOn());
        } catch (Exception e) {
        }
        return open;
    }


    static public void setBaseState(NRNodeBean.NRNodeItemBean nodeBean, Boolean open) {
        try {
            // Writes the on or off string in place of the node's content; a null bean or null open
            // throws inside the try and is silently ignored, so setState with an unknown key does
            // nothing.
            NRBuffered.write(nodeBean.getNode(), open ? nodeBean.getOn() : nodeBean.getOff());
        } catch (Exception e) {
        }
    }
}
