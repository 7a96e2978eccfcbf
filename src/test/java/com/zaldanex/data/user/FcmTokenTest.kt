/*
 * Signs in a user through TestBackend, then checks that UserManager.updateFCMToken for that id
 * returns a successful BaseResponse carrying the server's message.
 */
package com.zaldanex.data.user

import com.zaldanex.TestBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FcmTokenTest {
    @Test
    fun signedInUsersTokenIsSaved() {
        val user = TestBackend.signIn()
        val reply = runBlocking { UserManager().updateFCMToken(user.id, "token-" + user.id) }
        assertEquals(BaseResponse(true, "FCM token güncellendi"), reply)
    }
}
