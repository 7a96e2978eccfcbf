package com.zaldanex.data.vision

// Kullanıcı yorumunu bir analizle karşılaştırma isteği
data class CompareInterpretationRequest(
    val analysis_id: Long,
    val user_interpretation: String,
)
