/*
 * Tests the content screens against the test server's CMS and site endpoints. It covers
 * SyncManagerSimple's full sync into Room, the catalogue listing the synced categories, a
 * category's posts, post detail rendering with its favourite star, the favourites list, and CMS
 * search. Before each test the server is started and every Room table is cleared; after each, the
 * shared database is closed so the next test opens its own. Room reads go through room(), which
 * blocks on the IO dispatcher.
 */
package com.zaldanex.content

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.DefineCatalogActivity
import com.zaldanex.FavoritesActivity
import com.zaldanex.MainActivity
import com.zaldanex.PostDetailActivity
import com.zaldanex.PostsActivity
import com.zaldanex.R
import com.zaldanex.SearchActivity
import com.zaldanex.TestBackend
import com.zaldanex.data.FavoritesManager
import com.zaldanex.database.AppDatabase
import com.zaldanex.sync.SyncManagerSimple
import com.zaldanex.util.ServerSetting
import com.zaldanex.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Posts, post detail, favourites, search, the CMS sync and the catalogue screen, against the stand-in CMS and site. */
@RunWith(RobolectricTestRunner::class)
class CatalogJobsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored value, so after closeDatabase each access gets whatever
     * AppDatabase.getDatabase now returns.
     */
    private val db get() = AppDatabase.getDatabase(app)

    @Before
    fun emptyTables() {
        TestBackend.start()
        // Cleared on the IO dispatcher because Room refuses this work on the main thread.
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
    }

    @After
    fun close() = TestBackend.closeDatabase()

    /**
     * Runs a suspend DAO read with the database as receiver and blocks until it returns.
     */
    private fun <T> room(read: suspend AppDatabase.() -> T) = runBlocking(Dispatchers.IO) { db.read() }

    @Test
    fun syncStoresCategoriesPostsAndPrompts() {
        // With the server unreachable every step fails, and the sync says so.
        val down = appServerDown { runBlocking { SyncManagerSimple(app).performFullSync() } }
        assertFalse(down.success)
        // The failure message must name the categories step.
        assertTrue(down.message, down.message.startsWith("Senkronizasyon hatası: Categories sync failed"))

        // The same sync with the server reachable must succeed and fill all three tables.
        val result = runBlocking { SyncManagerSimple(app).performFullSync() }
        assertTrue(result.success)
        assertEquals(11, result.updated)
        assertEquals(listOf("define-isaretleri", "arkeoloji-rehberi", "dedektor-kullanimi"),
            room { categoryDao().getAllCategories() }.map { it.slug })
        // Posts of category 1 come back with ids 3, 2, 1, in descending id order.
        assertEquals(listOf(3, 2, 1), room { postDao().getPostsByCategory(1) }.map { it.id })
        assertEquals(3, room { promptDao().getAllPrompts() }.size)
    }

    @Test
    fun catalogueListsSyncedCategoriesAndOpensTheirPosts() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Opening MainActivity starts the sync; the wait ends once all three categories are in
        // Room.
        waitFor { room { categoryDao().getAllCategories() }.size == 3 }
        main.findViewById<View>(R.id.card_sign_search).performClick()
        val catalog = next(main, DefineCatalogActivity::class.java)
        val list = catalog.findViewById<RecyclerView>(R.id.categoriesRecyclerView)
        waitFor { list.childCount == 3 }
        // Icons are named by the CMS; a name with no drawable shows ic_catalog.
        val icons = list.rows().zip((0 until 3).map { shadowOf(list.getChildAt(it).findViewById<ImageView>(R.id.categoryIcon).drawable).createdFromResId })
        // createdFromResId tells which drawable each row's icon was loaded from, paired with that
        // row's text.
        assertEquals(listOf("Define İşaretleri" to R.drawable.ic_catalog, "Arkeoloji Rehberi" to R.drawable.ic_catalog,
            "Dedektör Kullanımı" to R.drawable.ic_detector), icons)

        list.click("Arkeoloji Rehberi")
        val posts = shadowOf(catalog).nextStartedActivity
        assertEquals(PostsActivity::class.java.name, posts.component!!.className)
        // The category's slug is passed both as slug and as cmsCategorySlug, and its CMS id 2 as
        // cmsCategoryId.
        assertEquals(listOf("arkeoloji-rehberi", "Arkeoloji Rehberi", "arkeoloji-rehberi"),
            listOf(posts.getStringExtra("slug"), posts.getStringExtra("title"), posts.getStringExtra("cmsCategorySlug")))
        assertEquals(2, posts.getIntExtra("cmsCategoryId", -1))
        catalog.findViewById<View>(R.id.favoritesFab).performClick()
        assertEquals(FavoritesActivity::class.java.name, shadowOf(catalog).nextStartedActivity.component!!.className)
    }

    @Test
    fun categoryPostsComeFromTheSyncedTables() {
        // The sync runs first, so the posts are already in Room when the screen reads them.
        runBlocking { SyncManagerSimple(app).performFullSync() }
        // The extras the catalogue sends for a category, here for category 1.
        val intent = Intent(app, PostsActivity::class.java).putExtra("slug", "define-isaretleri")
            .putExtra("title", "Define İşaretleri").putExtra("cmsCategoryId", 1).putExtra("cmsCategorySlug", "define-isaretleri")
        val posts = Robolectric.buildActivity(PostsActivity::class.java, intent).setup().get()
        val list = posts.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount > 0 }
        assertEquals("Define İşaretleri", posts.supportActionBar!!.title)
        // All three posts of category 1 are bound.
        assertEquals(3, list.adapter!!.itemCount)
        // Newest first; CMS posts carry no snippet.
        assertEquals("Kare Define İşareti ve Sandık Sembolü|", list.rows()[0])
        list.click("Kare Define İşareti ve Sandık Sembolü")
        val detail = shadowOf(posts).nextStartedActivity
        assertEquals(3, detail.getIntExtra("cmsId", -1))
        // The expected URL is built through ServerSetting.url in the same way as the one in the
        // intent.
        assertEquals(ServerSetting.url("https://example-cms.example/kare-define-isareti"), detail.getStringExtra("url"))
    }

    @Test
    fun postDetailShowsCmsOrScrapedHtmlAndStarsIt() {
        val url = ServerSetting.url("https://example-cms.example/kaya-uzerindeki-daire-isareti")
        // Opens the detail screen and waits until its WebView has been given data; a null cmsId
        // leaves the extra out entirely.
        fun open(cmsId: Int?): Pair<PostDetailActivity, WebView> {
            val intent = Intent(app, PostDetailActivity::class.java).putExtra("url", url).putExtra("title", "Daire")
            cmsId?.let { intent.putExtra("cmsId", it) }
            val a = Robolectric.buildActivity(PostDetailActivity::class.java, intent).setup().get()
            val web = a.findViewById<WebView>(R.id.postWeb)
            waitFor { shadowOf(web).lastLoadDataWithBaseURL != null }
            return a to web
        }
        val (cms, cmsWeb) = open(1)
        // With cmsId 1 the CMS post's HTML body is loaded.
        assertTrue(shadowOf(cmsWeb).lastLoadDataWithBaseURL.data.contains("<h2>Daire işareti nedir?</h2>"))
        val favs = FavoritesManager(app)
        // The star shows whether the post is a favourite.
        val star = cms.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_fav)
        fun starIcon() = shadowOf(star.icon).createdFromResId
        assertEquals(android.R.drawable.btn_star_big_off, starIcon())
        // The first toggle adds the URL and switches the icon to ic_favorite; the second removes
        // it and restores the off star.
        cms.onOptionsItemSelected(star)
        assertEquals(listOf(url), favs.getAll())
        assertEquals(R.drawable.ic_favorite, starIcon())
        cms.onOptionsItemSelected(star)
        assertEquals(emptyList<String>(), favs.getAll())
        assertEquals(android.R.drawable.btn_star_big_off, starIcon())

        // Without a CMS id the site's article body is shown, based at the post's URL.
        val page = shadowOf(open(null).second).lastLoadDataWithBaseURL
        assertEquals(url, page.baseUrl)
        // The scraped page keeps the article text but not the entry-title element.
        assertTrue(page.data.contains("Dairenin içindeki nokta"))
        assertFalse(page.data.contains("entry-title"))
    }

    @Test
    fun favouritesShowLookedUpTitlesAndOpenPosts() {
        val favs = FavoritesManager(app)
        val url = ServerSetting.url("https://example-cms.example/kare-define-isareti")
        // The same unknown key toggled twice is added and then removed, so only the cms:2 key and
        // the URL remain.
        listOf("cms:2", url, "kaldirilan", "kaldirilan").forEach { favs.toggleFavorite(it) }
        val a = Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // The cms:2 title is looked up in the background, so the wait is on that title appearing.
        waitFor { "Haç ve Artı İşaretlerinin Anlamı" in list.rows() }
        // The URL favourite shows the URL itself as its row.
        assertEquals(setOf("Haç ve Artı İşaretlerinin Anlamı", url), list.rows().toSet())
        list.click("Haç ve Artı İşaretlerinin Anlamı")
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(PostDetailActivity::class.java.name, detail.component!!.className)
        // Opening the cms:2 favourite passes its id and looked-up title to the detail screen.
        assertEquals(2, detail.getIntExtra("cmsId", -1))
        assertEquals("Haç ve Artı İşaretlerinin Anlamı", detail.getStringExtra("title"))
    }

    @Test
    fun searchFieldShowsCmsResults() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val field = main.findViewById<EditText>(R.id.searchEditText)
        field.setText("daire")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val search = next(main, SearchActivity::class.java)
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount > 0 }
        // The query typed on the home screen reaches SearchActivity and shows in its title.
        assertEquals("Arama: daire", search.supportActionBar!!.title)
        assertTrue(list.rows().toString(), "Kaya Üzerindeki Daire İşareti|" in list.rows())
        list.click("Kaya Üzerindeki Daire İşareti")
        // Clicking a result passes that post's CMS id to the detail screen.
        assertEquals(1, shadowOf(search).nextStartedActivity.getIntExtra("cmsId", -1))
    }
}
