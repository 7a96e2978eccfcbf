/*
 * Sends signs with their images to the server and reads back a user's submissions. Each image
 * URI's content is first copied into a temporary cache file, which is wrapped as a multipart part
 * and passed to the Retrofit service built from UserClient.retrofit. Every temp copy is deleted in
 * a finally block once the request ends, whether it succeeded or threw. All public calls are
 * suspend functions that switch to Dispatchers.IO, so callers need a coroutine.
 */
package com.zaldanex.data.expert

import android.content.Context
import android.net.Uri

import com.zaldanex.data.user.UserClient

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ExpertSignManager {
    /**
     * Created once per manager instance from the shared UserClient.retrofit.
     */
    private val apiService: ExpertSignService = createExpertSignService()

    private fun createExpertSignService(): ExpertSignService {
        return UserClient.retrofit.create(ExpertSignService::class.java)
    }

    suspend fun submitSign(
        userId: Int,
        description: String,
        imageUri: Uri,
        context: Context
    ): ExpertSignResponse = withContext(Dispatchers.IO) {
        // The copy must exist before the part is built, because asRequestBody streams from the
        // file when the request is written.
        val imageFile = uriToFile(imageUri, context)
        val userIdRequestBody = userId.toString().toRequestBody("text/plain".toMediaTypeOrNull())
        val descriptionRequestBody = description.toRequestBody("text/plain".toMediaTypeOrNull())
        // The part name "image" is the field the single-image endpoint sends the file under.
        val imagePart = MultipartBody.Part.createFormData(
            "image",
            imageFile.name,
            imageFile.asRequestBody("image/*".toMediaTypeOrNull())
        )

        try {
            apiService.submitSign(
                userIdRequestBody,
                descriptionRequestBody,
                imagePart
            )
        } finally {
            // Runs after the call returns or throws, so the file is still there while the body is
            // sent.
            imageFile.delete()
        }
    }

    // Method for multiple image uploads
    suspend fun submitSignWithMultipleImages(
        userId: Int,
        description: String,
        imageUris: List<Uri>,
        context: Context
    ): ExpertSignResponse = withContext(Dispatchers.IO) {
        val userIdRequestBody = userId.toString().toRequestBody("text/plain".toMediaTypeOrNull())
        val descriptionRequestBody = description.toRequestBody("text/plain".toMediaTypeOrNull())

        // Convert each image URI to a multipart part
        val imageParts = mutableListOf<MultipartBody.Part>()
        // The temp copies, deleted once the request has ended
        val tempFiles = mutableListOf<File>()
        // Every URI, the first included, is copied here and recorded in tempFiles so the finally
        // block removes it.
        imageUris.forEach { uri ->
            val file = uriToFile(uri, context)
            tempFiles.add(file)
            val part = MultipartBody.Part.createFormData(
                "images[]",
                file.name,
                file.asRequestBody("image/*".toMediaTypeOrNull())
            )
            imageParts.add(part)
        }

        try {
            // A single image goes through the plain submit call
            if (imageUris.size == 1) {
                // This delegates to submitSign, which makes and deletes its own copy; the copy
                // from the loop above is still removed below.
                submitSign(userId, description, imageUris.first(), context)
            } else {
                // The first URI is copied again to send as a separate "image" part next to the
                // "images[]" list. For example, three URIs give four temp files, and all four are
                // deleted. An empty list also lands in this branch, and there first() throws
                // NoSuchElementException.
                val mainImageFile = uriToFile(imageUris.first(), context)
                tempFiles.add(mainImageFile)
                val mainImagePart = MultipartBody.Part.createFormData(
                    "image",
                    mainImageFile.name,
                    mainImageFile.asRequestBody("image/*".toMediaTypeOrNull())
                )

                // Call a method that accepts multiple image parts
                apiService.submitSignMultiple(
                    userIdRequestBody,
                    descriptionRequestBody,
                    imageParts,
                    mainImagePart
                )
            }
        } finally {
            tempFiles.forEach { it.delete() }
        }
    }

    /**
     * A plain pass-through to the GET endpoint, run on the IO dispatcher.
     */
    suspend fun getUserSubmissions(userId: Int): ExpertSignListResponse = withContext(Dispatchers.IO) {
        apiService.getUserSubmissions(userId)
    }

    // Copies the content behind the URI into a temp file in the cache directory
    private fun uriToFile(uri: Uri, context: Context): File {
        // openInputStream can return null; the empty temp file is then still returned.
        val inputStream = context.contentResolver.openInputStream(uri)
        // createTempFile adds a unique part to the name, and the suffix is .jpg whatever the
        // content is.
        val tempFile = File.createTempFile("sign_image", ".jpg", context.cacheDir)
        val outputStream = FileOutputStream(tempFile)
        inputStream?.use { input ->
            outputStream.use { output ->
                input.copyTo(output)
            }
        }
        return tempFile
    }
}
