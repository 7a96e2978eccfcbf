/*
 * Checks the two trimmed fields and, only when both have text, puts them into a mailto send intent
 * and closes the form; otherwise a toast names every empty field.
 */
package com.zaldanex

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

/**
 * "Desteğe Mesaj At": hands the subject and message to a mail app, addressed to the contact
 * address AboutActivity shows, and closes.
 */
class SupportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)

        val subjectEditText = findViewById<EditText>(R.id.subjectEditText)
        val messageEditText = findViewById<EditText>(R.id.messageEditText)
        findViewById<Button>(R.id.sendButton).setOnClickListener {
            // Trimming makes a field holding only spaces count as empty, and the trimmed text is
            // what gets sent.
            val subject = subjectEditText.text.toString().trim()
            val message = messageEditText.text.toString().trim()
            // Holds one label per empty field, in field order: with both empty the toast reads
            // "Konu ve Mesaj boş bırakılamaz", and with only the message empty it reads "Mesaj boş
            // bırakılamaz".
            val missing = listOfNotNull(
                "Konu".takeIf { subject.isEmpty() },
                "Mesaj".takeIf { message.isEmpty() }
            )
            if (missing.isNotEmpty()) {
                Toast.makeText(this, "${missing.joinToString(" ve ")} boş bırakılamaz", Toast.LENGTH_SHORT).show()
                // Leaves only the click handler, so the form stays open with its text.
                return@setOnClickListener
            }
            // mailto: limits the chooser to mail apps.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:info@sample-app.example")).apply {
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, message)
            }
            startActivity(intent)
            finish()
        }
    }
}
