package com.zaldanex

import android.content.Context
import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import com.zaldanex.data.user.User
import com.zaldanex.data.user.UserManager
import com.zaldanex.database.AppDatabase
import com.zaldanex.stub.StandInServer
import kotlinx.coroutines.runBlocking
import java.util.concurrent.atomic.AtomicLong
import org.robolectric.Shadows.shadowOf

/**
 * The tests' host side: one stand-in server per JVM, with `zaldanex.server` pointing at it, and a
 * signed-in user stored in user_prefs as LoginActivity stores it.
 */
object TestBackend {
    val server: StandInServer by lazy {
        StandInServer.start(0).also { System.setProperty("zaldanex.server", it.baseUrl()) }
    }

    private val phones = AtomicLong(5_300_000_000L + System.nanoTime() % 1_000_000)

    fun start(): StandInServer = server

    fun newPhone(): String = "0" + phones.incrementAndGet()

    /** Registers a new user on the stand-in and saves the session as the login screen does. */
    fun signIn(context: Context = RuntimeEnvironment.getApplication(), name: String = "Ayşe", surname: String = "Kaya"): User {
        start()
        val phone = newPhone()
        val user = runBlocking { UserManager().register(name, surname, phone, "secret1") }.user!!
        context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
            .putInt("user_id", user.id)
            .putString("user_name", user.name)
            .putString("user_surname", user.surname)
            .putString("user_phone", user.phone)
            .putBoolean("is_logged_in", true)
            .putLong("login_time", System.currentTimeMillis())
            .apply()
        return user
    }

    /** Closes the shared Room database, so the next test opens its own. */
    fun closeDatabase() {
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }
}

/**
 * Runs the main looper until [done] holds, for about 10 s at most; meanwhile the app's requests to
 * the stand-in run on other threads.
 */
fun waitFor(what: String = "the expected state", done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
    fail("timed out waiting for $what")
}
