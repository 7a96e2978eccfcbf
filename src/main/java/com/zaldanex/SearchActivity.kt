/*
 * Opens a search screen from a text field's editor action and lists matching posts in a single
 * column. The query travels as the "query" extra: onCreate reads it, sets up the toolbar and
 * adapter, then calls search, which loads posts on an IO thread and hands them to the adapter on
 * the main thread. Tapping a post opens PostDetailActivity. Work runs in a scope tied to a Job
 * that onDestroy cancels.
 */
package com.zaldanex

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.zaldanex.data.DefinebulScraper
import com.zaldanex.data.cms.CmsClient
import com.zaldanex.data.cms.toPost
import com.zaldanex.databinding.ActivityPostsBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchActivity : AppCompatActivity() {
    companion object {
        /** The search fields of the home and catalogue screens: their editor action opens a search. */
        fun openOnEnter(field: TextView) {
            field.setOnEditorActionListener { v, _, event ->
                // A hardware Enter calls this on key down and again on key up; only one search opens.
                val query = v.text.toString().trim()
                // Soft-keyboard actions pass a null event, so they pass this check; a blank query
                // after trimming opens nothing.
                if (event?.action != KeyEvent.ACTION_UP && query.isNotEmpty()) {
                    v.context.startActivity(Intent(v.context, SearchActivity::class.java).putExtra("query", query))
                }
                // Returning true consumes the action every time, even when no search opens.
                true
            }
        }
    }

    private lateinit var binding: ActivityPostsBinding
    private lateinit var adapter: PostsAdapter
    private val job = Job()
    /**
     * Main dispatcher, so the code after withContext updates views on the UI thread; cancelling
     * job drops a pending search.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPostsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With no query the screen finishes and returns from onCreate, so search never runs.
        val query = intent.getStringExtra("query") ?: run {
            finish()
            return
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "Arama: $query"
        }
        binding.toolbar.setNavigationOnClickListener { finish() }

        // Starts empty; search fills it once results arrive.
        adapter = PostsAdapter(emptyList()) { post ->
            val intent = Intent(this, PostDetailActivity::class.java).apply {
                putExtra("url", post.url)
                putExtra("title", post.title)
                // Only posts with a cmsId pass that extra.
                post.cmsId?.let { putExtra("cmsId", it) }
            }
            startActivity(intent)
        }

        // A span count of 1 makes the grid a single column.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 1)
        binding.recyclerView.adapter = adapter

        search(query)
    }

    private fun search(query: String) {
        binding.progress.visibility = View.VISIBLE
        scope.launch {
            // CMS results first; the scraper is the fallback when they are empty or the request fails
            val posts = withContext(Dispatchers.IO) {
                try {
                    val results = CmsClient.service.search(query).data.map { it.toPost() }
                    if (results.isEmpty()) DefinebulScraper.searchPosts(query) else results
                } catch (e: Exception) {
                    DefinebulScraper.searchPosts(query)
                }
            }
            adapter.update(posts)
            // The spinner hides only after the adapter has the results.
            binding.progress.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
}
