/*
 * Shows thumbnails of image URIs with a 1-based number and a remove button whose tap reports the
 * row position to onRemoveClick. The adapter keeps its own list, which updateImages replaces
 * wholesale. It never removes an image itself, so the list changes only when the caller passes in
 * a new one.
 */
package com.zaldanex.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.databinding.ItemImagePreviewBinding

class ImagePreviewAdapter(
    private val onRemoveClick: (Int) -> Unit
) : RecyclerView.Adapter<ImagePreviewAdapter.ImageViewHolder>() {

    private var images = mutableListOf<Uri>()

    fun updateImages(newImages: List<Uri>) {
        // Clearing and refilling the adapter's own list means later changes to the caller's list
        // do not reach the adapter until updateImages is called again.
        images.clear()
        images.addAll(newImages)
        // Every row is rebound after a replacement, which also refreshes the position each remove
        // button reports and the number each row shows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = ItemImagePreviewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val imageUri = images[position]
        holder.bind(imageUri, position)
    }

    override fun getItemCount(): Int = images.size

    inner class ImageViewHolder(private val binding: ItemImagePreviewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(uri: Uri, position: Int) {
            binding.imageView.setImageURI(uri)
            
            binding.removeButton.setOnClickListener {
                onRemoveClick(position)
            }
            
            // Resim numarası göster
            binding.imageNumber.text = "${position + 1}"
        }
    }
}
