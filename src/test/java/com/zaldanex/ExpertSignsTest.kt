/*
 * Exercises the expert-sign screens under Robolectric. It signs a user in on the shared test
 * backend, submits signs through ExpertSignManager with gallery images served from registered
 * content URIs, and checks what the analysed list, the pending list and the submission form
 * render. Helpers at the top build a real PNG for each picked image, collect texts by view id in
 * layout order, and clear the process-wide snackbar queue before each test. The app loads over the
 * network on other threads, so list checks go through rows(). rows() idles the main looper via
 * waitFor until the list has children or the empty view shows.
 */
package com.zaldanex

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.zaldanex.adapter.AnalyzedSignsAdapter
import com.zaldanex.data.expert.ExpertSign
import com.zaldanex.data.expert.ExpertSignManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL

/** A small real PNG that a gallery offers at a content URI, as a picked image. */
internal fun pickedImage(name: String): Uri {
    // Encodes an actual 40×30 ARGB bitmap as PNG at quality 100, so anything that decodes or
    // re-encodes the picked image gets real image bytes.
    val png = ByteArrayOutputStream().also {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
    // The name goes into the path, so each call yields a distinct URI: submit passes the
    // description, and the form tests pass names such as r0 to r4.
    val uri = Uri.parse("content://gallery.example/images/$name.png")
    // The supplier builds a new ByteArrayInputStream on each open, so the same URI can be read
    // more than once, each time from the start.
    shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(png) }
    return uri
}

/** The texts of every TextView with [id] under [root], in layout order. */
internal fun textsOf(root: View, id: Int): List<String> = when {
    // A matching TextView contributes its own text and is not descended into; a non-TextView
    // carrying the id is passed over or searched as a group.
    root.id == id && root is TextView -> listOf(root.text.toString())
    // Depth-first over children in index order, which is what makes the result follow layout
    // order, for example a list's rows top to bottom.
    root is ViewGroup -> (0 until root.childCount).flatMap { textsOf(root.getChildAt(it), id) }
    else -> emptyList()
}

/**
 * Snackbars queue in one process-wide manager whose timeouts are lost with each test's main looper
 * queue, so a snackbar left showing by an earlier test would hold back every later one.
 */
internal fun freshSnackbars() = Class.forName("com.google.android.material.snackbar.SnackbarManager")
    .getDeclaredField("snackbarManager").apply { isAccessible = true }.set(null, null)

/**
 * Texts of any snackbar currently attached to the activity's window, found by the material
 * library's snackbar_text id.
 */
internal fun snackbars(activity: Activity) = textsOf(activity.window.decorView, com.google.android.material.R.id.snackbar_text)

/**
 * FileImageDecoderShadow is installed for every test here, so ImageDecoder reads file-descriptor
 * sources as streams.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FileImageDecoderShadow::class])
class ExpertSignsTest {
    // Runs before every test, not once per class, since each test builds new activities that may
    // queue snackbars.
    @Before
    fun setUp() = freshSnackbars()

    private val app = RuntimeEnvironment.getApplication()

    // Submits one sign with a single picked image named after the description and blocks until
    // ExpertSignManager answers; the !! on signId ends the test right here if the submission
    // returned no id.
    private fun submit(userId: Int, description: String) =
        runBlocking { ExpertSignManager().submitSignWithMultipleImages(userId, description, listOf(pickedImage(description)), app) }.signId!!

    private fun rows(activity: Activity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Either condition ends the wait: rows bound by the adapter, or the empty view made
        // visible after an empty answer; without it the assertions would run before the background
        // load reaches the main thread.
        waitFor("rows") { list.childCount > 0 || activity.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        return list
    }

    private fun pick(activity: Activity, uri: Uri) {
        activity.findViewById<View>(R.id.selectImageButton).performClick()
        // The click must have started an activity for result; that request is answered with
        // RESULT_OK and the URI as data, as a gallery picker would.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun analyzedSignsShowStatusExpertAnswerAndDate() {
        val user = TestBackend.signIn()
        val empty = Robolectric.buildActivity(AnalyzedSignsActivity::class.java).setup().get()
        // A new account has no signs, so the first screen must end on the empty view.
        rows(empty)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.emptyView).visibility)

        val answered = submit(user.id, "Taşta üçgen")
        val waiting = submit(user.id, "Kapı taşı")
        // answerExpertSign returns a Boolean that must be true, so an unknown sign id fails here
        // rather than at the list checks.
        assertTrue(TestBackend.server.answerExpertSign(answered, "completed", "Roma dönemi mezar işareti"))
        val list = rows(Robolectric.buildActivity(AnalyzedSignsActivity::class.java).setup().get())
        // The sign submitted later is expected first, and the titles carry the server's sign ids.
        assertEquals(listOf("İşaret #$waiting", "İşaret #$answered"), textsOf(list, R.id.titleText))
        assertEquals(listOf("⏳ Bekleyen", "✅ Tamamlandı"), textsOf(list, R.id.statusText))
        // Child 1 is the answered sign, given the order above; only it shows the expert response
        // line, and the waiting row's line is GONE.
        val answer = list.getChildAt(1).findViewById<TextView>(R.id.expertResponseText)
        assertEquals("🔍 Uzman Cevabı: Roma dönemi mezar işareti" to View.VISIBLE, answer.text.toString() to answer.visibility)
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.expertResponseText).visibility)
        // Every row's date must read in dd.MM.yyyy HH:mm form after the label.
        assertTrue(textsOf(list, R.id.dateText).all { it.matches(Regex("Gönderilme: \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d")) })
    }

    @Test
    fun adapterStatusTextsAndDateFormat() {
        // Drives the adapter with no activity; each item gets its own holder inflated under a
        // FrameLayout themed with Theme_Zaldanex so the layout's theme attributes resolve.
        val adapter = AnalyzedSignsAdapter {}
        // Four cases: a known status with a full timestamp, the literal text null as date, a
        // status differing only in case, and an empty date.
        val shown = listOf("analyzing" to "2024-03-05 14:07:09", "rejected" to "null", "Completed" to "dün", "pending" to "")
        // Ids follow the index, so adapter position i holds shown[i].
        adapter.submitList(shown.mapIndexed { i, (status, date) -> ExpertSign(i, 1, "d", "p", status, null, date, null) })
        val texts = shown.indices.map { i ->
            val holder = adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.Theme_Zaldanex)), 0).also { adapter.onBindViewHolder(it, i) }
            textsOf(holder.itemView, R.id.statusText) + textsOf(holder.itemView, R.id.dateText)
        }
        // The seconds are dropped from 2024-03-05 14:07:09. Rejected and the capitalised Completed
        // both fall to the unknown status, so status matching is case-sensitive. A date that does
        // not parse is shown unchanged, while an empty date and the text null both give the
        // not-specified text.
        assertEquals(listOf(
            listOf("🔍 İnceleniyor", "Gönderilme: 05.03.2024 14:07"),
            listOf("❓ Bilinmeyen", "Gönderilme: Tarih belirtilmemiş"),
            listOf("❓ Bilinmeyen", "Gönderilme: dün"),
            listOf("⏳ Bekleyen", "Gönderilme: Tarih belirtilmemiş")), texts)
    }

    @Test
    fun pendingSignsListOnlyPendingAndAnalyzing() {
        val user = TestBackend.signIn()
        // Three signs end in three states on the server: one completed, one analyzing, one left
        // pending.
        val done = submit(user.id, "Bitti")
        val analyzing = submit(user.id, "İnceleniyor")
        val pending = submit(user.id, "Bekliyor")
        TestBackend.server.answerExpertSign(done, "completed", "Cevap")
        TestBackend.server.answerExpertSign(analyzing, "analyzing", null)
        val list = rows(Robolectric.buildActivity(PendingSignsActivity::class.java).setup().get())
        // The completed sign is left out; pending, submitted last, leads.
        assertEquals(listOf("İşaret #$pending", "İşaret #$analyzing"), textsOf(list, R.id.titleText))
        assertEquals(listOf("⏳ Bekleyen", "🔍 İnceleniyor"), textsOf(list, R.id.statusText))

        // Completing the remaining two leaves nothing to list, so a fresh activity must show the
        // empty view.
        TestBackend.server.answerExpertSign(analyzing, "completed", "Cevap")
        TestBackend.server.answerExpertSign(pending, "completed", "Cevap")
        val none = Robolectric.buildActivity(PendingSignsActivity::class.java).setup().get()
        rows(none)
        assertEquals(View.VISIBLE, none.findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun sendsCompressedImagesToExpertsAndCountsPending() {
        val user = TestBackend.signIn()
        val form = Robolectric.buildActivity(ExpertSignSubmissionActivity::class.java).setup().get()
        // Two picks through the form's own button, each answered with a distinct PNG URI.
        pick(form, pickedImage("ön"))
        pick(form, pickedImage("yan"))
        assertEquals("2/5 resim seçildi", form.findViewById<TextView>(R.id.imageCountText).text.toString())
        form.findViewById<EditText>(R.id.descriptionEditText).setText("Kayada haç ve daire")
        form.findViewById<View>(R.id.submitButton).performClick()
        // Submission runs off the main thread; the success card becoming visible is the sign that
        // the server answered.
        waitFor("success card") { form.findViewById<View>(R.id.successCard).visibility == View.VISIBLE }

        // Reads the stored record straight from the server's user endpoint, apart from the app, to
        // see what was actually sent.
        val stored = URL("${TestBackend.server.baseUrl()}/api/v1/expert-signs/user?user_id=${user.id}").readText()
        val sign = JsonParser.parseString(stored).asJsonObject["signs"].asJsonArray[0].asJsonObject
        assertEquals("Kayada haç ve daire", sign["description"].asString)
        // The picked images are PNGs, yet two URLs ending in .jpg are expected.
        assertEquals(2, sign["image_urls"].asJsonArray.count { it.asString.endsWith(".jpg") })

        val next = Robolectric.buildActivity(ExpertSignSubmissionActivity::class.java).setup().get()
        // A fresh form counts the user's signs under review on open; the one just sent gives a
        // count of 1.
        waitFor("pending card") { next.findViewById<View>(R.id.pendingInfoCard).visibility == View.VISIBLE }
        assertEquals("İncelemede 1 işaretiniz bulunuyor. Yeni işaret de gönderebilirsiniz.",
            next.findViewById<TextView>(R.id.pendingInfoText).text.toString())
    }

    @Test
    fun expertFormChecksDescriptionImagesAndLimit() {
        TestBackend.signIn()
        val form = Robolectric.buildActivity(ExpertSignSubmissionActivity::class.java).setup().get()
        val submit = form.findViewById<View>(R.id.submitButton)
        // An empty description is refused before images are checked.
        submit.performClick()
        assertEquals("Lütfen açıklama yazın", ShadowToast.getTextOfLatestToast())
        // Padded with spaces, the text still passes the description check, so the next toast is
        // the image one.
        form.findViewById<EditText>(R.id.descriptionEditText).setText("  Kapı  ")
        submit.performClick()
        assertEquals("Lütfen en az bir resim seçin", ShadowToast.getTextOfLatestToast())

        // Five picks reach the limit: the count reads 5/5 and the select button is relabelled and
        // disabled.
        repeat(5) { pick(form, pickedImage("r$it")) }
        val select = form.findViewById<TextView>(R.id.selectImageButton)
        assertEquals("5/5 resim seçildi", form.findViewById<TextView>(R.id.imageCountText).text.toString())
        assertEquals("Maksimum resim sayısına ulaşıldı", select.text.toString())
        assertFalse(select.isEnabled)
        // performClick calls the listener even on a disabled view, so this checks the listener's
        // own limit: it toasts and starts no picker.
        select.performClick()
        assertEquals("Maksimum 5 resim seçebilirsiniz", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(form).nextStartedActivityForResult)
    }
}
