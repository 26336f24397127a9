// Stand-in for the CalvoMex voice service, another program on the device, on its LiveEventBus
// topics: it observes com.calvomex.voice.set, keeps each message it was sent, answers speakTTS with
// the tts.status beginning/end pair and enableWakeup with wakeup.status on
// com.calvomex.voice.callback, and can send a recognised text and the dialog start and end there.
// Its messages are {"msg": name, "data": "<JSON text>"}, the shape CalvoMexClient.onAsrMsg reads.
package com.peldebex.host;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class CalvoMexVoiceService {
    public static final String SET = "com.calvomex.voice.set";
    public static final String CALLBACK = "com.calvomex.voice.callback";

    /** Every message received on the set topic, in order. */
    public final List<JSONObject> received = new ArrayList<>();
    private final Observer<String> observer = this::onSet;

    /** Starts observing the set topic, as the running service does. */
    public static CalvoMexVoiceService start() {
        CalvoMexVoiceService service = new CalvoMexVoiceService();
        LiveEventBus.get(SET, String.class).observeForever(service.observer);
        return service;
    }

    public void stop() {
        LiveEventBus.get(SET, String.class).removeObserver(observer);
    }

    private void onSet(String message) {
        try {
            JSONObject json = new JSONObject(message);
            received.add(json);
            String msg = json.getString("msg");
            if ("speakTTS".equals(msg)) {
                String ttsId = new JSONObject(json.getString("data")).getString("ttsId");
                send("tts.status", new JSONObject().put("status", "beginning").put("ttsId", ttsId));
                send("tts.status", new JSONObject().put("status", "end").put("ttsId", ttsId));
            } else if ("enableWakeup".equals(msg) || "disableWakeup".equals(msg)) {
                send("wakeup.status", new JSONObject().put("enabled", "enableWakeup".equals(msg)));
            }
        } catch (JSONException e) {
            received.add(new JSONObject());
        }
    }

    /** The user said text: the recognition result, inside a dialog. */
    public void recognise(String text) throws JSONException {
        send("sys.dialog.start", new JSONObject());
        send("asr.speech.result", new JSONObject().put("text", text));
        send("sys.dialog.end", new JSONObject());
    }

    /** Sends one message across apps on the callback topic. */
    public void send(String msg, JSONObject data) throws JSONException {
        LiveEventBus.get(CALLBACK, String.class)
                .postAcrossApp(new JSONObject().put("msg", msg).put("data", data.toString()).toString());
    }
}
