package com.ixnerex.whitelabel.services.navigation

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity
import com.ixnerex.whitelabel.home.ui.home.HomeActivity

class AppNavigator : Navigator {

    override fun startActivity(view: View, intent: Intent) = view.context.startActivity(intent)

    override fun getHomeIntent(context: Context, tabId: String?): Intent = HomeActivity.getIntent(context, tabId)

    override fun getIntent(context: Context, uri: Uri): Intent? =
        AbstractApplication.getInstance().applicationServices.uriHandlerManager.getIntent(context, uri)

    override fun isInternalIntent(context: Context, intent: Intent): Boolean = intent.component?.packageName == context.packageName

    override fun safeStartActivity(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Navigator, no activity for $intent", e)
        }
    }

    override fun getStartWithDeepLinkIntent(context: Context, uri: Uri): Intent? = getIntent(context, uri)

    override fun getCountrySelectionOnBoardingIntent(context: Context): Intent =
        Intent(context, CountrySelectorOnBoardingActivity::class.java)

    /** The app has no deep-link dispatcher activity of its own. */
    override fun isDeepLinkDispatcherActivity(component: ComponentName?): Boolean = false
}
