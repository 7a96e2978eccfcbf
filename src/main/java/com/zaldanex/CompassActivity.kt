/*
 * Shows a compass screen that turns a needle from accelerometer and magnetometer readings and
 * reports the heading. It has two modes, East and Roma, which change the texts, the button tints
 * and the side of the tomb door marker. onCreate builds the UI first and then finds the sensors.
 * isRealSensorAvailable controls whether onResume registers the listener, whether onPause
 * unregisters it and whether onSensorChanged does any work. Each sensor event updates the filtered
 * gravity or the stored field vector, then derives an azimuth that drives both the direction text
 * and the needle animation.
 */
package com.zaldanex

import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zaldanex.databinding.ActivityCompassBinding

class CompassActivity : AppCompatActivity(), SensorEventListener {
    
    private lateinit var binding: ActivityCompassBinding
    private var sensorManager: SensorManager? = null
    private var accelerometerSensor: Sensor? = null
    private var magnetometerSensor: Sensor? = null
    /**
     * Becomes true only when both sensors exist. It is set back to false if registration fails,
     * and nothing sets it true again after that, so later resumes do not retry.
     */
    private var isRealSensorAvailable = false
    
    // Sensor data
    private var gravity = FloatArray(3)
    /**
     * Replaced as a whole on each magnetic event, unlike gravity, which is filtered in place.
     */
    private var geomagnetic = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    private val orientation = FloatArray(3)
    
    /**
     * The needle's last animated end angle, in degrees. It is never wrapped into 0..360 and keeps
     * adding up as the device turns.
     */
    private var currentDegree = 0f
    private var demoDegree = 0f
    private var demoHandler: Handler? = null
    private var demoRunnable: Runnable? = null
    private var isEastCompassMode = true // Default to East compass
    private var romaDirection = 270f // Rome direction is taken as west (270 degrees)
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // setupUI runs first so the mode texts and the marker position exist before setupCompass
        // writes the sensor status.
        setupUI()
        setupCompass()
    }
    
    private fun setupUI() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "🏺 Arkeolojik Pusula"
        
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        
        // Set up compass type buttons
        binding.eastCompassButton.setOnClickListener {
            switchToEastCompass()
        }
        
        binding.romaCompassButton.setOnClickListener {
            switchToRomaCompass()
        }
        
        // Start with East compass mode
        switchToEastCompass()
    }
    
    private fun setupCompass() {
        // Initialize real sensors
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        accelerometerSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetometerSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        
        // Both sensors are needed, because getRotationMatrix uses gravity and the field together.
        // If either one is missing, the compass stays inert.
        if (accelerometerSensor != null && magnetometerSensor != null) {
            // Real sensors available
            isRealSensorAvailable = true
            binding.sensorStatus.text = "✅ Gerçek pusula sensörleri aktif"
        } else {
            // No sensors available - show error
            isRealSensorAvailable = false
            binding.sensorStatus.text = "❌ Bu cihazda pusula sensörleri bulunamadı"
            Toast.makeText(this, "❌ Bu cihazda pusula sensörleri bulunamadı", Toast.LENGTH_LONG).show()
        }
    }
    
    private fun switchToEastCompass() {
        isEastCompassMode = true
        
        // Update UI text
        binding.compassTitle.text = "🌅 Doğu Pusulası"
        binding.compassDescription.text = "🌅 Doğu Pusulası: Kaya mezarlarının girişleri doğuya bakar. Mezar kapısı doğunun karşısında (batıda) yer alır."
        binding.compassLabel.text = "🚪 Mezar Kapısı → Batı (Doğunun Karşısı)"
        
        // Update direction symbols
        binding.westSymbol.text = "🚪" // Tomb door
        
        // Update button states
        binding.eastCompassButton.backgroundTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#FFD700")) // Gold
        binding.romaCompassButton.backgroundTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#666666")) // Gray
        
        // Update tomb door position
        updateTombDoorPosition()
    }
    
    private fun switchToRomaCompass() {
        isEastCompassMode = false
        
        // Update UI text
        binding.compassTitle.text = "🏛️ Roma Pusulası"
        binding.compassDescription.text = "🏛️ Roma Pusulası: Mezar kapısı Roma'ya bakar. Roma yönü batı kabul edilir ve karşısında (doğuda) mezar kapısı bulunur."
        binding.compassLabel.text = "🚪 Mezar Kapısı → Doğu (Roma'nın Karşısı)"
        
        // Update direction symbols
        binding.westSymbol.text = "🏛️" // Rome temple
        
        // Update button states
        binding.romaCompassButton.backgroundTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#8B4513")) // Brown
        binding.eastCompassButton.backgroundTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#666666")) // Gray
        
        // Update tomb door position
        updateTombDoorPosition()
    }
    
    private fun updateTombDoorPosition() {
        // The cast assumes the marker sits inside a FrameLayout. Assigning the params back at the
        // end makes the view lay out again with the new gravity and margins.
        val params = binding.tombDoorIndicator.layoutParams as FrameLayout.LayoutParams
        
        if (isEastCompassMode) {
            // Tomb door on west (start side of compass rose)
            params.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // Margins in LayoutParams are raw pixels, so 10 here is not scaled for screen density.
            params.marginStart = 10
            params.marginEnd = 0
        } else {
            // Door on east (end side of compass rose)
            params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            params.marginStart = 0
            params.marginEnd = 10
        }
        
        binding.tombDoorIndicator.layoutParams = params
    }
    
    override fun onResume() {
        super.onResume()
        if (isRealSensorAvailable) {
            // registerListener returns whether registration worked. The elvis operator treats a
            // null sensorManager as a failure.
            val accelSuccess = sensorManager?.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_UI) ?: false
            val magnetSuccess = sensorManager?.registerListener(this, magnetometerSensor, SensorManager.SENSOR_DELAY_UI) ?: false
            
            if (accelSuccess && magnetSuccess) {
                binding.sensorStatus.text = "✅ Pusula aktif - Cihazı hareket ettirin"
            } else {
                binding.sensorStatus.text = "❌ Sensörler kaydedilemedi"
                isRealSensorAvailable = false
            }
        }
    }
    
    override fun onPause() {
        super.onPause()
        if (isRealSensorAvailable) {
            // When registration failed in onResume, the flag is false and this call is skipped.
            // onDestroy still unregisters without any condition.
            sensorManager?.unregisterListener(this)
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        sensorManager?.unregisterListener(this)
    }
    
    override fun onSensorChanged(event: SensorEvent?) {
        // Events are dropped once the flag is false, even if a listener is still attached.
        if (!isRealSensorAvailable || event == null) return
        
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // Low-pass filter on accelerometer readings
                val alpha = 0.97f
                // Each sample moves gravity 3% toward the new reading. Starting from zero with a
                // steady 9.8 on one axis, the first event gives 0.97*0 + 0.03*9.8 = 0.294, so the
                // value needs many samples to settle.
                gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0]
                gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1]
                gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2]
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                // clone keeps a copy that does not depend on the event's own values array.
                geomagnetic = event.values.clone()
            }
        }
        
        // Waits until each vector has at least one nonzero component, which means at least one
        // reading of each sensor has arrived.
        if (gravity.any { it != 0f } && geomagnetic.any { it != 0f }) {
            val success = SensorManager.getRotationMatrix(
                rotationMatrix, null, gravity, geomagnetic
            )
            
            // getRotationMatrix returns false when gravity and the field cannot give a matrix.
            // That update is then skipped, and the needle and text keep their last values.
            if (success) {
                SensorManager.getOrientation(rotationMatrix, orientation)
                // orientation[0] is the azimuth in radians, in -π..π. After conversion it lies in
                // -180..180, and negative values are moved up by 360. For example, -90 becomes 270
                // (west).
                var azimuthDegrees = Math.toDegrees(orientation[0].toDouble()).toFloat()
                
                if (azimuthDegrees < 0) {
                    azimuthDegrees += 360f
                }
                
                updateDirectionText(azimuthDegrees)
                
                // Rotate needle opposite to the azimuth
                val targetDegree = -azimuthDegrees
                // currentDegree is the accumulated animation angle and is not wrapped. The
                // difference is folded into -180..180 so the needle takes the short way round. For
                // example, current -350 and target -10 give 340, which folds to -20. After several
                // turns the difference can exceed a full turn, so it is folded until it fits.
                var deltaAngle = targetDegree - currentDegree
                
                // Normalize angle difference
                while (deltaAngle > 180) deltaAngle -= 360
                while (deltaAngle < -180) deltaAngle += 360
                
                // Smooth rotation
                val newDegree = currentDegree + deltaAngle * 0.15f
                
                // The pivot is the needle's centre, at half its width and half its height. Each
                // animation starts at currentDegree, which is the previous end angle, so the
                // needle does not jump between events.
                val rotateAnimation = RotateAnimation(
                    currentDegree, newDegree,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                ).apply {
                    duration = 100
                    // fillAfter keeps the needle at newDegree after the 100 ms animation ends.
                    // Without it, the needle would snap back to its layout angle.
                    fillAfter = true
                }
                
                binding.compassNeedle.startAnimation(rotateAnimation)
                currentDegree = newDegree
            }
        }
    }
    
    private fun updateDirectionText(azimuth: Float) {
        // Map azimuth to a compass direction name
        val directionText = when {
            // There are eight 45° sectors centred on the main and in-between directions. North
            // wraps across 0, so 350 and 10 both give Kuzey.
            azimuth >= 337.5f || azimuth < 22.5f -> "Kuzey"
            azimuth >= 22.5f && azimuth < 67.5f -> "Kuzeydoğu"
            azimuth >= 67.5f && azimuth < 112.5f -> "Doğu"
            azimuth >= 112.5f && azimuth < 157.5f -> "Güneydoğu"
            azimuth >= 157.5f && azimuth < 202.5f -> "Güney"
            azimuth >= 202.5f && azimuth < 247.5f -> "Güneybatı"
            azimuth >= 247.5f && azimuth < 292.5f -> "Batı"
            azimuth >= 292.5f && azimuth < 337.5f -> "Kuzeybatı"
            else -> "Bilinmeyen"
        }
        
        // toInt truncates, so 359.7 shows as 359.
        binding.currentDirection.text = "🧭 Mevcut yön: $directionText (${azimuth.toInt()}°)"
        
        // Update label color based on pointing direction
        if (isEastCompassMode) {
            // East compass mode - check if pointing west (toward tomb door)
            if (azimuth >= 225f && azimuth <= 315f) {
                binding.compassLabel.text = "✅ 🚪 Mezar Kapısı Yönünde!"
                binding.compassLabel.setTextColor(Color.parseColor("#00FF00"))
            } else {
                binding.compassLabel.text = "🚪 Mezar Kapısı → Batı (Doğunun Karşısı)"
                binding.compassLabel.setTextColor(Color.WHITE)
            }
        } else {
            // Roma compass mode - check if pointing east (toward tomb door)
            if (azimuth >= 45f && azimuth <= 135f) {
                binding.compassLabel.text = "✅ 🚪 Mezar Kapısı Yönünde!"
                binding.compassLabel.setTextColor(Color.parseColor("#00FF00"))
            } else {
                binding.compassLabel.text = "🚪 Mezar Kapısı → Doğu (Roma'nın Karşısı)"
                binding.compassLabel.setTextColor(Color.WHITE)
            }
        }
    }
    
    /**
     * Called for either registered sensor. It overwrites the status text that onResume set.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        val accuracyText = when (accuracy) {
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> "✅ Yüksek doğruluk - Pusula hazır"
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> "⚠️ Orta doğruluk - Kullanılabilir"
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> "⚠️ Düşük doğruluk - Kalibre edin"
            SensorManager.SENSOR_STATUS_UNRELIABLE -> "❌ Güvenilmez - Yeniden kalibre edin"
            else -> "📱 Sensör durumu kontrol ediliyor..."
        }
        
        binding.sensorStatus.text = accuracyText
        
        // Only the low and unreliable levels show the calibration toast. A toast appears on each
        // such report.
        when (accuracy) {
            SensorManager.SENSOR_STATUS_ACCURACY_LOW,
            SensorManager.SENSOR_STATUS_UNRELIABLE -> {
                Toast.makeText(this, "Pusulayı kalibre etmek için telefonu 8 şeklinde hareket ettirin", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
