package com.ixnerex.whitelabel.uicommon.component.enums

/**
 * Height and icon size of an Eva button, in dp.
 */
enum class SizeType(val heightDp: Int, val iconDp: Int) {
    SMALL(32, 16),
    MEDIUM(40, 20),
    LARGE(48, 24);

    companion object {
        /** The size named by size, in any case; MEDIUM when none matches. */
        fun fromType(size: String?): SizeType = entries.firstOrNull { it.name.equals(size, ignoreCase = true) } ?: MEDIUM
    }
}
