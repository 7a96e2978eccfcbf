package com.zaldanex

/**
 * One line of the AI chat. isFromUser picks the row layout: item_chat_user or item_chat_ai.
 */
data class ChatMessage(
    val content: String,
    val isFromUser: Boolean
)
