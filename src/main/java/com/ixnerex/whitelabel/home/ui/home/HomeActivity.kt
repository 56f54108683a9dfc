/*
 * Hosts the home screen, which loads a bottom navigation config through HomeViewModel and gives
 * each tab its own back stack in MultiBackStackFragmentManager. Each tab's root fragment is built
 * from the tab's URL through the app navigator. Intents pick the tab and say how an extra fragment
 * joins that tab's stack; a new intent that arrives while the window lacks focus waits until focus
 * returns. A trip mode entry button follows the state stream of TripModeButtonResolver and
 * recolours the status bar. Back presses pop the current tab's stack first, and at a root they
 * need a second press while the exit snackbar is showing.
 */
package com.ixnerex.whitelabel.home.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.whitelabel.commons.badges.BadgeManagerImpl
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.domain.Status
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentBackNavigationCallback
import com.ixnerex.whitelabel.commons.fragment.ResetPromptProvider
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.services.PerformanceTracker
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTracker
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTrackerCheckpoint
import com.ixnerex.whitelabel.commons.ui.bottombar.BottomBarHost
import com.ixnerex.whitelabel.commons.ui.dialogs.BaseDialogFragment
import com.ixnerex.whitelabel.commons.webkit.Backwardable
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.databinding.WlActivityHomeBinding
import com.ixnerex.whitelabel.home.domain.BottomNavigation
import com.ixnerex.whitelabel.home.domain.BottomNavigationItem
import com.ixnerex.whitelabel.home.widget.BottomNavigationView
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.domain.HomeTopEntryModel
import com.ixnerex.whitelabel.uicommon.domain.LatestHomeEntryModelState
import com.ixnerex.whitelabel.uicommon.domain.TripModeButtonResolver
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

/**
 * Main home activity with the bottom navigation scaffold
 */
class HomeActivity : AbstractActivity(), BottomNavigationView.OnNavigationItemSelectedListener, FragmentBackNavigationCallback, BottomBarHost {

    override fun getShouldCheckSuggestedUpdate() = true
    override fun getShouldCheckForceUpdate() = true
    override fun isDebugPanelEnable() = true
    override fun registerDeferredDeepLink() = true

    // region +++  ---------------------- Attributes ----------------------
    private val invoker by lazy {
        // Built lazily on first use, because BaseCommandManager needs this activity instance.
        CommandInvoker(BaseCommandManager(this))
    }
    private lateinit var homeViewModel: HomeViewModel
    private var exitConfirmationSnackbar: Snackbar? = null
    /**
     * Set by loadEntryButton. The click listener and the auto actions read it later, so until the
     * first LoadEntryButton state those executes receive null.
     */
    private var latestHomeEntryModel: HomeTopEntryModel? = null

    /**
     * Set when onNewIntent arrives without window focus, and cleared by onWindowFocusChanged once
     * it applies the stored intent.
     */
    private var hasPendingNewIntentUpdate = false
    /**
     * Assigned only when the navigation load succeeds. The intent and reset paths check
     * isBottomNavigationInitialized before they touch it.
     */
    private lateinit var bottomNavigation: BottomNavigation
    private lateinit var multiBackStackFragmentManager: MultiBackStackFragmentManager
    /**
     * Holds the last value from updateBottomBarVisibility, so closing the keyboard does not bring
     * back a bar that a fragment has hidden.
     */
    private var shouldShowBottomBar = true
    private lateinit var binding: WlActivityHomeBinding
    /**
     * Passed to every bottomNavigation lookup, because item indices and ids are resolved per
     * country.
     */
    private var countryCode: String? = null

    // Tracing variables
    private var homeInitTrace: PerformanceTracker.BasicTrace? = null
    private var performanceTracker: PerformanceTracker? = null

    companion object {

        private const val HOME_INIT_TRACE_NAME = "HomeInit"

        /**
         * Both switches are constant true, so the plain finish branch on back and the early return
         * on reselect are never reached.
         */
        private const val SHOW_EXIT_CONFIRMATION_MESSAGE_ENABLED = true
        private const val GO_TO_TAB_ROOT_WHEN_RESELECTED_ENABLED = true

        private val HOME_ACTIVITY_CLASS: Class<HomeActivity> = HomeActivity::class.java

        const val EXTRA_HOME_TAB_ID = "com.ixnerex.whitelabel.intent.extra.HOME_TAB_ID"
        const val EXTRA_NAVIGATION_TYPE = "com.ixnerex.whitelabel.intent.extra.NAVIGATION_TYPE"

        private const val ACTION_RESET_CURRENT_TAB = "com.ixnerex.whitelabel.intent.extra.ACTION_RESET_CURRENT_TAB"

        /**
         * Lives in the companion, so it persists across activity instances: the auto actions run
         * at most once per process.
         */
        private var tripModeWasShown = false

        fun restartIntent(context: Context): Intent {
            return Intent(context, HOME_ACTIVITY_CLASS).apply {
                // Clears the whole task and starts a fresh HomeActivity as its only activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }

        fun getIntent(context: Context, tabId: String? = null, navigationType: NavigationType? = null): Intent {
            return Intent(context, HOME_ACTIVITY_CLASS).apply {
                // Extras are added only when they are non-null. When an existing instance handles
                // the intent, onNewIntent reads these extras.
                tabId?.let { putExtra(EXTRA_HOME_TAB_ID, it) }
                navigationType?.let { putExtra(EXTRA_NAVIGATION_TYPE, it) }
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }

        fun getResetCurrentTabIntent(context: Context): Intent {
            return Intent(context, HOME_ACTIVITY_CLASS).apply {
                // Carries only the action. onNewIntent handles this action on its own path and
                // returns before any tab selection.
                action = ACTION_RESET_CURRENT_TAB
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }

        fun startActivityWhitHomeInStack(context: Context, intent: Intent) {
            // A target other than HomeActivity is launched on top of a home intent, so Back from
            // the target lands on home. Launch failures are logged and not rethrown.
            if (isExplicitHomeIntent(intent)) {
                context.startActivity(intent)
            } else {
                val homeIntent = getIntent(context)
                try {
                    context.startActivities(arrayOf(homeIntent, intent))
                } catch (e: Exception) {
                    AbstractApplication.getInstance().getApplicationServices().exceptionTracker.logWarningException("Error in startActivity() with intent $intent", e)
                }
            }
        }

        private fun isExplicitHomeIntent(intent: Intent): Boolean {
            // An implicit intent has no component, so it never counts as an explicit home intent.
            return (HOME_ACTIVITY_CLASS.name == intent.component?.className)
        }
    }
    // endregion

    // region +++  ---------------------- Lifecycle ----------------------
    override fun innerOnCreate(savedInstanceState: Bundle?) {
        // The trace starts before super.innerOnCreate, so it also covers the base class setup. It
        // stops only on a successful navigation load.
        performanceTracker = AbstractApplication.getInstance().getApplicationServices().performanceTracker
        startHomeInitTrace()

        super.innerOnCreate(savedInstanceState)

        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        binding = WlActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        multiBackStackFragmentManager = MultiBackStackFragmentManager(R.id.fragment_container, supportFragmentManager, lifecycleScope)

        // Badge config loads asynchronously. addRootFragmentIfNeeded later asks BadgeManagerImpl
        // for a switch tab URL.
        lifecycleScope.launch { BadgeManagerImpl.loadBadgeConfig(coroutineScope = lifecycleScope) }
        countryCode = applicationServices.environment.countryCode

        homeViewModel.loadBottomNavigation()
        // Only SUCCESS and ERROR are handled; any other status, such as an in-progress one, is
        // ignored.
        homeViewModel.loadBottomNavigation.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    bottomNavigation = it.data!!
                    // The listener is set before setNavigation so that selection callbacks reach
                    // this activity.
                    binding.navigationView.setListener(this)
                    binding.navigationView.setNavigation(bottomNavigation, countryCode)
                    stopHomeInitTrace()
                    // Runs only after bottomNavigation is assigned, because the initial selection
                    // looks up indices in it.
                    selectInitialNavigationItem()
                }

                Status.ERROR -> {
                    showDefaultErrorDialog()
                    // Assumes an ERROR resource always carries a message, because of the !!
                    // operator.
                    AbstractApplication.getInstance().getApplicationServices().exceptionTracker.logWarningException(it.message!!)
                }

                else -> {}
            }
        }
        observeEntry()
        InAppMessages.enableInAppMessages(this)
        addOnBackPressedCallback()
    }

    private fun observeEntry(){
        lifecycleScope.launch {
            // Collection runs until lifecycleScope is cancelled at destroy, so states also arrive
            // while the activity is stopped.
            TripModeButtonResolver.uiState.collect { model ->
                processTripModeEntry(model)
            }
        }
    }

    /**
     * Any state other than Load, Show or Hide is handled like Hide.
     */
    internal fun processTripModeEntry(model: LatestHomeEntryModelState){
        when (model) {
            is LatestHomeEntryModelState.LoadEntryButton -> loadEntryButton(model)
            is LatestHomeEntryModelState.ShowEntryButton -> showEntryButton()
            is LatestHomeEntryModelState.HideEntryButton -> hideEntryButton()
            else -> { hideEntryButton() }
        }
    }

    private fun loadEntryButton(model: LatestHomeEntryModelState.LoadEntryButton){
        this.latestHomeEntryModel = model.latestHomeEntryModel
        binding.tripModeEntryText.setText(model.latestHomeEntryModel.text)
        // At load time only the show actions whose actionType is "track" run. The tap actions read
        // the field when the button is clicked, so a later load replaces them.
        invoker.execute(latestHomeEntryModel?.showActions?.filter { it.actionType == "track" })
        binding.tripModeEntry.setOnClickListener {
            invoker.execute(latestHomeEntryModel?.tapActions)
        }
    }

    private fun showEntryButton(){
        // Hides the button when its text is blank, as before any LoadEntryButton state, or when
        // the current fragment does not allow the button.
        if(binding.tripModeEntryText.text.isNullOrBlank() || !multiBackStackFragmentManager.shouldShowEntryButtonIntoThisFragment()){
            hideEntryButton()
            return
        }

        // Only fragments that manage trip mode get the dark status bar and a visible button.
        // Elsewhere the button is gone, yet the one-time auto actions can still run.
        if(multiBackStackFragmentManager.shouldManagerTripModeThisFragment()) {
            changeToLightTheme(true)
            binding.tripModeEntry.visibility = View.VISIBLE
        } else {
            binding.tripModeEntry.visibility = View.GONE
        }

        if(!tripModeWasShown){
            tripModeWasShown = true
            invoker.execute(latestHomeEntryModel?.autoActions)
        }
    }

    private fun hideEntryButton(){
        binding.tripModeEntry.visibility = View.GONE
        if(multiBackStackFragmentManager.shouldManagerTripModeThisFragment())
            changeToLightTheme(false)
    }

    private fun changeToLightTheme(changing: Boolean){
        // true gives a primary_900 status bar with light icons, because
        // isAppearanceLightStatusBars is false. false gives a white bar with dark icons.
        window?.statusBarColor = if(changing) getColor(R.color.primary_900) else getColor(android.R.color.white)
        ViewCompat.getWindowInsetsController(window.decorView)?.apply {
            isAppearanceLightStatusBars = !changing
        }
    }

    override fun keyboardOpenListener(isOpen: Boolean) {
        if(isOpen)
            // An open keyboard always moves the layout to its end state. On close it returns to
            // the start state only if the bar should be shown.
            binding.motionLayout.transitionToEnd()
        else if(shouldShowBottomBar)
            binding.motionLayout.transitionToStart()
    }

    // region +++  ---------------------- Performance Tracing ----------------------
    private fun startHomeInitTrace() {
        homeInitTrace = performanceTracker?.startTrace(HOME_INIT_TRACE_NAME)
        AppTimeTracker.setStartTime(AppTimeTrackerCheckpoint.HomeInit)
    }

    private fun stopHomeInitTrace() {
        // The trace is nulled after it stops, so a repeated SUCCESS emission cannot stop it twice.
        // The AppTimeTracker stop time is still set on every call.
        homeInitTrace?.apply {
            stop()
            homeInitTrace = null
        }
        AppTimeTracker.setStopTime(AppTimeTrackerCheckpoint.HomeInit)
    }
    // endregion

    private fun addOnBackPressedCallback() {
        // The callback is always enabled and is tied to this activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (multiBackStackFragmentManager.canGoBack()) {
                    multiBackStackFragmentManager.goBack()
                } else if (SHOW_EXIT_CONFIRMATION_MESSAGE_ENABLED) {
                    // The first back press at a tab root shows the short snackbar. A second press
                    // while it is still shown finishes the activity, and after it hides the cycle
                    // starts again.
                    getExitConfirmationSnackbar().apply {
                        if (isShown) {
                            finish()
                        } else {
                            show()
                        }
                    }
                } else {
                    finish()
                }
            }
        })
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // Replacing the stored intent makes later reads of intent, such as in
        // onWindowFocusChanged, see the newest one.
        setIntent(newIntent)

        if (ACTION_RESET_CURRENT_TAB == newIntent.action) {
            // A reset that arrives before the navigation has loaded is dropped.
            if (isBottomNavigationInitialized()) {
                resetCurrentTabWithFullClear()
            }
            return
        }

        if (hasWindowFocus()) {
            selectNavigationItemFromReceivedIntent(intent)
        } else {
            // Only the latest intent is applied later, because each new one replaced the stored
            // intent.
            hasPendingNewIntentUpdate = true
        }
    }

    private fun isBottomNavigationInitialized() = ::bottomNavigation.isInitialized

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Skips the update while the activity is finishing, and keeps the flag set until focus
        // actually returns.
        if (hasPendingNewIntentUpdate && hasFocus && !isFinishing) {
            hasPendingNewIntentUpdate = false
            selectNavigationItemFromReceivedIntent(intent)
        }
    }
    // endregion

    // region +++  ---------------------- OnNavigationItemSelectedListener ----------------------
    override fun onNavigationItemSelected(index: Int, previousIndex: Int, userAction: Boolean) {
        // Switching to the tab's stack and adding its root when the stack is empty happen on every
        // selection. Tracking and the TAB event happen only for user actions.
        val navigationItem = bottomNavigation.getNavigationItem(countryCode, index)
        if (navigationItem != null) {
            val tabId = navigationItem.ID
            multiBackStackFragmentManager.changeToBackStack(tabId)
            addRootFragmentIfNeeded(navigationItem)

            if (userAction) {
                val previousNavigationItemTabId = bottomNavigation.getNavigationItem(countryCode, previousIndex)?.ID
                trackNavigationItemSelection(previousNavigationItemTabId, tabId)
                publishTabEvent(tabId)
            }
        } else {
            AbstractApplication.getInstance().getApplicationServices().exceptionTracker
                    .logWarningException("HomeActivity, could not get NavigationItem for index=$index")
        }
    }

    private fun publishTabEvent(tabId: String?) {
        AbstractApplication
                .getInstance()
                .applicationServices
                .eventBus.publish(Event("TAB", innerTabName = tabId))
    }

    /**
     * If the top fragment requests a prompt, a ResetDialog is shown and its positive click calls
     * resetTab. Otherwise the tab resets at once, and null dialog data also falls through to a
     * reset with a warning.
     */
    override fun onNavigationItemReselected(index: Int) {
        if (!GO_TO_TAB_ROOT_WHEN_RESELECTED_ENABLED) {
            return
        }

        val navigationItem = bottomNavigation.getNavigationItem(countryCode, index)
        if (navigationItem != null) {
            val tabId = navigationItem.ID
            multiBackStackFragmentManager.changeToBackStack(tabId)

            val dialogTriggerFragment = multiBackStackFragmentManager.getTopFragment() as? ResetPromptProvider
            if (dialogTriggerFragment?.isShowResetDialogRequired() == true) {
                val resetDialogData = dialogTriggerFragment.getResetDialogData()
                if (resetDialogData != null) {
                    ResetDialog.showDialog(this, resetDialogData, tabId)
                    return
                }
                AbstractApplication.getInstance().getApplicationServices().exceptionTracker.logWarningException("HomeActivity, unexpected getResetDialogData() is null when isShowResetDialogRequired() is true")
            }

            resetTab(tabId)
        } else {
            AbstractApplication.getInstance().getApplicationServices().exceptionTracker
                    .logWarningException("HomeActivity, could not get NavigationItem for index=$index")
        }
    }


    private fun trackNavigationItemSelection(currentTabId: String?, selectedTabId: String?) {

        // A null current tab becomes an empty string, while the selected tab may stay null.
        val params: Map<String?, String?> = mapOf(
                "current_tab" to (currentTabId ?: ""),
                "selected_tab" to selectedTabId)

        AbstractApplication.getInstance().getApplicationServices().exceptionTracker.trackBreadcrumb("Tabbar-item-selection", params)

        val applicationServices = AbstractApplication.getInstance().getApplicationServices()
        applicationServices.mobileInteractionsTracker.track(MobileInteractionsTracker.Action.CLICK, "tabbar-item-selection", params)
    }

    /**
     * Pops the stack down to its bottom fragment, then asks that fragment to return to its initial
     * page if it is Backwardable. A stack that can still go back afterwards is only logged.
     */
    private fun resetTab(tabId: String) {
        multiBackStackFragmentManager.changeToBackStack(tabId)

        if (multiBackStackFragmentManager.canGoBack()) {
            multiBackStackFragmentManager.clearCurrentBackStackToBottom()
        }

        if (!multiBackStackFragmentManager.canGoBack()) {
            (multiBackStackFragmentManager.getTopFragment() as? Backwardable)?.goBackToInitialPage()
        } else {
            AbstractApplication.getInstance().getApplicationServices().exceptionTracker
                    .logWarningException("Unexpected MultiBackStackFragmentManager state for resetTab($tabId)")
        }
    }

    /**
     * Unlike resetTab, this also removes the root and rebuilds it from the tab config, so the tab
     * restarts from its URL. With no current stack nothing happens.
     */
    private fun resetCurrentTabWithFullClear() {
        val currentBackStackName = multiBackStackFragmentManager.currentBackStackName
        if (currentBackStackName != null) {
            multiBackStackFragmentManager.clearCurrentBackStack()
            addRootFragmentIfNeeded(currentBackStackName)
        }
    }

    /**
     * Restores state after recreation. A non-empty current stack whose tab id still exists in the
     * config is reselected without the listener, because its fragments are already present. A
     * stale id clears that stack; then the intent decides, and failing that the default index is
     * selected with the listener.
     */
    private fun selectInitialNavigationItem() {
        var initialTabId = multiBackStackFragmentManager.currentBackStackName

        if (initialTabId != null && !multiBackStackFragmentManager.isCurrentBackStackEmpty()) {
            val index = bottomNavigation.indexOfId(countryCode, initialTabId)
            if (index >= 0) {
                binding.navigationView.setSelectedItem(index, runListener = false)
                return
            } else {
                multiBackStackFragmentManager.clearCurrentBackStack()
            }
        }

        if (!selectNavigationItemFromReceivedIntent(intent)) {
            binding.navigationView.setSelectedItem(bottomNavigation.getInitialSelectedIndex(countryCode), runListener = true)
        }
    }

    /**
     * Resolves the tab. A known tabId extra gives its index and also reads the navigation type. An
     * unknown id is logged and the code falls back to the selected index, or to the initial index
     * when selectedIndex is -1. For example, an unknown "x" with selectedIndex 2 resolves to item
     * 2's ID. Returns true when a tab was selected, and false when the navigation has not loaded
     * or no id resolves.
     */
    private fun selectNavigationItemFromReceivedIntent(intent: Intent): Boolean {
        var tabId = intent.getStringExtra(EXTRA_HOME_TAB_ID)
        if (isBottomNavigationInitialized()) {
            var index = -1
            var navigationType: NavigationType? = null
            val navigationView = binding.navigationView

            if (tabId != null) {
                index = bottomNavigation.indexOfId(countryCode, tabId)
                if (index >= 0) {
                    navigationType = intent.getSerializableExtra(EXTRA_NAVIGATION_TYPE) as NavigationType?
                } else {
                    AbstractApplication.getInstance().getApplicationServices().exceptionTracker
                        .logWarningException("HomeActivity, unknown tabId from Intent, tabId=$tabId")
                    tabId = null
                }
            }

            if (index < 0) {
                index = navigationView.selectedIndex
                if (index < 0) {
                    index = bottomNavigation.getInitialSelectedIndex(countryCode)
                }
                tabId = bottomNavigation.getNavigationItem(countryCode, index)?.ID
            }

            if (tabId != null) {
                // If the intent describes a fragment, the tab is selected without the listener and
                // addFragment builds the stack itself. Otherwise the listener runs and adds the
                // tab root.
                val fragment = createFragmentFromFragmentInfo(intent)
                if (fragment != null) {
                    navigationView.setSelectedItem(index, runListener = false)
                    addFragment(fragment, tabId, navigationType)
                } else {
                    navigationView.setSelectedItem(index, runListener = true)
                }
                return true
            } else {
                AbstractApplication.getInstance().getApplicationServices().exceptionTracker
                        .logWarningException("HomeActivity, unexpected null tabId from index=$index")
            }
        }

        return false
    }
    // endregion

    // region +++  ---------------------- Fragment management ----------------------
    private fun addRootFragmentIfNeeded(tabId: String) {
        // Acts only when the current stack is empty, and looks the item up by id for the current
        // country.
        if (multiBackStackFragmentManager.isCurrentBackStackEmpty()) {
            val navigationItem = bottomNavigation.getNavigationItem(countryCode, tabId)
            if (navigationItem != null) {
                addRootFragmentIfNeeded(navigationItem)
            } else {
                AbstractApplication.getInstance().getApplicationServices().exceptionTracker
                        .logWarningException("HomeActivity, could not get NavigationItem for tabId=$tabId")
            }
        }
    }

    private fun addRootFragmentIfNeeded(navigationItem: BottomNavigationItem) {
        val tabId = navigationItem.ID
        // A non-null switch tab URL from the badge manager overrides the item's own URL.
        var url = BadgeManagerImpl.getSwitchTabUrl(tabId)
        if (url == null) {
            url = navigationItem.URL
        }
        multiBackStackFragmentManager.changeToBackStack(tabId)
        if (multiBackStackFragmentManager.isCurrentBackStackEmpty()) {
            val navigator = applicationServices.navigator
            val intent = navigator.getIntent(this, Uri.parse(url))
            // Only an intent that the navigator treats as internal becomes a root fragment. Any
            // other result is logged and leaves the stack empty.
            if (intent != null && navigator.isInternalIntent(this, intent)) {
                val fragment = createFragmentFromFragmentInfo(intent)
                if (fragment != null) {
                    addFragment(fragment, tabId)
                    return
                }
            }
            AbstractApplication.getInstance().getApplicationServices().exceptionTracker
                .logWarningException("HomeActivity, could not create root fragment from tabId=$tabId url=$url")
        }
    }

    private fun addFragment(fragment: Fragment, tabId: String, navigationType: NavigationType?) {
        multiBackStackFragmentManager.changeToBackStack(tabId)
        // DISPLAY_AS_ROOT empties the stack, so the fragment becomes the new root and gets the
        // root arguments. PUSH_FROM_ROOT cuts back to the root, or rebuilds it, and pushes on top.
        // null, PUSH and any other value push onto the existing stack after ensuring a root; other
        // values are logged.
        if (NavigationType.DISPLAY_AS_ROOT == navigationType) {
            multiBackStackFragmentManager.clearCurrentBackStack()
        } else if (NavigationType.PUSH_FROM_ROOT == navigationType) {
            multiBackStackFragmentManager.clearCurrentBackStackToBottom()
            addRootFragmentIfNeeded(tabId)
        } else {
            addRootFragmentIfNeeded(tabId)
            if (navigationType != null && navigationType != NavigationType.PUSH) {
                AbstractApplication.getInstance().getApplicationServices().exceptionTracker
                    .logWarningException("HomeActivity, unexpected NavigationType navigationType=$navigationType from tabId=$tabId, assuming PUSH")
            }
        }
        addFragment(fragment, tabId)
    }

    private fun addFragment(fragment: Fragment, tabId: String) {
        multiBackStackFragmentManager.changeToBackStack(tabId)

        // A fragment that enters an empty stack is flagged as home root. It is also flagged as a
        // tab fragment when tabId is among the current country's items.
        if (multiBackStackFragmentManager.isCurrentBackStackEmpty()) {
            fragment.addArgument("com.ixnerex.whitelabel.fragment.argument.IS_HOME_ROOT_FRAGMENT", true)

            val tabIds: List<String?> = bottomNavigation
                    .getItems(countryCode)
                    .map { obj: BottomNavigationItem -> obj.ID }

            fragment.addArgument("com.ixnerex.whitelabel.fragment.argument.IS_TAB_FRAGMENT", tabIds.contains(tabId))
        }

        multiBackStackFragmentManager.addToCurrentBackStack(fragment)
    }
    // endregion

    private fun getExitConfirmationSnackbar(): Snackbar {
        // Created once and then reused, so isShown in the back handler checks the same instance
        // that was shown.
        if (exitConfirmationSnackbar == null) {
            exitConfirmationSnackbar = Snackbar.make(binding.fragmentContainer, R.string.wlHomeExitMessage, Snackbar.LENGTH_SHORT)
        }
        return exitConfirmationSnackbar!!
    }

    // Merges a boolean into the fragment's existing arguments, creating them if missing
    private fun Fragment.addArgument(key: String, value: Boolean) {
        val arguments = arguments ?: Bundle()
        arguments.putBoolean(key, value)
        // Reassigning attaches the new Bundle when the fragment had no arguments before.
        this.arguments = arguments
    }

    /**
     * The tab id travels in the dialog arguments, so it survives recreation. A positive click
     * resets that tab only when the host activity is a HomeActivity.
     */
    class ResetDialog : BaseDialogFragment() {

        override fun onPositiveClick() {
            super.onPositiveClick()
            arguments?.getString(ARGUMENT_TAB_ID)?.let { tabId ->
                (activity as? HomeActivity)?.resetTab(tabId)
            }
        }

        override fun dismissOnPositiveButtonClick(): Boolean {
            return true
        }

        companion object {

            private val DIALOG_TAG = ResetDialog::class.java.name
            private const val ARGUMENT_TAB_ID = "com.ixnerex.whitelabel.fragment.argument.ARGUMENT_TAB_ID"

            fun showDialog(fragmentActivity: FragmentActivity, dialogData: ResetPromptProvider.ResetDialogData, resetTabId: String) {
                // The tag check keeps repeated reselections from stacking duplicate dialogs.
                if (fragmentActivity.supportFragmentManager.findFragmentByTag(DIALOG_TAG) == null) {
                    val args = Bundle()
                    args.putString(ARGUMENT_TAB_ID, resetTabId)
                    showDialog(fragmentActivity, ResetDialog(), DIALOG_TAG, null, dialogData.message, dialogData.negativeButton, dialogData.positiveButton, args)
                }
            }
        }
    }

    override fun updateBottomBarVisibility(visible: Boolean){
        this.shouldShowBottomBar = visible
        // Showing the bar waits while the keyboard is open, and keyboardOpenListener restores it
        // when the keyboard closes. Hiding the bar always takes effect.
        if(visible){
            // Check if keyboard is not open adn keep scrolling layout
            if(!isKeyboardVisible())
                binding.motionLayout.transitionToStart()
        } else {
            binding.motionLayout.transitionToEnd()
        }
    }

    /**
     * Returns true after popping the current tab's stack, and false at a root so the caller
     * handles the request.
     */
    override fun onNavigateToPreviousFragmentRequested(): Boolean {
        if (multiBackStackFragmentManager.canGoBack()) {
            multiBackStackFragmentManager.goBack()
            return true
        }

        return false
    }
}
