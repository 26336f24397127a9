/*
 * Lets other apps drive voice control through the base AIDL server's action channel. doAidlAction
 * switches on the numeric action id and hands the work to the JdVoicePresenter singleton, so
 * nothing happens unless a voice handler has been registered there. EXT_EXE_VOICE passes the input
 * JSON to the handler and sends each outcome back over the caller's IAidlCallback.
 * VOICE_STATE_CALLBACK turns the input into a state number and forwards it.
 */
package com.garrafen.jdmusicsdk.service;

import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrafen.jdmusicsdk.callback.IVoiceCallBack;
import com.garrafen.jdmusicsdk.entity.TTS;
import com.garrafen.jdmusicsdk.presenter.JdVoicePresenter;
import com.garrafen.support.jdbase.JdbaseAidlServer;
import com.garrafen.support.jdbase.aidl.IAidlCallback;

/**
 * 功能:语音sdk的service，用于其它应用可以进行语音控制
 */
public class JdVoiceService extends JdbaseAidlServer {

    private static final String TAG = "JdVoiceService";

    /**
     * Action id for running an input JSON through the registered voice handler.
     */
    public static final int EXT_EXE_VOICE = 50000;
    /**
     * Action id for forwarding a voice state number given as decimal text.
     */
    public static final int VOICE_STATE_CALLBACK = 60000;

    public JdVoiceService() {
        super(2);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    /**
     * actionId selects the action. EXT_EXE_VOICE returns "true" or "false" as text,
     * VOICE_STATE_CALLBACK and any other code return null.
     */
    @Override
    public String doAidlAction(final int actionId, String input, String sender, final IAidlCallback callback) {
        Log.d(TAG, "i:" + actionId + "   s:" + input + "    s1:" + sender + "   iAidlCallback:" + callback);

        // The EXT_EXE_VOICE case returns, so it never falls through into the state case; unknown
        // ids leave the switch and get null.
        switch (actionId) {
            case EXT_EXE_VOICE:
                // Replies reach the caller through callback with code 0 for success and -1
                // for failure; a null callback means the caller gets only the returned flag.
                return String.valueOf(JdVoicePresenter.getInstance().exeVoiceResult(input, new IVoiceCallBack.VoiceExeBack() {
                    @Override
                    public void onSuccess(String msg) {
                        try {
                            if (callback == null) {
                                return;
                            }
                            callback.onResult(0, msg, null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(String msg) {
                        try {
                            if (callback == null) {
                                return;
                            }
                            callback.onResult(-1, msg, null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSuccess(TTS tts) {
                        try {
                            if (callback == null) {
                                return;
                            }
                            // TTS outcomes send the literal message "json" with the TTS serialized
                            // by fastjson as the third argument, while text outcomes leave that
                            // argument null, so receivers can tell the two apart.
                            callback.onResult(0, "json", JSON.toJSONString(tts));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(TTS tts) {
                        try {
                            if (callback == null) {
                                return;
                            }
                            callback.onResult(-1, "json", JSON.toJSONString(tts));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }));

            case VOICE_STATE_CALLBACK:
                // input must be a decimal integer here; Integer.valueOf throws NumberFormatException
                // otherwise.
                JdVoicePresenter.getInstance().onVoiceState(Integer.valueOf(input));
                // After a state update the caller gets null and no confirmation.
                break;
        }

        return null;
    }
}
