/*
 * Shows a single-column list of posts for the category named in the launching intent, and opens a
 * detail screen when a post is tapped. onCreate reads the extras, sets up the toolbar and adapter,
 * then calls load. load runs on a coroutine scope tied to the activity's Job and asks the CMS
 * caches first. If they give nothing, it uses the HTML scraper, and falls back to a title search
 * only if the scraper throws. onDestroy cancels that Job so a pending load stops with the screen.
 */
package com.zaldanex

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.zaldanex.data.DefinebulScraper
import com.zaldanex.data.Post
import com.zaldanex.data.cms.toPost
import com.zaldanex.databinding.ActivityPostsBinding
import com.zaldanex.util.Slugify
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PostsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPostsBinding
    private lateinit var adapter: PostsAdapter
    private val job = Job()
    /**
     * Main dispatcher keeps code after each withContext on the UI thread, so the adapter and
     * progress view can be touched directly.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPostsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val title = intent.getStringExtra("title") ?: "Yazılar"
        // Without a slug the screen closes and returns early, so load is never started.
        val slug = intent.getStringExtra("slug") ?: run { finish(); return }
        // CMS numeric category id (only positive ids count) and slug.
        val cmsCategoryId = intent.getIntExtra("cmsCategoryId", -1).takeIf { it > 0 }
        val cmsCategorySlug = intent.getStringExtra("cmsCategorySlug")

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = title
        binding.toolbar.setNavigationOnClickListener { finish() }

        adapter = PostsAdapter(emptyList()) { post ->
            val i = Intent(this, PostDetailActivity::class.java)
            i.putExtra("url", post.url)
            i.putExtra("title", post.title)
            // The cmsId extra is only present when the post came from the CMS; scraped posts carry
            // just url and title.
            post.cmsId?.let { i.putExtra("cmsId", it) }
            startActivity(i)
        }
        // A span count of 1 makes the grid behave as a plain vertical list.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 1)
        binding.recyclerView.adapter = adapter

        load(slug, title, cmsCategoryId, cmsCategorySlug)
    }

    private fun load(slug: String, title: String, cmsCategoryId: Int?, cmsCategorySlug: String?) {
        binding.progress.visibility = View.VISIBLE
        scope.launch {
            // CMS posts first; only fall back to the HTML scraper when the CMS yields nothing.
            var list = withContext(Dispatchers.IO) {
                cmsPosts(cmsCategoryId, cmsCategorySlug, slug, title)
            }
            // A scraper result that is empty but did not throw is shown as is; the title search
            // only runs on an exception.
            if (list.isEmpty()) {
                list = try {
                    withContext(Dispatchers.IO) { DefinebulScraper.fetchCategoryPosts(slug) }
                } catch (e: Exception) {
                    // Rethrowing keeps a cancellation from onDestroy from being treated as a
                    // scraper failure and starting a search.
                    if (e is CancellationException) throw e
                    // Scraper failure: show a toast and fall back to a search by title.
                    Toast.makeText(
                        this@PostsActivity,
                        "Kategori bulunamadı, arama sonuçları gösteriliyor.",
                        Toast.LENGTH_SHORT
                    ).show()
                    withContext(Dispatchers.IO) { DefinebulScraper.searchPosts(title) }
                }
            }
            adapter.update(list)
            binding.progress.visibility = View.GONE
        }
    }

    /**
     * Loads the category's posts from the CMS.
     *   * Numeric `cmsCategoryId` → posts of that category.
     *   * Otherwise match a CMS category by slug, then by the title.
     * Returns an empty list when nothing matches or loading fails.
     */
    private suspend fun cmsPosts(
        cmsCategoryId: Int?,
        cmsCategorySlug: String?,
        slug: String,
        title: String
    ): List<Post> = try {
        when {
            // A positive id skips the category lookup entirely, so the slugs and title are
            // ignored.
            cmsCategoryId != null ->
                ArkeolezekaApplication.postsCache.getPostsByCategory(cmsCategoryId).map { it.toPost() }
            else -> {
                val cats = ArkeolezekaApplication.categoriesCache.getCategories()
                // Full slug first, then its last segment, the slugified title, and finally the name.
                val full = (cmsCategorySlug ?: slug).trim('/').lowercase(Locale.ROOT)
                val last = full.substringAfterLast('/')
                val titleSlug = Slugify.slug(title)
                    .substringAfterLast('/').lowercase(Locale.ROOT)
                val match = cats.firstOrNull { it.slug.equals(full, true) }
                    ?: cats.firstOrNull { it.slug.equals(last, true) }
                    ?: cats.firstOrNull { it.slug.equals(titleSlug, true) }
                    ?: cats.firstOrNull { it.name.equals(title, true) }
                    ?: return emptyList()
                ArkeolezekaApplication.postsCache.getPostsByCategory(match.id).map { it.toPost() }
            }
        }
    } catch (e: Exception) {
        // Any failure yields an empty list, which sends load on to the scraper.
        emptyList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the parent Job cancels every coroutine launched from scope.
        job.cancel()
    }
}
