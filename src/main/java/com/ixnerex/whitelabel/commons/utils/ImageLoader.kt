/*
 * Sets a drawable resource directly on the ImageView, synchronously.
 */
package com.ixnerex.whitelabel.commons.utils

import android.widget.ImageView

object ImageLoader {

    fun loadImage(resId: Int, target: ImageView) {
        target.setImageResource(resId)
    }
}
