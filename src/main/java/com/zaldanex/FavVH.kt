/*
 * Shows one favorite as a text row (its title, else a loading text for CMS entries, else its URL)
 * and passes taps to the callback.
 */
package com.zaldanex

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class FavVH(private val v: View) : RecyclerView.ViewHolder(v) {
    fun bind(item: FavoriteItem, onClick:(FavoriteItem)->Unit) {
        val tv = v as TextView
        val title = item.title ?: if (item.cmsId!=null) "Yükleniyor…" else (item.url ?: "Favori")
        tv.text = title
        v.setOnClickListener { onClick(item) }
    }
}
