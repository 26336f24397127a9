/*
 * Enumerates music sources, each with a numeric id and a Chinese display name, and converts other
 * values into them. The int overload of valueOf maps ids back to constants. Two further overloads
 * fold the finer-grained SongListType and SongSource values into a source. The two search methods
 * list the source ids to query for a content group.
 */
package com.garrafen.jdmusicsdk.entity;

import java.util.ArrayList;
import java.util.List;

public enum MusicSource {
    /**
     * Ids do not follow declaration order, and 91 and 92 sit outside the 0 to 11 run, so lookups
     * by id go through valueOf(int) rather than ordinal.
     */
    LOCAL(-1, "本地音乐"),
    All(0, "所有"),
    XiaMi(1, "虾米音乐"),
    QingTing(2, "蜻蜓FM"),
    KaoLaFm(3, "考拉FM"),
    LiZhiFm(4, "荔枝FM"),
    BaiDu(5, "百度音乐"),
    Lrts(6, "懒人听书"),
    GongChengShiBaba(7, "口袋故事"),
    ChildrenReading(8, "儿童读物"),
    XiMaLaYa(9, "喜马拉雅"),
    XiMaLaYaReading(91, "喜马拉雅点播"),
    XiMaLaYaRadio(92, "喜马拉雅直播"),
    Migu(10, "咪咕音乐"),
    Douban(11, "豆瓣");
    private int id;
    private String name;

    MusicSource(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the display name rather than the constant name, so string concatenation shows the
     * Chinese label.
     */
    public String toString() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * Overloads the generated valueOf(String). Any id not listed, such as 12, returns XiaMi rather
     * than null or an exception.
     */
    public static MusicSource valueOf(int id) {
        switch (id) {
            case 0:
                return All;
            case 1:
                return XiaMi;
            case 2:
                return QingTing;
            case 3:
                return KaoLaFm;
            case 4:
                return LiZhiFm;
            case 5:
                return BaiDu;
            case 6:
                return Lrts;
            case 7:
                return GongChengShiBaba;
            case 8:
                return ChildrenReading;
            case 9:
                return XiMaLaYa;
            case 91:
                return XiMaLaYaReading;
            case 92:
                return XiMaLaYaRadio;
            case 10:
                return Migu;
            case 11:
                return Douban;
            case -1:
                return LOCAL;
            default:
                return XiaMi;
        }
    }

    /**
     * Several list types collapse into one source; for example, QingTingLive and QingTingOrdemand
     * both give QingTing. A null or any unlisted type falls through to LOCAL.
     */
    public static MusicSource valueOf(SongListType songListType) {
        if (SongListType.QingTingLive.equals(songListType) || SongListType.QingTingOrdemand.equals(songListType)) {
            return QingTing;
        } else if (SongListType.MusicXiaMi.equals(songListType) || SongListType.MusicXiaMiRadio.equals(songListType) || SongListType.MusicXiaMiRank.equals(songListType)) {
            return XiaMi;
        } else if (SongListType.RadioKaoLaLive.equals(songListType) || SongListType.RadioKaoLaOrdemand.equals(songListType)) {
            return KaoLaFm;
        } else if (SongListType.RadioBaiDu.equals(songListType) || SongListType.MusicBaiDu.equals(songListType) || SongListType.RadioBaiDuScene.equals(songListType)) {
            return BaiDu;
        } else if (SongListType.LiZhi.equals(songListType)) {
            return LiZhiFm;
        } else if (SongListType.MusicLrts.equals(songListType)) {
            return Lrts;
        } else if (SongListType.RadioXiMaLaYaOrdemand.equals(songListType) || SongListType.RadioXiMaLaYaLive.equals(songListType)) {
            return XiMaLaYa;
        } else if (SongListType.GongChengShiBaba.equals(songListType)) {
            return GongChengShiBaba;
        } else if (SongListType.DoubanHZ.equals(songListType) || SongListType.DoubanSonglist.equals(songListType)) {
            return Douban;
        } else {
            return LOCAL;
        }
    }

    /**
     * Applies the same folding as the SongListType overload to SongSource values, and also covers
     * Migu. Null or unlisted values give LOCAL.
     */
    public static MusicSource valueOf(SongSource songSource) {
        if (SongSource.QingTingLive.equals(songSource) || SongSource.QingTingOrdemand.equals(songSource)) {
            return QingTing;
        } else if (SongSource.MusicXiaMi.equals(songSource) || SongSource.MusicXiaMiRadio.equals(songSource) || SongSource.MusicXiaMiRank.equals(songSource)) {
            return XiaMi;
        } else if (SongSource.RadioKaoLaLive.equals(songSource) || SongSource.RadioKaoLaOrdemand.equals(songSource)) {
            return KaoLaFm;
        } else if (SongSource.MusicBaiDu.equals(songSource) || SongSource.MusicBaiDuRank.equals(songSource) || SongSource.MusicBaiduRadio.equals(songSource)) {
            return BaiDu;
        } else if (SongSource.LiZhi.equals(songSource)) {
            return LiZhiFm;
        } else if (SongSource.LrtsMusic.equals(songSource)) {
            return Lrts;
        } else if (SongSource.XiMaLaYaLive.equals(songSource) || SongSource.XiMaLaYaOrdemand.equals(songSource)) {
            return XiMaLaYa;
        } else if (SongSource.GongChengShiBaba.equals(songSource)) {
            return GongChengShiBaba;
        } else if (SongSource.Migu.equals(songSource)) {
            return Migu;
        } else if (SongSource.DoubanHZ.equals(songSource) || SongSource.DoubanSonglist.equals(songSource)) {
            return Douban;
        } else {
            return LOCAL;
        }
    }

    /**
     * Returns a new list of source ids for the group; for example, Radio gives [2, 9, 11]. A group
     * with no case gives an empty list, and a null group throws NullPointerException from the
     * switch.
     */
    public static List<Integer> getSearchResource(SongListGroup group) {
        List<Integer> resourceList = new ArrayList<>();
        switch (group) {
            case Music:
//                添加虾米
                resourceList.add(XiaMi.id);
                break;
            case Radio:
                resourceList.add(QingTing.id);
                resourceList.add(XiMaLaYa.id);
//                添加豆瓣
                resourceList.add(Douban.getId());
                break;
            case Reading:
                resourceList.add(QingTing.id);
                resourceList.add(XiMaLaYa.id);
                resourceList.add(LiZhiFm.id);
                resourceList.add(KaoLaFm.id);

                resourceList.add(LiZhiFm.id);
                resourceList.add(GongChengShiBaba.id);

                break;
        }
        return resourceList;
    }

    /**
     * Differs from getSearchResource only in the Music case, which adds Douban after XiaMi and
     * gives [1, 11].
     */
    public static List<Integer> getSearchResourceBM1(SongListGroup group) {
        List<Integer> resourceList = new ArrayList<>();
        switch (group) {
            case Music:
                //  添加虾米
                resourceList.add(XiaMi.id);
//                添加豆瓣
                resourceList.add(Douban.getId());
                break;
            case Radio:
                resourceList.add(QingTing.id);
                resourceList.add(XiMaLaYa.id);
//                添加豆瓣
                resourceList.add(Douban.getId());
                break;
            case Reading:
//                添加蜻蜓fm
                resourceList.add(QingTing.id);
                resourceList.add(XiMaLaYa.id);
                resourceList.add(LiZhiFm.id);
                resourceList.add(KaoLaFm.id);

                resourceList.add(LiZhiFm.id);
                resourceList.add(GongChengShiBaba.id);
                break;
        }
        return resourceList;
    }
}
