/*
 * Robolectric test of SignDetailActivity, opened with a sign type, a confidence and a message. It
 * shows the type's display name, the confidence as a percentage and the message, and picks an icon
 * by type. The save button finishes the screen, and the home button starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and then finishes.
 */
package com.zaldanex.signs

import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zaldanex.MainActivity
import com.zaldanex.R
import com.zaldanex.SignDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignDetailActivityTest {
    /**
     * Each call builds a fresh activity, since both buttons finish the one they are pressed on.
     */
    private fun open() = Robolectric.buildActivity(
        SignDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SignDetailActivity::class.java)
            .putExtra("sign_type", "triangular_marker")
            .putExtra("confidence", 87)
            .putExtra("message", "Üçgen İşaret iki fotoğrafta da doğrulandı")
    ).setup().get()

    @Test
    fun showsTheSignThenSavesOrGoesHome() {
        val activity = open()
        assertEquals("Üçgen İşaret", activity.findViewById<TextView>(R.id.tvSignType).text)
        assertEquals("Güven: %87", activity.findViewById<TextView>(R.id.tvConfidence).text)
        assertEquals("Üçgen İşaret iki fotoğrafta da doğrulandı", activity.findViewById<TextView>(R.id.tvMessage).text)
        val icon = activity.findViewById<ImageView>(R.id.ivSignIcon).drawable
        // triangular_marker maps to the platform's ic_menu_directions drawable.
        assertEquals(android.R.drawable.ic_menu_directions, shadowOf(icon).createdFromResId)
        activity.findViewById<Button>(R.id.btnSaveSign).performClick()
        assertTrue(activity.isFinishing)

        val other = open()
        other.findViewById<Button>(R.id.btnBackToHome).performClick()
        val home = shadowOf(other).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // The flag is checked with a bit mask, so other flags may also be set.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(other.isFinishing)
    }
}
