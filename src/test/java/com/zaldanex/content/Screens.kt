package com.zaldanex.content

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.data.cms.CmsClient
import com.zaldanex.data.cms.CmsService
import com.zaldanex.data.user.UserClient
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal val ViewGroup.kids: List<View> get() = (0 until childCount).map { getChildAt(it) }

private fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> v.kids.flatMap { texts(it) }
    else -> emptyList()
}

/** Each laid-out row's texts, joined by "|". */
internal fun RecyclerView.rows(): List<String> = kids.map { texts(it).joinToString("|") }

internal fun RecyclerView.click(text: String) = kids.first { text in texts(it) }.performClick()

/** Starts the screen that [from] asked for, with the intent it gave. */
internal fun <T : Activity> next(from: Activity, type: Class<T>): T {
    val intent: Intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/**
 * Runs [block] while the CMS client's requests go to a closed loopback port. CmsClient is built
 * once per JVM, so its built service is swapped for this test and put back afterwards.
 */
internal fun <T> cmsDown(block: () -> T): T {
    CmsClient.service
    return swapped(CmsClient::class.java.getDeclaredField("service\$delegate"), closedPort.create(CmsService::class.java), block)
}

/** Runs [block] while UserClient's shared Retrofit, as [cmsDown] does, points at a closed port. */
internal fun <T> appServerDown(block: () -> T): T {
    UserClient.retrofit
    return swapped(UserClient::class.java.getDeclaredField("retrofit\$delegate"), closedPort, block)
}

private val closedPort = Retrofit.Builder().baseUrl("http://127.0.0.1:1/").addConverterFactory(GsonConverterFactory.create()).build()

private fun <T> swapped(delegate: java.lang.reflect.Field, down: Any, block: () -> T): T {
    val lazy = delegate.apply { isAccessible = true }.get(null)
    val value = lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
    val live = value.get(lazy)
    value.set(lazy, down)
    try {
        return block()
    } finally {
        value.set(lazy, live)
    }
}
