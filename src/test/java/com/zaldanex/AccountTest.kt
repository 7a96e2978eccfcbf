package com.zaldanex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.zaldanex.data.user.UserManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Log in and register from the launcher, and the checks and phone formatter they rest on. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zaldanex")

    @Before
    fun startServer() {
        TestBackend.start()
    }

    private fun login() = Robolectric.buildActivity(LoginActivity::class.java, launch).setup().get()

    private fun register(): RegisterActivity {
        val login = login()
        login.findViewById<android.view.View>(R.id.goRegisterButton).performClick()
        return Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) {
        findViewById<android.view.View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for the screen the activity opens once its request to the stand-in returns. */
    private fun waitForNext(activity: Activity): Intent {
        waitFor("the next screen") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).peekNextStartedActivity()
    }

    /** Main opens, this screen closes and the session is stored; returns the stored user id. */
    private fun assertSessionOf(activity: Activity, phone: String): Int {
        assertEquals(MainActivity::class.java.name, waitForNext(activity).component!!.className)
        assertTrue(activity.isFinishing)
        val prefs = activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        assertEquals(phone, prefs.getString("user_phone", null))
        assertTrue(prefs.getBoolean("is_logged_in", false))
        return prefs.getInt("user_id", 0)
    }

    @Test
    fun loginSavesSessionAndOpensMain() {
        val phone = TestBackend.newPhone()
        val user = runBlocking { UserManager().register("Ali", "Işık", phone, "secret1") }.user!!
        val activity = login()
        activity.type(R.id.loginPhoneEditText, phone)
        activity.type(R.id.loginPasswordEditText, "secret1")
        activity.click(R.id.loginButton)
        assertEquals(user.id, assertSessionOf(activity, phone))
        assertEquals("Hoş geldiniz Ali!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun registerFromLoginSavesSessionAndOpensMain() {
        val phone = TestBackend.newPhone()
        val activity = register()
        activity.type(R.id.etName, "Ayşe")
        activity.type(R.id.etSurname, "Kaya")
        activity.type(R.id.etPhone, phone)
        activity.type(R.id.etPassword, "secret1")
        activity.click(R.id.btnDoRegister)
        assertTrue(assertSessionOf(activity, phone) > 0)
    }

    @Test
    fun loginRefusesEmptyFieldsAndShortPhone() {
        val activity = login()
        activity.click(R.id.loginButton)
        assertEquals("Lütfen tüm alanları doldurun", ShadowToast.getTextOfLatestToast())
        activity.type(R.id.loginPhoneEditText, "053212345")
        activity.type(R.id.loginPasswordEditText, "secret1")
        activity.click(R.id.loginButton)
        assertEquals("Geçerli bir telefon numarası girin", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun registerRefusesMissingFieldShortPhoneAndShortPassword() {
        val activity = register()
        activity.type(R.id.etName, "Ayşe")
        activity.type(R.id.etPhone, "05321234567")
        activity.type(R.id.etPassword, "secret1")
        activity.click(R.id.btnDoRegister)
        assertEquals("Tüm alanlar gerekli", ShadowToast.getTextOfLatestToast())
        activity.type(R.id.etSurname, "Kaya")
        activity.type(R.id.etPhone, "053212345")
        activity.click(R.id.btnDoRegister)
        assertEquals("Geçerli bir telefon numarası girin", ShadowToast.getTextOfLatestToast())
        activity.type(R.id.etPhone, "05321234567")
        activity.type(R.id.etPassword, "12345")
        activity.click(R.id.btnDoRegister)
        assertEquals("Şifre en az 6 karakter", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun phoneFieldsGroupDigitsFourThreeTwoTwoUpToEleven() {
        val fields = listOf(login().findViewById<EditText>(R.id.loginPhoneEditText),
            register().findViewById<EditText>(R.id.etPhone))
        for (field in fields) {
            for ((typed, shown) in listOf("0532" to "0532", "053212" to "0532 12", "0532-123-4" to "0532 123 4",
                    "05321234567" to "0532 123 45 67", "0532123456789" to "0532 123 45 67")) {
                field.setText(typed)
                assertEquals(shown, field.text.toString())
                assertEquals(shown.length, field.selectionStart)
            }
        }
    }
}
