package com.garrafen.support.jdbase.datas;

import com.alibaba.fastjson.JSON;

/**
 * One packet on the local socket, sent as one JSON object per line. type is one of the
 * IpcConstant packet types; seq pairs a PUBACK with its PUBLISH (0 is a broadcast).
 */
public class IpcPacket {
    private int type;
    private int seq;
    private int i0;
    private int i1;
    private String s0;
    private String s1;

    public IpcPacket() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getI0() {
        return i0;
    }

    public void setI0(int i0) {
        this.i0 = i0;
    }

    public int getI1() {
        return i1;
    }

    public void setI1(int i1) {
        this.i1 = i1;
    }

    public String getS0() {
        return s0;
    }

    public void setS0(String s0) {
        this.s0 = s0;
    }

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    /**
     * The wire form: the packet as a single-line JSON object.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
