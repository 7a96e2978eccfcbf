/*
 * Shows detector categories in a two-column grid, loading them from the application's detector
 * cache in a coroutine tied to this activity's lifecycle. onCreate binds the layout, then sets up
 * the toolbar, the adapter and the load, in that order; the adapter must exist before loading,
 * because the load notifies it. The adapter and the load share one mutable list, which is refilled
 * in place. Tapping a category opens the detail screen with its id, name and description as
 * extras.
 */
package com.zaldanex

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.zaldanex.adapter.DetectorCategoryAdapter
import com.zaldanex.data.ApiDetectorCategory
import com.zaldanex.databinding.ActivityDetectorBinding
import kotlinx.coroutines.launch

class DetectorActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityDetectorBinding
    private lateinit var categoryAdapter: DetectorCategoryAdapter
    /**
     * The adapter holds this same list instance, so it is cleared and refilled, never reassigned.
     */
    private val categories = mutableListOf<ApiDetectorCategory>()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setupUI()
        setupRecyclerView()
        loadCategories()
    }
    
    private fun setupUI() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }
    
    private fun setupRecyclerView() {
        // The click callback hands the tapped category to openCategoryDetail.
        categoryAdapter = DetectorCategoryAdapter(categories) { category ->
            openCategoryDetail(category)
        }
        binding.categoriesRecyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.categoriesRecyclerView.adapter = categoryAdapter
    }
    
    private fun loadCategories() {
        binding.progressBar.visibility = View.VISIBLE
        
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            try {
                val apiCategories = ArkeolezekaApplication.detectorCache.getCategories()
                // Clearing first keeps a repeated load from duplicating items.
                categories.clear()
                categories.addAll(apiCategories)
                categoryAdapter.notifyDataSetChanged()
                
                binding.progressBar.visibility = View.GONE
                // An empty result shows a message instead of a blank grid.
                if (categories.isEmpty()) {
                    binding.emptyMessage.visibility = View.VISIBLE
                    binding.emptyMessage.text = "Henüz dedektör kategorisi bulunmuyor."
                } else {
                    binding.emptyMessage.visibility = View.GONE
                }
            } catch (e: Exception) {
                // Any exception from the cache hides the spinner and shows its message, which may
                // print as "null".
                binding.progressBar.visibility = View.GONE
                binding.emptyMessage.visibility = View.VISIBLE
                binding.emptyMessage.text = "Kategoriler yüklenirken hata oluştu: ${e.message}"
            }
        }
    }
    
    private fun openCategoryDetail(category: ApiDetectorCategory) {
        val intent = Intent(this, DetectorDetailActivity::class.java).apply {
            // The detail screen gets the category under these three string keys.
            putExtra("categoryId", category.id)
            putExtra("categoryName", category.name)
            putExtra("categoryDescription", category.description)
        }
        startActivity(intent)
    }
}
