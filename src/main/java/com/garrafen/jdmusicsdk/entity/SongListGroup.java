/*
 * Three groups with no fields; ordinal() gives 0 for Music, 1 for Radio and 2 for Reading.
 */
package com.garrafen.jdmusicsdk.entity;

/**
 * 歌单分组：音乐、电台、读物
 */
public enum SongListGroup {
    Music,
    Radio,
    Reading
}
