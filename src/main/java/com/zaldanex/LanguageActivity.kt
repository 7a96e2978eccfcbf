/*
 * Shows a language picker in which only the Turkish option can be chosen, and stores the choice
 * under the "language" key of the "app_settings" preferences. onCreate runs a fixed order:
 * toolbar, view lookup plus the extra greyed options, reading the stored value, then listeners.
 * The lateinit view fields must be set by initViews before the later steps touch them. Saving
 * writes the code and closes the screen, and any other check in the radio group is turned back to
 * Turkish with a toast.
 */
package com.zaldanex

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton

class LanguageActivity : AppCompatActivity() {
    
    /**
     * Holds the Turkish radio from the layout plus the options appended at runtime by
     * addDisabledLanguageOption.
     */
    private lateinit var languageRadioGroup: RadioGroup
    private lateinit var turkishRadio: RadioButton
    private lateinit var saveButton: MaterialButton
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        
        setupToolbar()
        initViews()
        // Runs after initViews has already checked Turkish, so the stored value can only confirm
        // that state.
        loadCurrentLanguage()
        setupListeners()
    }
    
    private fun setupToolbar() {
        supportActionBar?.apply {
            title = "Dil Ayarları"
            setDisplayHomeAsUpEnabled(true)
        }
    }
    
    private fun initViews() {
        languageRadioGroup = findViewById(R.id.languageRadioGroup)
        turkishRadio = findViewById(R.id.turkishRadio)
        saveButton = findViewById(R.id.saveLanguageButton)
        
        // Sadece Türkçe aktif, diğer diller devre dışı
        turkishRadio.text = "🇹🇷 Türkçe"
        turkishRadio.isChecked = true
        turkishRadio.isEnabled = true
        
        // Gelecekte eklenecek diller için devre dışı radio button'lar
        addDisabledLanguageOption("🇬🇧 English (Yakında)", false)
        addDisabledLanguageOption("🇩🇪 Deutsch (Yakında)", false)
        addDisabledLanguageOption("🇫🇷 Français (Yakında)", false)
        addDisabledLanguageOption("🇪🇸 Español (Yakında)", false)
    }
    
    /**
     * Builds a RadioButton in code and appends it to the end of the group. With enabled false it
     * is drawn at half opacity and cannot be tapped. Its id differs from turkishRadio.id, so a
     * check on it goes to the else branch of the group listener.
     */
    private fun addDisabledLanguageOption(text: String, enabled: Boolean) {
        val radioButton = RadioButton(this).apply {
            this.text = text
            this.isEnabled = enabled
            this.alpha = if (enabled) 1.0f else 0.5f
        }
        languageRadioGroup.addView(radioButton)
    }
    
    private fun loadCurrentLanguage() {
        val prefs = getSharedPreferences("app_settings", MODE_PRIVATE)
        // Falls back to "tr" when nothing was saved. Only "tr" is matched, so any other stored
        // code leaves the selection as initViews set it.
        val currentLanguage = prefs.getString("language", "tr")
        
        when (currentLanguage) {
            "tr" -> turkishRadio.isChecked = true
        }
    }
    
    private fun setupListeners() {
        saveButton.setOnClickListener {
            saveLanguageSettings()
        }
        
        // Any check other than Turkish shows a toast and re-checks Turkish. That re-check fires
        // this listener again with Turkish's id, which hits the empty branch, so it does not loop.
        languageRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                turkishRadio.id -> {
                    // Türkçe seçili
                }
                else -> {
                    // Desteklenmeyen dil seçilirse Türkçe'ye geri dön
                    Toast.makeText(this, "Bu dil henüz desteklenmiyor. Yakında eklenecektir.", Toast.LENGTH_SHORT).show()
                    turkishRadio.isChecked = true
                }
            }
        }
    }
    
    private fun saveLanguageSettings() {
        // Both branches yield "tr", so the stored code is "tr" whichever option is checked.
        val selectedLanguage = when (languageRadioGroup.checkedRadioButtonId) {
            turkishRadio.id -> "tr"
            else -> "tr" // Default Türkçe
        }
        
        val prefs = getSharedPreferences("app_settings", MODE_PRIVATE)
        prefs.edit().apply {
            putString("language", selectedLanguage)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so finish() does not wait for the write.
            apply()
        }
        
        Toast.makeText(this, "Dil ayarları kaydedildi: Türkçe", Toast.LENGTH_SHORT).show()
        
        finish()
    }
    
    /**
     * Makes the toolbar up arrow behave like the system back action.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
