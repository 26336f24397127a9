package com.alrevan.hopesdk.control.bean

import java.util.ArrayList

//唤醒词数据
data class WakeUpWord(
        val word: String,
        val pinyin: String,
        val greeting: ArrayList<String>? = null,
        val threshold: String? = "0.15",
)
