/*
 * Displays submitted ExpertSign entries as cards with an id-based title, the description, an
 * optional expert answer, a colored status label and a submission time, and passes a tapped entry
 * to onItemClick. Data arrives through ListAdapter.submitList, and DiffCallback then matches rows
 * by id and redraws a row only when equals reports a change. Each bind resets every view it
 * touches, so recycled holders carry nothing over from earlier items.
 */
package com.zaldanex.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.R
import com.zaldanex.data.expert.ExpertSign

class AnalyzedSignsAdapter(
    private val onItemClick: (ExpertSign) -> Unit
) : ListAdapter<ExpertSign, AnalyzedSignsAdapter.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_analyzed_sign, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val signImage: ImageView = itemView.findViewById(R.id.signImage)
        private val titleText: TextView = itemView.findViewById(R.id.titleText)
        private val descriptionText: TextView = itemView.findViewById(R.id.descriptionText)
        private val expertResponseText: TextView = itemView.findViewById(R.id.expertResponseText)
        private val dateText: TextView = itemView.findViewById(R.id.dateText)
        private val statusText: TextView = itemView.findViewById(R.id.statusText)

        fun bind(sign: ExpertSign) {
            titleText.text = "İşaret #${sign.id}"
            descriptionText.text = sign.description
            
            Log.d("AnalyzedSignsAdapter", "Sign #${sign.id} - Status: ${sign.status}, Expert Response: '${sign.expertResponse}'")
            
            // Uzman yanıtını göster (varsa)
            if (!sign.expertResponse.isNullOrEmpty()) {
                expertResponseText.text = "🔍 Uzman Cevabı: ${sign.expertResponse}"
                expertResponseText.visibility = View.VISIBLE
            } else {
                // Hiding it explicitly matters because holders are reused; a holder that last
                // showed an answer would otherwise keep it visible for an entry without one.
                expertResponseText.visibility = View.GONE
            }
            
            // Status'e göre renk ve metin
            val statusColor = when (sign.status) {
                "pending" -> android.R.color.holo_orange_light
                "analyzing" -> android.R.color.holo_blue_light
                "completed" -> android.R.color.holo_green_light
                else -> android.R.color.darker_gray
            }
            
            // This when and the color when above it key on the same three status strings, so
            // adding a status means updating both; any other value, including null, shows as gray
            // "Bilinmeyen".
            val statusTextValue = when (sign.status) {
                "pending" -> "⏳ Bekleyen"
                "analyzing" -> "🔍 İnceleniyor"
                "completed" -> "✅ Tamamlandı"
                else -> "❓ Bilinmeyen"
            }
            
            statusText.text = statusTextValue
            // getColor turns the resource id chosen above into an actual color value, which is
            // what setTextColor expects.
            statusText.setTextColor(itemView.context.getColor(statusColor))
            
            // Tarih formatı
            dateText.text = formatDate(sign.submittedAt)
            
            // Tıklama işlemi
            itemView.setOnClickListener {
                // Reassigned on each bind so the callback receives the sign this holder currently
                // shows.
                onItemClick(sign)
            }
            
            // Resim yükleme
            signImage.setImageResource(R.drawable.ic_catalog)
        }
        
        /**
         * Builds the "Gönderilme" label. Null, empty or the literal text "null" give the no-date
         * message. A value in yyyy-MM-dd HH:mm:ss form is rewritten as dd.MM.yyyy HH:mm, which
         * drops the seconds. Any value that fails to parse is shown unchanged after the prefix.
         */
        private fun formatDate(dateString: String?): String {
            return try {
                if (dateString.isNullOrEmpty() || dateString == "null") {
                    "Gönderilme: Tarih belirtilmemiş"
                } else {
                    val inputFormat = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                    val outputFormat = java.text.SimpleDateFormat("dd.MM.yyyy HH:mm", java.util.Locale.getDefault())
                    // parse throws a ParseException on text it cannot read, so such values are
                    // handled by the catch block below.
                    val date = inputFormat.parse(dateString)
                    if (date != null) {
                        "Gönderilme: ${outputFormat.format(date)}"
                    } else {
                        "Gönderilme: $dateString"
                    }
                }
            } catch (e: Exception) {
                if (dateString == "null") {
                    "Gönderilme: Tarih belirtilmemiş"
                } else {
                    "Gönderilme: $dateString"
                }
            }
        }
    }

    private class DiffCallback : DiffUtil.ItemCallback<ExpertSign>() {
        override fun areItemsTheSame(oldItem: ExpertSign, newItem: ExpertSign): Boolean {
            // Identity is the id alone, so an entry whose status or answer changes keeps its row
            // and is updated in place rather than removed and re-inserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ExpertSign, newItem: ExpertSign): Boolean {
            // Any difference that equals detects makes DiffUtil rebind that row.
            return oldItem == newItem
        }
    }
}
