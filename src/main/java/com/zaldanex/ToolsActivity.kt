/*
 * Lists tool categories in a single-column grid and, when one is tapped, opens ToolsDetailActivity
 * for it. The category list is fixed in the class and currently holds one entry. The adapter gets
 * that list along with a click callback that passes the tapped category to openCategoryDetail.
 * That method forwards the category's name and icon resource as intent extras.
 */
package com.zaldanex

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.zaldanex.adapter.ToolsCategoryAdapter
import com.zaldanex.databinding.ActivityToolsBinding
import com.zaldanex.model.ToolsCategory

class ToolsActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityToolsBinding
    private lateinit var categoryAdapter: ToolsCategoryAdapter
    
    /**
     * ToolsDetailActivity switches on these name strings, so renaming an entry stops that screen
     * from opening its tool.
     */
    private val categories = listOf(
        ToolsCategory("Pusula", R.drawable.ic_compass)
    )
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityToolsBinding.inflate(layoutInflater)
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
        categoryAdapter = ToolsCategoryAdapter(categories) { category ->
            openCategoryDetail(category)
        }
        
        binding.categoriesRecyclerView.apply {
            layoutManager = GridLayoutManager(this@ToolsActivity, 1) // 1 column for list view
            adapter = categoryAdapter
        }
    }
    
    private fun openCategoryDetail(category: ToolsCategory) {
        val intent = Intent(this, ToolsDetailActivity::class.java)
        // These extra keys must match the ones ToolsDetailActivity reads.
        intent.putExtra("categoryName", category.name)
        intent.putExtra("categoryIcon", category.iconRes)
        startActivity(intent)
    }
}
