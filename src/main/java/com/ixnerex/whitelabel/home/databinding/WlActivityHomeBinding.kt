/*
 * Binds the home activity layout by hand. It inflates the layout and looks up each child view by
 * id once, then exposes the views as fields. The layout's root must be a MotionLayout, and it is
 * exposed both as the root and as motionLayout.
 */
package com.ixnerex.whitelabel.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.viewbinding.ViewBinding
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.widget.BottomNavigationView

class WlActivityHomeBinding private constructor(
    private val rootView: MotionLayout,
    val fragmentContainer: FrameLayout,
    val motionLayout: MotionLayout,
    val navigationView: BottomNavigationView,
    val tripModeEntry: View,
    val tripModeEntryText: TextView
) : ViewBinding {

    /**
     * The root is the same object as motionLayout.
     */
    override fun getRoot(): MotionLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WlActivityHomeBinding {
            // Inflated without a parent and not attached, so the caller must set the root as its
            // content view. The cast fails if the layout's root is not a MotionLayout.
            val root = inflater.inflate(R.layout.wl_activity_home, null, false) as MotionLayout
            return WlActivityHomeBinding(
                root,
                root.findViewById(R.id.fragment_container),
                root,
                root.findViewById(R.id.navigation_view),
                root.findViewById(R.id.trip_mode_entry),
                root.findViewById(R.id.trip_mode_entry_text)
            )
        }
    }
}
