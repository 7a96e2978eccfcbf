/*
 * Robolectric tests of LiveSignAnalysisActivity's two-tap photo flow, where the camera's view is a
 * generated scene file passed through the zaldanex.camera system property. Each round is two taps.
 * A match opens a result dialog whose positive button leads to a details dialog, and taps after a
 * matched round analyse a single frame into the overlay. Failed rounds reset the instruction, and
 * the third failure opens a shape picker whose advice dialog restarts the count.
 */
package com.zaldanex.signs

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaldanex.LiveSignAnalysisActivity
import com.zaldanex.R
import com.zaldanex.TestBackend
import com.zaldanex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LiveSignAnalysisTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Opens the screen with the camera allowed and facing [scene]. */
    private fun open(scene: String): LiveSignAnalysisActivity {
        TestBackend.signIn()
        // noScene clears this property after every test, so a scene never leaks into the next one.
        System.setProperty("zaldanex.camera", scene)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(LiveSignAnalysisActivity::class.java, Intent(app, LiveSignAnalysisActivity::class.java))
            .setup().get()
        // Idles the main looper so that work posted during setup has run before the first tap.
        idle()
        return activity
    }

    private fun LiveSignAnalysisActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Taps the preview at (160, 120), the centre point of the 320x240 scene images.
     */
    private fun LiveSignAnalysisActivity.tapSign() = tap(findViewById(R.id.cameraPreview), 160f, 120f)

    @After
    fun noScene() {
        System.clearProperty("zaldanex.camera")
    }

    @Test
    fun twoPhotosAreAnalysedTogetherAndLaterTapsAnalyseOneFrame() {
        val activity = open(scene(circle).path)
        assertEquals("📸 İşarete dokunarak fotoğraf çekin", activity.text(R.id.instructionText))
        activity.tapSign()
        assertEquals("📸 İşarete 2. dokunuş yapın (1/2)", activity.text(R.id.instructionText))
        activity.tapSign()

        val result = nextDialog()
        assertTrue(result.message(), result.message().startsWith("Dairesel İşaret iki fotoğrafta da doğrulandı\n\n🎯 İşaret Türü: circular_sign"))
        result.press(AlertDialog.BUTTON_POSITIVE)
        val details = nextDialog(result)
        assertTrue(details.message(), details.message().contains("📚 Bu işaret hakkında detaylı bilgi"))
        details.cancel()

        activity.tapSign()
        val overlay = activity.findViewById<TextView>(R.id.signsOverlay)
        // A single-frame result goes to the overlay rather than a dialog, so only the prefix
        // before the confidence figure is checked.
        waitFor { overlay.text.startsWith("🎯 Dairesel İşaret - güven %") }
        assertEquals(View.VISIBLE, overlay.visibility)
    }

    @Test
    fun thirdFailedRoundOpensTheShapePickerWhoseAdviceStartsOver() {
        // A blank scene contains no shape, so every round fails.
        val activity = open(scene().path)
        val again = "📸 İşarete 1. dokunuş yapın (0/2)"
        repeat(2) {
            activity.tapSign()
            activity.tapSign()
            waitFor { activity.text(R.id.instructionText) == again }
            // The first two failures only reset the instruction and show no dialog.
            assertEquals(null, ShadowDialog.getLatestDialog())
        }
        activity.tapSign()
        activity.tapSign()
        val picker = nextDialog()
        // Choice 2 is the square, as the advice text that follows shows.
        picker.choose(2)
        val advice = nextDialog(picker)
        assertEquals("⬜ Kare işaretler sınır belirteci olabilir. Define alanının kenarını gösterebilir.", advice.message())

        // "Yeniden Dene" starts the count over: the next failed round only asks for new photos.
        advice.press(AlertDialog.BUTTON_POSITIVE)
        activity.tapSign()
        activity.tapSign()
        waitFor { activity.text(R.id.instructionText) == again }
        assertSame(advice, ShadowDialog.getLatestDialog())
    }
}
