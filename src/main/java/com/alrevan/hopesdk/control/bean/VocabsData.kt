/*
 * Pairs a vocabulary name with its list of entry strings. Both fields are non-null and read-only.
 */
package com.alrevan.hopesdk.control.bean

data class VocabsData(
        val name: String,
        val body: List<String>
)
