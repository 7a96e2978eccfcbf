/*
 * Checks, under Robolectric, that VisionSignManager.analyzeLivePhotos, after TestBackend.signIn,
 * gives success, the sign key "triangular_marker" and the matching Turkish message when one Base64
 * picture is sent as both photos, and that a call run inside appServerDown gives success false and
 * a null detected_sign.
 */
package com.zaldanex.signs

import com.zaldanex.TestBackend
import com.zaldanex.data.vision.VisionSignManager
import kotlinx.coroutines.runBlocking
import com.zaldanex.content.appServerDown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class VisionSignManagerTest {
    @Test
    fun analyzeLivePhotosNamesTheSignSeenInBothPhotos() {
        TestBackend.signIn()
        // The same string goes in as both photos, so the two readings cannot differ because of the
        // pictures themselves.
        val photo = Base64.getEncoder().encodeToString(scene(triangle).readBytes())
        val result = runBlocking { VisionSignManager(RuntimeEnvironment.getApplication()).analyzeLivePhotos(photo, photo, 160, 120) }
        assertTrue(result.success)
        assertEquals("triangular_marker", result.detected_sign)
        assertEquals("Üçgen İşaret iki fotoğrafta da doğrulandı", result.message)

        // A failed call is reported as a failure, with no sign.
        val failed = appServerDown { runBlocking { VisionSignManager(RuntimeEnvironment.getApplication()).analyzeLivePhotos(photo, photo) } }
        assertFalse(failed.success)
        assertNull(failed.detected_sign)
    }
}
