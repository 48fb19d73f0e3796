/*
 * Immutable record of one message: content, sender and time, all strings.
 */
package com.weltanex.vnu.models

data class MessageModel(
    val content: String,
    val sender: String,
    val time: String
)
