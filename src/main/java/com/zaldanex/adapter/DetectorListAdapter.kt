/*
 * Lists ApiDetector entries from a fixed list, showing the name, summary, brand and a price line,
 * and hands a tapped detector to onDetectorClick.
 */
package com.zaldanex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.data.ApiDetector
import com.zaldanex.databinding.ItemDetectorBinding

class DetectorListAdapter(
    private val detectors: List<ApiDetector>,
    private val onDetectorClick: (ApiDetector) -> Unit
) : RecyclerView.Adapter<DetectorListAdapter.DetectorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetectorViewHolder {
        val binding = ItemDetectorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DetectorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DetectorViewHolder, position: Int) {
        holder.bind(detectors[position])
    }

    override fun getItemCount(): Int = detectors.size

    inner class DetectorViewHolder(private val binding: ItemDetectorBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(detector: ApiDetector) {
            binding.detectorName.text = detector.name
            // A null or empty summary falls back to a placeholder message; a non-empty one is
            // shown unchanged.
            binding.detectorSummary.text = detector.summary?.takeIf { it.isNotEmpty() } ?: "Açıklama mevcut değil"
            binding.brandName.text = detector.brandName
            
            // Fiyat bilgisini güvenli bir şekilde formatla
            if (detector.minPrice > 0 && detector.maxPrice > 0) {
                // A range is shown only when both bounds are positive; toInt() drops any fraction,
                // so the label always shows whole numbers.
                binding.priceText.text = "${detector.minPrice.toInt()} - ${detector.maxPrice.toInt()} ₺"
            } else if (detector.minPrice > 0) {
                // With a positive minimum but no positive maximum, only a lower bound is shown;
                // for example, a minimum of 1500 gives "1500 ₺+". A positive maximum with a zero
                // minimum falls through to the no-price text.
                binding.priceText.text = "${detector.minPrice.toInt()} ₺+"
            } else {
                binding.priceText.text = "Fiyat belirtilmemiş"
            }
            
            binding.root.setOnClickListener {
                onDetectorClick(detector)
            }
        }
    }
}
