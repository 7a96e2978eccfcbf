/*
 * Shows a two-column grid of feature categories and opens a matching screen when one is tapped. In
 * onCreate, the layout binding is inflated first, then the toolbar and the grid are set up. The
 * adapter gets the fixed category list and a click callback that passes the chosen category to
 * openAIFeature. openAIFeature picks the target screen by comparing the category's name text.
 */
package com.zaldanex

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.zaldanex.adapter.AICategoryAdapter
import com.zaldanex.databinding.ActivityAiBinding
import com.zaldanex.model.AICategory

class AIActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityAiBinding
    private lateinit var categoryAdapter: AICategoryAdapter
    
    /**
     * Each name here must match a branch string in openAIFeature exactly, because that match
     * decides which screen opens. Two entries share the same icon.
     */
    private val categories = listOf(
        AICategory(
            "İşaret Analiz Robotu",
            R.drawable.ic_ai_solve,
            "Gelişmiş AI destekli işaret analizi"
        ),
        AICategory(
            "Resimli İşaret Çözme Robotu",
            R.drawable.ic_ai_image,
            "Resim üzerinde işaret analizi"
        ),
        AICategory(
            "🔴 Canlı İşaret Çözümü",
            R.drawable.ic_ai_live,
            "Real-time kamera ile canlı işaret algılama"
        ),
        AICategory(
            "Gerçek Ustalara İşaret Gönder",
            R.drawable.ic_ai_image,
            "Uzman analizi için gönder"
        )
    )
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must be assigned before setupUI and setupRecyclerView run, since both read views
        // from it and the lateinit field would throw if unset.
        binding = ActivityAiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setupUI()
        setupRecyclerView()
    }
    
    private fun setupUI() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }
    
    private fun setupRecyclerView() {
        categoryAdapter = AICategoryAdapter(categories) { category ->
            openAIFeature(category)
        }
        
        binding.categoriesRecyclerView.apply {
            // Span count 2 places the four categories in two rows of two.
            layoutManager = GridLayoutManager(this@AIActivity, 2)
            adapter = categoryAdapter
        }
    }
    
    private fun openAIFeature(category: AICategory) {
        // A renamed or added category that matches no string below falls through to the else
        // branch and shows a toast instead of opening a screen.
        when (category.name) {
            "İşaret Analiz Robotu" -> {
                val intent = Intent(this, AITextSolverActivity::class.java)
                startActivity(intent)
            }
            "Resimli İşaret Çözme Robotu" -> {
                val intent = Intent(this, VisionSignAnalysisActivity::class.java)
                startActivity(intent)
            }
            "🔴 Canlı İşaret Çözümü" -> {
                val intent = Intent(this, LiveSignAnalysisActivity::class.java)
                startActivity(intent)
            }
            "Gerçek Ustalara İşaret Gönder" -> {
                val intent = Intent(this, ExpertSignSubmissionActivity::class.java)
                startActivity(intent)
            }
            else -> {
                Toast.makeText(this, "${category.name} yakında aktif olacak!", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
