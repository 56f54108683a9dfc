package com.ixnerex.whitelabel.uicommon.component.enums

import android.graphics.Color

/**
 * Colours of an Eva button: its fill and its text and icon.
 */
enum class ButtonType(val background: Int, val content: Int) {
    PRIMARY(Color.WHITE, 0xFF0A1F5C.toInt()),
    SECONDARY(0x33FFFFFF, Color.WHITE),
    TERTIARY(Color.TRANSPARENT, Color.WHITE);

    companion object {
        /** The type named by type, in any case; PRIMARY when none matches. */
        fun fromType(type: String?): ButtonType = entries.firstOrNull { it.name.equals(type, ignoreCase = true) } ?: PRIMARY
    }
}
