/*
 * Starts LoginActivity with the launcher intent: with no saved session it shows the login form,
 * and with a session saved by TestBackend.signIn it forwards straight to MainActivity.
 */
package com.zaldanex

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * The MAIN and LAUNCHER intent a home screen sends, limited to this app's package.
     */
    private val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zaldanex")

    @Test
    fun launcherOpensLoginForm() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java, launch).setup().get()
        assertNotNull(activity.findViewById(R.id.loginButton))
    }

    @Test
    fun signedInUserIsForwardedToMain() {
        TestBackend.signIn()
        val activity = Robolectric.buildActivity(LoginActivity::class.java, launch).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
