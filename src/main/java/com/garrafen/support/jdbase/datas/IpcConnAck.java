package com.garrafen.support.jdbase.datas;

import com.garrafen.support.jdbase.IpcConstant;

/**
 * Server answer to CONNECT: i1 is the status (IpcConstant.OK or FAIL), i0 the server version and
 * s0 a message.
 */
public class IpcConnAck extends IpcPacket {
    public IpcConnAck(int status, String msg) {
        setType(IpcConstant.CONNACK);
        setI0(IpcConstant.VERSION);
        setI1(status);
        setS0(msg);
    }
}
