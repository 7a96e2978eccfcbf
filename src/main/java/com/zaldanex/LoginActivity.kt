/*
 * Signs a user in by phone number and password and keeps the session in the "user_prefs"
 * preferences. On start, a stored is_logged_in flag skips the screen and opens MainActivity.
 * Otherwise the form is shown, the phone field is grouped as the user types, and the login button
 * validates input and calls UserManager.login in a lifecycle-bound coroutine. A successful
 * response stores the user's fields and the flag, then opens MainActivity in a fresh task. A
 * failure or exception re-enables the form and shows the message.
 */
package com.zaldanex

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zaldanex.data.user.User
import com.zaldanex.data.user.UserManager
import com.zaldanex.databinding.ActivityLoginBinding
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Önce kullanıcının zaten giriş yapmış olup olmadığını kontrol et
        if (isUserLoggedIn()) {
            startMainActivity()
            return
        }

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        userManager = UserManager()

        setupViews()
        setupPhoneFormatter()
    }

    private fun setupViews() {
        binding.loginButton.setOnClickListener {
            performLogin()
        }

        binding.goRegisterButton.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
    }

    private fun setupPhoneFormatter() {
        binding.loginPhoneEditText.addTextChangedListener(object : TextWatcher {
            // Guards against re-entry. setText below fires afterTextChanged again, and without the
            // flag each call would reformat recursively.
            private var isFormatting = false
            
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            override fun afterTextChanged(s: Editable?) {
                if (isFormatting) return
                isFormatting = true
                
                // Example: typing 05321234567 gives 11 digits, split as 0532 123 45 67. Any digits
                // past the eleventh are dropped from the shown text.
                val phone = s.toString().replace("[^\\d]".toRegex(), "")
                val formatted = when {
                    phone.length <= 4 -> phone
                    phone.length <= 7 -> "${phone.substring(0, 4)} ${phone.substring(4)}"
                    phone.length <= 9 -> "${phone.substring(0, 4)} ${phone.substring(4, 7)} ${phone.substring(7)}"
                    else -> "${phone.substring(0, 4)} ${phone.substring(4, 7)} ${phone.substring(7, 9)} ${phone.substring(9, minOf(11, phone.length))}"
                }
                
                binding.loginPhoneEditText.setText(formatted)
                // Places the cursor after the last character once the text has been replaced.
                binding.loginPhoneEditText.setSelection(formatted.length)
                
                isFormatting = false
            }
        })
    }

    private fun performLogin() {
        // Strips the spaces the formatter inserted, so the request sees only digits. Combined with
        // the formatter's 11-digit cap, the lengths that pass validation are 10 or 11.
        val phone = binding.loginPhoneEditText.text.toString().trim().replace("[^\\d]".toRegex(), "")
        val password = binding.loginPasswordEditText.text.toString()
        
        Log.d("LoginActivity", "Login attempt: phone=$phone")

        if (phone.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Lütfen tüm alanları doldurun", Toast.LENGTH_SHORT).show()
            return
        }

        if (phone.length < 10) {
            Toast.makeText(this, "Geçerli bir telefon numarası girin", Toast.LENGTH_SHORT).show()
            return
        }

        // Disables both buttons while the request runs, so a second tap cannot start another
        // login.
        showLoading(true)

        lifecycleScope.launch {
            try {
                Log.d("LoginActivity", "Making login request with phone: $phone")
                val response = userManager.login(phone, password)
                Log.d("LoginActivity", "Login response: success=${response.success}, message=${response.message}, user=${response.user}")
                
                showLoading(false)
                
                // A success flag without a user object is handled as a failure.
                if (response.success && response.user != null) {
                    Log.d("LoginActivity", "Login successful, saving user data...")
                    // Kullanıcı bilgisini kaydet
                    saveUserLogin(response.user)
                    
                    // Şimdi saved user ID'yi kontrol et
                    val prefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
                    val savedUserId = prefs.getInt("user_id", 0)
                    val isLoggedIn = prefs.getBoolean("is_logged_in", false)
                    Log.d("LoginActivity", "Saved user ID: $savedUserId, is_logged_in: $isLoggedIn")
                    
                    Toast.makeText(this@LoginActivity, "Hoş geldiniz ${response.user.name}!", Toast.LENGTH_LONG).show()
                    
                    // Ana sayfaya git
                    val intent = Intent(this@LoginActivity, MainActivity::class.java)
                    // Clearing the task removes this screen from the back stack, so Back from
                    // MainActivity does not return here.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                } else {
                    Log.e("LoginActivity", "Login failed: ${response.message}")
                    Toast.makeText(this@LoginActivity, response.message, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.e("LoginActivity", "Login error", e)
                showLoading(false)
                Toast.makeText(this@LoginActivity, "Bağlantı hatası: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showLoading(show: Boolean) {
        binding.loadingProgressBar.visibility = if (show) View.VISIBLE else View.GONE
        binding.loginButton.isEnabled = !show
        binding.goRegisterButton.isEnabled = !show
    }

    /**
     * is_logged_in is the key isUserLoggedIn reads on the next start. The other keys hold the
     * profile and the login time in milliseconds.
     */
    private fun saveUserLogin(user: User) {
        Log.d("LoginActivity", "Saving user login: $user")
        val prefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        prefs.edit().apply {
            putInt("user_id", user.id)
            putString("user_name", user.name)
            putString("user_surname", user.surname)
            putString("user_phone", user.phone)
            putBoolean("is_logged_in", true)
            putLong("login_time", System.currentTimeMillis())
            apply()
        }
    }

    private fun isUserLoggedIn(): Boolean {
        val prefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        return prefs.getBoolean("is_logged_in", false)
    }

    /**
     * Unlike the post-login path, this sets no task flags; finish() alone removes this screen from
     * the stack.
     */
    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
