/*
 * Lists ApiDetectorCategory entries from a fixed list, showing the category name and an icon
 * picked from that name, and passes a tapped category to onCategoryClick.
 */
package com.zaldanex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.R
import com.zaldanex.data.ApiDetectorCategory
import com.zaldanex.databinding.ItemDetectorCategoryBinding

class DetectorCategoryAdapter(
    private val categories: List<ApiDetectorCategory>,
    private val onCategoryClick: (ApiDetectorCategory) -> Unit
) : RecyclerView.Adapter<DetectorCategoryAdapter.DetectorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetectorViewHolder {
        val binding = ItemDetectorCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DetectorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DetectorViewHolder, position: Int) {
        holder.bind(categories[position])
    }

    override fun getItemCount(): Int = categories.size

    inner class DetectorViewHolder(private val binding: ItemDetectorCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(category: ApiDetectorCategory) {
            binding.categoryTitle.text = category.name
            
            // Kategori ismine göre uygun icon seç
            val iconRes = when {
                // Branches are tried in order and the first case-insensitive substring match wins.
                // Only names containing "metal" get ic_metal_detector. Every other name ends with
                // ic_detector, whether a later check matches it or not. For example, "Altın Metal"
                // hits this first branch, and "Su Altı" hits the "Su" branch.
                category.name.contains("Metal", ignoreCase = true) -> R.drawable.ic_metal_detector
                category.name.contains("Altın", ignoreCase = true) -> R.drawable.ic_detector
                category.name.contains("Su", ignoreCase = true) -> R.drawable.ic_detector
                category.name.contains("Profesyonel", ignoreCase = true) -> R.drawable.ic_detector
                else -> R.drawable.ic_detector
            }
            binding.categoryIcon.setImageResource(iconRes)
            
            // Reassigned on each bind so a reused holder reports the category it currently shows.
            binding.root.setOnClickListener {
                onCategoryClick(category)
            }
        }
    }
}
