/*
 * Checks MainActivity, the home hub, with a signed-in user. Each card and bottom-navigation tab
 * must start its screen, and the search field must pass a trimmed query on. Opening the hub must
 * also start a category sync into Room and an update check whose dialog shows. Each test signs in
 * a fresh user first and closes the shared Room database afterwards, so every test opens its own
 * database instance.
 */
package com.zaldanex

import android.app.AlertDialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zaldanex.database.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The home hub's views, its search field, and the sync and update check it starts. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun signIn() {
        TestBackend.signIn()
    }

    @After
    fun closeDatabase() = TestBackend.closeDatabase()

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun everyViewOpensItsScreenAndSearchPassesTheQuery() {
        val activity = main()
        // Two views, card_ai_ask and ctaAsk, lead to the same screen; each click must start the
        // next intent the shadow records.
        val cards = mapOf(
            R.id.card_ai_ask to AITextSolverActivity::class.java,
            R.id.ctaAsk to AITextSolverActivity::class.java,
            R.id.card_image_analysis to VisionSignAnalysisActivity::class.java,
            R.id.card_live_analysis to LiveSignAnalysisActivity::class.java,
            R.id.card_expert_chat to ExpertChatActivity::class.java,
            R.id.card_category_araclar to ToolsActivity::class.java,
            R.id.card_category_haritalar to AIMapAnalyzerActivity::class.java,
            R.id.card_sign_search to DefineCatalogActivity::class.java)
        for ((id, screen) in cards) {
            activity.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val tabs = mapOf(
            R.id.nav_ai_center to AIActivity::class.java,
            R.id.nav_chat to ExpertChatActivity::class.java,
            R.id.nav_profile to UserProfileActivity::class.java,
            R.id.nav_tools to ToolsActivity::class.java)
        for ((id, screen) in tabs) {
            nav.selectedItemId = id
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
            // After each tab starts its screen, the bar must still have the home item selected.
            assertEquals(R.id.nav_home, nav.selectedItemId)
        }
        val search = activity.findViewById<EditText>(R.id.searchEditText)
        // The surrounding spaces must be trimmed before the text is passed on as the query extra.
        search.setText("  sikke ")
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, opened.component!!.className)
        assertEquals("sikke", opened.getStringExtra("query"))
    }

    @Test
    fun startsTheSyncAndShowsTheOfferedUpdate() {
        // The server offers version 2, named 1.1, before the activity opens, so the check made on
        // start sees it.
        TestBackend.server.offerVersion(2, "1.1")
        val activity = main()
        val dao = AppDatabase.getDatabase(activity).categoryDao()
        var dialog: AlertDialog? = null
        var slugs = emptyList<String>()
        // Both results come from background work, so each round reads the latest dialog and the
        // category table until both are present.
        waitFor("the sync and the update dialog") {
            dialog = ShadowAlertDialog.getLatestAlertDialog()
            slugs = runBlocking { dao.getAllCategories() }.map { it.slug }
            dialog != null && slugs.isNotEmpty()
        }
        // The three slugs must come from the DAO in this order.
        assertEquals(listOf("define-isaretleri", "arkeoloji-rehberi", "dedektor-kullanimi"), slugs)
        assertTrue(dialog!!.isShowing)
        assertEquals("🚀 Güncelleme Mevcut!", shadowOf(dialog).title)
        assertTrue(shadowOf(dialog).message.startsWith("Yeni versiyon: 1.1"))
    }
}
