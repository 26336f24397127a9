/*
 * Drives the JdPlayPresenter singleton against a JdMediaRender installed in the Robolectric
 * application. The render's player counts and records commands by number and can push device
 * events. start() registers one View as every presenter callback before init. Each test calls
 * presenter methods, waits with render.awaitIdle() for the render thread, then checks View fields.
 * Several values are joined with "|" into one string, so a single assertEquals shows every
 * mismatch at once.
 */
package com.garrafen.jdmusicsdk.presenter;

import static org.junit.Assert.*;

import com.garrafen.host.JDMusicPlayerService;
import com.garrafen.host.JdMediaRender;
import com.garrafen.jdmusicsdk.JdMusicOpenApi;
import com.garrafen.jdmusicsdk.JdMusicOpenApiTest;
import com.garrafen.jdmusicsdk.callback.*;
import com.garrafen.jdmusicsdk.entity.*;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JdPlayPresenterTest {
    /** What the presenter last told it, on the render app's thread. */
    static class View implements IPlayCallBack, IChannelCallBack, IChannelVolumeCallBack, I485DataCallBack, JdCallBack {
        volatile int status, position, progress, duration;
        volatile String song, outcome, channel, volume, data485, source;
        volatile List<JdSong> playlist;

        public void onPlayStatus(int playState) { status = playState; }
        public void onPlaylistPosition(int p) { position = p; }
        /**
         * Copies the list, so a later change to the list the presenter passed cannot alter what
         * the assertions read.
         */
        public void onPlaylist(List<JdSong> list) { playlist = new ArrayList<>(list); }
        public void onProgress(int p, int d) { progress = p; duration = d; }
        /**
         * Keeps only the song id; a null song clears it, which the check after clearPlayList
         * relies on.
         */
        public void onSongChange(EglSong eglSong) { song = eglSong == null ? null : eglSong.songId; }
        public void onListModeChange(String oderType) { }
        public void onAudioSourceChange(String s) { source = s; }
        public void onAudioEffect(String audioEffect) { }
        public void onChannel(String name) { channel = name; }
        /**
         * Shares the channel field with onChannel but adds "sync ", so setChannelSync("1") reads
         * back as "sync 1".
         */
        public void onChannelSync(String name) { channel = "sync " + name; }
        public void onChannelVolume(String c, String v) { volume = c + "=" + v; }
        public void onReceiverData(String data) { data485 = data; }
        public void onSuccess() { outcome = "ok"; }
        public void onFail(String msg) { outcome = msg; }

        /**
         * Concatenates song ids with no separator: [a, b, c] gives "abc", an empty list gives "",
         * and a playlist never set throws NullPointerException.
         */
        String ids() {
            StringBuilder ids = new StringBuilder();
            for (JdSong s : playlist) ids.append(s.song_id);
            return ids.toString();
        }
    }

    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final View view = new View();
    private JdMediaRender render;
    private JDMusicPlayerService player;
    private JdPlayPresenter presenter;

    @Before
    public void start() throws Exception {
        JdMusicOpenApiTest.reset(JdMusicOpenApi.class);
        JdMusicOpenApiTest.reset(JdPlayPresenter.class);
        render = JdMediaRender.install(app);
        player = render.player();
        presenter = JdPlayPresenter.getInstance();
        presenter.setPlayCallBack(view);
        presenter.setChannelCallBack(view);
        presenter.setChannelVolumeCallBack(view);
        presenter.set485ReceiverListener(view);
        // init runs only after every callback is set, and the main looper is then drained so work
        // it posted is done before the test starts.
        presenter.init(app);
        ShadowLooper.idleMainLooper();
    }

    private static JDMusicChannel channel(String id, SongListType type) {
        JDMusicChannel channel = new JDMusicChannel();
        channel.setId(id);
        channel.setName("channel " + id);
        channel.setSongListType(type.getId());
        return channel;
    }

    @Test
    public void playsTogglesSeeksFollowsTheListAndEditsIt() {
        // Sets the duration reported with progress, so a seek to 30000 reads back as 30000/240000.
        player.setDuration(240000);
        // Index 1 of [a, b, c] picks b: the check expects list "abc", song b, position 1 and
        // status 2.
        presenter.playMusicByIndex(Arrays.asList(JdMusicOpenApiTest.song("a"), JdMusicOpenApiTest.song("b"),
                JdMusicOpenApiTest.song("c")), 1);
        render.awaitIdle();
        assertEquals("abc|b|1|2", view.ids() + "|" + view.song + "|" + view.position + "|" + view.status);
        // One toggle from status 2 gives 3; the second toggle brings it back to 2 before the seek.
        presenter.togglePlay();
        render.awaitIdle();
        assertEquals(3, view.status);
        presenter.togglePlay();
        presenter.seekTo(30000);
        render.awaitIdle();
        assertEquals("2|30000/240000", view.status + "|" + view.progress + "/" + view.duration);

        // Counts command 10036 before next, so the check below shows the move to c used the list
        // already held.
        int queries = player.count(10036);
        presenter.next();
        render.awaitIdle();
        assertEquals("c|2", view.song + "|" + view.position);
        assertEquals(queries, player.count(10036)); // found in the cached list: not fetched again

        // Deleting position 0 while c plays leaves "bc" with c still current, its position shifted
        // from 2 to 1.
        presenter.deletePlayListByPos(0, view);
        render.awaitIdle();
        assertEquals("ok|bc|c|1", view.outcome + "|" + view.ids() + "|" + view.song + "|" + view.position);
        view.outcome = null;
        presenter.clearPlayList(view);
        render.awaitIdle();
        // An empty list reports position and status -1, and ids() gives "".
        assertEquals("ok||-1|-1", view.outcome + "|" + view.ids() + "|" + view.position + "|" + view.status);
        assertNull(view.song);

        assertEquals("0|1|0", presenter.getChannelSync() + "|" + presenter.getChannel() + "|" + presenter.getChannelOneVolume());
        presenter.setChannel("2");
        presenter.setChannelVolume("1", "35");
        render.awaitIdle();
        assertEquals("2|1=35", view.channel + "|" + view.volume);
        assertEquals("2|35|0", presenter.getChannel() + "|" + presenter.getChannelOneVolume() + "|" + presenter.getChannelTwoVolume());
    }

    @Test
    public void radioListsShowAsOneEntryAndDeletingAnyPositionClearsThem() {
        List<JDMusicChannel> channels = Arrays.asList(channel("s1", SongListType.MusicXiaMi), channel("s2", SongListType.RadioBaiDu));
        // Neither an empty id nor an id absent from the list, here s9, sends command 10006.
        presenter.playSceneMusic(channels, "");
        presenter.playSceneMusic(channels, "s9");
        assertEquals(0, player.count(10006));
        // s2 is a RadioBaiDu list: the playlist becomes one entry built from the channel, with its
        // id and name, source 9 and a fixed singers text.
        presenter.playSceneMusic(channels, "s2");
        render.awaitIdle();
        JdSong entry = view.playlist.get(0);
        assertEquals("1|s2|channel s2|9|电台类型", view.playlist.size() + "|" + entry.song_id + "|" + entry.song_name + "|" + entry.source + "|" + entry.singers);

        // Position 5 is beyond the one-entry list, yet command 10037 goes out with input "all" and
        // the list ends empty.
        presenter.deletePlayListByPos(5, view);
        render.awaitIdle();
        assertEquals("all|ok|0", player.last(10037).input + "|" + view.outcome + "|" + view.playlist.size());

        // No list on the device and none cached: the query and a delete both fail.
        view.outcome = null;
        presenter.queryPlayList(view);
        render.awaitIdle();
        assertEquals("操作失败", view.outcome);
        // The failure is checked without awaitIdle, and the count of command 10037 taken here must
        // not grow.
        int edits = player.count(10037);
        view.outcome = null;
        presenter.deletePlayListByPos(0, view);
        assertEquals("操作失败|" + edits, view.outcome + "|" + player.count(10037));
    }

    @Test
    public void deviceEventsSetTheStateThatToggleActsOn() {
        // Status events carry a text: "xxMBxx" yields status 2, and "MA" followed by "--" ends at
        // 3.
        player.push(40000, "xxMBxx", null);
        render.awaitIdle();
        assertEquals(2, view.status);
        player.push(40000, "MA", null);
        player.push(40000, "--", null);
        render.awaitIdle();
        assertEquals(3, view.status);
        // The two toggles, one before and one after event 20001, send commands 10000 and 10001
        // once each.
        presenter.togglePlay();
        player.push(20001, null, null);
        render.awaitIdle();
        presenter.togglePlay();
        assertEquals("1|1", player.count(10000) + "|" + player.count(10001));

        // 485 data and the audio source reach both the View and getAudioSource; the sync setting
        // comes back through onChannelSync.
        player.receive485("0A0B");
        player.setAudioSource("bt");
        presenter.setChannelSync("1");
        render.awaitIdle();
        assertEquals("0A0B|bt|bt|sync 1|1", view.data485 + "|" + view.source + "|" + presenter.getAudioSource()
                + "|" + view.channel + "|" + presenter.getChannelSync());
    }

    @Test
    public void recommendedScenesAreAnsweredAndAFailureKeepsTheLastList() {
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        JdRecommendMusicPresenter recommend = new JdRecommendMusicPresenter(app, channels -> {
            StringBuilder ids = new StringBuilder();
            for (JDMusicChannel c : channels) ids.append(c.getId());
            heard.add(ids.toString());
        });
        player.setSceneChannels(Arrays.asList(channel("s1", SongListType.MusicXiaMi), channel("s2", SongListType.DoubanHZ)));
        recommend.querySceneMusic();
        render.awaitIdle();
        // The second query finds no channels, yet the listener hears s1s2 again: an empty answer
        // repeats the last list.
        player.setSceneChannels(Collections.emptyList());
        recommend.querySceneMusic();
        render.awaitIdle();
        assertEquals("[s1s2, s1s2]", heard.toString());
    }
}
