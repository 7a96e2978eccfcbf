/*
 * Runs a three-step sign analysis on a photo the user supplies. The image comes from the gallery
 * or the camera, is decoded for display and is uploaded at once through VisionSignManager, which
 * returns an analysis id. A tap on the image stores a point in bitmap pixels, and the analyze
 * button sends that point with the id to get a detected sign and a confidence. A dialog then asks
 * for the user's own reading, which is sent with the same id for comparison, and the final text is
 * offered for saving, sharing or a restart. The id, the unmarked bitmap and the tap point are
 * shared across these steps, and each server step is refused or skipped while the id is null.
 */
package com.zaldanex

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.zaldanex.data.vision.VisionSignManager
import com.zaldanex.databinding.ActivityVisionSignAnalysisBinding
import java.io.File
import kotlinx.coroutines.launch

class VisionSignAnalysisActivity : AppCompatActivity() {

    private lateinit var binding: ActivityVisionSignAnalysisBinding
    private lateinit var visionManager: VisionSignManager
    
    /**
     * Set before the camera launches so the TakePicture callback knows where the photo was
     * written; the gallery path hands its uri straight to handleImageSelection and does not use
     * this field.
     */
    private var selectedImageUri: Uri? = null
    /**
     * Server-side id from a successful upload; it is null before the upload succeeds, after a new
     * image is picked and after a reset, and every later server call needs it.
     */
    private var analysisId: Long? = null
    /**
     * Kept unmarked so each tap draws on a fresh copy and only the latest mark shows; it is also
     * the size reference for turning touch points into bitmap pixels.
     */
    private var originalBitmap: Bitmap? = null
    /**
     * Tap position in bitmap pixels, not view pixels; it stays at 0,0 until the first tap.
     */
    private var clickX: Float = 0f
    private var clickY: Float = 0f

    // Galeri yükleyici
    private val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let { handleImageSelection(it) }
    }

    // Kamera ile çekilen fotoğraf selectedImageUri'ye yazılır
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success: Boolean ->
        if (success) {
            // selectedImageUri still holds the FileProvider uri set in takePhoto; a cancelled or
            // failed capture reports false and leaves the current image untouched.
            selectedImageUri?.let { handleImageSelection(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVisionSignAnalysisBinding.inflate(layoutInflater)
        setContentView(binding.root)

        visionManager = VisionSignManager(this)
        
        setupToolbar()
        setupViews()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Resimli İşaret Çözme Robotu"
        
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupViews() {
        // Resim seçme butonları
        binding.selectImageButton.setOnClickListener {
            showImageSourceDialog()
        }

        // Analiz başlatma butonu
        binding.analyzeButton.setOnClickListener {
            startAnalysis()
        }

        // İşaret görseli üzerinde click işlemi
        binding.signImageView.setOnTouchListener { view, event ->
            if (event.action == android.view.MotionEvent.ACTION_DOWN && originalBitmap != null) {
                // Maps a view-space touch to bitmap pixels with a separate ratio per axis: a
                // 2000x1500 bitmap in a 1000x750 view gives a scale of 2 on both axes, so a touch
                // at (100, 50) becomes (200, 100). Only ACTION_DOWN is consumed; other events, and
                // taps made before an image is loaded, return false.
                val imageViewWidth = view.width
                val imageViewHeight = view.height
                val bitmapWidth = originalBitmap!!.width
                val bitmapHeight = originalBitmap!!.height
                
                // ImageView ölçekleme oranını hesapla
                val scaleX = bitmapWidth.toFloat() / imageViewWidth.toFloat()
                val scaleY = bitmapHeight.toFloat() / imageViewHeight.toFloat()
                
                // Bitmap koordinatlarına çevir
                clickX = event.x * scaleX
                clickY = event.y * scaleY
                
                Log.d("VisionAnalysis", "Touch at: (${event.x}, ${event.y}) -> Bitmap: (${clickX}, ${clickY})")
                
                // Kullanıcıya geri bildirim
                markClickedPosition(event.x, event.y)
                
                // Analiz butonunu aktif et
                binding.analyzeButton.isEnabled = true
                // The button is enabled on tap even while the upload may still be running;
                // startAnalysis answers with a toast for as long as analysisId is null.
                binding.instructionText.text = "İşaretin konumu belirlendi. Analiz için butona tıklayın."
                
                true
            } else false
        }

        // Başlangıçta analiz butonunu devre dışı bırak
        binding.analyzeButton.isEnabled = false
    }

    private fun showImageSourceDialog() {
        // The dialog's which index follows this array order: 0 opens the gallery picker and 1
        // opens the camera.
        val options = arrayOf("Galeriden Seç", "Fotoğraf Çek")
        
        AlertDialog.Builder(this)
            .setTitle("Resim Kaynağını Seçin")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> imagePickerLauncher.launch("image/*")
                    1 -> takePhoto()
                }
            }
            .show()
    }

    private fun takePhoto() {
        // Each capture gets a new timestamped file in the app's external files directory, and the
        // camera app writes into the FileProvider uri. getUriForFile throws if the path is outside
        // the provider's configured paths, and nothing here catches that.
        val photoFile = File(getExternalFilesDir(null), "temp_photo_${System.currentTimeMillis()}.jpg")
        val uri = FileProvider.getUriForFile(this, "${packageName}.fileprovider", photoFile)
        selectedImageUri = uri
        cameraLauncher.launch(uri)
    }

    private fun handleImageSelection(uri: Uri) {
        try {
            // Bitmap'i yükle
            val bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            originalBitmap = bitmap
            
            if (bitmap != null) {
                binding.signImageView.setImageBitmap(bitmap)
                binding.signImageView.visibility = android.view.View.VISIBLE
                binding.selectImageLayout.visibility = android.view.View.GONE
                binding.instructionText.visibility = android.view.View.VISIBLE
                binding.instructionText.text = "İşaretin tam olarak resmin neresinde olduğunu öğrenmek için işaretin üstüne tıklayın"
                
                // The previous image's analysis id is dropped, so analysis waits for this upload.
                analysisId = null
                // Resmi server'a yükle
                uploadImageToServer(uri)
            } else {
                Toast.makeText(this, "Resim yüklenemedi", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // An unreadable uri or a decode error ends up here and only shows a toast; any state
            // set before the throw stays as it is.
            Log.e("VisionAnalysis", "Image selection error", e)
            Toast.makeText(this, "Resim işleme hatası: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun uploadImageToServer(uri: Uri) {
        lifecycleScope.launch {
            // URI'yi File'a çevir
            val tempFile = File(cacheDir, "temp_upload_${System.currentTimeMillis()}.jpg")
            try {
                binding.progressBar.visibility = android.view.View.VISIBLE
                
                contentResolver.openInputStream(uri)?.use { inputStream ->
                    tempFile.outputStream().use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                
                val result = visionManager.uploadSignImage(tempFile)
                
                // An id is stored only when success is true and an id is present; otherwise the
                // server message is shown and analysisId stays null, so analysis stays blocked
                // until another image uploads.
                if (result.success && result.analysis_id != null) {
                    analysisId = result.analysis_id
                    Log.d("VisionAnalysis", "Image uploaded successfully, analysis ID: ${result.analysis_id}")
                } else {
                    Toast.makeText(this@VisionSignAnalysisActivity, result.message, Toast.LENGTH_LONG).show()
                }
                
            } catch (e: Exception) {
                Log.e("VisionAnalysis", "Upload error", e)
                Toast.makeText(this@VisionSignAnalysisActivity, "Yükleme hatası: ${e.message}", Toast.LENGTH_LONG).show()
            } finally {
                // Geçici dosyayı temizle
                tempFile.delete()
                // This finally runs on success, on failure and on coroutine cancellation, so the
                // cache file is removed and the spinner hidden every time.
                binding.progressBar.visibility = android.view.View.GONE
            }
        }
    }

    private fun markClickedPosition(x: Float, y: Float) {
        // Kullanıcının tıkladığı noktayı kırmızı daire ile işaretle
        if (originalBitmap != null) {
            // Bitmap üzerinde işaret çiz
            val markedBitmap = originalBitmap!!.copy(Bitmap.Config.ARGB_8888, true)
            // The copy is mutable ARGB_8888, and drawing uses the stored clickX and clickY, which
            // are in bitmap pixels. The radius and stroke widths are therefore bitmap pixels too,
            // and look larger or smaller on screen as the scale changes.
            val canvas = android.graphics.Canvas(markedBitmap)
            
            val paint = android.graphics.Paint()
            paint.color = android.graphics.Color.RED
            paint.strokeWidth = 8f
            paint.style = android.graphics.Paint.Style.STROKE
            
            // Büyük kırmızı daire çiz
            val radius = 30f
            // The circle has radius 30 and the cross arms reach 15 along each axis, so each
            // diagonal's half-length is about 21.2 and the cross sits inside the circle.
            canvas.drawCircle(clickX, clickY, radius, paint)
            
            // Çarpı işareti çiz
            paint.strokeWidth = 6f
            val crossSize = 15f
            canvas.drawLine(clickX - crossSize, clickY - crossSize, clickX + crossSize, clickY + crossSize, paint)
            canvas.drawLine(clickX + crossSize, clickY - crossSize, clickX - crossSize, clickY + crossSize, paint)
            
            binding.signImageView.setImageBitmap(markedBitmap)
        }
    }

    private fun startAnalysis() {
        // Copying into a local val lets the null check smart-cast, and the coroutine keeps this id
        // even if a new pick clears the field meanwhile.
        val currentAnalysisId = analysisId
        if (currentAnalysisId == null) {
            Toast.makeText(this, "Önce resim yüklenmelidir", Toast.LENGTH_SHORT).show()
            return
        }

        lifecycleScope.launch {
            try {
                binding.progressBar.visibility = android.view.View.VISIBLE
                // The button is disabled while the request runs so repeated taps cannot send
                // parallel requests; only the failure paths turn it back on, and on success a
                // later tap on the image does.
                binding.analyzeButton.isEnabled = false
                binding.instructionText.text = "İşaret analiz ediliyor..."
                
                // toInt truncates, so a stored 200.9 is sent as 200.
                val result = visionManager.analyzeSignCoordinate(
                    currentAnalysisId,
                    clickX.toInt(),
                    clickY.toInt()
                )
                
                if (result.success) {
                    val detectedSign = result.detected_sign ?: "Bilinmeyen işaret"
                    // A missing sign falls back to a placeholder label, and a missing confidence
                    // falls back to 0, which the dialog treats as low confidence.
                    val confidence = result.confidence ?: 0
                    
                    // Kullanıcıya sonuçları göster ve yorum iste
                    showDetectionResult(detectedSign, confidence)
                    
                } else {
                    Toast.makeText(this@VisionSignAnalysisActivity, result.message, Toast.LENGTH_LONG).show()
                    binding.analyzeButton.isEnabled = true
                }
                
            } catch (e: Exception) {
                Log.e("VisionAnalysis", "Analysis error", e)
                Toast.makeText(this@VisionSignAnalysisActivity, "Analiz hatası: ${e.message}", Toast.LENGTH_LONG).show()
                binding.analyzeButton.isEnabled = true
            } finally {
                binding.progressBar.visibility = android.view.View.GONE
            }
        }
    }

    private fun showDetectionResult(detectedSign: String, confidence: Int) {
        binding.instructionText.text = "İşaret algılandı: $detectedSign (Güven: %${confidence})"
        
        // 49 counts as low and 50 as normal. Low confidence changes the title, message, hint and
        // negative label, and makes the dialog non-cancellable, so neither back nor an outside tap
        // dismisses it.
        val isLowConfidence = confidence < 50
        
        val dialogTitle = if (isLowConfidence) {
            "Belirsiz İşaret - Yardımınıza İhtiyaç Var!"
        } else {
            "İşaret Algılandı!"
        }
        
        val dialogMessage = if (isLowConfidence) {
            "AI bu işareti net olarak tanımlayamadı: $detectedSign\n\n" +
            "⚠️ ZORUNLU: Siz bu işareti neye benzetiyorsunuz?\n" +
            "Yorumunuz olmadan analiz tamamlanamaz!"
        } else {
            "AI'nin tespit ettiği işaret: $detectedSign\n\n" +
            "Siz bu işareti neye benzetiyorsunuz? Yorumunuz analizi geliştirecek."
        }
        
        // Kullanıcıdan yoruma karşılaştırma için input al
        val editText = EditText(this).apply {
            hint = if (isLowConfidence) {
                "ZORUNLU: İşaretin size göre anlamını yazın (örn: yılan, ok, üçgen)..."
            } else {
                "İşaretin size göre anlamını yazın..."
            }
            id = android.R.id.text1
            minLines = 2
        }
        
        // The positive listener given here is empty because it is replaced once the dialog is
        // shown.
        val dialog = AlertDialog.Builder(this)
            .setTitle(dialogTitle)
            .setMessage(dialogMessage)
            .setView(editText)
            .setPositiveButton("Karşılaştır ve Analiz Et") { _, _ ->
                // Dialog manuel kontrol edilecek
            }
            .setNegativeButton(if (isLowConfidence) "Analizi İptal Et" else "İptal") { _, _ ->
                if (isLowConfidence) {
                    // Düşük güvenlik durumunda iptal sonrası sayfa kapatılsın
                    Toast.makeText(this, "Analiz iptal edildi. Yorumunuz olmadan devam edilemez.", Toast.LENGTH_LONG).show()
                    // Only in the low-confidence case does cancelling close the activity; in the
                    // normal case the dialog just closes and the detection text stays on screen.
                    finish()
                }
            }
            .setCancelable(!isLowConfidence) // Düşük güvenlikte dışarı tıklama ile kapatılamasın
            .create()
        
        dialog.show()
        
        // Dialog açıldıktan sonra pozitif butonu override et (kapanmasını engelle)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // The input is trimmed before both checks, so "  ok " becomes "ok" with 2 characters
            // and is rejected, while "yılan" has 5 and passes.
            val userInterpretation = editText.text?.toString()?.trim()
            
            if (userInterpretation.isNullOrEmpty()) {
                editText.error = "Bu alan zorunludur!"
                Toast.makeText(this, "❌ Yorumunuz olmadan analiz tamamlanamaz!", Toast.LENGTH_LONG).show()
                return@setOnClickListener // Dialog kapanmasın
            }
            
            if (userInterpretation.length < 3) {
                editText.error = "En az 3 karakter yazmalısınız!"
                Toast.makeText(this, "Lütfen daha detaylı bir yorum yazın", Toast.LENGTH_SHORT).show()
                return@setOnClickListener // Dialog kapanmasın
            }
            
            // Başarılı durumda dialog kapat ve karşılaştırmaya başla
            dialog.dismiss()
            compareInterpretations(userInterpretation)
        }
    }

    private fun compareInterpretations(userInterpretation: String) {
        // Returns without any feedback if the id was cleared, for example by a reset.
        val currentAnalysisId = analysisId ?: return

        lifecycleScope.launch {
            try {
                binding.progressBar.visibility = android.view.View.VISIBLE
                binding.instructionText.text = "Analizler karşılaştırılıyor..."
                
                val result = visionManager.compareUserInterpretation(currentAnalysisId, userInterpretation)
                
                // A success result without final_analysis takes the else branch and shows the
                // server message.
                if (result.success && result.final_analysis != null) {
                    showFinalResult(result.final_analysis)
                } else {
                    Toast.makeText(this@VisionSignAnalysisActivity, result.message, Toast.LENGTH_LONG).show()
                }
                
            } catch (e: Exception) {
                Log.e("VisionAnalysis", "Comparison error", e)
                Toast.makeText(this@VisionSignAnalysisActivity, "Karşılaştırma hatası: ${e.message}", Toast.LENGTH_LONG).show()
            } finally {
                binding.progressBar.visibility = android.view.View.GONE
            }
        }
    }

    private fun showFinalResult(finalAnalysis: String) {
        // The report dialog is non-cancellable, so the user must choose one of its three actions.
        // Save shows a toast and finishes the activity, share opens the chooser while the activity
        // stays open, and new analysis clears the shared state.
        binding.instructionText.text = "✅ Analiz tamamlandı! Define uzmanı seviyesinde analiz hazır."
        
        AlertDialog.Builder(this)
            .setTitle("🏺 Define İşareti Analiz Raporu")
            .setMessage(finalAnalysis)
            .setPositiveButton("📋 Raporu Kaydet") { _, _ ->
                Toast.makeText(this, "✅ Define analizi profilinize kaydedildi", Toast.LENGTH_SHORT).show()
                finish()
            }
            .setNeutralButton("📤 Paylaş") { _, _ ->
                // Analizi paylaşmak için intent aç
                shareAnalysisResult(finalAnalysis)
            }
            .setNegativeButton("🔄 Yeni Analiz") { _, _ ->
                resetAnalysis()
            }
            .setCancelable(false)
            .show()
    }
    
    private fun shareAnalysisResult(analysis: String) {
        // ACTION_SEND with text/plain goes through a chooser, so the user picks the target app
        // every time.
        val shareIntent = android.content.Intent().apply {
            action = android.content.Intent.ACTION_SEND
            type = "text/plain"
            putExtra(android.content.Intent.EXTRA_TEXT, 
                "🏺 Define İşareti Analiz Raporu:\n\n$analysis\n\n📱 Zaldanex - İşaret Analiz Robotu ile analiz edildi.")
            putExtra(android.content.Intent.EXTRA_SUBJECT, "Define İşareti Analiz Raporu")
        }
        startActivity(android.content.Intent.createChooser(shareIntent, "Analizi Paylaş"))
    }

    private fun resetAnalysis() {
        // Clears every piece of state shared between the steps, so no old id or tap point reaches
        // the next image; the transparent color resource blanks the image view.
        analysisId = null
        selectedImageUri = null
        originalBitmap = null
        clickX = 0f
        clickY = 0f
        
        binding.signImageView.setImageResource(android.R.color.transparent)
        binding.instructionText.text = "Define işaretinizin fotoğrafını seçin veya çekin"
        binding.selectImageButton.isEnabled = true
        binding.analyzeButton.isEnabled = false
    }
}
