/*
 * Lets a user attach up to five photos and a description and send them to experts through
 * ExpertSignManager. Each picked image is downscaled, re-encoded as JPEG into a cache file, and
 * that file's URI is stored in selectedImages. The list is mirrored into the horizontal preview
 * adapter, whose remove callback edits the same list. On start the user's earlier submissions are
 * fetched to show how many are still open. Submitting validates the input, locks the button, and
 * runs the manager call in lifecycleScope; success shows a card and closes the screen after three
 * seconds, and failure re-enables the form.
 */
package com.zaldanex

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaldanex.adapter.ImagePreviewAdapter
import com.zaldanex.data.expert.ExpertSignManager
import com.zaldanex.databinding.ActivityExpertSignSubmissionBinding
import com.google.android.material.snackbar.Snackbar
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch

class ExpertSignSubmissionActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityExpertSignSubmissionBinding
    private val expertSignManager = ExpertSignManager()
    private lateinit var imageAdapter: ImagePreviewAdapter
    
    // Multiple images support
    private val selectedImages = mutableListOf<Uri>()
    
    companion object {
        private const val MAX_IMAGES = 5
        private const val MAX_IMAGE_SIZE = 1024 * 1024 // 1 MB
        private const val COMPRESSION_QUALITY = 80
    }
    
    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity is started. A result without a data URI is ignored.
     */
    private val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            result.data?.data?.let { uri ->
                addImage(uri)
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExpertSignSubmissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setupUI()
        setupRecyclerView()
        setupActions()
        // Runs after setContentView because its coroutine writes to views in binding.
        checkPendingSubmissions()
    }
    
    private fun setupUI() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Uzman İncelemesi"
        
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }
    
    private fun setupRecyclerView() {
        imageAdapter = ImagePreviewAdapter { position ->
            removeImage(position)
        }
        
        binding.imageRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@ExpertSignSubmissionActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = imageAdapter
        }
    }
    
    private fun setupActions() {
        binding.selectImageButton.setOnClickListener {
            selectImage()
        }
        
        binding.submitButton.setOnClickListener {
            submitToExperts()
        }
    }
    
    private fun checkPendingSubmissions() {
        val sharedPref = getSharedPreferences("user_prefs", MODE_PRIVATE)
        // With no stored id this is 0, and the query is still sent with that value.
        val userId = sharedPref.getInt("user_id", 0)
        
        lifecycleScope.launch {
            try {
                val response = expertSignManager.getUserSubmissions(userId)
                
                // If the response is unsuccessful, has null signs, or throws, the pending card
                // simply stays hidden, since exceptions are swallowed below.
                if (response.success && response.signs != null) {
                    // Both "pending" and "analyzing" count as still under review.
                    val pendingSigns = response.signs.filter { 
                        it.status == "pending" || it.status == "analyzing" 
                    }
                    
                    if (pendingSigns.isNotEmpty()) {
                        showPendingSignsInfo(pendingSigns.size)
                    }
                }
            } catch (e: Exception) {
                // Hata durumunda sessizce devam et
            }
        }
    }
    
    private fun showPendingSignsInfo(count: Int) {
        binding.pendingInfoCard.visibility = View.VISIBLE
        binding.pendingInfoText.text = "İncelemede $count işaretiniz bulunuyor. Yeni işaret de gönderebilirsiniz."
    }
    
    private fun selectImage() {
        // Second guard next to the disabled button, so a sixth image is refused even if the picker
        // is reached some other way.
        if (selectedImages.size >= MAX_IMAGES) {
            Toast.makeText(this, "Maksimum $MAX_IMAGES resim seçebilirsiniz", Toast.LENGTH_SHORT).show()
            return
        }
        
        // The chosen image comes back in imagePickerLauncher, which forwards it to addImage.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        imagePickerLauncher.launch(intent)
    }
    
    private fun addImage(uri: Uri) {
        try {
            // Resmi sıkıştır
            val compressedUri = compressImage(uri)
            // The compressed cache URI is stored, not the picked one, so submission sends the
            // compressed files. The add happens only after compressImage succeeds, so a failure
            // leaves the list unchanged.
            selectedImages.add(compressedUri)
            
            // RecyclerView'ı güncelle
            imageAdapter.updateImages(selectedImages)
            
            // UI güncelle
            binding.imageCountText.text = "${selectedImages.size}/$MAX_IMAGES resim seçildi"
            // Label and enabled state follow the count: at 5 of 5 the button is disabled, and
            // below that it reads "Resim Ekle".
            binding.selectImageButton.text = if (selectedImages.size >= MAX_IMAGES) {
                "Maksimum resim sayısına ulaşıldı"
            } else {
                "Resim Ekle"
            }
            binding.selectImageButton.isEnabled = selectedImages.size < MAX_IMAGES
            
        } catch (e: Exception) {
            Toast.makeText(this, "Resim işlenirken hata: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun removeImage(position: Int) {
        // Only the upper bound is checked because positions come from the adapter's own list.
        if (position < selectedImages.size) {
            selectedImages.removeAt(position)
            imageAdapter.updateImages(selectedImages)
            
            binding.imageCountText.text = "${selectedImages.size}/$MAX_IMAGES resim seçildi"
            // After any removal the count is below MAX_IMAGES, so the button can always be
            // re-enabled here.
            binding.selectImageButton.text = "Resim Ekle"
            binding.selectImageButton.isEnabled = true
        }
    }
    
    private fun compressImage(uri: Uri): Uri {
        // The full-size image is decoded into memory before scaling.
        val bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
        
        // En uzun kenarı 1024 piksele ölçekle
        val maxSize = 1024
        // Uses the smaller ratio so both sides fit in 1024: 4000x3000 gives min(0.256, 0.341) =
        // 0.256, so 1024x768. Smaller images get a ratio above 1 and are enlarged, e.g. 500x400
        // becomes 1024x819.
        val ratio = minOf(maxSize.toFloat() / bitmap.width, maxSize.toFloat() / bitmap.height)
        val newWidth = (bitmap.width * ratio).toInt()
        val newHeight = (bitmap.height * ratio).toInt()
        
        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
        
        // Sıkıştır
        val outputStream = ByteArrayOutputStream()
        // Encoded at quality 80 into memory first, then written out in a single call.
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESSION_QUALITY, outputStream)
        
        // Temp dosyaya kaydet
        val tempFile = File.createTempFile("compressed_", ".jpg", cacheDir)
        // createTempFile gives every call a new uniquely named file in cacheDir, so images never
        // overwrite each other.
        val fos = FileOutputStream(tempFile)
        fos.write(outputStream.toByteArray())
        fos.close()
        
        return Uri.fromFile(tempFile)
    }
    
    private fun submitToExperts() {
        // Trimmed so a description of only whitespace counts as empty.
        val description = binding.descriptionEditText.text.toString().trim()
        
        // Validasyon
        if (description.isEmpty()) {
            Toast.makeText(this, "Lütfen açıklama yazın", Toast.LENGTH_SHORT).show()
            return
        }
        
        if (selectedImages.isEmpty()) {
            Toast.makeText(this, "Lütfen en az bir resim seçin", Toast.LENGTH_SHORT).show()
            return
        }
        
        // UI güncelle
        binding.submitButton.isEnabled = false
        // The button is disabled before the coroutine starts, so repeated taps cannot start a
        // second submission while one is running.
        binding.submitButton.text = "Gönderiliyor..."
        binding.progressBar.visibility = View.VISIBLE
        
        val sharedPref = getSharedPreferences("user_prefs", MODE_PRIVATE)
        val userId = sharedPref.getInt("user_id", 0)
        
        lifecycleScope.launch {
            try {
                // Birden fazla resim manager'a gönder
                val response = expertSignManager.submitSignWithMultipleImages(
                    userId, description, selectedImages, this@ExpertSignSubmissionActivity
                )
                
                // The progress bar is hidden on the non-throwing path whatever the result; the
                // catch block hides it for exceptions.
                binding.progressBar.visibility = View.GONE
                
                if (response.success) {
                    // Başarılı gönderim
                    binding.successCard.visibility = View.VISIBLE
                    binding.formCard.visibility = View.GONE
                    
                    binding.successMessage.text = "İşaretiniz başarıyla gönderildi!\n\n" +
                            "Uzmanlarımız inceleyip size geri dönüş yapacak. " +
                            "Sonucu 'Çözülmüş İşaretler' bölümünden takip edebilirsiniz."
                    
                    // 3 saniye sonra ekranı kapat
                    binding.root.postDelayed({
                        // Posted on the root view so the success card stays visible for 3000 ms
                        // before the screen closes.
                        finish()
                    }, 3000)
                    
                } else {
                    // Hata
                    Snackbar.make(binding.root, "Hata: ${response.message}", Snackbar.LENGTH_LONG).show()
                    // Only the button is restored; the description and selected images are kept so
                    // the user can retry as is.
                    resetForm()
                }
                
            } catch (e: Exception) {
                binding.progressBar.visibility = View.GONE
                Snackbar.make(binding.root, "Gönderim hatası: ${e.message}", Snackbar.LENGTH_LONG).show()
                // A thrown error gets the same recovery as a failed response, with the exception
                // message shown instead.
                resetForm()
            }
        }
    }
    
    private fun resetForm() {
        // Undoes the locked state set in submitToExperts so the form can be sent again.
        binding.submitButton.isEnabled = true
        binding.submitButton.text = "Uzmanara Gönder"
    }
}
