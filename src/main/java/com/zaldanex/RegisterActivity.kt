/*
 * Registration screen: reads name, surname, phone and password from the form, checks them locally,
 * then calls UserManager.register in a coroutine tied to the activity's lifecycle. A text watcher
 * keeps the phone field grouped into spaced digit blocks as the user types, and the spaces are
 * stripped again before sending. On a successful reply carrying a user, the user is stored in
 * private shared preferences and the app opens MainActivity on a fresh task. Otherwise the server
 * message or error is shown as a toast, while a progress view and a disabled button cover the
 * wait.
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
import com.zaldanex.databinding.ActivityRegisterBinding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class RegisterActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRegisterBinding
    private val userManager = UserManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupPhoneFormatter()

        binding.btnDoRegister.setOnClickListener {
            doRegister()
        }
    }

    private fun setupPhoneFormatter() {
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            // Set while this watcher rewrites the field, because setText inside afterTextChanged
            // fires the watcher again; the early return stops that re-entry from looping.
            private var isFormatting = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (isFormatting) return
                isFormatting = true

                // Groups the digits as "XXXX XXX XX XX", at most 11 digits
                val unformatted = s.toString().replace(Regex("[^\\d]"), "")
                // Example: typing 053212345678 strips to twelve digits, falls into the else branch
                // and becomes 0532 123 45 67, so digits past the eleventh are dropped; ten digits
                // give 0532 123 45 6.
                val formatted = when {
                    unformatted.length <= 4 -> unformatted
                    unformatted.length <= 7 -> "${unformatted.substring(0, 4)} ${unformatted.substring(4)}"
                    unformatted.length <= 9 -> "${unformatted.substring(0, 4)} ${unformatted.substring(4, 7)} ${unformatted.substring(7)}"
                    else -> "${unformatted.substring(0, 4)} ${unformatted.substring(4, 7)} ${unformatted.substring(7, 9)} ${unformatted.substring(9, minOf(11, unformatted.length))}"
                }

                binding.etPhone.setText(formatted)
                // Rewriting the whole text resets the cursor, so it is put at the end; an edit in
                // the middle of the number therefore also leaves the cursor at the end.
                binding.etPhone.setSelection(formatted.length)
                isFormatting = false
            }
        })
    }

    private fun doRegister() {
        val name = binding.etName.text.toString().trim()
        val surname = binding.etSurname.text.toString().trim()
        val phoneFormatted = binding.etPhone.text.toString().trim()
        // Strips the grouping spaces and any other non-digit, so the length checks and the server
        // see only digits.
        val phone = phoneFormatted.replace(Regex("[^\\d]"), "")
        // The password is not trimmed, so leading or trailing spaces count toward its length and
        // are sent as typed.
        val password = binding.etPassword.text.toString()

        Log.d("RegisterActivity", "Register attempt: name=$name, surname=$surname, phone=$phone")

        if (name.isEmpty() || surname.isEmpty() || phone.isEmpty() || password.isEmpty()) {
            toast("Tüm alanlar gerekli")
            return
        }

        // Because the formatter caps the field at eleven digits, a number that passes here holds
        // ten or eleven digits.
        if (phone.length < 10) {
            toast("Geçerli bir telefon numarası girin")
            return
        }

        if (password.length < 6) {
            toast("Şifre en az 6 karakter")
            return
        }

        // The button is disabled before the request so a second tap cannot start a parallel
        // registration.
        setLoading(true)
        // lifecycleScope cancels this coroutine when the activity is destroyed, so a reply that
        // arrives after that is not handled.
        lifecycleScope.launch {
            try {
                val result = userManager.register(name, surname, phone, password)
                Log.d("RegisterActivity", "Register response: success=${result.success}, message=${result.message}, user=${result.user}")
                setLoading(false)

                val u = result.user
                if (result.success && u != null) {
                    saveUser(u)
                    toast("Kayıt başarılı! Hoş geldiniz ${u.name}")
                    startActivity(Intent(this@RegisterActivity, MainActivity::class.java).apply {
                        // CLEAR_TASK together with NEW_TASK drops the existing back stack, so Back
                        // from MainActivity does not return to this screen.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                    finish()
                } else {
                    toast(result.message)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that leaving the screen ends the coroutine quietly
                // instead of showing a connection error toast.
                if (e is CancellationException) throw e
                Log.e("RegisterActivity", "Register error", e)
                setLoading(false)
                toast("Bağlantı/Server hatası: ${e.message}")
            }
        }
    }

    private fun saveUser(u: User) {
        Log.d("RegisterActivity", "Saving user: $u")
        val prefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        // apply stores the edits in memory at once and writes them to disk in the background,
        // without reporting success or failure.
        prefs.edit().apply {
            putInt("user_id", u.id)
            putString("user_name", u.name)
            putString("user_surname", u.surname)
            putString("user_phone", u.phone)
            putBoolean("is_logged_in", true)
            apply()
        }
    }

    /**
     * The progress view and the button are switched together, so the button is enabled exactly
     * when no progress is shown.
     */
    private fun setLoading(l: Boolean) {
        binding.progress.visibility = if (l) View.VISIBLE else View.GONE
        binding.btnDoRegister.isEnabled = !l
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
}
