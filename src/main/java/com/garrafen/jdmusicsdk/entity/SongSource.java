/*
 * Song sources, each pairing a numeric id with a display name; valueOf(int) maps a stored id back
 * to a constant.
 */
package com.garrafen.jdmusicsdk.entity;

/**
 * 歌曲来源，id为EglSong.sourceType / JdSong.source的值。
 * 与SongListType对应的来源使用相同的id。
 */
public enum SongSource {
    Local(-1, "本地"),
    MusicXiaMi(1, "虾米音乐"),
    MusicXiaMiRadio(2, "虾米电台"),
    MusicXiaMiRank(3, "虾米排行榜"),
    QingTingLive(4, "蜻蜓直播"),
    QingTingOrdemand(5, "蜻蜓点播"),
    RadioKaoLaLive(6, "考拉直播"),
    RadioKaoLaOrdemand(7, "考拉点播"),
    MusicBaiDu(8, "百度音乐"),
    /**
     * Shares id 9 with SongListType.RadioBaiDu, though the constant name differs.
     */
    MusicBaiduRadio(9, "百度电台"),
    /**
     * No SongListType has id 10 or 17, and SongListType's id 11 has no source here, so
     * SongSource.valueOf(11) gives Local.
     */
    MusicBaiDuRank(10, "百度排行榜"),
    LiZhi(12, "荔枝FM"),
    LrtsMusic(13, "懒人听书"),
    XiMaLaYaOrdemand(14, "喜马拉雅点播"),
    XiMaLaYaLive(15, "喜马拉雅直播"),
    GongChengShiBaba(16, "口袋故事"),
    Migu(17, "咪咕音乐"),
    DoubanHZ(18, "豆瓣兆赫"),
    DoubanSonglist(19, "豆瓣歌单");

    private int id;
    private String name;

    SongSource(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String toString() {
        return name;
    }

    /**
     * 未知的id返回Local
     */
    public static SongSource valueOf(int id) {
        for (SongSource source : values()) {
            if (source.id == id) {
                return source;
            }
        }
        // Reached for -1 and for every id that has no constant.
        return Local;
    }
}
