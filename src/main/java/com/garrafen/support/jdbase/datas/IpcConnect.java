package com.garrafen.support.jdbase.datas;

import com.garrafen.support.jdbase.IpcConstant;

/**
 * Client hello: i0 carries the client version; the server refuses version 0.
 */
public class IpcConnect extends IpcPacket {
    public IpcConnect(int version) {
        setType(IpcConstant.CONNECT);
        setI0(version);
    }
}
