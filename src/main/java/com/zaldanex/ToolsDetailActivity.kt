/*
 * Shows the chosen tool category's name in the toolbar and heading. If the name matches a known
 * tool, it starts that tool's activity and closes itself.
 */
package com.zaldanex

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zaldanex.databinding.ActivityToolsDetailBinding

class ToolsDetailActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityToolsDetailBinding
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityToolsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // The fallback title is used when the activity is started without the extra.
        val categoryName = intent.getStringExtra("categoryName") ?: "Araç"
        
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = categoryName
        
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        
        // Names not matched below leave only this title on screen.
        binding.titleText.text = categoryName
        
        // Seçilen araca göre aktivite aç
        when (categoryName) {
            "Pusula" -> openCompass()
        }
    }
    
    private fun openCompass() {
        val intent = Intent(this, CompassActivity::class.java)
        startActivity(intent)
        // Finishing right after the start keeps this screen out of the back stack, so Back from
        // the compass returns to the category list.
        finish() // ToolsDetailActivity'yi kapat
    }
}
