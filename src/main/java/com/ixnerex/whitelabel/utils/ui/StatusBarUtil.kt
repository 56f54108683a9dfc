package com.ixnerex.whitelabel.utils.ui

import android.app.Activity
import androidx.core.view.WindowCompat

object StatusBarUtil {

    /**
     * Paints the status bar with color; lightIcons draws its icons white, for a dark color.
     */
    fun setStatusBarColor(activity: Activity, lightIcons: Boolean, color: Int) {
        val window = activity.window
        window.statusBarColor = color
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !lightIcons
    }
}
