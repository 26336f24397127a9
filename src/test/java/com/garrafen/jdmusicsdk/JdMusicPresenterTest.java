/*
 * Drives JdMusicPresenter against the host player, which is loaded with SD-card songs, one scene
 * channel and two local scene folders, and checks what reaches an IMusicView stub. Queries append
 * to the stub's found text, while play and toggle calls update its song and status. The test waits
 * on render.awaitIdle() after each call before reading the view. A second presenter, made while
 * the first one's music state is set, checks that media info alone gives it the current status.
 */
package com.garrafen.jdmusicsdk;

import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.garrafen.host.JDMusicPlayerService;
import com.garrafen.host.JdMediaRender;
import com.garrafen.jdmusicsdk.entity.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JdMusicPresenterTest {
    /** What the presenter last told its view, on the render app's thread. */
    static class View implements IMusicView {
        /**
         * Volatile because the test reads these after awaitIdle, while they are written on the
         * render app's thread.
         */
        volatile int status;
        volatile String song, found = "";

        public void onPlayStatus(int playState) { status = playState; }
        public void onProgress(int progress, int duration) { }
        public void onSongChange(EglSong eglSong) { song = eglSong.songId; }
        public void onListModeChange(String oderType) { }
        public void onAudioSourceChange(String source) { }
        public void onAudioEffect(String audioEffect) { }
        /**
         * Each query appends the first item's id or name and the list size, so found keeps the
         * order of the answers and how many items came back.
         */
        public void onGetSdSongsSuccess(List<EglSong> songs) { found += songs.get(0).songId + songs.size(); }
        public void onQuerySceneMusic(List<JDMusicChannel> channels) { found += channels.get(0).getId() + channels.size(); }
        public void onQueryLocalSceneMusic(List<LocalSceneMusic> list) { found += list.get(0).getFolderName() + list.size(); }
    }

    private static LocalSceneMusic folder(String id, String name, EglSong... songs) {
        LocalSceneMusic folder = new LocalSceneMusic();
        folder.setFolderId(id);
        folder.setFolderName(name);
        folder.setSongs(Arrays.asList(songs));
        return folder;
    }

    @Test
    public void queriesPlaysScenesAndTogglesThroughTheView() throws Exception {
        // Clears the API singleton so the presenter binds to the player installed here, not to one
        // left from another test.
        JdMusicOpenApiTest.reset(JdMusicOpenApi.class);
        Application app = RuntimeEnvironment.getApplication();
        JdMediaRender render = JdMediaRender.install(app);
        JDMusicPlayerService player = render.player();
        JDMusicChannel sleep = new JDMusicChannel();
        sleep.setId("sleep");
        player.setSdcardSongs(Arrays.asList(JdMusicOpenApiTest.song("x"), JdMusicOpenApiTest.song("y")));
        player.setSceneChannels(Arrays.asList(sleep));
        player.setLocalScenes(Arrays.asList(folder("f0", "其他"),
                folder("f1", "情景-睡眠", JdMusicOpenApiTest.song("s1"), JdMusicOpenApiTest.song("s2"))));
        View view = new View();
        JdMusicPresenter presenter = new JdMusicPresenter(app, view);
        ShadowLooper.idleMainLooper();

        presenter.querySdCardSongs();
        presenter.querySceneMusic();
        presenter.queryLocalSceneMusic();
        render.awaitIdle();
        // "x2" means two SD songs starting with x, "sleep1" means one channel, and "情景-睡眠1" means
        // one local folder, in the order the queries were made.
        assertEquals("x2sleep1情景-睡眠1", view.found);
        presenter.playSceneMusic("sleep");
        // The channel id is sent as JSON input recorded under 10006.
        assertEquals("sleep", JSON.parseObject(player.last(10006).input).getString("id"));

        // Folder 0 of the list the view received and song 1 in it give s2, and the view's status
        // becomes 2.
        presenter.playLocalSceneMusic(0, 1);
        render.awaitIdle();
        assertEquals("s2|2", view.song + "|" + view.status);
        presenter.togglePlay();
        render.awaitIdle();
        assertEquals(3, view.status);
        presenter.queryMediaInfo();
        render.awaitIdle();
        // The song stays s2 while the media info sets the status to -1.
        assertEquals("s2|-1", view.song + "|" + view.status);

        // A presenter made while music plays learns it from the media info, and toggling pauses.
        presenter.togglePlay();
        render.awaitIdle();
        View later = new View();
        JdMusicPresenter second = new JdMusicPresenter(app, later);
        ShadowLooper.idleMainLooper();
        second.queryMediaInfo();
        render.awaitIdle();
        assertEquals(2, later.status);
        second.togglePlay();
        render.awaitIdle();
        assertEquals(3, later.status);
    }
}
