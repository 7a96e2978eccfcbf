/*
 * Lists saved favorites and opens a tapped one in PostDetailActivity. A main-thread coroutine then
 * fetches missing titles for CMS entries over IO, writes each one into the item list the adapter
 * also holds, and refreshes that row.
 */
package com.zaldanex

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaldanex.data.FavoritesManager
import com.zaldanex.data.cms.CmsClient
import com.zaldanex.databinding.ActivityFavoritesBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoritesActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFavoritesBinding
    private lateinit var favs: FavoritesManager
    /**
     * Main-dispatched scope tied to job, so onDestroy can cancel the title lookups started in
     * onCreate.
     */
    private val job = Job(); private val scope = CoroutineScope(Dispatchers.Main + job)

    lateinit var adapter: FavoritesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFavoritesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        favs = FavoritesManager(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Favoriler"
        binding.toolbar.setNavigationOnClickListener { finish() }

        // A key with the cms: prefix becomes an untitled item holding the parsed id: cms:123 gives
        // cmsId 123, title null and url empty, while cms:abc gives cmsId null. Any other key is
        // used as both title and url.
        val items = favs.getAll().map { key ->
            if (key.startsWith("cms:")) {
                val id = key.removePrefix("cms:").toIntOrNull()
                FavoriteItem(key, null, id, "")
            } else {
                FavoriteItem(key, key, null, key)
            }
        }.toMutableList()

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = FavoritesAdapter(items) { item ->
            val i = Intent(this, PostDetailActivity::class.java)
            // Only a positive id opens as a CMS post with cmsId; other items pass just url and
            // title, falling back to the URL and then a default title.
            if (item.cmsId != null && item.cmsId > 0) {
                i.putExtra("cmsId", item.cmsId)
                i.putExtra("url", item.url ?: "")
                i.putExtra("title", item.title ?: "Yazı")
            } else {
                i.putExtra("url", item.url ?: "")
                i.putExtra("title", item.title ?: item.url ?: "Yazı")
            }
            startActivity(i)
        }
        binding.recyclerView.adapter = adapter

        // cms:ID olanlar başlık çözmeyi dene
        scope.launch {
            items.forEachIndexed { idx, it ->
                if (it.cmsId != null && it.cmsId > 0 && it.title == null) {
                    val title = withContext(Dispatchers.IO) {
                        try { CmsClient.service.post(it.cmsId).data?.title } catch (_: Exception) { null }
                    }
                    if (!title.isNullOrBlank()) {
                        it.title = title
                        adapter.notifyItemChanged(idx)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
}
