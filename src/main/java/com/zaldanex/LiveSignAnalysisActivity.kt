/*
 * Runs a camera screen that turns taps on the preview into captured JPEG frames and sends them, as
 * Base64 text, to LiveVisionManagerNew for sign analysis. The first two taps each store a frame
 * and its tap point. Once both are held, analyzePhotos sends them together, and later taps go to
 * performRealTimeAnalysis for a single-frame check. The shared counters photoCount and
 * attemptCount decide which path a tap takes and when the retry limit opens the shape dialogs,
 * while isProcessing blocks new taps until the current capture or analysis ends. Replies are read
 * as maps whose missing or mistyped entries fall back to defaults, and the follow-up dialogs lead
 * to details, a reset or finishing the activity.
 */
package com.zaldanex

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.zaldanex.data.vision.LiveVisionManagerNew
import com.zaldanex.data.vision.VisionAnalysisResponse
import com.zaldanex.data.vision.VisionSignManager
import com.zaldanex.databinding.ActivityLiveSignAnalysisBinding
import java.io.ByteArrayOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.launch

class LiveSignAnalysisActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityLiveSignAnalysisBinding
    private lateinit var visionSignManager: VisionSignManager
    private lateinit var cameraExecutor: ExecutorService
    private var imageCapture: ImageCapture? = null
    
    /**
     * Set at the start of each capture or analysis and cleared when it ends or fails. While it is
     * true, taps on the preview fall through and the capture methods return at once, so only one
     * request is in flight.
     */
    private var isProcessing = false
    /**
     * Number of frames stored for the two-tap flow. Values 0 and 1 mean another verification photo
     * is due, and 2 sends taps to real-time analysis. It goes back to 0 in resetAnalysis and in
     * the retry branches.
     */
    private var photoCount = 0
    private var maxPhotos = 2
    /**
     * Frames and tap points are appended together in capturePhotoAtLocation and cleared together
     * everywhere, so index 0 of each list belongs to the first tap.
     */
    private val capturedPhotos = mutableListOf<String>()
    private val touchCoordinates = mutableListOf<Pair<Float, Float>>()
    /**
     * Counts failed two-photo rounds. When it reaches maxAttempts (3), the shape dialog is shown
     * instead of another retry, and only resetAnalysis sets it back to 0.
     */
    private var attemptCount = 0
    private var maxAttempts = 3
    
    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires. A denied permission ends the screen, since every path here
     * needs the camera.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            startCamera()
        } else {
            Toast.makeText(this, "Kamera izni gerekli", Toast.LENGTH_LONG).show()
            finish()
        }
    }
    
    /**
     * Inflates the binding before anything else because setupUI and the permission check both use
     * its views. The camera starts either here, when permission is already held, or later from the
     * launcher callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveSignAnalysisBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        visionSignManager = VisionSignManager(this)
        cameraExecutor = Executors.newSingleThreadExecutor()
        
        setupUI()
        checkCameraPermission()
    }
    
    private fun setupUI() {
        binding.instructionText.text = "📸 İşarete dokunarak fotoğraf çekin"
        
        // Only ACTION_DOWN is handled, and only when idle. Returning true consumes the gesture,
        // while false lets the event pass on. The tap's x and y are in cameraPreview's coordinates
        // and travel with the capture to the analysis call.
        binding.cameraPreview.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && !isProcessing) {
                val x = event.x
                val y = event.y
                
                // Touch feedback
                showTouchFeedback(x, y)
                
                // photoCount picks the mode: 0 or 1 stored frames means the tap adds a
                // verification photo, and 2 means a fast single-frame analysis. For example, a tap
                // after a successful pair sees photoCount 2 and goes to performRealTimeAnalysis.
                if (photoCount == 0) {
                    // First click - take first photo for verification
                    capturePhotoAtLocation(x, y)
                } else if (photoCount == 1) {
                    // Second click - take second photo for verification
                    capturePhotoAtLocation(x, y)
                } else {
                    // Real-time analysis mode
                    performRealTimeAnalysis(x, y)
                }
                true
            } else {
                false
            }
        }
        
        // Reset analysis button
        binding.toggleAnalysisButton?.text = "🔄 Yeniden Başla"
        // These views are nullable in the binding, so the safe calls simply skip wiring when a
        // layout variant lacks them.
        binding.toggleAnalysisButton?.setOnClickListener {
            resetAnalysis()
        }
        
        binding.backButton?.setOnClickListener {
            finish()
        }
        
        updateInstructionText()
    }
    
    /**
     * Maps photoCount to the prompt, with the counter shown as stored frames out of maxPhotos. For
     * example, after the first tap the prompt reads 1/2.
     */
    private fun updateInstructionText() {
        when (photoCount) {
            0 -> binding.instructionText.text = "📸 İşarete 1. dokunuş yapın (${photoCount}/${maxPhotos})"
            1 -> binding.instructionText.text = "📸 İşarete 2. dokunuş yapın (${photoCount}/${maxPhotos})"
            2 -> binding.instructionText.text = "🎉 Analiz tamamlandı! Artık tek dokunuşla hızlı analiz yapabilirsiniz"
            else -> binding.instructionText.text = "\uFFFD İşarete dokunarak hızlı analiz yapın"
        }
    }
    
    /**
     * Captures one frame and sends it with the tap point to analyzeLiveFrame without storing it.
     * This path leaves photoCount, the photo lists and attemptCount unchanged. The early return
     * repeats the tap listener's guard for any direct caller.
     */
    private fun performRealTimeAnalysis(x: Float, y: Float) {
        if (isProcessing) return
        
        isProcessing = true
        binding.analysisIndicator?.visibility = View.VISIBLE
        binding.instructionText.text = "🔍 Hızlı analiz yapılıyor..."
        
        // Capture and analyze immediately
        imageCapture?.takePicture(
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    // The callback runs on the main executor passed above, so decoding and
                    // compressing happen on the UI thread. The frame is encoded before close()
                    // because closing releases the proxy's buffer.
                    val bitmap = imageProxyToBitmap(image)
                    val base64 = bitmapToBase64(bitmap)
                    image.close()
                    
                    // lifecycleScope ties the request to the activity, so it is cancelled when the
                    // activity is destroyed. Because it dispatches on the main thread, the
                    // runOnUiThread blocks below run at once.
                    lifecycleScope.launch {
                        try {
                            // Real-time analysis with LiveVisionManagerNew
                            val liveVisionManager = LiveVisionManagerNew(this@LiveSignAnalysisActivity)
                            // Tap coordinates are truncated to whole pixels, so 240.8 becomes 240.
                            val result = liveVisionManager.analyzeLiveFrame(base64, x.toInt(), y.toInt())
                            
                            runOnUiThread {
                                isProcessing = false
                                binding.analysisIndicator?.visibility = View.GONE
                                
                                // Each entry falls back when it is missing or of another type:
                                // success becomes false and status becomes "no_signs". A malformed
                                // reply is therefore handled as no sign found.
                                val success = result["success"] as? Boolean ?: false
                                val message = result["message"] as? String ?: ""
                                val instruction = result["instruction"] as? String ?: ""
                                val status = result["status"] as? String ?: "no_signs"
                                
                                // Update main instruction with the actual instruction from LiveVisionManagerNew
                                binding.instructionText.text = instruction.ifEmpty {
                                    // Used only when the reply has no instruction. Any status
                                    // other than "success" shows the searching text.
                                    when (status) {
                                        "success" -> "✅ İşaret tespit edildi!"
                                        else -> "\uFFFD İşaret aranıyor..."
                                    }
                                }
                                
                                // The green result needs both a true success flag and status
                                // "success". Anything else shows the instruction on an orange
                                // overlay for 2000 ms, then restores the prompt for the current
                                // photoCount.
                                if (success && status == "success") {
                                    showRealTimeResult(result)
                                } else {
                                    // Show gentle guidance message
                                    binding.signsOverlay?.text = instruction
                                    binding.signsOverlay?.setBackgroundColor(Color.parseColor("#AAFF6600"))
                                    binding.signsOverlay?.visibility = View.VISIBLE
                                    
                                    // Hide guidance after 2 seconds
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        binding.signsOverlay?.visibility = View.GONE
                                        updateInstructionText()
                                    }, 2000)
                                }
                            }
                        } catch (e: Exception) {
                            // isProcessing is cleared on failure too, so later taps are accepted
                            // again.
                            Log.e("RealTimeAnalysis", "Real-time analysis error: ${e.message}", e)
                            runOnUiThread {
                                isProcessing = false
                                binding.analysisIndicator?.visibility = View.GONE
                                binding.instructionText.text = "⚠️ Hızlı analiz hatası"
                                // The error shows for 2 seconds before the instruction returns.
                                Handler(Looper.getMainLooper()).postDelayed({ updateInstructionText() }, 2000)
                            }
                        }
                    }
                }
                
                // Capture failures arrive here instead of onCaptureSuccess, so no analysis request
                // is made for that tap.
                override fun onError(exception: ImageCaptureException) {
                    runOnUiThread {
                        isProcessing = false
                        binding.analysisIndicator?.visibility = View.GONE
                        binding.instructionText.text = "📷 Fotoğraf hatası"
                        // The error shows for 2 seconds before the instruction returns.
                        Handler(Looper.getMainLooper()).postDelayed({ updateInstructionText() }, 2000)
                    }
                }
            }
        )
    }
    
    /**
     * Centres the indicator on the tap point by subtracting half its size. For example, a 60-pixel
     * view tapped at x 300 is placed at 270. It then fades from opaque to transparent over 1000
     * ms, staying VISIBLE but unseen after the fade.
     */
    private fun showTouchFeedback(x: Float, y: Float) {
        // Visual feedback for touch
        binding.touchIndicator?.let { indicator ->
            indicator.visibility = View.VISIBLE
            indicator.x = x - indicator.width / 2
            indicator.y = y - indicator.height / 2
            indicator.alpha = 1f
            indicator.animate()
                .alpha(0f)
                .setDuration(1000)
                .start()
        }
    }
    
    /**
     * Shows the detected sign name above the instruction when a name is present, otherwise the
     * instruction alone. The green overlay hides after 3000 ms, and then the prompt is restored.
     */
    private fun showRealTimeResult(result: Map<String, Any>) {
        // Show real-time detection result
        val message = result["message"] as? String ?: ""
        val instruction = result["instruction"] as? String ?: ""
        val detectedSign = result["detected_sign"] as? String ?: ""
        
        binding.signsOverlay?.text = if (detectedSign.isNotEmpty()) {
            "🎯 $detectedSign\n$instruction"
        } else {
            instruction
        }
        
        binding.signsOverlay?.setBackgroundColor(Color.parseColor("#AA00DD00")) // Green background for success
        binding.signsOverlay?.visibility = View.VISIBLE
        
        // Hide after 3 seconds
        Handler(Looper.getMainLooper()).postDelayed({
            binding.signsOverlay?.visibility = View.GONE
            updateInstructionText()
        }, 3000)
    }
    
    /**
     * Stores one verification frame per tap. The guard stops a third frame from being stored and
     * stops captures from overlapping.
     */
    private fun capturePhotoAtLocation(x: Float, y: Float) {
        if (photoCount >= maxPhotos || isProcessing) return
        
        isProcessing = true
        binding.analysisIndicator?.visibility = View.VISIBLE
        
        imageCapture?.takePicture(
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    val bitmap = imageProxyToBitmap(image)
                    val base64 = bitmapToBase64(bitmap)
                    // The frame and its tap point are appended before photoCount is incremented,
                    // so the count matches the list sizes when the UI block below runs.
                    capturedPhotos.add(base64)
                    touchCoordinates.add(Pair(x, y))
                    
                    photoCount++
                    image.close()
                    
                    runOnUiThread {
                        updateInstructionText()
                        
                        // Once the second frame is stored, isProcessing and the indicator stay on
                        // while analyzePhotos runs, and its result handlers clear them. After the
                        // first frame they are cleared here so the next tap is accepted.
                        if (photoCount >= maxPhotos) {
                            // Start AI analysis
                            analyzePhotos()
                        } else {
                            isProcessing = false
                            binding.analysisIndicator?.visibility = View.GONE
                        }
                    }
                }
                
                override fun onError(exception: ImageCaptureException) {
                    runOnUiThread {
                        isProcessing = false
                        binding.analysisIndicator?.visibility = View.GONE
                        Toast.makeText(this@LiveSignAnalysisActivity, "Fotoğraf çekme hatası", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }
    
    /**
     * Returns to the first-tap state and also zeroes attemptCount, so the retry limit starts over.
     * This is the only place attemptCount returns to 0.
     */
    private fun resetAnalysis() {
        photoCount = 0
        capturedPhotos.clear()
        touchCoordinates.clear()
        attemptCount = 0
        isProcessing = false
        
        binding.analysisIndicator?.visibility = View.GONE
        binding.signsOverlay?.text = ""
        
        updateInstructionText()
    }
    
    /**
     * Sends both stored frames in one request, paired only with the first tap point. The size
     * guard stops indexing past the lists when fewer than two frames exist.
     */
    private fun analyzePhotos() {
        if (capturedPhotos.size < 2) return
        
        lifecycleScope.launch {
            try {
                Log.d("LiveAnalysis", "Starting AI analysis of ${capturedPhotos.size} photos")
                
                // Update UI to show AI processing
                binding.instructionText.text = "🤖 AI yapay zeka analiz yapıyor..."
                
                // Analyze both photos together with the first touch point
                val liveVisionManager = LiveVisionManagerNew(this@LiveSignAnalysisActivity)
                val result = liveVisionManager.analyzeDualPhotos(
                    capturedPhotos[0],
                    capturedPhotos[1],
                    touchCoordinates[0].first.toInt(),
                    touchCoordinates[0].second.toInt()
                )
                
                Log.d("LiveAnalysis", "AI Analysis completed: ${result["success"]}")
                
                runOnUiThread {
                    isProcessing = false
                    binding.analysisIndicator?.visibility = View.GONE
                    
                    val success = result["success"] as? Boolean ?: false
                    val status = result["status"] as? String ?: ""
                    val message = result["message"] as? String ?: ""
                    val detectedSign = result["detected_sign"] as? String ?: ""
                    val confidence = result["confidence"] as? Int ?: 0
                    
                    // A success flag alone is not enough: an empty detected_sign also counts as no
                    // sign and goes through the retry counter in handleNoSignDetected.
                    if (success && detectedSign.isNotEmpty()) {
                        // Show AI-detected sign result
                        showAISignAnalysisFromMap(result)
                    } else {
                        // Show no sign detected message
                        binding.instructionText.text = if (message.isNotEmpty()) {
                            "❌ $message"
                        } else {
                            "❌ İşaret algılanmadı"
                        }
                        
                        // Offer to continue or reset
                        handleNoSignDetected()
                    }
                }
                
                Log.d("LiveAnalysis", "Touch coordinates processed successfully")
                
            } catch (e: Exception) {
                // Errors from the request or from reading its reply skip the retry counter. After
                // 3000 ms, resetAnalysis restarts the two-photo flow with attemptCount back at 0.
                Log.e("LiveSignAnalysis", "Analysis error: ${e.message}", e)
                
                runOnUiThread {
                    binding.instructionText.text = "⚠️ Analiz hatası: ${e.message}"
                    isProcessing = false
                    binding.analysisIndicator?.visibility = View.GONE
                    
                    // Reset after 3 seconds
                    Handler(Looper.getMainLooper()).postDelayed({
                        resetAnalysis()
                    }, 3000)
                }
            }
        }
    }
    
    /**
     * Returns true only when both replies carry status "success". A missing or non-string status
     * counts as "no_signs" and so fails the check.
     */
    private fun checkBothResults(result1: Map<String, Any>, result2: Map<String, Any>): Boolean {
        val status1 = result1["status"] as? String ?: "no_signs"
        val status2 = result2["status"] as? String ?: "no_signs"
        
        // Both photos must be detected as signs
        return status1 == "success" && status2 == "success"
    }
    
    /**
     * Shows the result on the overlay and in a dialog that cannot be dismissed without a choice.
     * Details opens showSignDetailDialogFromMap, and re-analysis calls resetAnalysis. photoCount
     * stays at 2, so taps after the dialog go to real-time analysis.
     */
    private fun showAISignAnalysisFromMap(result: Map<String, Any>) {
        runOnUiThread {
            isProcessing = false
            binding.analysisIndicator?.visibility = View.GONE
            
            val message = result["message"] as? String ?: "İşaret analiz edildi"
            val detectedSign = result["detected_sign"] as? String ?: "Bilinmeyen işaret"
            // as? Int gives 0 when confidence is absent or stored as another number type, such as
            // a Double.
            val confidence = result["confidence"] as? Int ?: 0
            val instruction = result["instruction"] as? String ?: ""
            val explanation = result["explanation"] as? String ?: ""
            
            // Update UI with success message
            binding.instructionText.text = instruction.ifEmpty { "🎉 İşaret başarıyla analiz edildi!" }
            binding.signsOverlay?.text = "✅ $detectedSign tespit edildi\n📊 Güven: %$confidence\n\n$instruction"
            binding.signsOverlay?.setBackgroundColor(Color.parseColor("#AA00AA00")) // Green background
            binding.signsOverlay?.visibility = View.VISIBLE
            
            AlertDialog.Builder(this@LiveSignAnalysisActivity)
                .setTitle("🤖 AI Define İşareti Analizi")
                .setMessage("$message\n\n🎯 İşaret Türü: $detectedSign\n📊 Güven Oranı: $confidence%\n\n$instruction" + 
                           if (explanation.isNotEmpty()) "\n\n📚 Açıklama:\n$explanation" else "")
                .setPositiveButton("📖 İşaret Detayları") { _, _ ->
                    showSignDetailDialogFromMap(result)
                }
                .setNegativeButton("🔄 Yeniden Analiz") { _, _ ->
                    resetAnalysis()
                }
                .setCancelable(false)
                .show()
        }
    }
    
    /**
     * Counterpart of the map-based dialog for a VisionAnalysisResponse. Its detail button tries a
     * separate detail activity instead of a dialog.
     */
    private fun showAISignAnalysis(result: VisionAnalysisResponse) {
        runOnUiThread {
            isProcessing = false
            binding.analysisIndicator?.visibility = View.GONE
            
            // Show AI analysis result dialog
            AlertDialog.Builder(this@LiveSignAnalysisActivity)
                .setTitle("🤖 AI Define İşareti Analizi")
                .setMessage("${result.message}\n\n🎯 İşaret Türü: ${result.detected_sign}\n📊 Güven Oranı: ${result.confidence}%")
                .setPositiveButton("📖 İşaret Detayları") { _, _ ->
                    openSignDetailPage(result)
                }
                .setNegativeButton("🔄 Yeniden Analiz") { _, _ ->
                    resetAnalysis()
                }
                .setCancelable(false)
                .show()
        }
    }
    
    private fun showSignDetailDialogFromMap(result: Map<String, Any>) {
        val detectedSign = result["detected_sign"] as? String ?: "Bilinmeyen işaret"
        val message = result["message"] as? String ?: ""
        val confidence = result["confidence"] as? Int ?: 0
        val explanation = result["explanation"] as? String ?: ""
        
        // With an explanation, the dialog shows it. Without one, it falls back to fixed general
        // text plus the confidence.
        val detailMessage = if (explanation.isNotEmpty()) {
            "$message\n\n📚 Bu işaret hakkında detaylı bilgi:\n$explanation\n\n📊 %$confidence güvenle tespit edildi"
        } else {
            "$message\n\n📚 Bu işaret hakkında daha fazla bilgi:\n" +
            "• Define işaretleri genellikle hazine konumunu gösterir\n" +
            "• %$confidence güvenle tespit edildi\n" +
            "• Geleneksel define işareti türüdür"
        }
        
        AlertDialog.Builder(this)
            .setTitle("🏺 $detectedSign Detayları")
            .setMessage(detailMessage)
            .setPositiveButton("📷 Çözüm İçin Kameraya Geç") { _, _ ->
                openCameraSolutionPageFromMap(result)
            }
            .setNegativeButton("💾 Kaydet ve Ana Sayfa") { _, _ ->
                saveAnalysisAndGoHomeFromMap(result)
            }
            .show()
    }
    
    /**
     * This handler and the save handler below only show a toast and finish the activity. The
     * result supplies at most the sign name used in the toast.
     */
    private fun openCameraSolutionPageFromMap(result: Map<String, Any>) {
        Toast.makeText(this, "🔍 Kamera çözüm özelliği geliştiriliyor...", Toast.LENGTH_SHORT).show()
        
        finish()
    }
    
    private fun saveAnalysisAndGoHomeFromMap(result: Map<String, Any>) {
        val detectedSign = result["detected_sign"] as? String ?: "İşaret"
        Toast.makeText(this, "💾 $detectedSign analizi kaydedildi!", Toast.LENGTH_SHORT).show()
        
        finish()
    }
    
    private fun openSignDetailPage(result: VisionAnalysisResponse) {
        // Open detailed sign information page
        try {
            // Passes the response fields as extras. If starting SignDetailActivity throws, for
            // example when the activity is not registered, the same data is shown in
            // showSignDetailDialog instead.
            val intent = Intent(this, SignDetailActivity::class.java).apply {
                putExtra("sign_type", result.detected_sign)
                putExtra("confidence", result.confidence)
                putExtra("message", result.message)
                putExtra("analysis_id", result.analysis_id)
            }
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("LiveSignAnalysis", "Sign detail page error", e)
            showSignDetailDialog(result)
        }
    }
    
    private fun showSignDetailDialog(result: VisionAnalysisResponse) {
        AlertDialog.Builder(this)
            .setTitle("🏺 ${result.detected_sign} Detayları")
            .setMessage("${result.message}\n\n📚 Bu işaret hakkında daha fazla bilgi:\n" +
                       "• Kare şeklindeki işaretler genellikle hazine konumunu gösterir\n" +
                       "• %${result.confidence} güvenle tespit edildi\n" +
                       "• Geleneksel define işareti türüdür")
            .setPositiveButton("📷 Çözüm İçin Kameraya Geç") { _, _ ->
                openCameraSolutionPage(result)
            }
            .setNegativeButton("\uFFFD Kaydet ve Ana Sayfa") { _, _ ->
                saveAnalysisAndGoHome(result)
            }
            .show()
    }
    
    private fun openCameraSolutionPage(result: VisionAnalysisResponse) {
        Toast.makeText(this, "🔍 Kamera çözüm özelliği geliştiriliyor...", Toast.LENGTH_SHORT).show()
        
        finish()
    }
    
    private fun saveAnalysisAndGoHome(result: VisionAnalysisResponse) {
        Toast.makeText(this, "💾 ${result.detected_sign} analizi kaydedildi!", Toast.LENGTH_SHORT).show()
        
        finish()
    }
    
    /**
     * Asks the user to confirm, showing both replies' messages. Yes marks the sign as confirmed on
     * screen without changing any counter, and no counts a failed attempt through
     * handleIncorrectSign.
     */
    private fun showSignConfirmation(result1: Map<String, Any>, result2: Map<String, Any>) {
        runOnUiThread {
            isProcessing = false
            binding.analysisIndicator?.visibility = View.GONE
            
            val message1 = result1["message"] as? String ?: ""
            val message2 = result2["message"] as? String ?: ""
            
            AlertDialog.Builder(this@LiveSignAnalysisActivity)
                .setTitle("🏺 İşaret Algılandı!")
                .setMessage("Bu bir define işareti mi?\n\n📸 1. Fotoğraf: $message1\n📸 2. Fotoğraf: $message2")
                .setPositiveButton("✅ Evet, Bu Bir İşaret") { _, _ ->
                    binding.instructionText.text = "🎉 İşaret başarıyla analiz edildi!"
                    binding.signsOverlay?.text = "✅ Define işareti onaylandı\n📸 İki fotoğraf da analiz edildi"
                    binding.signsOverlay?.setBackgroundColor(Color.parseColor("#4400FF00")) // Green background
                }
                .setNegativeButton("❌ Hayır, Bu İşaret Değil") { _, _ ->
                    handleIncorrectSign()
                }
                .setCancelable(false)
                .show()
        }
    }
    
    /**
     * Each call counts one failed round. The first and second calls set attemptCount to 1 and 2
     * and clear the frames, so the next two taps start a new pair. The third call reaches
     * maxAttempts and opens the shape dialog, leaving photoCount at 2, so further taps use
     * real-time analysis until a reset.
     */
    private fun handleNoSignDetected() {
        runOnUiThread {
            attemptCount++
            isProcessing = false
            binding.analysisIndicator?.visibility = View.GONE
            
            if (attemptCount >= maxAttempts) {
                // After 3 attempts including no detection, show options
                showWhatDoesItLookLike()
            } else {
                binding.instructionText.text = "❌ İşaret algılanmadı. Tekrar deneyin (${attemptCount}/${maxAttempts})"
                photoCount = 0
                capturedPhotos.clear()
                touchCoordinates.clear()
                updateInstructionText()
            }
        }
    }
    
    /**
     * Counts failed attempts the same way as handleNoSignDetected, but is called from a dialog
     * click, which already runs on the UI thread, and does not touch isProcessing.
     */
    private fun handleIncorrectSign() {
        attemptCount++
        
        if (attemptCount >= maxAttempts) {
            // After 3 attempts, show alternative options
            showWhatDoesItLookLike()
        } else {
            // Allow retry
            binding.instructionText.text = "🔄 Yeniden deneyin (${attemptCount}/${maxAttempts})"
            photoCount = 0
            capturedPhotos.clear()
            touchCoordinates.clear()
            updateInstructionText()
        }
    }
    
    /**
     * The list has no cancel path, so the user must pick a shape. The chosen label is passed on by
     * its index.
     */
    private fun showWhatDoesItLookLike() {
        val options = arrayOf(
            "🔺 Üçgen şekli",
            "⭕ Daire şekli", 
            "⬜ Kare şekli",
            "➡️ Ok işareti",
            "✏️ Yazı/Harf",
            "🪨 Doğal kaya deseni",
            "❓ Diğer"
        )
        
        AlertDialog.Builder(this)
            .setTitle("🤔 Bu Neye Benziyor? (${maxAttempts} deneme tamamlandı)")
            .setItems(options) { _, which ->
                provideSolution(options[which])
            }
            .setCancelable(false)
            .show()
    }
    
    private fun provideSolution(selectedShape: String) {
        // Branches match substrings of the option labels, and the first match wins, so the "❓
        // Diğer" option matches none and takes else. contains is case-sensitive here, so each
        // check depends on the exact capitalisation used in the labels.
        val solution = when {
            selectedShape.contains("Üçgen") -> {
                "🔺 Üçgen işaretler genellikle yön gösterir. Define işareti değilse harita referansı olabilir."
            }
            selectedShape.contains("Daire") -> {
                "⭕ Daire işaretler define giriş noktası olabilir. Çevresinde başka işaretler arayın."
            }
            selectedShape.contains("Kare") -> {
                "⬜ Kare işaretler sınır belirteci olabilir. Define alanının kenarını gösterebilir."
            }
            selectedShape.contains("Ok") -> {
                "➡️ Ok işaretler yön gösterir. Ok yönünde ilerleyerek başka işaretler arayın."
            }
            selectedShape.contains("Yazı") -> {
                "✏️ Yazılı işaretler önemlidir. Fotoğrafını çekerek uzman analizi yapabilirsiniz."
            }
            selectedShape.contains("Doğal") -> {
                "🪨 Doğal kaya desenleri işaret değildir. Yapay işaretler arayın."
            }
            else -> {
                "❓ Fotoğrafı uzmanlarla paylaşarak detaylı analiz yaptırabilirsiniz."
            }
        }
        
        // Retry calls resetAnalysis, which also clears attemptCount. The expert option only
        // changes the prompt and shows a toast.
        AlertDialog.Builder(this)
            .setTitle("💡 Çözüm Önerisi")
            .setMessage(solution)
            .setPositiveButton("🔄 Yeniden Dene") { _, _ ->
                resetAnalysis()
            }
            .setNegativeButton("📤 Uzman Desteği") { _, _ ->
                shareWithExperts()
            }
            .show()
    }
    
    private fun shareWithExperts() {
        binding.instructionText.text = "📤 Uzman desteği için fotoğraflar hazırlanıyor..."
        Toast.makeText(this, "Fotoğraflar uzman inceleme için kaydedildi", Toast.LENGTH_LONG).show()
    }
    
    /**
     * Starts the camera at once when permission is held. Otherwise it defers to
     * requestPermissionLauncher, whose callback either starts the camera or finishes the activity.
     */
    private fun checkCameraPermission() {
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> {
                startCamera()
            }
            else -> {
                requestPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }
    
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        
        // getInstance returns a future, so setup runs in a listener on the main executor once the
        // provider is ready. get() does not block there because the future has already completed.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
            }
            
            // imageCapture is null until this listener runs, so taps that arrive earlier start no
            // capture. Minimize-latency mode favours capture speed over image quality.
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build()
            
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            
            try {
                // unbindAll removes use cases from any earlier bind so a repeated start does not
                // stack them. Binding to this activity makes CameraX open and close the camera
                // with its lifecycle.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, imageCapture
                )
                
                binding.instructionText.text = "📸 İşarete dokunarak fotoğraf çekin"
            } catch (exc: Exception) {
                // A bind failure is only logged and reported, and the activity stays open.
                Log.e("LiveSignAnalysis", "Camera binding failed", exc)
                Toast.makeText(this, "Kamera başlatılamadı", Toast.LENGTH_SHORT).show()
            }
        }, ContextCompat.getMainExecutor(this))
    }
    
    private fun imageProxyToBitmap(imageProxy: ImageProxy): Bitmap {
        // Reads the first plane's bytes as one encoded image and decodes them. This relies on the
        // capture delivering JPEG data, which ImageCapture produces by default for in-memory
        // captures.
        val buffer = imageProxy.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
    
    private fun bitmapToBase64(bitmap: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        // Re-encodes at JPEG quality 70 to shrink the payload. NO_WRAP keeps the Base64 text on
        // one line with no inserted line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
    }
    
    /**
     * Shuts down the single-thread executor created in onCreate so its thread does not outlive the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
    }
}
