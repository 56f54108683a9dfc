/*
 * Shows the native home as a Compose screen. onCreateView reads the uri and web view id arguments,
 * builds a command invoker on the activity, and hands these to HomeScreen along with the
 * fragment-scoped view model. statusBarShifuColor is read in onResume and reapplied to the
 * activity's status bar when it is non-zero. Resuming also always shows the bottom bar.
 */
package com.ixnerex.whitelabel.home.newHome.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixnerex.whitelabel.commons.ui.bottombar.BottomBarHost
import com.ixnerex.whitelabel.home.newHome.flow.viewmodel.HomeViewModel
import com.ixnerex.whitelabel.home.newHome.flow.viewmodel.HomeViewModelFactory
import com.ixnerex.whitelabel.home.newHome.tracker.HomeTraceTracker
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.utils.ui.StatusBarUtil

/**
 * The native home: HomeScreen for the home page in the uri argument, shown in the web view named
 * by the web view id argument.
 */
class HomeFragment : Fragment() {

    /**
     * The header colour last applied to the status bar (0 while none is); it is applied again
     * whenever the fragment resumes.
     */
    var statusBarShifuColor: Int = 0

    /**
     * Scoped to this fragment, so the same view model outlives view recreation, such as a
     * rotation.
     */
    private val model: HomeViewModel by viewModels { HomeViewModelFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val url = requireArguments().getString(FragmentArgumentCreator.ARG_URI)
        // A missing uri is reported once per view creation, and then Uri.EMPTY is used instead of
        // failing.
        if (url == null) HomeTraceTracker.trackNoFoundUrlForNativeHome()
        val uri = url?.let { Uri.parse(it) } ?: Uri.EMPTY
        val webViewId = requireArguments().getString(FragmentArgumentCreator.ARG_WEB_VIEW_ID)
        // The invoker and HomeScreen receive the same manager, so commands run from either share
        // it.
        val commandManager = BaseCommandManager(requireActivity())
        val commandInvoker = CommandInvoker(commandManager)
        val statusBarColor = StatusBarColorLambda(this)
        return ComposeView(requireContext()).apply {
            // The composition is released when the fragment's view is destroyed, not when the
            // window detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                HomeScreen(
                    activity = requireActivity(),
                    model = model,
                    uri = uri,
                    webViewId = webViewId,
                    commandInvoker = commandInvoker,
                    commandManager = commandManager,
                    statusBarColor = statusBarColor
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Zero means no colour has been applied yet, and then the status bar is left as it is.
        if (statusBarShifuColor != 0) StatusBarUtil.setStatusBarColor(requireActivity(), true, statusBarShifuColor)
        (activity as? BottomBarHost)?.updateBottomBarVisibility(true)
    }
}
