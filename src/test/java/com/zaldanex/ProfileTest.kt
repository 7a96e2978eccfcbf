/*
 * Covers UserProfileActivity and SupportActivity. The profile test signs in a user with an
 * upper-case Turkish name and waits for the profile to load. It then checks the name casing, the
 * join date, the screen each button starts, and that logout clears user_prefs and returns to
 * login. The support test walks SupportActivity's validation toasts and the mail intent it hands
 * off before finishing.
 */
package com.zaldanex

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The profile with its buttons and logout, and the support message. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @Test
    fun profileShowsUserOpensItsScreensAndLogsOut() {
        // An upper-case name with a dotted İ and a dotless I, so only Turkish casing rules give
        // the expected Ali Işık.
        val user = TestBackend.signIn(name = "ALİ", surname = "IŞIK")
        val activity = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        val phone = activity.findViewById<TextView>(R.id.userPhoneText)
        // The phone number appearing is the sign that profile data has arrived.
        waitFor("the profile") { phone.text.contains(user.phone) }
        // Both loads may answer; whichever comes last, the name is title-cased the Turkish way.
        Thread.sleep(300)
        // Idling after the pause lets the later answer's main-thread update run before the name is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ali Işık", activity.findViewById<TextView>(R.id.userNameText).text.toString())
        // createdAt comes from registration; the !! fails the test if the server returned none.
        assertTrue(activity.findViewById<TextView>(R.id.userJoinDateText).text.contains(user.createdAt!!))

        val buttons = mapOf(
            R.id.analyzedSignsButton to AnalyzedSignsActivity::class.java,
            R.id.pendingSignsButton to PendingSignsActivity::class.java,
            R.id.supportMessageButton to SupportActivity::class.java,
            R.id.languageButton to LanguageActivity::class.java,
            R.id.aboutButton to AboutActivity::class.java)
        for ((id, screen) in buttons) {
            activity.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }

        // Logout must start LoginActivity, finish the profile, and leave user_prefs with no
        // entries at all.
        activity.findViewById<View>(R.id.logoutButton).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertTrue(activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).all.isEmpty())
    }

    @Test
    fun supportNeedsBothFieldsThenHandsTheMailOverAndCloses() {
        val activity = Robolectric.buildActivity(SupportActivity::class.java).setup().get()
        val send = activity.findViewById<View>(R.id.sendButton)
        // With both fields empty a combined message shows; once only the subject is filled, the
        // message-only text shows.
        send.performClick()
        assertEquals("Konu ve Mesaj boş bırakılamaz", ShadowToast.getTextOfLatestToast())
        // The padding must be trimmed away in the mail's subject extra.
        activity.findViewById<EditText>(R.id.subjectEditText).setText(" Giriş sorunu ")
        send.performClick()
        assertEquals("Mesaj boş bırakılamaz", ShadowToast.getTextOfLatestToast())
        // Nothing is started while either field is empty.
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<EditText>(R.id.messageEditText).setText("Şifremi unuttum.")
        send.performClick()
        // ACTION_SENDTO with a mailto URI leaves the choice of mail app to the system; the screen
        // finishes right after starting it.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:info@sample-app.example"), mail.data)
        assertEquals("Giriş sorunu", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Şifremi unuttum.", mail.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(activity.isFinishing)
    }
}
