/*
 * Checks that the music entities come back whole from a Parcel, including nested PageInfo,
 * BCategory, map and text values. It also checks that equals and hashCode agree, so the entities
 * work as set members even with nothing set, and that MusicSource lookups by id, SongListType and
 * SongSource give the expected sources, LOCAL for the unknown types tried. Each round trip writes
 * two entities and a marker int, so an entity that reads more or less than it wrote breaks the
 * marker check.
 */
package com.garrafen.jdmusicsdk.entity;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {
    /** Writes two of a kind and a marker, reads them back: each must read exactly what it wrote. */
    private static <T extends Parcelable> List<T> roundTrip(Parcelable.Creator<T> creator, T first, T second) {
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(Arrays.asList(first, second));
        // If either entity reads a different number of bytes than it wrote, the int read after the
        // list will not be 4242.
        parcel.writeInt(4242);
        // Rewinds to the start, since writing left the position at the end of the data.
        parcel.setDataPosition(0);
        List<T> back = parcel.createTypedArrayList(creator);
        assertEquals(4242, parcel.readInt());
        return back;
    }

    private static PageInfo page(int index) {
        // Built through the edit()/commit() builder with an index and the available flag set.
        return new PageInfo().edit().putPageIndex(index).putAvailablePage(true).commit();
    }

    @Test
    public void entitiesComeBackFromAParcel() {
        EglSong song = new EglSong();
        song.songId = "s";
        song.albumName = "al";
        song.transportable = page(3);
        EglSong plain = new EglSong();
        plain.transportable = new Object() {
            @Override
            public String toString() {
                return "text";
            }
        };
        List<EglSong> songs = roundTrip(EglSong.CREATOR, song, plain);
        // The song's PageInfo comes back as a PageInfo with index 3, next to the plain object's
        // "text".
        assertEquals("s|al|3|text", songs.get(0).songId + "|" + songs.get(0).albumName + "|"
                + ((PageInfo) songs.get(0).transportable).getPageIndex() + "|" + songs.get(1).transportable);

        BCategory category = new BCategory();
        category.setId("c");
        // PlaySongList reads back through getNextType and prints as 4 in the check below.
        category.setNextType(BCategory.NextType.PlaySongList);
        category.setGroupID("g");
        // A HashMap in Ext1 comes back as a HashMap, while the other category carries a PageInfo
        // in the same field.
        category.setExt1(new HashMap<>(java.util.Collections.singletonMap("k", "v")));
        BCategory other = new BCategory();
        other.setExt1(page(2));
        List<BCategory> categories = roundTrip(BCategory.CREATOR, category, other);
        assertEquals("c|4|g|v|2", categories.get(0).getId() + "|" + categories.get(0).getNextType() + "|"
                + categories.get(0).getGroupID() + "|"
                + ((HashMap<?, ?>) categories.get(0).getExt1()).get("k") + "|" + ((PageInfo) categories.get(1).getExt1()).getPageIndex());

        JDMusicChannel channel = new JDMusicChannel();
        channel.setId("ch");
        channel.setExt1("extra");
        channel.setSongs("[\"s1\"]");
        JDMusicChannel next = new JDMusicChannel();
        // DoubanHZ's id is stored and reads back as 18.
        next.setSongListType(SongListType.DoubanHZ.getId());
        List<JDMusicChannel> channels = roundTrip(JDMusicChannel.CREATOR, channel, next);
        assertEquals("ch|extra|[\"s1\"]|18", channels.get(0).getId() + "|" + channels.get(0).getExt1() + "|"
                + channels.get(0).getSongs() + "|" + channels.get(1).getSongListType());

        RequestParam param = new RequestParam();
        param.edit().putId("r").putName("rn").putLevel(2).putMusicSource(MusicSource.ChildrenReading)
                .putPageInfo(page(5)).putParent(category).putTransportable("t").commit();
        RequestParam local = new RequestParam();
        local.edit().putId("l").putName("ln").putMusicSource(MusicSource.LOCAL).commit();
        List<RequestParam> params = roundTrip(RequestParam.CREATOR, param, local);
        RequestParam r = params.get(0);
        // The copy equals the original, including its nested page info, its parent category and
        // its transportable text.
        assertEquals(param, r);
        assertEquals(MusicSource.ChildrenReading + "|5|true|c|t|" + MusicSource.LOCAL, r.getMusicSource() + "|"
                + r.getPageInfo().getPageIndex() + "|" + r.getPageInfo().isAvailablePage() + "|"
                + ((BCategory) r.getParent()).getId() + "|" + r.getTransportable() + "|" + params.get(1).getMusicSource());
        // A param with no music source goes through a parcel too.
        RequestParam bare = new RequestParam();
        bare.setId("b");
        bare.setName("bn");
        // The bare param, with a null music source, is followed by another param, so reading past
        // the null must still leave LOCAL intact for the next one.
        List<RequestParam> bares = roundTrip(RequestParam.CREATOR, bare, local);
        assertEquals(bare, bares.get(0));
        assertNull(bares.get(0).getMusicSource());
        assertEquals(MusicSource.LOCAL, bares.get(1).getMusicSource());
    }

    @Test
    public void equalEntitiesHashAlikeAndUnsetIdsCompare() {
        EglSong song = new EglSong();
        song.songId = "x";
        song.sourceType = 1;
        EglSong twin = new EglSong();
        twin.songId = "x";
        twin.sourceType = 1;
        EglSong otherSource = new EglSong();
        otherSource.songId = "x";
        otherSource.sourceType = 2;
        // Two songs with the same songId and sourceType are equal and hash alike, while a
        // different sourceType makes them unequal; the set therefore holds 2.
        assertEquals(song, twin);
        assertEquals(song.hashCode(), twin.hashCode());
        assertNotEquals(song, otherSource);
        assertEquals(2, new HashSet<>(Arrays.asList(song, twin, otherSource)).size());

        // Made with the default constructor, nothing set: equal to each other, and usable as keys.
        assertEquals(1, new HashSet<>(Arrays.asList(new BCategory(), new BCategory())).size());
        assertEquals(1, new HashSet<>(Arrays.asList(new JDMusicChannel(), new JDMusicChannel())).size());
        assertEquals(1, new HashSet<>(Arrays.asList(new RequestParam(), new RequestParam())).size());
        RequestParam named = new RequestParam();
        named.setId("n");
        // An id set on one side is enough to make two params unequal.
        assertNotEquals(new RequestParam(), named);
    }

    @Test
    public void sourcesMapToTheirMusicSource() {
        for (MusicSource source : MusicSource.values()) {
            // Each source's own id maps back to that source.
            assertEquals(source, MusicSource.valueOf(source.getId()));
        }
        // An unknown int id gives XiaMi, while an unknown SongListType or SongSource gives LOCAL
        // in the checks below.
        assertEquals(MusicSource.XiaMi, MusicSource.valueOf(12345));
        assertEquals(MusicSource.BaiDu, MusicSource.valueOf(SongListType.RadioBaiDuScene));
        assertEquals(MusicSource.LOCAL, MusicSource.valueOf(SongListType.valueOf(999)));
        assertEquals(MusicSource.BaiDu, MusicSource.valueOf(SongSource.MusicBaiDuRank));
        assertEquals(MusicSource.Migu, MusicSource.valueOf(SongSource.valueOf(SongSource.Migu.getId())));
        assertEquals(MusicSource.LOCAL, MusicSource.valueOf(SongSource.valueOf(999)));
    }
}
