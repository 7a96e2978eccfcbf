/*
 * Lets a logged-in user choose up to five images, enter a city, location details and a sign
 * description, and send them with the stored user id and phone through UserManager.submitSign.
 * onCreate sends the user to LoginActivity when the "is_logged_in" preference is false, and
 * returns before the layout is inflated. The picker callback replaces pickedUris. submit checks
 * the fields and the session, then shows the loading state. It copies each image into a cache temp
 * file on the IO dispatcher and sends the copies as multipart parts. Its finally block restores
 * the controls and deletes the "upload_" cache files.
 */
package com.zaldanex

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zaldanex.data.user.UserManager
import com.zaldanex.databinding.ActivityAiImageSolverBinding
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class AIImageSolverActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAiImageSolverBinding

    private lateinit var btnSelectImages: Button
    private lateinit var btnTakePhoto: Button
    private lateinit var btnSubmit: Button
    private lateinit var etCity: TextInputEditText
    private lateinit var etLocationDetails: TextInputEditText
    private lateinit var etSignDescription: TextInputEditText
    private lateinit var loadingLayout: View

    /**
     * Holds the current selection, which submit reads and which a new pick replaces rather than
     * extends.
     */
    private val pickedUris = mutableListOf<Uri>()

    private val pickImages = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris: List<Uri>? ->
        if (uris != null) {
            // Clearing first makes each pick replace the old selection. take(5) keeps only the
            // first five, so picking eight images leaves five, and the message shows 5.
            pickedUris.clear()
            pickedUris.addAll(uris.take(5))
            Snackbar.make(binding.root, "${pickedUris.size} görsel seçildi", Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check if user is logged in
        val sharedPrefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        val isLoggedIn = sharedPrefs.getBoolean("is_logged_in", false)
        
        if (!isLoggedIn) {
            // The Snackbar uses the decor view because binding is not inflated on this path.
            // Calling finish() after starting the login screen removes this activity from the back
            // stack.
            Snackbar.make(
                window.decorView.rootView,
                "Lütfen önce giriş yapın",
                Snackbar.LENGTH_LONG
            ).show()
            
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
            return
        }

        binding = ActivityAiImageSolverBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // Bind views
        btnSelectImages = findViewById(R.id.selectImagesButton)
        btnTakePhoto = findViewById(R.id.takePhotoButton)
        btnSubmit = findViewById(R.id.submitButton)
        etCity = findViewById(R.id.cityEditText)
        etLocationDetails = findViewById(R.id.locationDetailsEditText)
        etSignDescription = findViewById(R.id.signDescriptionEditText)
        loadingLayout = findViewById(R.id.loadingLayout)

        btnSelectImages.setOnClickListener {
            pickImages.launch("image/*")
        }
        btnSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        // Null text becomes an empty string, so the blank checks below treat missing and
        // whitespace-only input alike.
        val city = etCity.text?.toString()?.trim().orEmpty()
        val loc = etLocationDetails.text?.toString()?.trim().orEmpty()
        val desc = etSignDescription.text?.toString()?.trim().orEmpty()
        if (pickedUris.isEmpty()) {
            Snackbar.make(binding.root, "En az bir görsel seçin", Snackbar.LENGTH_LONG).show(); return
        }
        if (city.isBlank() || loc.isBlank() || desc.isBlank()) {
            Snackbar.make(binding.root, "Tüm alanları doldurun", Snackbar.LENGTH_LONG).show(); return
        }
        val sp = getSharedPreferences("user_prefs", MODE_PRIVATE)
        val phone = sp.getString("user_phone", "") ?: ""
        // The default 0 (no stored id) or any non-positive id becomes null and fails the session
        // check below.
        val userId = sp.getInt("user_id", 0).takeIf { it > 0 }
        if (phone.isBlank() || userId == null) {
            Snackbar.make(binding.root, "Oturum bilgisi eksik. Lütfen tekrar giriş yapın.", Snackbar.LENGTH_LONG).show(); return
        }
        setLoading(true)
        // lifecycleScope cancels the work when the activity is destroyed. Only the file copying is
        // moved to the IO dispatcher, so the Snackbars and finish() run back on the main thread.
        lifecycleScope.launch {
            try {
                val parts = withContext(Dispatchers.IO) { buildImageParts(pickedUris) }
                val resp = UserManager().submitSign(
                    userId,
                    phone,
                    city,
                    loc,
                    desc,
                    parts
                )
                if (resp.success) {
                    Snackbar.make(binding.root, "Gönderildi: #${resp.id}", Snackbar.LENGTH_LONG).show()
                    finish()
                } else {
                    Snackbar.make(binding.root, resp.message, Snackbar.LENGTH_LONG).show()
                }
            } catch (e: Throwable) {
                Snackbar.make(binding.root, "Hata: ${e.message}", Snackbar.LENGTH_LONG).show()
            } finally {
                // Runs on success, rejection and exception alike, so the controls never stay
                // disabled and buildImageParts' temporary copies are removed.
                setLoading(false)
                // Removes every cache file whose name starts with "upload_", the prefix
                // buildImageParts uses. This includes copies left by earlier submissions.
                cacheDir.listFiles { f -> f.name.startsWith("upload_") }?.forEach { it.delete() }
            }
        }
    }

    /**
     * All three buttons are toggled together, so neither picking nor resubmitting is possible
     * while an upload runs.
     */
    private fun setLoading(loading: Boolean) {
        loadingLayout.visibility = if (loading) View.VISIBLE else View.GONE
        btnSubmit.isEnabled = !loading
        btnSelectImages.isEnabled = !loading
        btnTakePhoto.isEnabled = !loading
    }

    private fun buildImageParts(uris: List<Uri>): List<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()
        val resolver = applicationContext.contentResolver
        val mediaType = "image/*".toMediaType()
        uris.forEachIndexed { index, uri ->
            val input = resolver.openInputStream(uri) ?: return@forEachIndexed
            val temp = File.createTempFile("upload_${index}_", ".jpg", cacheDir)
            // The temp file must stay on disk until the request body is sent, which is why
            // deletion happens in submit's finally block and not here.
            input.use { temp.outputStream().use { out -> input.copyTo(out) } }
            val req = temp.asRequestBody(mediaType)
            val part = MultipartBody.Part.createFormData("images[]", "image_${index}.jpg", req)
            parts.add(part)
        }
        return parts
    }
}
