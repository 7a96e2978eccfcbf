/*
 * Shows one detected sign whose details arrive as intent extras: the type, a confidence percentage
 * and a message, plus a display name and a platform icon chosen from the type. The EXTRA_
 * constants are the keys callers must use to fill the intent. onCreate sets the layout, fills the
 * views, then wires three buttons. Each view lookup uses a safe call, so a layout lacking an id
 * skips that view.
 */
package com.zaldanex

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class SignDetailActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_SIGN_TYPE = "sign_type"
        const val EXTRA_CONFIDENCE = "confidence"
        const val EXTRA_MESSAGE = "message"
        const val EXTRA_ANALYSIS_ID = "analysis_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_detail)

        initViews()
        setupClickListeners()
    }

    private fun initViews() {
        // A missing type becomes "unknown", which hits the else branches: the generic "Define
        // İşareti" name and the camera icon; a missing confidence shows as 0.
        val signType = intent.getStringExtra(EXTRA_SIGN_TYPE) ?: "unknown"
        val confidence = intent.getIntExtra(EXTRA_CONFIDENCE, 0)
        val message = intent.getStringExtra(EXTRA_MESSAGE) ?: ""
        intent.getLongExtra(EXTRA_ANALYSIS_ID, 0)

        Log.d("SignDetail", "Showing sign detail: type=$signType, confidence=$confidence")

        // Display sign type
        findViewById<TextView>(R.id.tvSignType)?.text = getSignDisplayName(signType)
        
        // Display confidence
        findViewById<TextView>(R.id.tvConfidence)?.text = "Güven: %${confidence}"
        
        // Display message
        findViewById<TextView>(R.id.tvMessage)?.text = message
        
        // Display sign icon
        findViewById<ImageView>(R.id.ivSignIcon)?.setImageResource(getSignIcon(signType))
    }

    private fun setupClickListeners() {
        // Camera solution button
        findViewById<Button>(R.id.btnCameraSolution)?.setOnClickListener {
            Log.d("SignDetail", "Opening camera solution")
        }

        // Save sign button
        findViewById<Button>(R.id.btnSaveSign)?.setOnClickListener {
            Log.d("SignDetail", "Saving sign")
            // Closes this screen, returning to whatever started it.
            finish()
        }

        // Back to home button
        findViewById<Button>(R.id.btnBackToHome)?.setOnClickListener {
            Log.d("SignDetail", "Going back to home")
            val intent = Intent(this, MainActivity::class.java).apply {
                // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
                // activities above it are removed; finish() then closes this screen as well.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
            finish()
        }
    }

    private fun getSignDisplayName(signType: String): String {
        // Any type not listed falls to the generic name.
        return when (signType) {
            "circular_sign" -> "Dairesel İşaret"
            "cross_marker" -> "Haç İşareti"
            "triangular_marker" -> "Üçgen İşaret"
            "square_treasure_marker" -> "Kare Define İşareti"
            else -> "Define İşareti"
        }
    }

    private fun getSignIcon(signType: String): Int {
        // The square marker and any unlisted type both get the camera icon.
        return when (signType) {
            "circular_sign" -> android.R.drawable.ic_menu_compass
            "cross_marker" -> android.R.drawable.ic_menu_add
            "triangular_marker" -> android.R.drawable.ic_menu_directions
            "square_treasure_marker" -> android.R.drawable.ic_menu_camera
            else -> android.R.drawable.ic_menu_camera
        }
    }
}
