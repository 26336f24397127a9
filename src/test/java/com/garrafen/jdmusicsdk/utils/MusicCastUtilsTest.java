/*
 * Checks how MusicCastUtils turns JSON text into EglSong lists and LrtsEntityInfo, and what it
 * returns for input it cannot use.
 */
package com.garrafen.jdmusicsdk.utils;

import static org.junit.Assert.*;

import com.garrafen.jdmusicsdk.entity.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicCastUtilsTest {
    @Test
    public void miguAndLrtsJsonBecomeEglSongs() {
        // The second item has only songId, yet it still appears and carries the same source type
        // as the first.
        List<EglSong> migu = MusicCastUtils.parseMiguJson2EglSongs("{\"list\":[{\"songId\":\"m1\",\"songName\":\"晴天\","
                + "\"singer\":\"周\",\"img\":\"i.jpg\",\"url\":\"m.mp3\"},{\"songId\":\"m2\"}]}");
        EglSong m = migu.get(0);
        assertEquals("2|m1|晴天|周|i.jpg|m.mp3|" + SongSource.Migu.getId(), migu.size() + "|" + m.songId + "|" + m.Name
                + "|" + m.singer + "|" + m.imgPath + "|" + m.Path + "|" + migu.get(1).sourceType);

        LrtsEntityInfo book = MusicCastUtils.parseLrstEntityInfo("{\"index\":\"1\",\"bookInfo\":{\"bookAuthor\":\"刘\","
                + "\"bookPhoto\":\"p.jpg\",\"bookDesription\":\"科幻\"},\"list\":[{\"id\":\"c1\",\"name\":\"第一章\","
                + "\"path\":\"l1\",\"bookName\":\"三体\"},{\"id\":\"c2\"}]}");
        // index is given as a string and read back as 1; an announcer absent from bookInfo reads
        // back as an empty string.
        assertEquals("1|", book.getIndex() + "|" + book.getLrtsBookInfor().getBookAnnouncer());
        List<EglSong> chapters = MusicCastUtils.parseLrtsInfos2EglSongs(book);
        EglSong c = chapters.get(0);
        // Book-level fields reach every chapter: bookAuthor becomes singer, bookPhoto the image,
        // and even the id-only second chapter gets the author.
        assertEquals("c1|第一章|l1|刘|p.jpg|三体|科幻|" + SongSource.LrtsMusic.getId() + "|刘",
                c.songId + "|" + c.Name + "|" + c.Path + "|" + c.singer + "|" + c.imgPath + "|" + c.albumName
                        + "|" + c.des + "|" + c.sourceType + "|" + chapters.get(1).singer);
    }

    @Test
    public void malformedInputGivesAnEmptyListOrNull() {
        assertTrue(MusicCastUtils.parseMiguJson2EglSongs("not json").isEmpty());
        // Text that is not JSON, and JSON without a list, both give an empty list, not null.
        assertTrue(MusicCastUtils.parseMiguJson2EglSongs("{\"other\":1}").isEmpty());
        assertNull(MusicCastUtils.parseMigu2EglSong(null));
        // A non-numeric index or a missing bookInfo gives null; a numeric index with list "" gives
        // an object with no chapters.
        assertNull(MusicCastUtils.parseLrstEntityInfo("{\"index\":\"x\",\"bookInfo\":{},\"list\":[]}"));
        assertNull(MusicCastUtils.parseLrstEntityInfo("{\"index\":\"1\",\"list\":[]}"));
        assertTrue(MusicCastUtils.parseLrstEntityInfo("{\"index\":2,\"bookInfo\":{},\"list\":\"\"}").getLrtsInfos().isEmpty());
    }
}
