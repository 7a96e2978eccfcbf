/*
 * Shows one post in a WebView. It reads a title, a URL and an optional CMS id from the launching
 * intent, then fetches the body HTML off the main thread, trying the CMS first and falling back to
 * the scraper. The HTML is wrapped in a styled page and loaded. A favorite key built in onCreate
 * is shared by the menu handlers, which toggle it in FavoritesManager and refresh the star icon.
 * The coroutine scope is tied to a Job cancelled in onDestroy.
 */
package com.zaldanex

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.zaldanex.data.DefinebulScraper
import com.zaldanex.data.FavoritesManager
import com.zaldanex.data.cms.CmsClient
import com.zaldanex.databinding.ActivityPostDetailBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PostDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPostDetailBinding
    private lateinit var favs: FavoritesManager

    /**
     * Null when the intent carried no positive "cmsId"; when non-null, the load tries the CMS
     * before the scraper.
     */
    private var cmsId: Int? = null
    /**
     * Set once in onCreate and read later by the menu handlers, so onCreate must have assigned it
     * before any menu callback runs.
     */
    private lateinit var favKey: String
    lateinit var postUrl: String

    /**
     * Parent of scope; cancelling it in onDestroy also cancels a load still in progress.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPostDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        favs = FavoritesManager(this)

        val title = intent.getStringExtra("title") ?: "Yazı"
        val urlExtra = intent.getStringExtra("url")
        if (urlExtra == null) {
            // With no URL there is nothing to scrape and no base URL, so the screen closes before
            // any view setup.
            finish()
            return
        }
        postUrl = urlExtra

        val cmsExtra = intent.getIntExtra("cmsId", -1)
        // Any value of 0 or less, including the -1 default for a missing extra, becomes null.
        cmsId = if (cmsExtra > 0) cmsExtra else null

        // URL boşsa ve cmsId varsa favoriyi ona göre tut; yoksa URL ile
        favKey = when {
            // A non-blank URL wins even when a CMS id is set; with url "" and cmsId 42 the key is
            // "cms:42".
            postUrl.isNotBlank() -> postUrl
            cmsId != null -> "cms:$cmsId"
            else -> postUrl
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = title
        binding.toolbar.setNavigationOnClickListener { finish() }

        val web: WebView = binding.postWeb
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.settings.loadWithOverviewMode = true
        web.settings.useWideViewPort = true

        // Runs on Main, so the WebView call after withContext happens on the UI thread.
        scope.launch {
            val (html, isCms) = withContext(Dispatchers.IO) {
                val cms = cmsId?.let { id ->
                    try { CmsClient.service.post(id).data?.content_html } catch (_: Exception) { null }
                }
                if (cms != null) Pair(cms, true) else Pair(DefinebulScraper.fetchPostHtml(postUrl), false)
            }
            val styled = """
                <html><head>
                <meta name='viewport' content='width=device-width, initial-scale=1' />
                <style>
                    body { font-family: -apple-system, Roboto, Arial, sans-serif; padding: 12px; color: #212121; }
                    img { max-width: 100%; height: auto; border-radius: 8px; margin: 8px 0; }
                    iframe, video { max-width: 100%; }
                    h1,h2,h3 { color: #1b5e20; }
                </style>
                </head><body>$html</body></html>
            """.trimIndent()

            // CMS HTML resolves relative links against the fixed app host, while scraped HTML
            // resolves them against the post's own URL.
            val base = if (isCms) "https://app.definebul.com" else postUrl
            web.loadDataWithBaseURL(base, styled, "text/html", "UTF-8", null)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.post_detail_menu, menu)
        val item = menu.findItem(R.id.action_fav)
        // Sets the icon from stored state, so a post that is already a favorite opens with the
        // filled star.
        updateFavIcon(item)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_fav -> {
                favs.toggleFavorite(favKey)
                updateFavIcon(item)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun updateFavIcon(item: MenuItem) {
        item.setIcon(if (favs.isFavorite(favKey)) R.drawable.ic_favorite else android.R.drawable.btn_star_big_off)
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
}
