/*
 * Playlist types, each pairing a numeric id with a display name. valueOf(int) maps a stored id
 * back to a constant, and isBaiDuResource picks out the Baidu types.
 */
package com.garrafen.jdmusicsdk.entity;

/**
 * 歌单类型，id为JdPlayList.song_list_type / JDMusicChannel.songListType的值。
 * 与SongSource对应的类型使用相同的id。
 */
public enum SongListType {
    Local(-1, "本地"),
    MusicXiaMi(1, "虾米音乐"),
    MusicXiaMiRadio(2, "虾米电台"),
    MusicXiaMiRank(3, "虾米排行榜"),
    QingTingLive(4, "蜻蜓直播"),
    QingTingOrdemand(5, "蜻蜓点播"),
    RadioKaoLaLive(6, "考拉直播"),
    RadioKaoLaOrdemand(7, "考拉点播"),
    MusicBaiDu(8, "百度音乐"),
    RadioBaiDu(9, "百度电台"),
    /**
     * Ids jump from 9 to 11 and from 16 to 18, so valueOf(10) and valueOf(17) give Local here even
     * though SongSource defines both.
     */
    RadioBaiDuScene(11, "百度场景电台"),
    LiZhi(12, "荔枝FM"),
    MusicLrts(13, "懒人听书"),
    RadioXiMaLaYaOrdemand(14, "喜马拉雅点播"),
    RadioXiMaLaYaLive(15, "喜马拉雅直播"),
    GongChengShiBaba(16, "口袋故事"),
    DoubanHZ(18, "豆瓣兆赫"),
    DoubanSonglist(19, "豆瓣歌单");

    private int id;
    private String name;

    SongListType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the display name, not the constant name; use name() for the identifier.
     */
    public String toString() {
        return name;
    }

    /**
     * 未知的id返回Local
     */
    public static SongListType valueOf(int id) {
        for (SongListType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        // Local has id -1 as well, so valueOf(-1) and any unknown id both land here.
        return Local;
    }

    /**
     * 百度音乐、百度电台、百度场景电台
     */
    public static boolean isBaiDuResource(SongListType type) {
        // A null type gives false, since equals on a constant returns false for null.
        return MusicBaiDu.equals(type) || RadioBaiDu.equals(type) || RadioBaiDuScene.equals(type);
    }
}
