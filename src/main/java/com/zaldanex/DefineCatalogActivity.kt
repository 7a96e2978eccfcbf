package com.zaldanex

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.data.cms.ApiCategory
import com.zaldanex.databinding.ActivityDefineCatalogNewBinding
import com.zaldanex.databinding.ItemInfoCategoryBinding
import com.zaldanex.util.ResourceUtils
import kotlinx.coroutines.launch

/**
 * The catalogue: the CMS categories the sync stored, each opening its posts, with favourites and
 * search.
 */
class DefineCatalogActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDefineCatalogNewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDefineCatalogNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Katalog"
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.favoritesFab.setOnClickListener {
            startActivity(Intent(this, FavoritesActivity::class.java))
        }
        SearchActivity.openOnEnter(binding.searchEditText)

        binding.categoriesRecyclerView.layoutManager = LinearLayoutManager(this)
        // Reads the local table only, so the list is empty until the first sync has stored it.
        lifecycleScope.launch {
            val categories = ArkeolezekaApplication.categoriesCache.getCategories()
            binding.categoriesRecyclerView.adapter = CatalogAdapter(categories) { openCategory(it) }
        }
    }

    private fun openCategory(category: ApiCategory) {
        // PostsActivity loads the CMS posts of this id, and falls back to the slug and title.
        val intent = Intent(this, PostsActivity::class.java).apply {
            putExtra("slug", category.slug)
            putExtra("title", category.name)
            putExtra("cmsCategoryId", category.id)
            putExtra("cmsCategorySlug", category.slug)
        }
        startActivity(intent)
    }

    private class CatalogAdapter(
        private val categories: List<ApiCategory>,
        private val onClick: (ApiCategory) -> Unit
    ) : RecyclerView.Adapter<CatalogAdapter.ViewHolder>() {

        class ViewHolder(val binding: ItemInfoCategoryBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(ItemInfoCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val category = categories[position]
            // The CMS names the icon by drawable name; an unknown or missing name shows ic_catalog.
            holder.binding.categoryIcon.setImageResource(
                ResourceUtils.drawableIdByName(holder.itemView.context, category.icon, R.drawable.ic_catalog)
            )
            holder.binding.categoryTitle.text = category.name
            holder.binding.root.setOnClickListener { onClick(category) }
        }

        override fun getItemCount() = categories.size
    }
}
