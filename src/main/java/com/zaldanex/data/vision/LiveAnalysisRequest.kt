package com.zaldanex.data.vision

// Canlı analiz için 2 fotoğraf gönderme
data class LiveAnalysisRequest(
    val photo1_base64: String,
    val photo2_base64: String,
    val touch_x: Int? = null,
    val touch_y: Int? = null,
)
