/*
 * Turns music-service JSON into EglSong playback entries. Migu data goes from a JSON object's
 * "list" through fastjson MiguInfo objects to one EglSong per item, tagged SongSource.Migu. Lrts
 * data is first parsed into an LrtsEntityInfo holding book details and an episode list. That
 * entity is then expanded into one EglSong per episode, tagged SongSource.LrtsMusic.
 */
package com.garrafen.jdmusicsdk.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrafen.jdmusicsdk.entity.EglSong;
import com.garrafen.jdmusicsdk.entity.LrtsBookInfor;
import com.garrafen.jdmusicsdk.entity.LrtsEntityInfo;
import com.garrafen.jdmusicsdk.entity.LrtsInfo;
import com.garrafen.jdmusicsdk.entity.MiguInfo;
import com.garrafen.jdmusicsdk.entity.SongSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicCastUtils {
    /**
     * A missing "list" key or malformed JSON is caught and yields an empty list. The value may be
     * a nested array, since getString turns it into its JSON text: {"list":[{...}]} gives
     * "[{...}]" for fastjson.
     */
    public static List<EglSong> parseMiguJson2EglSongs(String json) {
        List<EglSong> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String listStr = jsonObject.getString("list");
            if (!TextUtils.isEmpty(listStr) || !("[]".equals(listStr))) {
                List<MiguInfo> miguInfos = JSON.parseArray(listStr, MiguInfo.class);
                if (miguInfos != null && miguInfos.size() != 0) {
                    for (MiguInfo miguInfo : miguInfos) {
                        // An item whose conversion throws is added as null, so callers must allow
                        // null entries.
                        list.add(parseMigu2EglSong(miguInfo));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Any exception while copying, as with a null miguInfo, is printed and gives a null result
     * instead of a half-filled song.
     */
    public static EglSong parseMigu2EglSong(MiguInfo miguInfo) {
        EglSong eglSong = null;
        try {
            eglSong = new EglSong();
            eglSong.songId = miguInfo.getSongId();
            eglSong.Name = miguInfo.getSongName();
            eglSong.imgPath = miguInfo.getImg();
            eglSong.singer = miguInfo.getSinger();
            eglSong.Path = miguInfo.getUrl();
            eglSong.sourceType = SongSource.Migu.getId();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return eglSong;
    }

    public static LrtsEntityInfo parseLrstEntityInfo(String json) {
        LrtsEntityInfo lrtsEntityInfo = null;
        try {
            lrtsEntityInfo = new LrtsEntityInfo();
            JSONObject jsonObject = new JSONObject(json);
            // index may be a number or numeric text: getString gives "3" for either 3 or "3",
            // which parses to 3. Anything non-numeric fails the whole parse.
            lrtsEntityInfo.setIndex(Integer.valueOf(jsonObject.getString("index")));
            JSONObject bookInfoObj = jsonObject.getJSONObject("bookInfo");
            LrtsBookInfor lrtsBookInfor = new LrtsBookInfor();
            // optString keeps absent book fields from failing the parse, unlike index, bookInfo
            // and list, which are required.
            lrtsBookInfor.setBookAnnouncer(bookInfoObj.optString("bookAnnouncer"));
            lrtsBookInfor.setBookAuthor(bookInfoObj.optString("bookAuthor"));
            lrtsBookInfor.setBookDesription(bookInfoObj.optString("bookDesription"));
            lrtsBookInfor.setBookName(bookInfoObj.optString("bookName"));
            lrtsBookInfor.setBookPhoto(bookInfoObj.optString("bookPhoto"));
            lrtsBookInfor.setBookPlay(bookInfoObj.optString("bookPlay"));
            lrtsBookInfor.setBookSections(bookInfoObj.optString("bookSections"));
            lrtsBookInfor.setBookType(bookInfoObj.optString("bookType"));
            lrtsEntityInfo.setLrtsBookInfor(lrtsBookInfor);

            List<LrtsInfo> infos = new ArrayList<>();
            String listStr = jsonObject.getString("list");
            if (!TextUtils.isEmpty(listStr)) {
                infos.clear();
                List<LrtsInfo> lrtsInfos = JSON.parseArray(listStr, LrtsInfo.class);
                if (lrtsInfos != null) {
                    infos.addAll(lrtsInfos);
                }
            }
            lrtsEntityInfo.setLrtsInfos(infos);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives null rather than a partial entity, so this result must be checked
            // before it is passed to parseLrtsInfos2EglSongs.
            return null;
        }

        return lrtsEntityInfo;
    }

    /**
     * Expects a non-null entity with a non-null episode list and book info; an empty list gives an
     * empty result. Episodes keep their order, each taking its own id, path, name and book name,
     * while singer, cover and description come from the shared book info.
     */
    public static List<EglSong> parseLrtsInfos2EglSongs(LrtsEntityInfo lrtsEntityInfo) {
        List<EglSong> eglSongs = new ArrayList<>();
        for (LrtsInfo lrtsInfo : lrtsEntityInfo.getLrtsInfos()) {
            EglSong eglSong = new EglSong();
            eglSong.songId = lrtsInfo.getId();
            eglSong.Path = lrtsInfo.getPath();
            eglSong.Name = lrtsInfo.getName();
            eglSong.singer = lrtsEntityInfo.getLrtsBookInfor().getBookAuthor();
            eglSong.imgPath = lrtsEntityInfo.getLrtsBookInfor().getBookPhoto();
            eglSong.albumName = lrtsInfo.getBookName();
            eglSong.sourceType = SongSource.LrtsMusic.getId();
            eglSong.des = lrtsEntityInfo.getLrtsBookInfor().getBookDesription();
            eglSongs.add(eglSong);
        }
        return eglSongs;
    }
}
