/*
 * Runs the startup screen: it records startup timing, shows the brand's animation or logo, and
 * asks SplashViewModel to load remote configuration. When that load succeeds, it decides how a
 * country gets chosen: it is already set, picked by default under an A/B test branch, chosen in a
 * selector activity, or set automatically when only one country applies. After onboarding it
 * starts a checked follow-up intent, a push deeplink or the home screen, then finishes. Both
 * activity-result launchers must be registered in innerOnCreate before anything can launch them,
 * and the loading trace is started on the first onResume and stopped when the configuration result
 * arrives.
 */
package com.ixnerex.whitelabel.home.ui.splash

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnerex.inappmessages.commons.ui.onboarding.OnBoardingActivity
import com.ixnerex.whitelabel.commons.ab.ABTestBranch
import com.ixnerex.whitelabel.commons.ab.getBranchLiftOnboarding
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Resource
import com.ixnerex.whitelabel.commons.domain.Status
import com.ixnerex.whitelabel.commons.services.PerformanceTracker
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTracker
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTrackerCheckpoint
import com.ixnerex.whitelabel.commons.utils.ImageLoader
import com.ixnerex.whitelabel.commons.utils.ReferrerUtils
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.databinding.WlActivitySplashBinding
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingViewModel
import com.ixnerex.whitelabel.home.ui.country.onboarding.factory.CountrySelectorViewModelFactory
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Class responsible for the application splash while loading
 */
class SplashActivity : AbstractActivity() {

    /**
     * Inflated in innerOnCreate, so setupSplashAnimation must run after the inflate call.
     */
    private lateinit var binding: WlActivitySplashBinding
    private lateinit var countrySelectionResult: ActivityResultLauncher<Intent>
    private var isResumingAfterCountrySelection = false
    /**
     * Its callback ignores the result code, so any return from onboarding, including a cancel,
     * continues to the next activity.
     */
    internal lateinit var onBoardingResult: ActivityResultLauncher<Intent>
    private var performanceTracker: PerformanceTracker? = null
    /**
     * Non-null only between a trace start while tracking is enabled and the matching stop in
     * stopLoadingTraceIfNeeded.
     */
    private var splashLoadingTrace: PerformanceTracker.BasicTrace? = null
    private lateinit var splashViewModel: SplashViewModel
    /**
     * Makes the loading trace start only on the first onResume of this instance, not on later
     * resumes.
     */
    private var shouldStartLoadingTrace = true
    private lateinit var countrySelectorOnBoardingViewModel: CountrySelectorOnBoardingViewModel


    override fun isInitializationActivity(): Boolean {
        return true
    }

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        // Runs before super so the AppStart checkpoint ends as early as possible in splash
        // creation.
        AppTimeTracker.setStopTime(AppTimeTrackerCheckpoint.AppStart)

        super.innerOnCreate(savedInstanceState)

        // The Activity Result API requires launchers to be registered during creation, before the
        // activity reaches STARTED.
        countrySelectionResult= registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result -> onCountrySelectionResult(result)
        }
        onBoardingResult= registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onLoadFinishedAndCountryConfigured()
        }

        // ViewModelProvider returns the same instance across configuration changes, so a config
        // load already in progress is kept.
        splashViewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        countrySelectorOnBoardingViewModel = ViewModelProvider(
            this,
            CountrySelectorViewModelFactory(AbstractApplication.getInstance())
        )[CountrySelectorOnBoardingViewModel::class.java]
        binding = WlActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // On SUCCESS the data is asserted non-null with !!; the ERROR case shows a dialog, and any
        // other status is ignored.
        splashViewModel.loadedRemoteConfig.observe(this) { resource: Resource<MutableList<Country>> ->
            when (resource.status) {
                Status.SUCCESS -> onLoadConfigFinish(resource.data!!)
                Status.ERROR -> showDefaultErrorDialog()
                else -> Unit
            }
        }

        initObserverState()
        setupSplashAnimation()

        performanceTracker = AbstractApplication.getInstance().applicationServices.performanceTracker

        // Runs last, after the observers and performanceTracker are in place.
        loadConfig()
    }

    private fun setupSplashAnimation() {
        // The brand name is compared in lowercase with Locale.ROOT, so "ViajaNet" also matches.
        val isViajanet = AbstractApplication.getInstance()
            .applicationServices.brandName.lowercase(Locale.ROOT) == VIAJANET_BRAND_NAME

        if (isViajanet) {
            binding.animationView.visibility = View.VISIBLE
            binding.imageView.visibility = View.GONE
            // Plays only the first 68.5% of the animation's progress range.
            binding.animationView.setMinAndMaxProgress(0f, 0.685f)
            binding.animationView.resumeAnimation()
        } else {
            binding.animationView.visibility = View.GONE
            ImageLoader.loadImage(
                applicationServices.brandConfig.splashLogoResId,
                binding.imageView
            )
        }
    }


    private fun initObserverState() {
        // Collection runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            countrySelectorOnBoardingViewModel.state.collect(CountryViewStateCollector(this@SplashActivity))
        }
    }

    override fun onResume() {
        super.onResume()
        startLoadingTraceIfNeeded()
        applyWebViewResetLocaleWorkaround()

        if (isResumingAfterCountrySelection) {
            isResumingAfterCountrySelection = false
        }
    }

    private val isPerformanceTrackerEnabled: Boolean
        get() = RemoteConfig.getBoolean("AND_PERFORMANCE_TRACKER_ENABLED", true)

    private fun startLoadingTraceIfNeeded() {
        if (shouldStartLoadingTrace) {
            shouldStartLoadingTrace = false

            // Writes the remote-config flag back into the tracker every time, and a trace is
            // started only when that flag is on.
            performanceTracker?.apply {
                enabled = isPerformanceTrackerEnabled
                if (enabled) {
                    splashLoadingTrace = this.startTrace(SPLASH_LOADING_TRACE_NAME)
                }
            }

            AppTimeTracker.setStartTime(AppTimeTrackerCheckpoint.Splash)

        }
    }

    private fun onCountrySelectionResult(result:ActivityResult) {
        // OK moves on to onboarding, CANCELED closes the splash, and any other code skips straight
        // to the next activity.
        when (result.resultCode) {
            RESULT_OK -> {
                // A country has been selected, continue with the onboarding
                isResumingAfterCountrySelection = true
                onBoardingResult.launch(OnBoardingActivity.getIntent(this))
            }

            RESULT_CANCELED ->
                finish()

            else ->
                onLoadFinishedAndCountryConfigured()
        }
    }

    private fun loadConfig() {
        splashViewModel.loadConfig()
    }

    /**
     * For example, with no country set, the control branch and a list where selection is disabled,
     * the unique code (if any) is saved and onboarding starts without the selector.
     */
    private fun onLoadConfigFinish(countries:MutableList<Country>){
        stopLoadingTraceIfNeeded()
        if (applicationServices.environment.hasCountry) {
            onLoadFinishedAndCountryConfigured()
        } else {
            val branchLiftOnboarding = AbstractApplication.getInstance().applicationServices.aBTestingManager.getBranchLiftOnboarding()

            if (branchLiftOnboarding == ABTestBranch.TestBranch) {
                countrySelectorOnBoardingViewModel.selectCountryDefault()
            } else {
                if (CountrySelectorOnBoardingActivity.isCountrySelectionEnabled(countries)) {
                    openCountrySelector()
                } else {
                    // Can be null, in which case no country is stored, but onboarding still
                    // launches.
                    val code = CountrySelectorOnBoardingActivity.getUniqueCountryCode(countries)
                    code?.let {
                        applicationServices.updateCountry(code, false)
                        countrySelectorOnBoardingViewModel.trackSelectedCountryAB(code)
                    }
                    onBoardingResult.launch(OnBoardingActivity.getIntent(this))
                }
            }
        }
    }

    private fun stopLoadingTraceIfNeeded() {
        // The Splash stop time is recorded only when performanceTracker is non-null, because it
        // sits inside apply.
        performanceTracker?.apply {
            enabled = isPerformanceTrackerEnabled
            splashLoadingTrace?.also {
                if (enabled) {
                    it.stop()
                }
                // Cleared even when tracking was turned off, so no later call tries to stop the
                // same trace.
                splashLoadingTrace = null
            }
            AppTimeTracker.setStopTime(AppTimeTrackerCheckpoint.Splash)
        }
    }

    /**
     * Executed when the Splash was created and configuration loaded
     */
    private fun onLoadFinishedAndCountryConfigured() {
        trackOpenAppIfNeeded()

        // Start the next activity and finish and close Splash
        startNextActivity()
    }

    private fun startNextActivity() {
        val nextIntent = this.nextIntent
        val navigator = applicationServices.navigator

        if (nextIntent != null) {
            // Clears the existing task so the target becomes its root and back does not return to
            // an old stack.
            nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            navigator.safeStartActivity(this@SplashActivity, nextIntent)
        } else {
            startActivity(addOriginalReferrerIfNeeded(navigator.getHomeIntent(this@SplashActivity)))
        }

        // Called before finish, whichever of the two branches started an activity.
        applicationServices.onSplashFinishLoading()

        // Destroy the Splash Activity
        finish()
    }

    /**
     * Recomputed on every access from the launch intent's extras, and it returns null when nothing
     * valid is found.
     */
    private val nextIntent: Intent?
        get() {
            var nextIntent = intent.getParcelableExtra<Intent>(NEXT_INTENT_EXTRA)

            if (nextIntent != null) {
                // An explicit package wins, and otherwise the package comes from the component.
                // For example, a component in another app gives a mismatch, so the intent is
                // discarded and a warning is logged.
                var packageName = nextIntent.getPackage()
                if (packageName == null) {
                    nextIntent.component?.let {
                        packageName = it.packageName
                    }
                }

                // Only a splash intent that this app built (see getIntent) may start one of its activities
                val sender = intent.getParcelableExtra<PendingIntent>(NEXT_INTENT_SENDER_EXTRA)?.creatorPackage
                // Both the target package and the PendingIntent creator must equal this app's
                // package. A missing sender extra gives null, which always fails the check.
                if (this.packageName != packageName || this.packageName != sender) {
                    nextIntent = null
                    AbstractApplication.getInstance()
                        .applicationServices
                        .exceptionTracker
                        .logWarningException("Unexpected packageName in nextIntent, packageName=$packageName, sender=$sender")
                }
            } else {
                // The deeplink is used only when no next intent was passed, and a value that is
                // not a String is ignored by the safe cast.
                val deeplink = intent?.extras?.get(PUSH_DEEPLINK_EXTRA) as? String

                if (deeplink?.isNotBlank() == true) {
                    nextIntent = AbstractApplication.getInstance()
                        .applicationServices.navigator
                        .getStartWithDeepLinkIntent(this@SplashActivity, Uri.parse(deeplink))
                }
            }

            return nextIntent
        }

    private fun openCountrySelector() {
        val navigator = applicationServices.navigator

        val onBoardingIntent = navigator.getCountrySelectionOnBoardingIntent(
            this@SplashActivity
        )

        countrySelectionResult.launch(onBoardingIntent)
    }

    private fun trackOpenAppIfNeeded() {
        // Defaults to true when the extra is absent, which is the case for any launch not built
        // with a nextIntent by getIntent.
        if (intent.getBooleanExtra(SHOULD_TRACK_OPEN_APP_EXTRA, true)) {
            AbstractApplication.getInstance().applicationServices
                .openAppTracker.trackOpenApp(null, ReferrerUtils.getReferrer(this), true, this)
        }
    }
    /**
     * Workaround: reset locale
     *
     * Constructs and destroys a WebView once, then configures the locale again.
     */
    private fun applyWebViewResetLocaleWorkaround() {
        // Only apply this workaround once
        if (!webViewResetLocaleWorkaroundApplied) {
            // The flag lives in the companion object, so the workaround runs once per process, not
            // once per activity.
            try {
                // Construct and destroy a WebView, then reconfigure the locale
                WebView(this).destroy()
                // The locale is applied again to baseContext after the WebView is destroyed.
                AbstractApplication.getInstance().configureLocale(baseContext)
                webViewResetLocaleWorkaroundApplied = true
            } catch (e: Exception) {
                // On failure the flag stays false, so the workaround is tried again on the next
                // onResume.
                AbstractApplication.getInstance().applicationServices.exceptionTracker
                    .logHandledException(e)
            }
        }
    }

    companion object {
        private const val PUSH_DEEPLINK_EXTRA = "deeplink"
        private const val NEXT_INTENT_EXTRA = "nextIntentExtra"
        private const val NEXT_INTENT_SENDER_EXTRA = "nextIntentSenderExtra"
        private const val SHOULD_TRACK_OPEN_APP_EXTRA = "shouldTrackOpenAppExtra"
        private var webViewResetLocaleWorkaroundApplied = false
        private const val SPLASH_LOADING_TRACE_NAME = "Splash"
        private const val VIAJANET_BRAND_NAME = "viajanet"

        /**
         * Builds the intent that starts this splash. Without nextIntent it carries no extras, so
         * open-app tracking defaults to on.
         */
        fun getIntent(context: Context, nextIntent: Intent?): Intent {
            val intent = Intent(context, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            nextIntent?.let {
                // Tracking is turned off when the target is the deep-link dispatcher activity.
                intent.putExtra(
                    SHOULD_TRACK_OPEN_APP_EXTRA,
                    !AbstractApplication.getInstance().applicationServices.navigator
                        .isDeepLinkDispatcherActivity(it.component)
                )
                intent.putExtra(NEXT_INTENT_EXTRA, it)
                // Only this app can create a PendingIntent whose creator is its own package
                intent.putExtra(NEXT_INTENT_SENDER_EXTRA, PendingIntent.getActivity(context, 0, Intent(context, SplashActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
            }
            return intent
        }
    }



}
