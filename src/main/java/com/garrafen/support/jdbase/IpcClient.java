/*
 * Runs one end of a line-based JSON protocol over a LocalSocket on its own thread, each IpcPacket
 * written as one line. On the client side, connect() sends CONNECT and an OK CONNACK makes the
 * instance connected. On the serving side, the instance answers an incoming CONNECT itself and
 * becomes connected. Until then, publish and replyPubAck drop packets silently. start() must be
 * called; run() loops until end of stream, an I/O error, DISCONNECT or a rejected CONNECT, then
 * closes the socket, goes idle and calls onDisconnect.
 */
package com.garrafen.support.jdbase;

import android.net.LocalSocket;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrafen.support.jdbase.datas.IpcConnAck;
import com.garrafen.support.jdbase.datas.IpcConnect;
import com.garrafen.support.jdbase.datas.IpcPacket;
import com.garrafen.support.jdbase.datas.IpcPubAck;
import com.garrafen.support.jdbase.datas.IpcPublish;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class IpcClient extends Thread {

    /**
     * Static, so setTag changes the log tag of every instance.
     */
    private static String TAG = "IpcClient";
    private static final int STATE_IDLE = 0;
    private static final int STATE_CONNECTED = 1;

    private LocalSocket mSocket;
    private OutputStreamWriter mOutput;
    private BufferedReader mInput;
    /**
     * Set only by run() itself, on DISCONNECT or a rejected CONNECT.
     */
    private boolean mExit = false;
    /**
     * Written by the reading thread and read by the send methods, which send only when connected.
     */
    private int mState = STATE_IDLE;
    /**
     * The peer's version from an OK CONNACK; 0 until then.
     */
    private int mServerVersion = 0;
    private String mId;

    private IJSSSClientListener mListener;

    public void setTag(String tag){
        TAG = tag;
    }

    /**
     * The reply is handled in run(), so onConnect or onConnectFail only fire while the thread is
     * running. A peer's run() rejects a CONNECT whose i0 is 0.
     */
    public void connect(){
        write(new IpcConnect(240).toString());
    }

    public void setListener(IJSSSClientListener listener) {
        mListener = listener;
    }

    public int getServerVersion() {
        return mServerVersion;
    }

    public String getClientId(){
        return mId;
    }

    public interface  IJSSSClientListener{
        void onMessageArrived(IpcClient client, IpcPacket packet);
        void onConnect(IpcClient client, int ver);
        void onDisconnect(IpcClient client);
        void onConnectFail(IpcClient client, String msg);
    }

    /**
     * If the socket streams cannot be obtained, the error is only logged.
     */
    public IpcClient(LocalSocket socket, String client_id){
        mSocket = socket;
        mId = client_id;
        try {
            InputStreamReader s = new InputStreamReader(mSocket.getInputStream());
            mOutput = new OutputStreamWriter(mSocket.getOutputStream());
            mInput = new BufferedReader(s);
        } catch (IOException e) {
            Log.d(TAG, "IpcClient: " + e.getMessage());
        }
    }

    /**
     * The newline ends the packet for the peer's readLine. An IOException is printed and dropped,
     * so senders get no failure signal.
     */
    private void write(String msg){
        Log.d(TAG, "<<<< write: " + msg);
        try {
            mOutput.write(msg + "\n");
            Log.v(TAG, "<<<< write: dbg 2");
            mOutput.flush();
            Log.v(TAG, "<<<< write: dbg 3");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void replyPubAck(int sub_id, int code, String data){
        if (mState >= STATE_CONNECTED) {
            // This form always sends data0 as 0.
            IpcPubAck pkt = new IpcPubAck(sub_id, code, 0, data, null);
            write(pkt.toString());
        }
    }

    public void replyPubAck(int sub_id, int code, int data0, String data1, String data2){
        if (mState >= STATE_CONNECTED) {
            IpcPubAck pkt = new IpcPubAck(sub_id, code, data0, data1, data2);
            write(pkt.toString());
        }
    }

    public void replyPubAck(int sub_id, int code){
        if (mState >= STATE_CONNECTED) {
            IpcPubAck pkt = new IpcPubAck(sub_id, code);
            write(pkt.toString());
        }
    }

    public void publish(int seq, int i0, String data, int i1){
        if (mState >= STATE_CONNECTED) {
            IpcPublish pkt = new IpcPublish(seq, i0, data, i1);
            write(pkt.toString());
        }
    }

    public void publish(int seq, int i0, String data, String message){
        if (mState >= STATE_CONNECTED) {
            IpcPublish pkt = new IpcPublish(seq, i0, data, message);
            write(pkt.toString());
        }
    }

    @Override
    public void run() {
        String in_msg = "";
        Log.d(TAG, "dbg2 run start id=" + mId);
        while (!mExit) {
            try {
                // Blocks until a full line arrives; null means the peer closed the stream.
                in_msg = mInput.readLine();
                Log.d(TAG, ">>>> receive id=" + mId + " msg=" + in_msg);
                if (in_msg == null) {
                    Log.w(TAG, "run: read null!");
                    break;
                }
                // Lines of at most one character, such as an empty line or a lone "\r", are
                // skipped.
                if (in_msg.length() <= 1) {
                    Log.w(TAG, "run: continue");
                    continue;
                }
            } catch (IOException e) {
                Log.d(TAG, "run: " + e.getMessage());
                break;
            }
            IpcPacket inPack = JSON.parseObject(in_msg, IpcPacket.class);
            Log.d(TAG, "id=" + mId + " inPack.getType=" + inPack.getType());
            switch (inPack.getType()){
                // check version for connection
                case IpcConstant.CONNECT: {
                    // i0 carries the peer's version. A 0 is answered with a FAIL CONNACK and ends
                    // the loop after this packet.
                    if (inPack.getI0() == 0) {
                        Log.e(TAG, "version error");
                        write(new IpcConnAck(IpcConstant.FAIL, "version error").toString());
                        mExit = true;
                    } else {
                        Log.d(TAG, "CONNECT id=" + mId);
                        write(new IpcConnAck(IpcConstant.OK,"OK").toString());
                        mState = STATE_CONNECTED;
                    }
                    break;
                }

                //end thread
                case IpcConstant.DISCONNECT: {
                    mExit = true;
                    break;
                }

                case IpcConstant.CONNACK: {
                    // i1 carries the result code and i0 the server version; on failure s0 holds
                    // the reason.
                    if (inPack.getI1() == IpcConstant.OK) {
                        mState = STATE_CONNECTED;
                        mServerVersion = inPack.getI0();
                        if (mListener != null) {
                            mListener.onConnect(this, mServerVersion);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onConnectFail(this, "connect fail: " + inPack.getS0());
                        }
                    }
                    break;
                }

                case IpcConstant.PUBLISH: {
                    if (mListener != null) {
                        mListener.onMessageArrived(this, inPack);
                    }
                    break;
                }

                // PUBACK goes to the same onMessageArrived as PUBLISH, so the listener tells them
                // apart by getType. Other types, such as PINGREQ, are ignored.
                case IpcConstant.PUBACK: {
                    if (mListener != null) {
                        mListener.onMessageArrived(this, inPack);
                    }
                    break;
                }
            }
        }
        Log.d(TAG, "run end id=" + mId);
        // The socket is closed and the state reset before onDisconnect, so any sends from the
        // listener are already dropped.
        try {
            mSocket.close();
        } catch (IOException e) {
            Log.d(TAG, "IOException:" + e.getMessage());
        }
        mState = STATE_IDLE;
        if (mListener != null) {
            mListener.onDisconnect(this);
        }
    }
}
