/*
 * Shows the expert chat layout under the action bar title "Uzman Sohbeti", and its up arrow closes
 * the screen with finish.
 */
package com.zaldanex

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class ExpertChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expert_chat)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Uzman Sohbeti"
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
