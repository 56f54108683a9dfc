package com.ixnerex.whitelabel.uicommon.extentions

import android.os.SystemClock
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

private const val DEBOUNCE_MILLIS = 600L

/**
 * Lets a click through only when DEBOUNCE_MILLIS have passed since the last one it let through.
 */
private class Debouncer {
    private var lastClick: Long? = null

    fun accept(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClick
        if (last != null && now - last < DEBOUNCE_MILLIS) return false
        lastClick = now
        return true
    }
}

/**
 * clickable that drops the clicks coming less than DEBOUNCE_MILLIS after the last one handled.
 */
fun Modifier.clickableWithDebounce(onClick: () -> Unit): Modifier = composed {
    val debouncer = remember { Debouncer() }
    clickable { if (debouncer.accept()) onClick() }
}

/**
 * setOnClickListener that drops the clicks coming less than DEBOUNCE_MILLIS after the last one handled.
 */
fun View.setSingleOnClickListener(listener: (View) -> Unit) {
    val debouncer = Debouncer()
    setOnClickListener { if (debouncer.accept()) listener(it) }
}
