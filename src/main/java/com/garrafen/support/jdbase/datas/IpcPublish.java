package com.garrafen.support.jdbase.datas;

import com.garrafen.support.jdbase.IpcConstant;

/**
 * A request (seq > 0) or a broadcast (seq 0): i0 is the action or result code, s0/s1 the data.
 */
public class IpcPublish extends IpcPacket {
    public IpcPublish(int seq, int i0, String s0, int i1) {
        setType(IpcConstant.PUBLISH);
        setSeq(seq);
        setI0(i0);
        setS0(s0);
        setI1(i1);
    }

    public IpcPublish(int seq, int i0, String s0, String s1) {
        setType(IpcConstant.PUBLISH);
        setSeq(seq);
        setI0(i0);
        setS0(s0);
        setS1(s1);
    }
}
