/*
 * Inflates the value estimator layout and installs its toolbar as the action bar. Tapping the
 * toolbar's up arrow finishes the activity and returns to the previous screen. No other input is
 * handled here.
 */
package com.zaldanex

import android.os.Bundle
import com.zaldanex.databinding.ActivityAiValueEstimatorBinding
import androidx.appcompat.app.AppCompatActivity

class AIValueEstimatorActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAiValueEstimatorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiValueEstimatorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }
}
