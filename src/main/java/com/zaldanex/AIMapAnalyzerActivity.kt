/*
 * Shows a screen holding only the inflated layout and a toolbar whose navigation button finishes
 * the activity. It keeps no other state and does no login check.
 */
package com.zaldanex

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zaldanex.databinding.ActivityAiMapAnalyzerBinding

class AIMapAnalyzerActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAiMapAnalyzerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiMapAnalyzerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }
}
