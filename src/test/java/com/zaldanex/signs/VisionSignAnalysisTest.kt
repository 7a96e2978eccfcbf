/*
 * Robolectric tests of VisionSignAnalysisActivity, where the user chooses a gallery or camera
 * image, taps a point on it, analyses it, and types an interpretation that is compared with the
 * detected sign. The helpers follow that order. chooseSource opens the source dialog and returns
 * the launched intent, the test answers it with a scene image, and interpretation waits for
 * loading to end before tapping and pressing analyse. The report dialog's buttons either share,
 * save and finish, or reset the screen for a new analysis.
 */
package com.zaldanex.signs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaldanex.R
import com.zaldanex.TestBackend
import com.zaldanex.VisionSignAnalysisActivity
import com.zaldanex.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VisionSignAnalysisTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(): VisionSignAnalysisActivity {
        TestBackend.signIn()
        return Robolectric.buildActivity(VisionSignAnalysisActivity::class.java, Intent(app, VisionSignAnalysisActivity::class.java))
            .setup().get()
    }

    /** Opens the source chooser and takes choice [which]; returns the intent the screen launched. */
    private fun chooseSource(activity: Activity, which: Int): Intent {
        activity.findViewById<Button>(R.id.selectImageButton).performClick()
        nextDialog().choose(which)
        // Choice 0 launches a content picker and choice 1 a camera capture. The intent returned is
        // the one started for a result, so receiveResult can answer it.
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /** Taps the middle of the image, analyses it and gives [words] in the interpretation dialog. */
    private fun interpretation(activity: Activity): AlertDialog {
        val image = activity.findViewById<ImageView>(R.id.signImageView)
        // The progress bar going away marks the image as uploaded; tapping earlier would hit the
        // pending-upload check that the first test shows.
        waitFor { activity.findViewById<ProgressBar>(R.id.progressBar).visibility == View.GONE }
        tap(image, image.width / 2f, image.height / 2f)
        activity.findViewById<Button>(R.id.analyzeButton).performClick()
        return nextDialog()
    }

    private fun AlertDialog.answer(words: String) {
        findViewById<EditText>(android.R.id.text1)!!.setText(words)
        press(AlertDialog.BUTTON_POSITIVE)
    }

    @Test
    fun pickedImageIsAnalysedAtTheTapAndReported() {
        val activity = open()
        val pick = chooseSource(activity, 0)
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(scene(square))))

        val asked = interpretation(activity)
        // Only the text before " (" is compared, so whatever follows the sign name is ignored.
        assertEquals("İşaret algılandı: square_treasure_marker", activity.findViewById<TextView>(R.id.instructionText).text.split(" (")[0])
        asked.answer("kare bir sandık")
        val report = nextDialog(asked)
        assertTrue(report.message(), report.message().contains("✅ Yorumunuz görüntüdeki işaretle örtüşüyor."))
        report.press(AlertDialog.BUTTON_NEUTRAL)
        // The neutral button launches a chooser, and the share intent sits inside it as
        // EXTRA_INTENT with the whole report in its text.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(report.message()))

        // A second image: until its upload has answered, analysis does not run on the first one's id.
        shadowOf(activity).receiveResult(chooseSource(activity, 0), Activity.RESULT_OK, Intent().setData(Uri.fromFile(scene(circle))))
        val image = activity.findViewById<ImageView>(R.id.signImageView)
        val now = SystemClock.uptimeMillis()
        // Only ACTION_DOWN is sent and the looper is not idled, so the upload has not answered
        // when analyse is pressed.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, image.width / 2f, image.height / 2f, 0))
        activity.findViewById<Button>(R.id.analyzeButton).performClick()
        assertEquals("Önce resim yüklenmelidir", ShadowToast.getTextOfLatestToast())

        // Once it is in, a tap gives a second report, which is saved.
        val again = interpretation(activity)
        again.answer("kare")
        // The positive button saves the analysis to the profile and finishes the screen.
        nextDialog(again).press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("✅ Define analizi profilinize kaydedildi", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun interpretationNeedsThreeCharactersThenNewAnalysisStartsOver() {
        val activity = open()
        val camera = chooseSource(activity, 1)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The host's camera app writes the photo where it was asked to.
        val photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        app.contentResolver.openOutputStream(photo)!!.use { it.write(scene(square).readBytes()) }
        // The result carries no data intent, so the screen must read the photo from the output Uri
        // it gave the camera.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)

        val asked = interpretation(activity)
        val field = asked.findViewById<EditText>(android.R.id.text1)!!
        // Whitespace alone counts as empty: a toast appears, the field shows an error, and the
        // dialog stays open.
        asked.answer("   ")
        assertEquals("❌ Yorumunuz olmadan analiz tamamlanamaz!", ShadowToast.getTextOfLatestToast())
        assertEquals("Bu alan zorunludur!", field.error)
        // Two characters are too few, while the three characters of "ok." pass below.
        asked.answer("ok")
        assertEquals("Lütfen daha detaylı bir yorum yazın", ShadowToast.getTextOfLatestToast())
        assertEquals("En az 3 karakter yazmalısınız!", field.error)
        assertTrue(asked.isShowing)

        // The answer is accepted, and since it names no shape, the report says so.
        asked.answer("ok.")
        val report = nextDialog(asked)
        assertTrue(report.message(), report.message().contains("Yorumunuzda bir şekil adı geçmiyor"))
        report.press(AlertDialog.BUTTON_NEGATIVE)
        // The negative button starts over, restoring the first instruction and disabling analyse.
        assertEquals("Define işaretinizin fotoğrafını seçin veya çekin", activity.findViewById<TextView>(R.id.instructionText).text)
        assertFalse(activity.findViewById<Button>(R.id.analyzeButton).isEnabled)
    }
}
