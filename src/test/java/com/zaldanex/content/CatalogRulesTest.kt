/*
 * Robolectric tests for the content catalogue's fallbacks and storage rules. They cover the posts
 * and search screens when the CMS or the site scraper fails, PromptsCache's memory, network and
 * disk order, SimpleCacheManager's 24-hour expiry, and the Room DAOs' soft deletion, cleanup and
 * LIKE search. They also cover the Slugify and DefinebulScraper helpers. Before each test,
 * TestBackend starts and the app database is emptied, so no synced row carries over. Screens are
 * read through the package's rows and click helpers, and cmsDown sends CMS requests to a closed
 * port for the length of a block.
 */
package com.zaldanex.content

import android.app.Application
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.zaldanex.PostsActivity
import com.zaldanex.R
import com.zaldanex.SearchActivity
import com.zaldanex.TestBackend
import com.zaldanex.cache.SimpleCacheManager
import com.zaldanex.data.DefinebulScraper
import com.zaldanex.data.cms.ApiCategory
import com.zaldanex.data.cms.ApiPost
import com.zaldanex.data.cms.PromptsCache
import com.zaldanex.database.AppDatabase
import com.zaldanex.database.entities.CategoryEntity
import com.zaldanex.database.entities.PostEntity
import com.zaldanex.database.entities.PromptEntity
import com.zaldanex.sync.SyncManagerSimple
import com.zaldanex.util.ServerSetting
import com.zaldanex.util.Slugify
import com.zaldanex.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The fallbacks, caches, DAOs and helpers that jobs 18, 21, 25 and 26 rest on. */
@RunWith(RobolectricTestRunner::class)
class CatalogRulesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun emptyTables() {
        TestBackend.start()
        // Runs on Dispatchers.IO because Room's clearAllTables refuses to run on the main thread.
        runBlocking(Dispatchers.IO) { AppDatabase.getDatabase(app).clearAllTables() }
    }

    @After
    fun close() = TestBackend.closeDatabase()

    /**
     * Opens PostsActivity for a category and returns its rows as "title|snippet". The
     * cmsCategoryId extra is added only when non-null, so passing null exercises the slug-only
     * path. A CMS post with no snippet ends in a bare bar, for example "Dedektörle Arazide İlk
     * Tarama|".
     */
    private fun postsOf(slug: String, title: String, cmsCategoryId: Int?): List<String> {
        val intent = Intent(app, PostsActivity::class.java).putExtra("slug", slug).putExtra("title", title)
        cmsCategoryId?.let { intent.putExtra("cmsCategoryId", it) }
        val a = Robolectric.buildActivity(PostsActivity::class.java, intent).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount > 0 }
        return list.rows()
    }

    @Test
    fun postsFallBackFromCmsToScraperToSearch() {
        // Fills the database from the CMS first, so the slug lookup below has synced categories to
        // match against.
        runBlocking { SyncManagerSimple(app).performFullSync() }
        // No id: the slug is matched among the synced categories (CMS rows carry no snippet).
        assertEquals(listOf("Dedektörle Arazide İlk Tarama|"), postsOf("dedektor-kullanimi", "Dedektörler", null))
        // An id the CMS lacks: the site's category page is scraped, with its excerpts.
        val scraped = postsOf("arkeoloji-rehberi", "Arkeoloji Rehberi", 99)
        // Category 99 is absent from the synced data, so this single post comes from the scraped
        // category page, and its row carries the excerpt after the bar.
        assertEquals(1, scraped.size)
        assertTrue(scraped[0], scraped[0].startsWith("Antik Yerleşim Yerlerini Tanımak|Höyükler"))
        // The scraper fails (the slug names an image, not a page): a toast, then a search by title.
        val rows = postsOf("images/harita.png", "Sandık", 99)
        // The toast is the only sign that the scraper failed and the title search answered
        // instead, so it is checked before the rows.
        assertEquals("Kategori bulunamadı, arama sonuçları gösteriliyor.", ShadowToast.getTextOfLatestToast())
        assertTrue(rows.toString(), rows.single().startsWith("Kare Define İşareti ve Sandık Sembolü|Kare oyuklar"))
    }

    @Test
    fun searchFallsBackToTheSiteWhenCmsFails() = cmsDown {
        val intent = Intent(app, SearchActivity::class.java).putExtra("query", "haç")
        val a = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount > 0 }
        assertTrue(list.rows().toString(), list.rows().single().startsWith("Haç ve Artı İşaretlerinin Anlamı|Kesişen çizgiler"))
        list.click("Haç ve Artı İşaretlerinin Anlamı")
        // The detail intent has no cmsId because the row came from the site. Its url is the post's
        // address as mapped by ServerSetting.url.
        val detail = shadowOf(a).nextStartedActivity
        assertFalse(detail.hasExtra("cmsId"))
        assertEquals(ServerSetting.url("https://definebul.com/hac-ve-arti-isaretlerinin-anlami"), detail.getStringExtra("url"))
    }

    @Test
    fun promptsComeFromMemoryThenNetworkThenDisk() = runBlocking {
        val cache = PromptsCache(app)
        // A new cache has no memory copy, so this call fetches the three prompts from the network,
        // in the order checked.
        val fetched = cache.getPrompts()
        assertEquals(listOf("isaret_cozumu", "deger_tahmini", "harita_analizi"), fetched.map { it.name })
        // assertSame rather than assertEquals: the second call must return the very same list
        // object, that is, the memory copy.
        assertSame(fetched, cache.getPrompts())
        cmsDown {
            runBlocking {
                // A new cache has no memory copy and the network fails: the disk copy serves.
                assertEquals(fetched, PromptsCache(app).getPrompts())
                // Clearing SimpleCacheManager also removes the disk copy, so with memory empty and
                // the network down, a new cache yields an empty list.
                SimpleCacheManager(app).clearCache()
                assertEquals(emptyList<Any>(), PromptsCache(app).getPrompts())
            }
        }
    }

    @Test
    fun simpleCacheExpiresAfter24HoursAndClears() = runBlocking {
        val cache = SimpleCacheManager(app)
        val categories = listOf(ApiCategory(1, "Define İşaretleri", "define-isaretleri", "post", null, 1, "2024-05-02 09:00:00"))
        cache.cacheCategories(categories)
        cache.cachePosts(listOf(ApiPost(1, 1, "Daire", "daire", null, "2024-05-02 10:00:00")))
        // The write time that cacheCategories stored, read from the zaldanex_cache preferences;
        // the ages below are measured from it.
        val storedAt = app.getSharedPreferences("zaldanex_cache", 0).getLong("last_sync_time_categories", 0)
        val day = 24 * 60 * 60 * 1000L

        // Age is one minute under a day, so the entry is still valid and the categories come back.
        cache.setLastSyncTime("categories", storedAt - day + 60_000)
        assertTrue(cache.isCacheValid("categories"))
        assertEquals(categories, cache.getCachedCategories())
        // Age is one day plus 1 ms, so the entry has expired and null is returned instead of stale
        // data.
        cache.setLastSyncTime("categories", storedAt - day - 1)
        assertFalse(cache.isCacheValid("categories"))
        assertNull(cache.getCachedCategories())

        // Posts keep their own sync time, so expiring the categories leaves the posts readable.
        assertEquals(1, cache.getCachedPosts()!!.size)
        cache.clearCache()
        assertNull(cache.getCachedPosts())
        assertNull(cache.getLastSyncTime("posts"))
    }

    @Test
    fun daosHideSoftDeletedRowsCleanUpOldOnesAndSearchWithLike() = runBlocking {
        // An in-memory database, separate from the app's, so everything inserted here is gone once
        // it is closed.
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        val posts = db.postDao()
        // Post 2 matches "daire" only through its upper-case content, which shows the search
        // covers content and ignores ASCII case. Post 3 never matches.
        posts.insertPosts(listOf(
            PostEntity(1, 1, "Daire İşareti", "daire", null, "<p>Su kaynağı</p>", "2024-05-02", lastSyncAt = 1_000),
            PostEntity(2, 1, "Haç", "hac", null, "<p>Yol ayrımı ve DAIRE</p>", "2024-05-03", lastSyncAt = 1_000),
            PostEntity(3, 2, "Kare", "kare", null, "", "2024-05-04", lastSyncAt = 5_000)))
        // Title or content, ASCII case ignored, newest first.
        assertEquals(listOf(2, 1), posts.searchPosts("daire").map { it.id })

        posts.markAsDeleted(2)
        posts.markAsDeleted(3)
        // Soft-deleted rows drop out of search, full listing and lookup by id alike.
        assertEquals(listOf(1), posts.searchPosts("daire").map { it.id })
        assertEquals(listOf(1), posts.getAllPosts().map { it.id })
        assertNull(posts.getPost(2))
        // Cleanup removes only soft-deleted rows synced before the cut-off.
        posts.cleanupDeletedPosts(2_000)
        // Cleanup with cut-off 2,000 removes post 2 (deleted, synced at 1,000) but keeps post 3
        // (deleted, synced at 5,000). Re-inserting id 3 with the default sync time makes it
        // visible again, and the listing is newest date first.
        posts.insertPost(PostEntity(3, 2, "Kare", "kare", null, "", "2024-05-04"))
        assertEquals(listOf(3, 1), posts.getAllPosts().map { it.id })
        assertNull(posts.getPost(2))

        val categories = db.categoryDao()
        categories.insertCategories(listOf(CategoryEntity(1, "A", "a", "post", null, 2, "x", lastSyncAt = 1_000),
            CategoryEntity(2, "B", "b", "post", null, 1, "x", lastSyncAt = 1_000)))
        // Category 2 is soft-deleted before cleanup, so the listing shows only category 1 whether
        // or not the cut-off removed it.
        categories.markAsDeleted(2)
        categories.cleanupDeletedCategories(1_000)
        assertEquals(listOf(1), categories.getAllCategories().map { it.id })
        db.promptDao().insertPrompt(PromptEntity(1, "harita_analizi", "Haritadaki işaretleri yorumla", "x"))
        // Upper-case HARITA finds the prompt named harita_analizi, while a word absent from the
        // prompt finds nothing.
        assertEquals(1, db.promptDao().searchPrompts("HARITA").size)
        assertEquals(0, db.promptDao().searchPrompts("pusula").size)
        db.close()
    }

    @Test
    fun slugAndScraperFollowTheirComments() = runBlocking {
        // Some titles map to fixed paths, but only on exact text: lower-case "kanunlar" is
        // returned unchanged.
        assertEquals("bilgi/kanunlar", Slugify.slug("Kanunlar"))
        assertEquals("define-isareti/bitki-isaretler", Slugify.slug("Bitki İşaretleri"))
        assertEquals("kanunlar", Slugify.slug("kanunlar"))
        // Turkish letters become ASCII, punctuation is dropped, and runs of spaces and dashes
        // collapse into a single hyphen.
        assertEquals("guzel-tas", Slugify.slug("Güzel Taş!"))
        assertEquals("isik-ve-golge", Slugify.slug("Işık  ve - Gölge"))
        assertEquals("", Slugify.slug("?!"))
        // An HTTP error page gives no posts; a post page's text is its article.
        assertEquals(emptyList<Any>(), DefinebulScraper.fetchCategoryPosts("yok-boyle-kategori"))
        val text = DefinebulScraper.fetchPostContent(ServerSetting.url("https://definebul.com/kare-define-isareti"))
        assertTrue(text, text.startsWith("Kare oyuklar Kare ya da dörtgen oyuklar"))
    }
}
