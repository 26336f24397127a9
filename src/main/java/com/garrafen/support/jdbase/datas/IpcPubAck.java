package com.garrafen.support.jdbase.datas;

import com.garrafen.support.jdbase.IpcConstant;

/**
 * Reply to the PUBLISH with the same seq: i0 is the result code, i1 extra data, s0/s1 the result.
 */
public class IpcPubAck extends IpcPacket {
    public IpcPubAck(int seq, int code) {
        setType(IpcConstant.PUBACK);
        setSeq(seq);
        setI0(code);
    }

    public IpcPubAck(int seq, int code, int i1, String s0, String s1) {
        this(seq, code);
        setI1(i1);
        setS0(s0);
        setS1(s1);
    }
}
