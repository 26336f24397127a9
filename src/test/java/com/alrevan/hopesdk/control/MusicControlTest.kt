/*
 * Robolectric tests for MusicControl. Commands become JSON sent to the music service, and player
 * callbacks are parsed into MusicObserver calls. Query replies are filtered or fall back to
 * defaults. getTfName lists the top-level folders of a removable storage volume. The service tests
 * run through HopeRig. The storage test builds a card directory in the cache and registers it as a
 * mounted volume with the StorageManager shadow.
 */
package com.alrevan.hopesdk.control

import android.content.Context
import android.os.Environment
import android.os.UserHandle
import android.os.storage.StorageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MusicControlTest {

    @Test
    fun commandsQueriesAndPlayerCallbacksGoThroughTheMusicService() {
        val rig = HopeRig()
        val music = rig.sdk.musicCtr
        rig.take()
        music.play("main")
        music.position("main", 42)
        music.playMode(2, "minor")
        // The comma-separated "7,8" is sent under PLAY_LIST as the JSON array ["7","8"].
        music.playCloudSong("main", "7,8")
        rig.settle()
        assertEquals(listOf("""{"player":"main","position":42}"""), rig.music.sent("POSITION"))
        assertEquals(listOf("""{"player":"main","ids":["7","8"]}"""), rig.music.sent("PLAY_LIST"))
        // These three observer events follow the commands above, and playMode(2, "minor") comes
        // back as player minor and mode 2.
        assertEquals(listOf("""notifyPlay {"player":"main"}""", "notifySongPosition main 42", "notifyPlayMode minor 2"),
            rig.take())

        rig.music.set("PLAYLIST_GET_LIST", """[{"id":1},{"id":5,"name":"a"},{"id":3},{"id":9}]""")
        // Here getPlayList drops the entries with ids 1 and 3 and keeps ids 5 and 9 with all their
        // fields.
        assertEquals("""[{"id":5,"name":"a"},{"id":9}]""", music.getPlayList())
        rig.music.set("LOGIN_STATUS", "true")
        // Only the reply "true" counts as logged in, and "yes" further down gives false.
        assertTrue(music.getLoginStatus())
        rig.music.set("GET_CURRENT", "[]")
        assertEquals("[]", music.getCurrentSongList(null))
        // A null player is sent as main, together with page 1 and pageSize 10.
        assertEquals(listOf("""{"player":"main","page":1,"pageSize":10}"""), rig.music.requested("GET_CURRENT"))
    }

    @Test
    fun musicCallbacksReachTheirObserverMethodsAndBadRepliesFallBack() {
        val rig = HopeRig()
        val music = rig.sdk.musicCtr
        val raw = mutableListOf<String?>()
        // The raw handler receives every command, including a null one and those no observer
        // method takes, as the count of 11 below shows.
        music.setHandMusicInterface { cmd, _ -> raw.add(cmd) }
        rig.take()
        // The position 12.9 arrives as 12, so the position is truncated to an int.
        for ((cmd, data) in listOf("SEEK" to """{"player":"main","position":7}""",
            "NOTIFY_POSITION" to """{"player":"minor","position":12.9}""", "PAUSE" to "{}", "STATUS" to "{}",
            "PLAYLIST_SONG_DELETE" to "{}", "PLAYLIST_SONG_ADD" to "{}", "TG_QUERY_SONG_FAV" to "{}",
            "DURATION" to "{}", null to "{}", "PLAY" to "not json", "PLAY" to "[]")) {
            rig.music.notifyClients(cmd, data)
        }
        rig.settle()
        // STATUS maps to notifySong. DURATION, the null command and both unparsable PLAY payloads
        // reach no observer.
        assertEquals(listOf("notifySongPosition main 7", "notifySongPosition minor 12", "notifyPause {}",
            "notifySong {}", "notifyRemoveSongFromList {}", "notifyAddSong2List {}", "notifyFav {}"), rig.take())
        assertEquals(11, raw.size)

        rig.music.set("PLAYLIST_GET_LIST", """[{"id":6},{"name":"no id"}]""")
        // The entry without an id and the id 6 are both left out, which leaves an empty array.
        assertEquals("[]", music.getPlayList())
        rig.music.set("LOGIN_STATUS", "yes")
        assertFalse(music.getLoginStatus())
    }

    @Test
    fun getTfNameListsTheFoldersOfTheCardBesideThePrimaryStorage() {
        val app = HopeRig(init = false).app
        // The card's root is a cache directory with three system folders, two media folders and
        // one loose file.
        val card = File(app.cacheDir, "card").apply { mkdirs() }
        listOf("Music", "Video", "Android", "LOST.DIR", "System Volume Information").forEach { File(card, it).mkdirs() }
        File(card, "song.mp3").writeText("x")
        val storage = shadowOf(app.getSystemService(Context.STORAGE_SERVICE) as StorageManager)
        storage.addStorageVolume(StorageVolumeBuilder("primary", File("/storage/emulated/0"), "internal",
            UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsPrimary(true).build())
        // With only the primary volume registered there is no card, so the list is empty.
        assertEquals(emptyList<String>(), MusicControl().getTfName(app))
        storage.addStorageVolume(StorageVolumeBuilder("card", card, "TF", UserHandle.getUserHandleForUid(0),
            Environment.MEDIA_MOUNTED).setIsRemovable(true).build())
        // Android, LOST.DIR, System Volume Information and the file are left out. The result is
        // sorted because the order of directory listing is not fixed.
        assertEquals(listOf("Music", "Video"), MusicControl().getTfName(app).sorted())
    }
}
