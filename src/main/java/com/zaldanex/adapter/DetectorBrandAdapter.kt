/*
 * Lists ApiDetectorBrand entries from a fixed list, showing each brand's name and description, and
 * hands a tapped brand to onBrandClick.
 */
package com.zaldanex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.data.ApiDetectorBrand
import com.zaldanex.databinding.ItemDetectorBrandBinding

class DetectorBrandAdapter(
    private val brands: List<ApiDetectorBrand>,
    private val onBrandClick: (ApiDetectorBrand) -> Unit
) : RecyclerView.Adapter<DetectorBrandAdapter.BrandViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandViewHolder {
        val binding = ItemDetectorBrandBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BrandViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BrandViewHolder, position: Int) {
        holder.bind(brands[position])
    }

    override fun getItemCount(): Int = brands.size

    inner class BrandViewHolder(private val binding: ItemDetectorBrandBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(brand: ApiDetectorBrand) {
            binding.brandName.text = brand.name
            // takeIf turns an empty description into null, so both null and "" fall through to the
            // fallback text; a string of only spaces is not empty and is shown as is.
            binding.brandDescription.text = brand.description?.takeIf { it.isNotEmpty() } ?: "Marka açıklaması mevcut değil"
            
            // Set on every bind so a recycled row reports the brand it now displays.
            binding.root.setOnClickListener {
                onBrandClick(brand)
            }
        }
    }
}
