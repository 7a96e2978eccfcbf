/*
 * Shows a fixed, read-only about screen. onCreate sets the layout first, then sets the action-bar
 * title and up arrow, then fills the views. setupContent looks up the views and fills them from
 * three builder methods that return hard-coded Turkish text, plus the installed version name. The
 * toolbar's up arrow is sent to the back-press handler.
 */
package com.zaldanex

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class AboutActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The views that setupContent finds by id exist only once this layout is set, so this call
        // has to come before the two setup calls.
        setContentView(R.layout.activity_about)
        
        setupToolbar()
        setupContent()
    }
    
    private fun setupToolbar() {
        // supportActionBar is null when the theme gives no action bar; the safe call then skips
        // both the title and the up arrow without error.
        supportActionBar?.apply {
            title = "Uygulama Hakkında"
            setDisplayHomeAsUpEnabled(true)
        }
    }
    
    private fun setupContent() {
        // Uygulama bilgileri
        val appIcon = findViewById<ImageView>(R.id.appIcon)
        val appName = findViewById<TextView>(R.id.appName)
        val appVersion = findViewById<TextView>(R.id.appVersion)
        val description = findViewById<TextView>(R.id.description)
        val features = findViewById<TextView>(R.id.features)
        val contactInfo = findViewById<TextView>(R.id.contactInfo)
        
        // The icon is always the launcher mipmap and the name is a literal, so neither follows
        // string or theme resources.
        appIcon.setImageResource(R.mipmap.ic_launcher)
        appName.text = "Zaldanex"
        
        // Versiyon bilgisi
        try {
            // Flags 0 asks only for basic package data; versionName is whatever the installed
            // package declares.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            appVersion.text = "Sürüm ${packageInfo.versionName}"
        } catch (e: Exception) {
            // Any failure in the lookup falls back to this fixed label, so the version line is not
            // left empty.
            appVersion.text = "Sürüm 1.0.0"
        }
        
        // All three texts are rebuilt on every onCreate, including after a configuration change;
        // nothing is cached.
        description.text = getAppDescription()
        features.text = getAppFeatures()
        contactInfo.text = getContactInfo()
    }
    
    private fun getAppDescription(): String {
        // trimIndent drops the first and last blank lines and the shared leading indent, so the
        // source indentation does not show; the empty line in the middle stays as a paragraph
        // break.
        return """
            Zaldanex, arkeolojik bulgular ve antik eserlerin tanımlanmasında size yardımcı olan kapsamlı bir mobil uygulamadır. Yapay zeka destekli teknoloji ve uzman arkeologların deneyimi ile antik eserlerin kimliklendirilmesini kolaylaştırır.

            Uygulamamız, tarih meraklıları, öğrenciler, araştırmacılar ve profesyonel arkeologlar için tasarlanmıştır. Bulduğunuz eserlerin ne olduğunu öğrenmek, tarihsel değerini anlamak ve doğru şekilde belgelendirmek için gelişmiş araçlar sunar.
        """.trimIndent()
    }
    
    private fun getAppFeatures(): String {
        // Each "\n\n" puts one empty line between the seven headed groups, and each group lists
        // three bullet lines.
        return "🔍 TEMEL ÖZELLİKLER:\n\n" +
               "📸 Fotoğraf Analizi\n" +
               "• Eserin fotoğrafını çekerek anlık analiz\n" +
               "• Yapay zeka destekli otomatik tanımlama\n" +
               "• Benzer eserlerle karşılaştırma\n\n" +
               "👨‍🎓 Uzman Danışmanlığı\n" +
               "• Profesyonel arkeologlardan görüş alma\n" +
               "• Detaylı uzman analizi ve raporlama\n" +
               "• Gerçek zamanlı soru-cevap sistemi\n\n" +
               "🗺️ Harita Entegrasyonu\n" +
               "• Eser buluntu yerlerinin işaretlenmesi\n" +
               "• Arkeolojik sit alanları bilgisi\n" +
               "• GPS koordinatları ile konum kaydı\n\n" +
               "📚 Kapsamlı Veritabanı\n" +
               "• Türkiye'deki antik eserler kataloğu\n" +
               "• Dönem ve bölge bazlı sınıflandırma\n" +
               "• Detaylı açıklamalar ve tarihsel bilgiler\n\n" +
               "📊 Kişisel Koleksiyon\n" +
               "• Analiz edilen eserlerin kaydı\n" +
               "• Kişisel not ve gözlem ekleme\n" +
               "• İstatistik ve ilerleme takibi\n\n" +
               "🔄 Otomatik Güncelleme\n" +
               "• Yeni özellikler ve iyileştirmeler\n" +
               "• Güncel veritabanı senkronizasyonu\n" +
               "• Kullanıcı deneyimi optimizasyonu\n\n" +
               "🔔 Bildirim Sistemi\n" +
               "• Uzman cevapları için anlık bildirim\n" +
               "• Önemli güncellemeler hakkında bilgi\n" +
               "• Kişiselleştirilebilir bildirim ayarları"
    }
    
    private fun getContactInfo(): String {
        // Built the same way as the features text: each titled block ends with "\n\n" so blocks
        // are separated by one empty line, and the last line has no trailing newline.
        return "📞 İLETİŞİM BİLGİLERİ:\n\n" +
               "🌐 Web Sitesi: www.sample-app.example\n" +
               "📧 E-posta: info@sample-app.example\n" +
               "📱 Destek: Uygulama içi \"Desteğe Mesaj At\" özelliği\n\n" +
               "🏛️ HAKKIMIZDA:\n" +
               "Zaldanex ekibi, deneyimli arkeologlar, yazılım geliştiricileri ve tarih araştırmacılarından oluşmaktadır. Amacımız, teknoloji ile arkeoloji bilimini birleştirerek, antik eserlerin tanımlanması ve korunmasına katkı sağlamaktır.\n\n" +
               "⚖️ YASAL UYARI:\n" +
               "Bu uygulama, eğitim ve araştırma amaçlı bilgilendirme sağlar. Herhangi bir arkeolojik bulgu durumunda yerel müze müdürlüğü veya ilgili resmi makamlarla iletişime geçiniz. Uygulama sonuçları kesin tanı değildir.\n\n" +
               "🛡️ GİZLİLİK:\n" +
               "Kullanıcı verileriniz güvenli sunucularda saklanır ve üçüncü taraflarla paylaşılmaz. Detaylı bilgi için gizlilik politikamızı inceleyebilirsiniz.\n\n" +
               "© 2025 Zaldanex. Tüm hakları saklıdır."
    }
    
    /**
     * Sends the up arrow through the back-press path, so it leaves the screen the same way as the
     * system back button; returning true marks the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
