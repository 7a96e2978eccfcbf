/*
 * Turns each ChatMessage into a row: getItemViewType maps isFromUser to one of two view types,
 * onCreateViewHolder inflates the matching layout along with the id of its text view, and
 * onBindViewHolder copies the message content into that view.
 */
package com.zaldanex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the activity's own message list, so messages.size there always equals the row count.
 * Add messages only through addMessage, which announces the new row.
 */
class ChatAdapter(
    private val messages: MutableList<ChatMessage>
) : RecyclerView.Adapter<ChatAdapter.MessageViewHolder>() {

    fun addMessage(message: ChatMessage) {
        messages.add(message)
        // The appended message is last, so its index is the old size; for example, three messages
        // become four and row 3 is announced.
        notifyItemInserted(messages.size - 1)
    }

    override fun getItemViewType(position: Int): Int =
        if (messages[position].isFromUser) VIEW_USER else VIEW_AI

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each layout has its own text id, which is passed to the one shared holder class; any
        // view type other than VIEW_USER gets the AI layout.
        return if (viewType == VIEW_USER) {
            MessageViewHolder(inflater.inflate(R.layout.item_chat_user, parent, false), R.id.userMessageText)
        } else {
            MessageViewHolder(inflater.inflate(R.layout.item_chat_ai, parent, false), R.id.aiMessageText)
        }
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.text.text = messages[position].content
    }

    override fun getItemCount(): Int = messages.size

    class MessageViewHolder(itemView: View, textId: Int) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(textId)
    }

    private companion object {
        const val VIEW_USER = 1
        const val VIEW_AI = 2
    }
}
