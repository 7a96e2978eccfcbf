/*
 * Robolectric tests of the detector catalogue screens and of DetectorCache's memory window. The
 * first test walks from the category grid to a brand list, then to one brand's detectors in
 * DetectorDetailActivity, and back with the toolbar's up button, including a back press made while
 * detectors are still loading. The second test reads and rewinds DetectorCache's static
 * lastCategoriesSync field by reflection, aging the cached categories to just under and just over
 * thirty minutes.
 */
package com.zaldanex.content

import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.ArkeolezekaApplication
import com.zaldanex.DetectorActivity
import com.zaldanex.DetectorDetailActivity
import com.zaldanex.R
import com.zaldanex.TestBackend
import com.zaldanex.data.cms.DetectorCache
import com.zaldanex.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The detector catalogue and DetectorCache's 30-minute memory window, against the stand-in detector CMS. */
@RunWith(RobolectricTestRunner::class)
class DetectorCatalogTest {

    @Test
    fun categoryOpensBrandsThenDetectorsWithPricesAndBackToBrands() {
        TestBackend.start()
        val catalogue = Robolectric.buildActivity(DetectorActivity::class.java).setup().get()
        val grid = catalogue.findViewById<RecyclerView>(R.id.categoriesRecyclerView)
        waitFor { grid.childCount == 3 }
        grid.click("Metal Dedektörleri")
        // next checks that the grid click asked for DetectorDetailActivity, then starts that
        // activity with the same intent.
        val detail = next(catalogue, DetectorDetailActivity::class.java)
        val list = detail.findViewById<RecyclerView>(R.id.recyclerView)
        val title = detail.findViewById<TextView>(R.id.titleText)
        waitFor { list.childCount == 3 }
        assertEquals("Toprakaltı|Yerli üretim, hafif ve dayanıklı dedektörler.", list.rows()[0])
        // The toolbar's up control is its ImageButton child; it is found once and reused for every
        // back step.
        val up = detail.findViewById<Toolbar>(R.id.toolbar).kids.first { it is ImageButton }

        // Back while a brand's detectors are still loading: the brands stay.
        list.click("Anadolu Sonar")
        up.performClick()
        // The sleep lets the brand request finish, and idling delivers any late result. The brands
        // must still be shown, so a result that arrives after back is discarded.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, list.rows().size)
        assertEquals("Metal Dedektörleri", title.text.toString())

        list.click("Anadolu Sonar")
        waitFor { list.rows().size == 2 }
        assertEquals("Anadolu Sonar", title.text.toString())
        // Each detector row reads name|brand|description|price, where the price is either a min -
        // max range or a single figure followed by a plus.
        assertEquals(listOf("Anadolu Sonar Derin 3|Anadolu Sonar|Üç metreye kadar boşluk ve büyük kütle taraması.|95000 - 120000 ₺",
            "Anadolu Sonar Gezgin|Anadolu Sonar|Katlanabilir gövdeli, uzun pil ömürlü arama cihazı.|22000 ₺+"), list.rows())

        up.performClick()
        waitFor { list.rows().size == 3 && list.rows()[0].startsWith("Toprakaltı|") }
        assertEquals("Metal Dedektörleri", title.text.toString())
        // Up from the detectors returns to the brands without finishing; only up from the brands
        // finishes the screen.
        assertFalse(detail.isFinishing)
        up.performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun categoriesAreServedFromMemoryForThirtyMinutes() {
        TestBackend.start()
        val cache = ArkeolezekaApplication.detectorCache
        // Read with getLong(null) because the field is static, so every DetectorCache use in the
        // process shares it.
        val syncedAt = DetectorCache::class.java.getDeclaredField("lastCategoriesSync").apply { isAccessible = true }
        val minute = 60_000L
        runBlocking { cache.clearCache() }
        assertEquals(3, runBlocking { cache.getCategories() }.size)
        val fetchedAt = syncedAt.getLong(null)
        assertTrue(fetchedAt > 0)

        // 29 minutes old: served from memory, so the sync time stays.
        syncedAt.setLong(null, fetchedAt - 29 * minute)
        assertEquals(3, runBlocking { cache.getCategories() }.size)
        assertEquals(fetchedAt - 29 * minute, syncedAt.getLong(null))
        // 31 minutes old: fetched again.
        syncedAt.setLong(null, fetchedAt - 31 * minute)
        assertEquals(3, runBlocking { cache.getCategories() }.size)
        // The refetch stores a new time, no earlier than the first fetch.
        assertTrue(syncedAt.getLong(null) >= fetchedAt)

        runBlocking { cache.clearCache() }
        // clearCache also resets the stored sync time to zero.
        assertEquals(0L, syncedAt.getLong(null))
    }
}
