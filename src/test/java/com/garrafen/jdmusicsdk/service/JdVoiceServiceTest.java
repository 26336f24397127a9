/*
 * Checks the voice path from JdMediaRender.exeVoice through JdVoicePresenter to the registered
 * IVoiceCallBack, and the replies that come back. A test answers through the VoiceExeBack the
 * Handler stored, and the render collects each reply.
 */
package com.garrafen.jdmusicsdk.service;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.garrafen.host.JdMediaRender;
import com.garrafen.jdmusicsdk.callback.IVoiceCallBack;
import com.garrafen.jdmusicsdk.entity.TTS;
import com.garrafen.jdmusicsdk.presenter.JdVoicePresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JdVoiceServiceTest {
    /** The app's voice handler: keeps what it was given and answers later. */
    static class Handler implements IVoiceCallBack {
        volatile String json;
        volatile IVoiceCallBack.VoiceExeBack back;
        volatile int state;

        public boolean onAsrResult(String json, VoiceExeBack voiceExeBack) {
            this.json = json;
            back = voiceExeBack;
            // Returning true is what makes exeVoice answer "true".
            return true;
        }

        public void onVoiceState(int voiceState) { state = voiceState; }
    }

    private JdMediaRender render;
    private final Handler handler = new Handler();

    @Before
    public void start() throws Exception {
        com.garrafen.jdmusicsdk.JdMusicOpenApiTest.reset(JdVoicePresenter.class);
        render = JdMediaRender.install(RuntimeEnvironment.getApplication());
        JdVoicePresenter.getInstance().setIVoiceCallBack(handler);
    }

    private static TTS tts(String text) {
        TTS tts = new TTS();
        tts.tts = text;
        tts.ttsType = 1;
        tts.canInterrupt = true;
        return tts;
    }

    @Test
    public void voiceCommandReachesTheHandlerAndItsTtsComesBack() {
        assertEquals("true", render.exeVoice("{\"text\":\"播放音乐\"}"));
        assertEquals("{\"text\":\"播放音乐\"}", handler.json);
        // The answer comes after exeVoice returned; awaitVoiceReply waits up to 1000 ms for it.
        handler.back.onSuccess(tts("好的"));
        JdMediaRender.Reply reply = render.awaitVoiceReply(1000);
        assertEquals(0, reply.code);
        // A TTS answer comes back as code 0, msg "json" and the TTS serialized into data.
        assertEquals("json", reply.msg);
        TTS back = JSON.parseObject(reply.data, TTS.class);
        assertEquals("好的|1|true", back.tts + "|" + back.ttsType + "|" + back.canInterrupt);

        render.voiceState(10008);
        assertEquals(10008, handler.state);
    }

    @Test
    public void eachOutcomeKeepsItsCodeAndWithoutAHandlerNothingIsTaken() {
        render.exeVoice("{}");
        // One VoiceExeBack answers three times and each reply is kept: a string success gives code
        // 0 with the string as msg, a string failure code -1, and a TTS failure -1 with msg
        // "json".
        handler.back.onSuccess("done");
        handler.back.onFail("no");
        handler.back.onFail(tts("没听清"));
        assertEquals("[0(done, null), -1(no, null), -1(json, {\"canInterrupt\":true,\"tts\":\"没听清\",\"ttsType\":1})]",
                render.voiceReplies().toString());

        JdVoicePresenter.getInstance().setIVoiceCallBack(null);
        // Cleared so the null check below shows the command never reached the handler.
        handler.json = null;
        assertEquals("false", render.exeVoice("{\"text\":\"x\"}"));
        render.voiceState(10001);
        assertEquals(null, handler.json);
        assertTrue(handler.state != 10001);
    }
}
