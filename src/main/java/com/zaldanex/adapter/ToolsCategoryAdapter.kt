package com.zaldanex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.databinding.ItemToolsCategoryBinding
import com.zaldanex.model.ToolsCategory

/**
 * The list is fixed at construction and never re-announced, so it must not change while the
 * adapter is attached.
 */
class ToolsCategoryAdapter(
    private val categories: List<ToolsCategory>,
    private val onCategoryClick: (ToolsCategory) -> Unit
) : RecyclerView.Adapter<ToolsCategoryAdapter.ToolsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolsViewHolder {
        val binding = ItemToolsCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ToolsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ToolsViewHolder, position: Int) {
        holder.bind(categories[position])
    }

    override fun getItemCount(): Int = categories.size

    inner class ToolsViewHolder(private val binding: ItemToolsCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(category: ToolsCategory) {
            binding.categoryTitle.text = category.name
            binding.categoryIcon.setImageResource(category.iconRes)

            // Set on every bind so a recycled holder reports the category it shows now.
            binding.root.setOnClickListener {
                onCategoryClick(category)
            }
        }
    }
}
