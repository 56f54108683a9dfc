/*
 * Inflates the splash layout and looks up its image and animation views once, so callers reach
 * them through fields. The layout's root must be a FrameLayout.
 */
package com.ixnerex.whitelabel.home.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.ixnerex.whitelabel.home.R

/**
 * View binding of layout wl_activity_splash, written by hand (no Gradle plugin generates it here).
 */
class WlActivitySplashBinding private constructor(
    private val rootView: FrameLayout,
    val imageView: ImageView,
    val animationView: LottieAnimationView
) : ViewBinding {

    /**
     * The root is the inflated FrameLayout itself.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WlActivitySplashBinding {
            // Inflated with no parent and not attached; the caller must add the root itself. The
            // cast fails if the root is not a FrameLayout.
            val root = inflater.inflate(R.layout.wl_activity_splash, null, false) as FrameLayout
            return WlActivitySplashBinding(
                root,
                root.findViewById(R.id.image_view),
                root.findViewById(R.id.animation_view)
            )
        }
    }
}
