/*
 * Shows a legal information screen from its view-binding layout, titles it and enables the up
 * arrow, which just finishes the activity and returns to the caller.
 */
package com.zaldanex

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zaldanex.databinding.ActivityLegalInfoBinding

class LegalInfoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLegalInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLegalInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
    }

    private fun setupUI() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = "Yasal Bilgiler"
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
