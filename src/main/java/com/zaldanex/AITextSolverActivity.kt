/*
 * Runs a chat screen where typed text appears as a user bubble and is posted as JSON to a chat
 * endpoint on an IO thread. The reply, or a fixed error text, is then added as a bot bubble. The
 * adapter, the list it is given and the RecyclerView are set up in onCreate before any message can
 * be added. The session id taken from the first successful reply links the later requests.
 * Coroutines run in a Main-dispatcher scope that lives until onDestroy cancels it.
 */
package com.zaldanex

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldanex.databinding.ActivityAiTextSolverBinding
import com.zaldanex.util.ServerSetting
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AITextSolverActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAiTextSolverBinding
    private lateinit var chatAdapter: ChatAdapter
    /**
     * Backing list handed to ChatAdapter; scroll targets are computed from its size as
     * messages.size - 1.
     */
    private val messages = mutableListOf<ChatMessage>()
    /**
     * Uses the Main dispatcher so view updates after the network call run on the UI thread. The
     * SupervisorJob keeps one failed launch from cancelling the scope for later sends.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    
    /**
     * Null until a successful reply carries session_id. Once set it is never replaced, and it is
     * added to each later request body.
     */
    private var sessionId: String? = null
    private val baseUrl = ServerSetting.url("https://chat.backend.example")
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiTextSolverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Back button
        binding.btnBack.setOnClickListener {
            finish()
        }
        
        // Must come before showWelcomeMessage, because chatAdapter is lateinit and calling
        // addMessage on it before setupChat would throw.
        setupChat()
        showWelcomeMessage()
        
        initializeSession()
    }
    
    private fun setupChat() {
        chatAdapter = ChatAdapter(messages)
        
        findViewById<RecyclerView>(R.id.messagesRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@AITextSolverActivity)
            adapter = chatAdapter
        }
        
        // Send button
        findViewById<View>(R.id.sendButton).setOnClickListener {
            sendMessage()
        }
        
        // Enter key
        findViewById<EditText>(R.id.messageEditText).setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                // Only the key-down event of Enter sends and is consumed, so one press sends once;
                // the key-up event and all other keys fall through to the EditText.
                sendMessage()
                true
            } else {
                false
            }
        }
    }
    
    /**
     * Only logs and makes no request; the session id comes from the first reply parsed in
     * sendMessageToAPI.
     */
    private fun initializeSession() {
        // Session will be created when first message is sent
        Log.d("AIChat", "Session will be created with first message")
    }
    
    private fun showWelcomeMessage() {
        val welcomeMessage = ChatMessage(
            content = "🤖 Merhaba! Ben gelişmiş İşaret Analiz Robotunuzum.\n\n" +
                    "Yeni AI teknolojisi ile size şunlarda yardımcı olabilirim:\n\n" +
                    "🔍 **Antik İşaret Analizi**\n" +
                    "• Yazıtları okuma ve çevirme\n" +
                    "• Hieroglif yorumlama\n" +
                    "• Sembol anlamlarını açıklama\n\n" +
                    "📚 **Arkeolojik Bilgi**\n" +
                    "• Tarihi dönem belirleme\n" +
                    "• Kültürel analiz\n" +
                    "• Materyal tanımlama\n\n" +
                    "💎 **Değer Analizi**\n" +
                    "• Tarihi önem değerlendirmesi\n" +
                    "• Pazar değeri tahminleri\n" +
                    "• Koruma önerileri\n\n" +
                    "**Nasıl başlayalım?** İşaretinizi detaylı olarak tanımlayın veya fotoğraf hakkında bilgi verin!",
            isFromUser = false
        )
        
        chatAdapter.addMessage(welcomeMessage)
    }
    
    private fun sendMessage() {
        val messageEditText = findViewById<EditText>(R.id.messageEditText)
        val messageText = messageEditText.text.toString().trim()
        // Input that is empty after trim is dropped, so no bubble and no request are produced.
        if (messageText.isEmpty()) return
        
        // Add user message
        val userMessage = ChatMessage(
            content = messageText,
            isFromUser = true
        )
        chatAdapter.addMessage(userMessage)
        
        // Clear input
        messageEditText.text?.clear()
        
        // Scroll to bottom
        findViewById<RecyclerView>(R.id.messagesRecyclerView).scrollToPosition(messages.size - 1)
        
        // Send to AI API
        getAIResponse(messageText)
    }
    
    private fun getAIResponse(userMessage: String) {
        // Show typing indicator
        findViewById<View>(R.id.typingIndicator).visibility = View.VISIBLE
        
        // The typing indicator is made visible before the launch, and both branches hide it again
        // before adding a bubble, so it does not stay on after either a reply or a failure.
        scope.launch {
            try {
                val response = sendMessageToAPI(userMessage)
                
                // Hide typing indicator
                findViewById<View>(R.id.typingIndicator).visibility = View.GONE
                
                // Add AI response
                val aiMessage = ChatMessage(
                    content = response,
                    isFromUser = false
                )
                chatAdapter.addMessage(aiMessage)
                
                // Scroll to bottom
                findViewById<RecyclerView>(R.id.messagesRecyclerView).scrollToPosition(messages.size - 1)
                
            } catch (e: Exception) {
                // Every failure from sendMessageToAPI lands here: a non-200 status, a missing or
                // mistyped JSON field, success false, or an I/O error. The user sees one fixed
                // message, while the log keeps the cause.
                Log.e("AIChat", "Failed to get AI response", e)
                
                // Hide typing indicator
                findViewById<View>(R.id.typingIndicator).visibility = View.GONE
                
                // Show error message
                val errorMessage = ChatMessage(
                    content = "⚠️ Üzgünüm, şu anda AI servisine bağlanamıyorum. Lütfen internet bağlantınızı kontrol edin veya daha sonra tekrar deneyin.\n\nBu arada genel bilgiler verebilirim - ne öğrenmek istiyorsunuz?",
                    isFromUser = false
                )
                chatAdapter.addMessage(errorMessage)
                
                // Scroll to bottom
                findViewById<RecyclerView>(R.id.messagesRecyclerView).scrollToPosition(messages.size - 1)
            }
        }
    }
    
    /**
     * The blocking HttpURLConnection work runs on Dispatchers.IO, and the caller resumes on Main
     * with either the reply text or the thrown exception.
     */
    private suspend fun sendMessageToAPI(message: String): String = withContext(Dispatchers.IO) {
        val url = URL("$baseUrl/api/v1/ai/chat")
        val connection = url.openConnection() as HttpURLConnection
        // Defaults to 0 when no user_id is stored; the same value is sent in both the User-ID
        // header and the body.
        val userId = getSharedPreferences("user_prefs", MODE_PRIVATE).getInt("user_id", 0)
        
        connection.apply {
            requestMethod = "POST"
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("User-ID", userId.toString())
            // doOutput must be set before outputStream is used, so that the request carries a
            // body.
            doOutput = true
        }
        
        // Request body
        val requestBody = JSONObject().apply {
            put("message", message)
            put("user_id", userId)
            sessionId?.let { put("session_id", it) }
        }
        
        // Send request
        OutputStreamWriter(connection.outputStream).use { writer ->
            writer.write(requestBody.toString())
        }
        
        // Read response
        val responseCode = connection.responseCode
        // Any status other than 200, including other 2xx codes, is treated as a failure.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            connection.disconnect()
            throw Exception("HTTP $responseCode")
        }
        
        val responseText = BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
            reader.readText()
        }
        Log.d("AIChat", "Raw response: $responseText")
        
        val response = JSONObject(responseText)
        // The fields may sit under a data object or at the top level. For
        // {"data":{"success":true,"response":"Hi","session_id":"s1"}} the inner object is read, so
        // the method returns Hi and stores s1.
        val data = if (response.has("data")) {
            response.getJSONObject("data")
        } else {
            response
        }
        
        // Parse response
        val success = data.getBoolean("success")
        if (!success) {
            throw Exception(data.optString("message", "Bilinmeyen API hatası"))
        }
        
        // Keep the session id from the first reply; later requests send it back
        if (sessionId == null && data.has("session_id")) {
            sessionId = data.getString("session_id")
            Log.d("AIChat", "Session created: $sessionId")
        }
        
        // Throws if response is missing, which getAIResponse then reports as a failure.
        data.getString("response")
    }
    
    private fun showError(message: String) {
        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Ends the scope together with the activity, so coroutines started by getAIResponse do not
        // outlive it.
        scope.cancel()
    }
}
