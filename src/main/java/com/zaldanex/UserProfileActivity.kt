/*
 * Shows the signed-in user's profile and links it to the app's other screens. The user id stored
 * in shared preferences decides the flow: a missing or non-positive id closes the screen, and a
 * positive id starts coroutines that fetch the profile through UserManager and fill the name,
 * phone and join-date views. The layout binding is inflated first in onCreate because both
 * loadProfile and setupButtons read it. Logout clears the stored preferences and restarts the task
 * at LoginActivity.
 */
package com.zaldanex

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zaldanex.data.user.UserManager
import com.zaldanex.databinding.ActivityUserProfileBinding
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class UserProfileActivity : AppCompatActivity() {
    
    /**
     * Assigned in onCreate before any other use. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityUserProfileBinding
    private val userManager = UserManager()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Geri butonu
        binding.btnBack.setOnClickListener {
            finish()
        }
        
        // Menü butonu
        binding.btnMenu.setOnClickListener {
            // TODO: Menü açılacak
        }
        // loadProfile may call finish() and return, but onCreate still goes on to setupButtons,
        // because finish() only schedules the close.
        loadProfile()
        setupButtons()
    }
    
    /**
     * Lowercases the whole string in the Turkish locale, then titlecases the first character of
     * each space-separated word. For example, "İSMAİL YILMAZ" becomes "ismail yılmaz" and then
     * "İsmail Yılmaz". Empty words left by repeated spaces pass through unchanged, so the spacing
     * is kept.
     */
    private fun capitalizeTr(str: String): String {
        val tr = java.util.Locale("tr", "TR")
        return str.lowercase(tr).split(" ").joinToString(" ") { word ->
            if (word.isEmpty()) word else word[0].titlecase(tr) + word.substring(1)
        }
    }
    
    private fun loadProfile() {
        val prefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        // A missing key yields 0, which the check below treats as not signed in.
        val userId = prefs.getInt("user_id", 0)
        android.util.Log.d("UserProfile", "user_id: $userId")
        
        android.util.Log.d("UserProfile", "user_id: $userId")
        
        // No network call is made for a non-positive id. The snackbar is shown and the activity
        // closes.
        if (userId <= 0) {
            Snackbar.make(binding.root, "Önce giriş yapın", Snackbar.LENGTH_LONG).show()
            finish()
            return
        }
        
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            try {
                val resp = userManager.getProfile(userId)
                val u = resp.user
                // Requires both the success flag and a non-null user. Otherwise the server's
                // message is shown.
                if (resp.success && u != null) {
                    // listOfNotNull drops a null name or surname before joining. For example, name
                    // "ALİ" with a null surname gives "Ali" with no trailing space.
                    binding.userNameText.setText(capitalizeTr(listOfNotNull(u.name, u.surname).joinToString(" ")))
                    binding.userPhoneText.setText(u.phone ?: "")
                    binding.userJoinDateText.setText(u.createdAt ?: "")
                } else {
                    Snackbar.make(binding.root, resp.message, Snackbar.LENGTH_LONG).show()
                }
            } catch (t: Throwable) {
                // Rethrowing cancellation lets the coroutine stop normally instead of showing it
                // as a profile error.
                if (t is CancellationException) throw t
                Snackbar.make(binding.root, "Profil alınamadı: ${t.message}", Snackbar.LENGTH_LONG).show()
            }
        }
        
        if (userId <= 0) {
            android.util.Log.e("UserProfile", "Invalid user ID: $userId")
            Snackbar.make(binding.root, "Önce giriş yapın", Snackbar.LENGTH_LONG).show()
            finish()
            return
        }
        
        lifecycleScope.launch {
            try {
                android.util.Log.d("UserProfile", "Making API request for user profile...")
                val resp = userManager.getProfile(userId)
                android.util.Log.d("UserProfile", "API response - success: ${resp.success}, message: ${resp.message}")
                
                if (resp.success && resp.user != null) {
                    val u = resp.user
                    android.util.Log.d("UserProfile", "User data received - name: ${u.name}, surname: ${u.surname}")
                    
                    binding.userNameText.setText(capitalizeTr(listOfNotNull(u.name, u.surname).joinToString(" ")))
                    // The label is added only when the phone is present. A null phone leaves the
                    // view empty.
                    binding.userPhoneText.setText(u.phone?.let { "Telefon: $it" } ?: "")
                    binding.userJoinDateText.setText(u.createdAt?.let { "Üyelik Tarihi: $it" } ?: "")
                } else {
                    android.util.Log.e("UserProfile", "API error: ${resp.message}")
                    Snackbar.make(binding.root, resp.message, Snackbar.LENGTH_LONG).show()
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown here too. Any other failure is logged with its stack
                // trace and then shown to the user.
                if (e is CancellationException) throw e
                android.util.Log.e("UserProfile", "Exception in loadProfile: ${e.message}", e)
                Snackbar.make(binding.root, "Profil alınamadı: ${e.message}", Snackbar.LENGTH_LONG).show()
            }
        }
    }
    
    /**
     * Each of these buttons starts its screen on top of this one, so pressing back returns to the
     * profile.
     */
    private fun setupButtons() {
        // İncelediğiniz işaretler
        binding.analyzedSignsButton.setOnClickListener {
            val intent = Intent(this, AnalyzedSignsActivity::class.java)
            startActivity(intent)
        }
        
        // Kaydettiğiniz işaretler
        binding.pendingSignsButton.setOnClickListener {
            val intent = Intent(this, PendingSignsActivity::class.java)
            startActivity(intent)
        }
        
        // AI ile Sohbet Geçmişi
        binding.aiChatHistoryButton.setOnClickListener {
            // Shows only a short notice and opens no screen.
            Toast.makeText(this, "AI sohbet geçmişi özelliği kaldırıldı", Toast.LENGTH_SHORT).show()
        }
        
        // Profil menü butonları
        setupProfileMenuButtons()

        // Çıkış Yap
        binding.logoutButton.setOnClickListener {
            val prefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
            // clear() removes user_id along with every other key in user_prefs. A later
            // loadProfile would then read 0. apply() writes the change asynchronously.
            prefs.edit().clear().apply()
            val intent = Intent(this, LoginActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes the existing activities, so pressing back
            // from the login screen cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
    }
    
    /**
     * Called from setupButtons. It wires the support, language and about buttons to their
     * activities.
     */
    private fun setupProfileMenuButtons() {
        // İncelediğiniz işaretler - zaten var (analyzedSignsButton)
        
        // Kaydettiğiniz işaretler - zaten var (pendingSignsButton)
        
        // Çıkış Yap - zaten var (logoutButton)
        
        // Destek Mesajı
        binding.supportMessageButton.setOnClickListener {
            val intent = Intent(this, SupportActivity::class.java)
            startActivity(intent)
        }
        
        // Dil Seçenekleri
        binding.languageButton.setOnClickListener {
            startActivity(Intent(this, LanguageActivity::class.java))
        }

        // Hakkında
        binding.aboutButton.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
        
        // Hamburger menü butonu - gizliyoruz çünkü layout'ta gerçek butonlar var
        binding.btnMenu.visibility = View.GONE

        android.util.Log.d("UserProfile", "Profile menu buttons setup - using real layout buttons")
    }
}
