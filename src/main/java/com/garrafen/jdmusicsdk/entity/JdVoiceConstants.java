/*
 * Defines four Chinese string constants, one vocabulary name each for room, floor, device and
 * scene.
 */
package com.garrafen.jdmusicsdk.entity;

public class JdVoiceConstants {

    public static final String VOCAB_NAME_ROOM = "房间";

    public static final String VOCAB_NAME_FLOOR = "楼层";

    public static final String VOCAB_NAME_DEVICE = "设备";

    public static final String VOCAB_NAME_SCENE = "场景";
}
