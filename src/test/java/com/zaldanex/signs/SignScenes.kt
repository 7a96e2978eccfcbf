package com.zaldanex.signs

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaldanex.waitFor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import kotlin.math.abs

/** Shapes centred in the scene, given as tests on (x, y) from the centre. */
val square: (Int, Int) -> Boolean = { x, y -> abs(x) <= 50 && abs(y) <= 50 }
val circle: (Int, Int) -> Boolean = { x, y -> x * x + y * y <= 2500 }
val triangle: (Int, Int) -> Boolean = { x, y -> y in -50..50 && abs(x) <= (y + 50) / 2 }

/**
 * A white 320x240 PNG with a black shape in the middle. Drawn pixel by pixel: Robolectric's
 * default graphics keeps pixels but drops Canvas drawing.
 */
fun scene(shape: (Int, Int) -> Boolean = { _, _ -> false }): File {
    val pixels = IntArray(320 * 240) { if (shape(it % 320 - 160, it / 320 - 120)) Color.BLACK else Color.WHITE }
    val file = File.createTempFile("scene", ".png").apply { deleteOnExit() }
    file.outputStream().use { Bitmap.createBitmap(pixels, 320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun tap(view: View, x: Float, y: Float) {
    val now = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
    idle()
}

/** Waits for a dialog other than [previous] to show. */
fun nextDialog(previous: Dialog? = null): AlertDialog {
    waitFor { ShadowDialog.getLatestDialog().let { it != null && it !== previous && it.isShowing } }
    return ShadowDialog.getLatestDialog() as AlertDialog
}

fun AlertDialog.message(): String = findViewById<TextView>(android.R.id.message)!!.text.toString()

/** Picks a listed choice the way a tap on a shown row does. */
fun AlertDialog.choose(which: Int) {
    check(listView.isShown) { "choices not shown" }
    listView.performItemClick(listView.getChildAt(which), which, which.toLong())
    idle()
}

/** Presses a dialog button; its listener runs from the main looper. */
fun AlertDialog.press(which: Int) {
    getButton(which).performClick()
    idle()
}
