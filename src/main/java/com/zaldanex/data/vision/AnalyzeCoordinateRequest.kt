package com.zaldanex.data.vision

// Ekranda dokunulan koordinatın analiz isteği
data class AnalyzeCoordinateRequest(
    val analysis_id: Long,
    val coordinate_x: Int,
    val coordinate_y: Int,
)
