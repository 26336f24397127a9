// Stand-in for the Hope music service (com.alrevan.music, MusicServiceImpl), another program on
// the device: answers the transactions aidl.music.MusicAidlInterface's proxy writes (token
// com.alrevan.music.MusicAidlInterface; 1 sendInfo, 2 requestData, 3 registerCallback) and calls
// back through the MusicCallback binders.
package com.alrevan.host;

import android.app.Application;
import android.content.ComponentName;

public final class HopeMusicService extends HopeServiceStandIn {

    public HopeMusicService() {
        super(new ComponentName("com.alrevan.music", "com.alrevan.music.service.MusicServiceImpl"),
                "com.alrevan.music.MusicService", "com.alrevan.music.MusicAidlInterface",
                "com.alrevan.music.MusicCallback", false);
        // The player and playlist commands it carries out are reported back to the callbacks
        // under the same name, with the same fields (player, position, mode, shtId, musId).
        for (String cmd : new String[]{"PLAY", "PAUSE", "PLAY_MODE", "POSITION",
                "PLAYLIST_SONG_ADD", "PLAYLIST_SONG_DELETE"}) {
            echo(cmd, cmd);
        }
    }

    /** Installs a new music service in this Robolectric run and returns it. */
    public static HopeMusicService install(Application app) {
        return install(app, new HopeMusicService());
    }
}
