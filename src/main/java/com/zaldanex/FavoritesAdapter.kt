/*
 * Shows a list of favorites as built-in one-line text rows bound by FavVH; the list is read on
 * each bind, so in-place edits appear after a notify call.
 */
package com.zaldanex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FavoritesAdapter(
    private val items: List<FavoriteItem>,
    val onClick: (FavoriteItem) -> Unit
) : RecyclerView.Adapter<FavVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavVH {
        val v = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return FavVH(v)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: FavVH, position: Int) { holder.bind(items[position], onClick) }
}
