/*
 * Gathers the string keys that name messages and commands for playback, playlists, status reports,
 * updates, the serial link, KTV, voice control and scene control, grouped under the existing
 * headings. Every member is a const val String in one object, so code refers to MessageConsts.NAME
 * and the compiler copies the literal into each place of use; after a value changes, every caller
 * must be rebuilt to see it. Nothing here holds state or runs logic. Matching depends on exact,
 * case-sensitive string equality, and most values repeat their identifier letter for letter, with
 * the exceptions noted nearby.
 */
package com.alrevan.hopesdk.control.bean

/**
 * As an object it has a single instance and no mutable fields; because each member is const,
 * reading one never loads that instance, and any member can serve as a when branch condition or an
 * annotation argument.
 */
object MessageConsts {
    // 播放
    const val LOCAL_PLAY = "LOCAL_PLAY"
    /**
     * Here, as in most of the file, the value equals the identifier: LOCAL_PLAY is the text
     * "LOCAL_PLAY", so "LOCAL_PLAY" == MessageConsts.LOCAL_PLAY is true while "local_play"
     * compares false.
     */
    const val CLOUD_PLAY = "CLOUD_PLAY"
    const val LOCAL_INFO = "LOCAL_INFO"
    const val GET_LYRIC_PATH = "GET_LYRIC_PATH"
    const val DEVICE_STATUS = "DEVICE_STATUS"
    const val FINISH_PLAY = "FINISH_PLAY"
    const val MUSIC_ACTIVATE = "MUSIC_ACTIVATE"
    const val INSERT_PLAY_IDS = "INSERT_PLAY_IDS"
    const val PLAY_URL = "PLAY_URL"
    const val UPLOAD_LOG = "UPLOAD_LOG"
    const val UPLOAD_MUSIC = "UPLOAD_MUSIC"
    const val PLAY_RADIO = "PLAY_RADIO"
    const val SINGER_PLAY = "SINGER_PLAY"
    const val THIRD_PLAY = "THIRD_PLAY"
    const val THIRD_INFO = "THIRD_INFO"
    const val THIRD_URL_INFO = "THIRD_URL_INFO"

    //播放指令通用
    const val PLAY = "PLAY"
    const val DURATION = "DURATION"
    const val PAUSE = "PAUSE"
    const val PLAY_O_PAUSE = "PLAY_O_PAUSE"
    const val NEXT = "NEXT"
    const val PREV = "PREV"
    const val SEEK = "SEEK"
    const val POSITION = "POSITION"
    /**
     * PLAY_ID appears inside INSERT_PLAY_IDS above, and PLAY appears inside both, so only
     * whole-string comparison, not contains or startsWith, keeps these keys apart.
     */
    const val PLAY_ID = "PLAY_ID"
    const val PLAY_MODE = "PLAY_MODE"
    const val PAUSE_ENFORCE = "PAUSE_ENFORCE"
    /**
     * Each error key here begins with MUSIC_, and MUSIC_ACTIVATE_ERROR begins with the whole value
     * of MUSIC_ACTIVATE, so a startsWith test for MUSIC_ACTIVATE would also accept the error key.
     */
    const val MUSIC_ACTIVATE_ERROR = "MUSIC_ACTIVATE_ERROR"
    const val MUSIC_PERMISSION_ERROR = "MUSIC_PERMISSION_ERROR" //歌曲无权限
    const val MUSIC_PLAYING_ERROR = "MUSIC_PLAYING_ERROR" //正在发送歌曲
    const val MUSIC_MORE_MUSIC_ERROR = "MUSIC_MORE_MUSIC_ERROR" //已是播放的最后一首歌

    //列表
    const val PLAYLIST_INFO_GET = "PLAYLIST_INFO_GET"
    const val PLAYLIST_GET_SONG = "PLAYLIST_GET_SONG"
    const val PLAYLIST_GET_LIST = "PLAYLIST_GET_LIST"
    const val GET_PLAYLIST = "GET_PLAYLIST"
    const val PLAYLIST_HISTORY = "PLAYLIST_HISTORY"
    const val PLAYLIST_CLOUD_EDIT = "PLAYLIST_CLOUD_EDIT"
    const val PLAYLIST_CLOUD_SONG_ADD = "PLAYLIST_CLOUD_SONG_ADD"
    const val PLAYLIST_CLOUD_CHANGE = "PLAYLIST_CLOUD_CHANGE"
    const val PLAYLIST_CLOUD_SONG_DELETE = "PLAYLIST_CLOUD_SONG_DELETE"
    const val PLAYLIST_SONG_ADD = "PLAYLIST_SONG_ADD"
    const val PLAYLIST_EDIT = "PLAYLIST_EDIT"
    const val PLAYLIST_SONG_DELETE = "PLAYLIST_SONG_DELETE"
    const val PLAYLIST_SONG_FAVOR = "PLAYLIST_SONG_FAVOR"
    const val PLAYLIST_CLOUD_CREATE = "PLAYLIST_CLOUD_CREATE"
    const val PLAYLIST_CLOUD_DELETE = "PLAYLIST_CLOUD_DELETE"
    const val PLAYLIST_CREATE = "PLAYLIST_CREATE"
    const val PLAYLIST_DELETE = "PLAYLIST_DELETE"
    /**
     * PLAYLIST_STATUS holds "SPECIAL_PLAY", the same text as SPECIAL_PLAY below, so the two keys
     * cannot be told apart by value; in a when that lists both as branches, only the first written
     * one is ever taken, because Kotlin checks branches in order and stops at the first match.
     */
    const val PLAYLIST_STATUS = "SPECIAL_PLAY"
    const val PLAY_CLOUD_LIST = "PLAY_CLOUD_LIST"
    /**
     * PLAY_LIST keeps an underscore between PLAY and LIST, so unlike the keys named PLAYLIST_ its
     * value does not start with the text PLAYLIST_ and a prefix test on that text skips it.
     */
    const val PLAY_LIST = "PLAY_LIST"
    const val LOCAL_LIST = "LOCAL_LIST"
    const val SONG_LOCAL_CHANGE = "SONG_LOCAL_CHANGE"
    const val SCENE_PATH_MUSIC_GET = "SCENE_PATH_MUSIC_GET"
    const val SCENE_PATH_MUSIC = "SCENE_PATH_MUSIC"
    const val LOCAL_PATH_MUSIC = "LOCAL_PATH_MUSIC"
    const val PLAYLIST_FAV_PLAYLIST = "PLAYLIST_FAV_PLAYLIST"
    const val PLAYLIST_FAV = "PLAYLIST_FAV"
    const val PLAYLIST_CHANGE = "PLAYLIST_CHANGE"
    const val PLAYLIST_RECOMMEND = "PLAYLIST_RECOMMEND"
    const val PLAYLIST_LAUNCHER_RECOMMEND = "PLAYLIST_LAUNCHER_RECOMMEND"
    const val PLAYLIST_LAUNCHER_RANK = "PLAYLIST_LAUNCHER_RANK"
    const val PLAYLIST_SINGER_RECOMMEND = "PLAYLIST_SINGER_RECOMMEND"
    const val PLAYLIST_THEME_RECOMMEND = "PLAYLIST_THEME_RECOMMEND"
    const val PLAYLIST_RANK = "PLAYLIST_RANK"
    const val PLAYLIST_TOP = "PLAYLIST_TOP"
    const val PLAYLIST_RANK_PLAYLIST = "PLAYLIST_RANK_PLAYLIST"
    const val PLAYLIST_CHECK = "PLAYLIST_CHECK"
    const val SPECIAL_PLAY = "SPECIAL_PLAY"
    const val NOMEDIA_PLAY = "NOMEDIA_PLAY"
    const val MUSIC_QUALITY = "MUSIC_QUALITY"
    const val MUSIC_STOP_TIME_COUNT = "MUSIC_STOP_TIME_COUNT"

    //主链接
    const val USER_LOGIN_INFO = "USER_LOGIN_INFO"
    const val TCP_STATUS = "TCP_STATUS"
    const val PLAYER_INFO = "PLAYER_INFO"
    const val UHOME_STATUS = "UHOME_STATUS"
    const val UNBIND = "UNBIND"
    const val QUERY_STATUS = "QUERY_STATUS" //服务器请求上报状态信息

    //QQ音乐
    const val SONG_FAV = "SONG_FAV"

    //账号
    const val USER_REFRESH = "USER_REFRESH"
    const val USER_LOGOUT = "USER_LOGOUT"

    //播放器状态上报
    const val STATUS = "STATUS"
    /**
     * STATUS is also the ending of DEVICE_STATUS, TCP_STATUS and other keys, so it must be
     * compared as a whole string; a contains or endsWith check for it would match many keys.
     */
    const val VOICE = "VOICE"
    const val NOTIFY_POSITION = "NOTIFY_POSITION"
    const val DEVICE_VOLUME_UPDATE = "DEVICE_VOLUME_UPDATE"
    const val DEVICE_VOLUME_REDUCED = "DEVICE_VOLUME_REDUCED"
    const val DEVICE_VOLUME_INCREASES = "DEVICE_VOLUME_INCREASES"
    const val KTV_VOLUME_CONFIG_INFO = "KTV_VOLUME_CONFIG_INFO" //上报伴奏音量/音调
    /**
     * The value continues on the next line only for layout; the literal is one unbroken word with
     * no spaces, and the same holds for the other keys written over two lines.
     */
    const val TUNNEL_MERGE_STATE_CHECK_SWITCH =
        "TUNNEL_MERGE_STATE_CHECK_SWITCH"      //机房模块合并上报当前机房、DSP通道状态
    const val SOUND_SOURCE_UPDATE =
        "SOUND_SOURCE_UPDATE"                                      //更新音源状态
    const val SOUND_SOURCE_REDUCED =
        "SOUND_SOURCE_REDUCED"                                    //合并归家的音源减音量
    const val SOUND_SOURCE_INCREASES =
        "SOUND_SOURCE_INCREASES"                                  //合并归家的音源增音量
    const val SOUND_SOURCE_HOME_VOLUME_REPLY =
        "SOUND_SOURCE_HOME_VOLUME_REPLY"              //回复归家音量
    const val TUNNEL_STATE_SWITCH = "TUNNEL_STATE_SWITCH"              //通道状态切换

    //更新
    const val BASE_OTA_UPDATE_CMD = "BASE_OTA_UPDATE_CMD"
    /**
     * Most keys in this update group end in _CMD; DEVICE_VERSION_UPDATE_SET and the two
     * UHL_UPLOAD_ keys do not, so filtering by that suffix leaves them out.
     */
    const val VOICE_SPEECH_UPDATE = "VOICE_SPEECH_UPDATE"
    const val OTA_START_SERIAL_CMD = "OTA_START_SERIAL_CMD"
    const val DOCKING_UPDATE_CMD = "DOCKING_UPDATE_CMD"
    const val FIRM_UPDATE_CMD = "FIRM_UPDATE_CMD"
    const val FIRM_QUERY_NEWER_CMD = "FIRM_QUERY_NEWER_CMD"
    const val PLAYER_UPDATE_CMD = "PLAYER_UPDATE_CMD"
    const val DEVICE_VERSION_UPDATE_SET = "DEVICE_VERSION_UPDATE_SET"
    const val UHL_UPLOAD_DEVICE_UPDATE = "UHL_UPLOAD_DEVICE_UPDATE"         //语控设备列表更新
    const val UHL_UPLOAD_DEVICES_AND_SCENES =
        "UHL_UPLOAD_DEVICES_AND_SCENES"                   //语控设备和场景列


    //MV列表
    const val GET_LOCAL_LIST = "GET_LOCAL_LIST"
    const val CURRENT_CHANGE = "CURRENT_CHANGE"
    const val GET_CLOUD_PLAYLIST = "GET_CLOUD_PLAYLIST"
    const val SEARCH_CLOUD_SONG = "SEARCH_CLOUD_SONG"
    const val GET_CURRENT = "GET_CURRENT"
    /**
     * CURRENT_PLAY is a prefix of CURRENT_PLAYLIST_CREATE and CURRENT_PLAYLIST_ADD, and
     * CURRENT_PLAYLIST_CREATE ends with the whole value of PLAYLIST_CREATE, so these keys stay
     * separate only under exact comparison.
     */
    const val CURRENT_PLAY = "CURRENT_PLAY"
    const val CURRENT_ADD = "CURRENT_ADD"
    const val CURRENT_CLEAR = "CURRENT_CLEAR"
    const val CURRENT_PLAYLIST_CREATE = "CURRENT_PLAYLIST_CREATE"
    const val CURRENT_PLAYLIST_ADD = "CURRENT_PLAYLIST_ADD"

    //快捷配置
    const val CONNECT_PARAMS = "CONNECT_PARAMS"
    const val CONFIG_SHOW_TIP_DIALOG = "CONFIG_SHOW_TIP_DIALOG"
    const val LINK_NETWORK_SETUP = "LINK_NETWORK_SETUP"
    const val LINK_CONFIG_SET = "LINK_CONFIG_SET"

    //VectraPlayListActivity
    const val LOGIN_STATUS = "LOGIN_STATUS"

    //mv窗口状态
    const val MV_STATE_OUT_CONTROL = "MV_STATE_OUT_CONTROL"                      //mv窗口状态out
    const val MV_STATE_OUT_BACK = "MV_STATE_OUT_BACK"                         //mv窗口状态in

    //KTV界面来电提示
    const val KTV_STATE_OUT_CONTROL = "KTV_STATE_OUT_CONTROL"                    //KTV界面来电提示out
    const val KTV_STATE_OUT_BACK = "KTV_STATE_OUT_BACK"                       //KTV界面来电提示in

    // 串口
    const val SERIAL_PULL_IN = "SERIAL_PULL_IN"
    /**
     * SERIAL_PULL_IN and SERIAL_PULL_OUT share everything but their last word, so they must be
     * told apart by the full string, not by the SERIAL_PULL_ prefix.
     */
    const val SERIAL_PULL_OUT = "SERIAL_PULL_OUT"
    const val BASS_EFFECT_VOLUME_OUT_QUERY = "BASS_EFFECT_VOLUME_OUT_QUERY"
    const val BASS_EFFECT_VOLUME_TYPE_SET = "BASS_EFFECT_VOLUME_TYPE_SET"
    //低音炮设置
    const val BASS_SOUND_EFFECT_NEW_CHOSE_SET =
        "BASS_SOUND_EFFECT_NEW_CHOSE_SET"// 新输出低音炮音效选择
    const val SERIAL_EFFECT_MUSCI_MODE = "SERIAL_EFFECT_MUSCI_MODE"
    const val BASS_EFFECT_MODE_OUT_QUERY = "BASS_EFFECT_MODE_OUT_QUERY"
    const val BASS_EFFECT_MODE_CHOSE = "BASS_EFFECT_MODE_CHOSE"
    const val BASS_EFFECT_MODE_OUT_SET = "BASS_EFFECT_MODE_OUT_SET"
    /**
     * Each _REPLY key in this group is its request key with _REPLY appended, for example
     * BASS_EFFECT_MODE_OUT_SET becomes BASS_EFFECT_MODE_OUT_SET_REPLY, so the request value is a
     * prefix of its reply value.
     */
    const val BASS_EFFECT_MODE_OUT_SET_REPLY = "BASS_EFFECT_MODE_OUT_SET_REPLY"
    const val BASS_EFFECT_MODE_CHOSE_REPLY = "BASS_EFFECT_MODE_CHOSE_REPLY"
    const val BASS_EFFECT_NAME_MODIFY_REPLY = "BASS_EFFECT_NAME_MODIFY_REPLY"
    const val BASS_EFFECT_SETTING_PAGE = "BASS_EFFECT_SETTING_PAGE"
    const val BASS_EFFECT_RATE_RETURN = "BASS_EFFECT_RATE_RETURN"
    const val BASS_EFFECT_ALL_SWITCH_OUT_SET_REPLY = "BASS_EFFECT_ALL_SWITCH_OUT_SET_REPLY"
    const val BASS_EFFECT_ALL_VOICE_OUT_SET_REPLY = "BASS_EFFECT_ALL_VOICE_OUT_SET_REPLY"
    //调音音效
    const val KTV_VOLUME_CONFIG_OUT_SET = "KTV_VOLUME_CONFIG_OUT_SET"
    const val KTV_VOLUME_CONFIG_OUT_SET_REPLY = "KTV_VOLUME_CONFIG_OUT_SET_REPLY"
    /**
     * TG_CONTROL_SONG_QUALITY and KG_CONTROL_SONG_QUALITY below differ only in their first letter,
     * as do TG_QUERY_SONG_QUALITY and KG_QUERY_SONG_QUALITY; changing that one letter selects the
     * other group's key.
     */
    const val TG_CONTROL_SONG_QUALITY = "TG_CONTROL_SONG_QUALITY"  //歌曲音质控制
    const val TG_QUERY_SONG_QUALITY = "TG_QUERY_SONG_QUALITY"  //歌曲音质查询
    const val TG_CONTROL_SONG_EFFECT = "TG_CONTROL_SONG_EFFECT"  //歌曲音效控制
    const val TG_QUERY_SONG_EFFECT = "TG_QUERY_SONG_EFFECT"  //歌曲音效查询
    const val TG_QUERY_SONG_FAV = "TG_QUERY_SONG_FAV"
    const val TG_QUERY_CURRENT_SONG_LIST = "TG_QUERY_CURRENT_SONG_LIST"

    /**
     * Eight KG_CONTROL_ keys have a KG_QUERY_ counterpart with the same ending, for example
     * KG_CONTROL_MV_PIC and KG_QUERY_MV_PIC; the others, such as KG_CONTROL_NEXT and
     * KG_CONTROL_RESTART, have none.
     */
    const val KG_CONTROL_PLAY_STATUS = "KG_CONTROL_PLAY_STATUS"    // 播放状态控制
    const val KG_CONTROL_ACC_TONE = "KG_CONTROL_ACC_TONE"  // 伴奏升降调
    const val KG_CONTROL_ACC_TYPE = "KG_CONTROL_ACC_TYPE"  // 修改人声
    const val KG_CONTROL_MV_PIC = "KG_CONTROL_MV_PIC"      // mv画面
    const val KG_CONTROL_MV_QUALITY = "KG_CONTROL_MV_QUALITY"        // 播放音质控制
    const val KG_CONTROL_SONG_QUALITY = "KG_CONTROL_SONG_QUALITY"  // 伴奏音质设置
    const val KG_CONTROL_POSITION = "KG_CONTROL_POSITION"		 // 设置播放进度
    const val KG_CONTROL_NEXT = "KG_CONTROL_NEXT"				// 播放下一曲
    const val KG_CONTROL_FAV = "KG_CONTROL_FAV"					// 收藏控制，歌曲/歌单
    const val KG_CONTROL_TOP = "KG_CONTROL_TOP"        // 已唱歌曲置顶
    const val KG_CONTROL_DELETE_ACC = "KG_CONTROL_DELETE_ACC"        // 删除已唱歌曲
    const val KG_CONTROL_ADD_ACC = "KG_CONTROL_ADD_ACC"        // 添加歌曲
    const val KG_CONTROL_UPSET = "KG_CONTROL_UPSET"
    const val KG_CONTROL_RESTART = "KG_CONTROL_RESTART"
    /**
     * KG_CONTROL_TO_SING is a prefix of KG_CONTROL_TO_SING2, so a startsWith check for the first
     * also accepts the second.
     */
    const val KG_CONTROL_TO_SING = "KG_CONTROL_TO_SING"          // 点为演唱曲
    const val KG_CONTROL_TO_SING2 = "KG_CONTROL_TO_SING2"        // 点为演唱曲，默认不播放的歌可以播放
    const val KG_CONTROL_TO_LISTEN = "KG_CONTROL_TO_LISTEN"        // 点为演唱曲，怎么播放怎么播放
    const val KG_QUERY_STATUS = "KG_QUERY_STATUS"
    const val KG_QUERY_SONG_QUALITY = "KG_QUERY_SONG_QUALITY"  // 查询歌曲音质
    const val KG_QUERY_MV_QUALITY = "KG_QUERY_MV_QUALITY"    // 播放音质状态查询
    const val KG_QUERY_MV_PIC = "KG_QUERY_MV_PIC"        // mv画面状态查询
    const val KG_QUERY_POSITION = "KG_QUERY_POSITION"        // 查询播放进度
    const val KG_QUERY_PLAY_STATUS = "KG_QUERY_PLAY_STATUS"    // 播放状态查询
    const val KG_QUERY_SUNG_LIST = "KG_QUERY_SUNG_LIST"       // 查询已唱歌曲列表
    const val KG_QUERY_POINT_LIST = "KG_QUERY_POINT_LIST"      // 查询点歌列表
    const val KG_QUERY_FAV = "KG_QUERY_FAV"          // 查询收藏歌曲/歌单
    const val KG_QUERY_ACC_TYPE = "KG_QUERY_ACC_TYPE"        // 查询人声设置
    const val KG_QUERY_ACC_TONE = "KG_QUERY_ACC_TONE"  // 查询音调，只支持KG引擎。
    const val KG_QUERY_ACC_CHANGE = "KG_QUERY_ACC_CHANGE"  //查询是否支持升降调
    const val KG_SOURCE_PAGE_GET = "KG_SOURCE_PAGE_GET"    // 返回主页面api
    const val KG_SOURCE_HOME_GET = "KG_SOURCE_HOME_GET"    // 切换主页面api
    const val KG_MV_STATUS = "KG_MV_STATUS"   // 播放状态切换
    const val KG_MV_POSITION = "KG_MV_POSITION"   // 播放进度控制
    const val KG_MV_PLAY = "KG_MV_PLAY"      // 状态实现控制

    const val KG_MV_PAUSE = "KG_MV_PAUSE"     // 状态实现控制
    /**
     * TCP_NORMAL_OUT_REPLY is not TCP_NORMAL_SEND with _REPLY appended, so a reply key cannot be
     * built from the send key by adding that suffix.
     */
    const val TCP_NORMAL_SEND = "TCP_NORMAL_SEND"    // tcp 调用 send 方法
    const val TCP_NORMAL_OUT_REPLY = "TCP_NORMAL_OUT_REPLY"    // tcp 调用 send 方法，返回结果
    const val SYNC_VIEW_CLOSE = "SYNC_VIEW_CLOSE"    // 关闭 MV 界面
    const val VOLUME_MUTE = "VOLUME_MUTE"         //控制对象静音
    const val VOLUME_GRADIENT = "VOLUME_GRADIENT"     //控制对象音量渐变
    const val SOUND_CHANNEL_CHANGE = "SOUND_CHANNEL_CHANGE"     //音源（对象）开关
    const val SOUND_CHANNEL_ALL_CONTROL = "SOUND_CHANNEL_ALL_CONTROL"
    const val	QUERYHJQ = "QUERYHJQ"
    const val HJQBINDSTATE = "HJQBINDSTATE"
    const val INTERCEPT_ONE_TOUCH_COMMAND_DEAL =
        "INTERCEPT_ONE_TOUCH_COMMAND_DEAL"   //一键回家、回家管理界面处理指令拦截等等
    /**
     * The value keeps the lowercase i exactly as in the identifier; because comparison is
     * case-sensitive, the all-capitals text HOME_ACTIVITY_STATE does not match it.
     */
    const val HOME_ACTIViTY_STATE = "HOME_ACTIViTY_STATE"
    //控制逻辑音量
    const val VOLUME_TUNNEL_SHOW = "VOLUME_TUNNEL_SHOW"
    const val HOME_BIND_SERVICE_STATE = "HOME_BIND_SERVICE_STATE"  //返回自己归组状态
    const val MODULE_LINK_PACKAGE = "MODULE_LINK_PACKAGE"          //根据包名跳转app
    //输出DSP & 音源状态初始化
    const val TUNNEL_STATE_INIT = "TUNNEL_STATE_INIT"
    const val TUNNEL_VOLUME_CONTROL = "TUNNEL_VOLUME_CONTROL"

    // 返回该设备的软件 版本号 硬件 版本号
    const val QUERY_DEVICE_INFO = "QUERY_DEVICE_INFO"

    // 点歌歌曲上报
    const val QUERY_SONG_LIST = "QUERY_SONG_LIST"
    /**
     * QUERY_SONG_LIST is a prefix of QUERY_SONG_LIST_MI, so a startsWith test for the first also
     * accepts the second.
     */
    const val QUERY_SONG_LIST_MI = "QUERY_SONG_LIST_MI"
    const val QUERY_SONG_BY_ID = "QUERY_SONG_BY_ID"

    // 升级模式下清空升级文件夹
    const val DEVICE_FILE_CLEAR_CMD = "DEVICE_FILE_CLEAR_CMD"

    // 歌曲库字段上报历史记录
    const val SEARCH_PLAYLIST = "SEARCH_PLAYLIST"

    // 歌手搜索记录
    const val SEARCH_SINGER = "SEARCH_SINGER"

    // 接收NCM上报的是否升级的结果
    const val DOCKING_QUERY_NEWER_CMD = "DOCKING_QUERY_NEWER_CMD"

    // 重新启动NCM
    const val DEVICE_REBOOT_CMD = "DEVICE_REBOOT_CMD"

    const val BASIC_QUERY_NEWER_CMD = "BASIC_QUERY_NEWER_CMD"
    /**
     * The version reply key just after these has the identifier VERSION_QUERY_NEWER_CMD_REPLY but
     * the value QUERY_NEWER_CMD_REPLY, without VERSION_, so it matches only that shorter text.
     */
    const val PLAYER_QUERY_NEWER_CMD = "PLAYER_QUERY_NEWER_CMD"

    //MV画面控制
    const val SCREEN_CONTROL = "SCREEN_CONTROL"

    // 播放器上报版本号
    const val VERSION_QUERY_NEWER_CMD_REPLY = "QUERY_NEWER_CMD_REPLY"

    const val QUERY_NOMEDIA_MUSICS = "QUERY_NOMEDIA_MUSICS"

    // 通知halo版本 升级
    const val HALO_QUERY_NEWER_CMD = "HALO_QUERY_NEWER_CMD"
    const val HALO_AUTO_UPGRADE = "HALO_AUTO_UPGRADE" // 告诉D150自动开始升级
    const val HALO_AUTO_UPGRADE_REPLY = "HALO_AUTO_UPGRADE_REPLY"

    /**
     * The four HALO_ push keys share the HALO_ prefix with HALO_QUERY_NEWER_CMD and
     * HALO_UPDATE_CMD, so that prefix alone does not identify a push.
     */
    const val HALO_SCENE_PUSH = "HALO_SCENE_PUSH"

    const val HALO_DEVICE_PUSH = "HALO_DEVICE_PUSH"

    const val HALO_FLOOR_PUSH = "HALO_FLOOR_PUSH"

    const val HALO_ROOM_PUSH = "HALO_ROOM_PUSH"

    const val HALO_SMART_INDEX = "HALO_SMART_INDEX"

    const val HALO_SMART_INDEX_REPLY = "HALO_SMART_INDEX_REPLY"

    const val HALO_UPDATE_CMD = "HALO_UPDATE_CMD" // 告诉D150去升级

    /**
     * Both control keys here have a twin formed by appending _REPLY, as HALO_AUTO_UPGRADE and
     * HALO_SMART_INDEX do above.
     */
    const val HALO_DEVICE_CONTROL = "HALO_DEVICE_CONTROL"
    const val HALO_DEVICE_CONTROL_REPLY = "HALO_DEVICE_CONTROL_REPLY"
    const val HALO_SCENE_CONTROL = "HALO_SCENE_CONTROL"
    const val HALO_SCENE_CONTROL_REPLY = "HALO_SCENE_CONTROL_REPLY"

    // 控制伴奏列表
    const val KTV_LIST_UPSET = "KTV_LIST_UPSET"
    const val KTV_MIKE_CONTROL = "KTV_MIKE_CONTROL"
    const val KTV_MIKE_VOLUME_CONTROL = "KTV_MIKE_VOLUME_CONTROL"
    /**
     * QUERY_KTV_INFO begins with QUERY_ rather than KTV_, so a KTV_ prefix test misses it.
     */
    const val QUERY_KTV_INFO = "QUERY_KTV_INFO"

    //设置KTV界面上切换机房的标志，即系统处在KTV控制状态
    const val KTV_JUMP_BEFORE = "KTV_JUMP_BEFORE"

    // 查询合并状态
    const val TUNNEL_MERGE_STATE_SWITCH = "TUNNEL_MERGE_STATE_SWITCH"

    // 回复合并状态
    const val TUNNEL_MERGE_STATE_SWITCH_REPLY = "TUNNEL_MERGE_STATE_SWITCH_REPLY"

    // 上报照片返回
    const val KTV_ON_RECEIVE_PICTURES = "KTV_ON_RECEIVE_PICTURES"

    // 语控
    const val VOICE_OUT_CMD = "VOICE_OUT_CMD"        //直接控制语控进程
    const val VOICE_INPUT_TXT = "VOICE_INPUT_TXT"    //输入文字
    const val VOICE_OUTPUT_TXT = "VOICE_OUTPUT_TXT"  //输出文字
    const val VOICE_SENSITIVE = "VOICE_SENSITIVE"    //语控灵敏度设置
    const val VOICE_SET_SENSITIVE = "VOICE_SET_SENSITIVE"
    const val VOICE_SET_NEAR = "VOICE_SET_NEAR"
    const val VOICE_SOUND_SOURCE_CHANGE = "VOICE_SOUND_SOURCE_CHANGE"    //语控控制的音源切换
    const val VOICE_PROVINCIALISM = "VOICE_PROVINCIALISM"    //方言设置
    const val VOICE_WAKE_TIME = "VOICE_WAKE_TIME"    //唤醒时间
    /**
     * VOICE_SET_WAKE_TIME holds "VOICE_WAKE_TIME", the same text as VOICE_WAKE_TIME just above, so
     * both keys compare equal and a when branch for one also catches the other.
     */
    const val VOICE_SET_WAKE_TIME = "VOICE_WAKE_TIME"
    const val VOICE_MUSIC_SEARCH = "VOICE_MUSIC_SEARCH"    //指定搜索歌曲
    const val VOICE_TTS_VOLUME = "VOICE_TTS_VOLUME"    //TTS的输出音量
    const val VOICE_TTS_SPEAKER = "VOICE_TTS_SPEAKER"    //TTS播报人
    const val VOICE_TTS = "VOICE_TTS"    //语音播报
    const val VOICE_NEED_DIALOG_STATE = "VOICE_NEED_DIALOG_STATE"    //通知下位机需要获取当前DCA 或者DDS状态
    const val VOICE_DCA_STATUS = "VOICE_DCA_STATUS"    //通知当前DCA状态
    const val VOICE_DIALOG_STATE = "VOICE_DIALOG_STATE"    //通知当前DCA 或者DDS状态
    const val VOICE_DIALOG_VOICE = "VOICE_DIALOG_VOICE"    //主动语音播报，播报类型为语义理解 且播报的语音不为空
    const val VOICE_DIALOG_CUSTOM = "VOICE_DIALOG_CUSTOM"  //主动语音播报，播放类型为语义理解 且播报的语音为空
    const val VOICE_RSG_NATIVATEAPI = "VOICE_RSG_NATIVATEAPI"    //注册本地语义api
    const val VOICE_NATIVATEAPI_FEEDBACK =
        "VOICE_NATIVATEAPI_FEEDBACK"
    const val VOICE_NATIVATEAPPI_HAND =
        "VOICE_NATIVATEAPPI_HAND"
    const val VOICE_DCA_LOGIN = "VOICE_DCA_LOGIN"                                   //DCA登录
    const val VOICE_DCA_LOGOUT = "VOICE_DCA_LOGOUT"                                 //DCA登出
    const val VOICE_DCA_NEED_LOGIN = "VOICE_DCA_NEED_LOGIN"                         //DCA需要登录
    const val VOICE_QUERY_SPEECH = "VOICE_QUERY_SPEECH"  //NCM向VoiceService申请获取本地语音文件
    const val VOICE_SPEECH_INIT = "VOICE_SPEECH_INIT"
    const val VOICE_SPEECH_WORK_UPDATE = "VOICE_SPEECH_WORK_UPDATE"    //通知NCM自己是否要升级
    const val VOICE_ENABLE_COMMAND_WAKEUP = "VOICE_ENABLE_COMMAND_WAKEUP"    //NCM发送开启command模式
    const val VOICE_SET_COMMAND_WAKEUP = "VOICE_SET_COMMAND_WAKEUP"  //NCM向VoiceService发送设置操作和开关
    const val VOICE_DDS_STATUS = "VOICE_DDS_STATUS"  //NCM通知DDS当前状态
    const val VOICE_UPLOAD_UHOME = "VOICE_UPLOAD_UHOME"  //NCM上报uhome设备信息
    const val VOICE_UPLOAD_VOCABS = "VOICE_UPLOAD_VOCABS"  //NCM上报UHOME语义
    const val VOICE_MSG_TYPE = "VOICE_MSG_TYPE"  //serivice广播语音消息
    const val VOICE_WARKUP_CUSTOM = "VOICE_WARKUP_CUSTOM"    //serivice唤醒NCM
    const val VOICE_NOTIFY_FULLDUPLEX = "VOICE_NOTIFY_FULLDUPLEX"  //通知下位机开启全双工
    const val VOICE_QUR_FULLDUPLEX = "VOICE_QUR_FULLDUPLEX"    //查询当前全双工状态
    const val VOICE_SET_FULLDUPLEX_TIMEOUT = "VOICE_SET_FULLDUPLEX_TIMEOUT"    //设置全双工超时
    const val VOICE_SET_FULLDUPLEX = "VOICE_SET_FULLDUPLEX"    //设置全双工状态
    const val VOICE_UHOME_LOCAL_DCA_DDS_STATUS =
        "VOICE_UHOME_LOCAL_DCA_DDS_STATUS"
    const val VOICE_OPER = "VOICE_OPER"                //控制语控对话
    const val VOICE_START_DIALOG = "VOICE_START_DIALOG"
    const val VOICE_STOP_DIALOG = "VOICE_STOP_DIALOG"
    const val VOICE_SAVE_ZONE = "VOICE_SAVE_ZONE"
    const val VOICE_SAVE_GROUP = "VOICE_SAVE_GROUP"

    //一键场景
    const val UHL_CTRL_SCENE = "UHL_CTRL_SCENE"
    /**
     * UHL_ also begins UHL_UPLOAD_DEVICE_UPDATE, UHL_UPLOAD_DEVICES_AND_SCENES and UHL_WAKE_APP;
     * only these three keys use UHL_CTRL_.
     */
    const val UHL_CTRL_REFRESH_DATA = "UHL_CTRL_REFRESH_DATA"
    const val UHL_CTRL_DEVICE = "UHL_CTRL_DEVICE"


    // 唤醒
    const val UHL_WAKE_APP = "UHL_WAKE_APP"

    // index工厂相关
    const val QUERY_DEVICE_INFO_REPLY = "QUERY_DEVICE_INFO_REPLY"

    // 查询串口信息
    const val QUERY_SERIAL_INFO = "QUERY_SERIAL_INFO"

    // 查询总音量
    const val QUERY_TOTAL_VOLUME = "QUERY_TOTAL_VOLUME"


    //查询结果返回NCM，提供给语控设置或者下发语控设置
    const val SET_SPEECH_AWAKE = "SET_SPEECH_AWAKE"
    /**
     * SET_SPEECH_AWAKE and QUERY_SPEECH_AWAKE share the SPEECH_AWAKE ending and differ only in the
     * leading verb.
     */
    const val QUERY_SPEECH_AWAKE = "QUERY_SPEECH_AWAKE"

    // tcp 通知播放器上报回家管理设备
    const val QUERY_TUNNRL_INFO = "QUERY_TUNNRL_INFO"
    /**
     * QUERY_TUNNEL is not a prefix of QUERY_TUNNRL_INFO above, since they differ at the letter
     * after TUNN, and TCP_TUNNEL_INFO_REPLY is not either of them with _REPLY appended; each must
     * be matched by its own full value.
     */
    const val QUERY_TUNNEL = "QUERY_TUNNEL"

    // tcp 回家管理设备上报
    const val TCP_TUNNEL_INFO_REPLY = "TCP_TUNNEL_INFO_REPLY"
    const val	QUERY_QR_CODE = "QUERY_QR_CODE"
    // 控制云点歌切歌按钮显示
    const val AUTO_SHEET_PLAY = "AUTO_SHEET_PLAY"

    // 控制云点歌回家按钮显示
    const val AUTO_SINGER_PLAY = "AUTO_SINGER_PLAY"

    /**
     * Each of these two keys is a prefix of the _REPLY key that follows it, so each pair must be
     * matched exactly.
     */
    const val MODIFY_TUNNEL_NICK_NAME = "MODIFY_TUNNEL_NICK_NAME"
    const val MODIFY_TUNNEL_NICK_NAME_REPLY = "MODIFY_TUNNEL_NICK_NAME_REPLY"
    const val MODIFY_PLAYER_SOURCE_NICK_NAME = "MODIFY_PLAYER_SOURCE_NICK_NAME"
    const val MODIFY_PLAYER_SOURCE_NICK_NAME_REPLY = "MODIFY_PLAYER_SOURCE_NICK_NAME_REPLY"


    const val HOPE_CONTROL_DIALOG = "HOPE_CONTROL_DIALOG"
    const val HOPE_QUERY_DIALOG = "HOPE_QUERY_DIALOG"
    /**
     * QUERY_DEVICE_AUTH_INFO sits among the HOPE_ keys but does not start with HOPE_, so a HOPE_
     * prefix test skips it.
     */
    const val QUERY_DEVICE_AUTH_INFO = "QUERY_DEVICE_AUTH_INFO"
    const val HOPE_INFO_APPLY = "HOPE_INFO_APPLY"
    const val HOPE_PLAYER_INFO = "HOPE_PLAYER_INFO"
    const val HOPE_LAUNCHER_INFO = "HOPE_LAUNCHER_INFO"
}
