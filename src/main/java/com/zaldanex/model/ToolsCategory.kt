package com.zaldanex.model

import androidx.annotation.DrawableRes

/**
 * One row of ToolsActivity's list. ToolsDetailActivity picks the tool by this name.
 */
data class ToolsCategory(
    val name: String,
    @DrawableRes val iconRes: Int
)
