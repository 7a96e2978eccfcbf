/*
 * Feeds a RecyclerView from a list of posts: each new holder gets a freshly inflated card binding,
 * and each bound position hands its post and the shared click callback to the holder's bind.
 * update swaps the list and redraws every row.
 */
package com.zaldanex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.data.Post
import com.zaldanex.databinding.ItemPostCardBinding

class PostsAdapter(
    private var items: List<Post>,
    val onClick: (Post) -> Unit
) : RecyclerView.Adapter<PostVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostVH {
        val b = ItemPostCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PostVH(b)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: PostVH, position: Int) {
        holder.bind(items[position], onClick)
    }

    fun update(newItems: List<Post>) {
        items = newItems
        notifyDataSetChanged()
    }
}
