/*
 * Shows a fixed list of AICategory items as rows with a title, description and icon, and reports a
 * tapped row's category to the caller's callback. The list is taken once in the constructor and
 * never changed here, so getItemCount and onBindViewHolder always read the same list.
 */
package com.zaldanex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.databinding.ItemAiCategoryBinding
import com.zaldanex.model.AICategory

class AICategoryAdapter(
    private val categories: List<AICategory>,
    private val onCategoryClick: (AICategory) -> Unit
) : RecyclerView.Adapter<AICategoryAdapter.AIViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AIViewHolder {
        val binding = ItemAiCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AIViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AIViewHolder, position: Int) {
        holder.bind(categories[position])
    }

    override fun getItemCount(): Int = categories.size

    inner class AIViewHolder(private val binding: ItemAiCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(category: AICategory) {
            binding.categoryTitle.text = category.name
            binding.categoryDescription.text = category.description
            binding.categoryIcon.setImageResource(category.iconRes)
            
            // Reassigned on every bind, so a recycled holder reports the category it shows now
            // rather than one it showed before.
            binding.root.setOnClickListener {
                onCategoryClick(category)
            }
        }
    }
}
