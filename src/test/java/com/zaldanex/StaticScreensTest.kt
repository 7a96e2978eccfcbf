/*
 * Opens each static screen and checks its texts, then checks that LanguageActivity keeps Turkish
 * as the only language that can be chosen and saves it to app_settings. Screens are opened with no
 * intent extras and no signed-in user.
 */
package com.zaldanex

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The static and settings screens open with their texts; Language keeps Turkish only. */
@RunWith(RobolectricTestRunner::class)
class StaticScreensTest {

    /**
     * Collects the text of every TextView depth-first, which includes buttons and radio buttons
     * since they extend TextView; unlike textsOf, no id filter applies.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun eachScreenOpensWithItsTexts() {
        // Expected texts are fragments: each must be contained in some shown text, so long
        // paragraphs are matched by a part.
        val screens = mapOf<Class<out Activity>, List<String>>(
            AboutActivity::class.java to listOf("Zaldanex", "Sürüm 1.0", "📧 E-posta: info@sample-app.example"),
            LanguageActivity::class.java to listOf("Uygulama dili", "🇹🇷 Türkçe", "🇬🇧 English (Yakında)"),
            DetectorInfoActivity::class.java to listOf("Dedektör Bilgileri", "• VLF dedektörler"),
            LegalInfoActivity::class.java to listOf("Yasal Bilgiler", "Kültür varlıklarını izinsiz aramak"),
            ExpertChatActivity::class.java to listOf("Uzman Sohbeti", "Uzmanlarla canlı sohbet yakında"),
            AIMapAnalyzerActivity::class.java to listOf("Harita Analizi", "Eski haritaları"),
            AIValueEstimatorActivity::class.java to listOf("Değer Tahmini", "Bulduğunuz eserin tarihi değerini"))
        for ((screen, expected) in screens) {
            val shown = texts(Robolectric.buildActivity(screen).setup().get().window.decorView)
            for (text in expected) {
                // The message names the screen and the missing text, so a failure points at its
                // cause.
                assertTrue("${screen.simpleName} lacks $text", shown.any { it.contains(text) })
            }
        }
    }

    @Test
    fun languageRefusesOtherLanguagesAndSavesTurkish() {
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val group = activity.findViewById<RadioGroup>(R.id.languageRadioGroup)
        val turkish = activity.findViewById<RadioButton>(R.id.turkishRadio)
        // Every radio button in the group other than Turkish, compared by identity.
        val others = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.filter { it !== turkish }
        assertEquals(4, others.size)
        for (other in others) {
            // The others are disabled, yet performClick still toggles and notifies them, so these
            // checks confirm the app refuses the language and puts the check back on Turkish.
            assertTrue(!other.isEnabled)
            other.performClick()
            assertEquals("Bu dil henüz desteklenmiyor. Yakında eklenecektir.", ShadowToast.getTextOfLatestToast())
            assertTrue(turkish.isChecked && !other.isChecked)
            assertEquals(turkish.id, group.checkedRadioButtonId)
        }
        // Saving stores the code tr under language in app_settings, toasts, and closes the screen.
        activity.findViewById<View>(R.id.saveLanguageButton).performClick()
        assertEquals("tr", activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("language", null))
        assertEquals("Dil ayarları kaydedildi: Türkçe", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
