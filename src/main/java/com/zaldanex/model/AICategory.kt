package com.zaldanex.model

import androidx.annotation.DrawableRes

/**
 * One card of AIActivity's grid. The name doubles as the key AIActivity dispatches on.
 */
data class AICategory(
    val name: String,
    @DrawableRes val iconRes: Int,
    val description: String
)
