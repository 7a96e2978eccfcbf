/*
 * Shows the detector info layout under the action bar title "Dedektör Bilgileri".
 */
package com.zaldanex

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zaldanex.databinding.ActivityDetectorInfoBinding

class DetectorInfoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDetectorInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetectorInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
    }

    private fun setupUI() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = "Dedektör Bilgileri"
    }

    /**
     * The up arrow closes this screen and returns to the one below it, without looking up a parent
     * activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
