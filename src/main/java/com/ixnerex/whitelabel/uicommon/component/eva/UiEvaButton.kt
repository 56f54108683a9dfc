package com.ixnerex.whitelabel.uicommon.component.eva

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import com.google.android.material.button.MaterialButton
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import java.net.URL

/**
 * The design system's button: colours from a ButtonType, height and icon size from a SizeType,
 * an optional text and an icon loaded from a URL.
 */
class UiEvaButton(context: Context) : MaterialButton(context) {

    private var iconUrl: String? = null

    fun setStyle(type: ButtonType, size: SizeType) {
        val density = resources.displayMetrics.density
        backgroundTintList = ColorStateList.valueOf(type.background)
        setTextColor(type.content)
        iconTint = ColorStateList.valueOf(type.content)
        minHeight = (size.heightDp * density).toInt()
        iconSize = (size.iconDp * density).toInt()
    }

    /**
     * Null or empty text leaves an icon-only button.
     */
    fun setText(text: String?) {
        super.setText(text)
        iconPadding = if (text.isNullOrEmpty()) 0 else (8 * resources.displayMetrics.density).toInt()
    }

    /**
     * Loads the image at url off the main thread and shows it as the icon; no icon while it loads,
     * when url is null or when it can't be loaded. Only the latest url set is shown.
     */
    fun setIconUrl(url: String?) {
        iconUrl = url
        icon = null
        if (url.isNullOrBlank()) return
        Thread {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) post { if (iconUrl == url) icon = BitmapDrawable(resources, bitmap) }
        }.start()
    }
}
