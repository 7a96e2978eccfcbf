/*
 * Binds one Post to a list card: the title, the snippet (empty when null), an image loaded with
 * Glide only when a URL is present, and a click that returns the bound post.
 */
package com.zaldanex

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.data.Post
import com.zaldanex.databinding.ItemPostCardBinding
import com.bumptech.glide.Glide

class PostVH(private val binding: ItemPostCardBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(p: Post, onClick: (Post) -> Unit) {
        binding.postTitle.text = p.title
        binding.postSnippet.text = p.snippet ?: ""
        val img = p.imageUrl
        if (!img.isNullOrBlank()) {
            binding.postImage.visibility = View.VISIBLE
            Glide.with(binding.root).load(img).into(binding.postImage)
        } else {
            // Both branches set visibility because view holders are reused for other posts.
            binding.postImage.visibility = View.GONE
        }
        binding.root.setOnClickListener { onClick(p) }
    }
}
