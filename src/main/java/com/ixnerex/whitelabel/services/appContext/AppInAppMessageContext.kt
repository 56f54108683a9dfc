/*
 * Adapts the app's own services to the in-app messaging library's InAppMessagesContext contract,
 * so the library can read user, installation, client and styling data through one object. The
 * trackers, context and actions are passed in and exposed unchanged. Every other property is a
 * getter that reads its source again on each access, so values follow the current login and
 * installation state rather than a snapshot taken at construction. Styles are loaded on demand
 * through a suspending call.
 */
package com.ixnerex.whitelabel.services.appContext

import android.content.Context

import com.ixnerex.inappmessages.commons.model.UserState
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.inappmessages.interfaces.InAppMessagesActions
import com.ixnerex.inappmessages.interfaces.InAppMessagesAnalyticsTracker
import com.ixnerex.inappmessages.interfaces.InAppMessagesContext
import com.ixnerex.inappmessages.interfaces.InAppMessagesExceptionTracker
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.userEnvironment.UserEnvironment
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider

class AppInAppMessageContext(
    override val inAppMessagesExceptionTracker: InAppMessagesExceptionTracker,
    override val inAppMessagesAnalyticsTracker: InAppMessagesAnalyticsTracker,
    override val context: Context,
    override val actions: InAppMessagesActions,
    private val userEnvironment: UserEnvironment
) : InAppMessagesContext {
    /**
     * Yields null when getUserLogged() returns null, through the safe call on id.
     */
    override val socialId: String?
        get() = AuthApi.get().getUserLogged()?.id
    override val uow: String
        get() = InstallationContext.getUow()
    override val clientInfo: String
        get() = WLClientInfoProvider.getClientInfo(AbstractApplication.instance.applicationContext).toString()
    override val appVersion: String
        get() = "2.25.0"
    override val fontFamilyResID: Int
        get() = R.font.rubik
    override val fontFamilyBoldResID: Int
        get() = R.font.rubik_medium
    /**
     * Reads the last stored status from userEnvironment, which is the only use of that constructor
     * field.
     */
    override val derbiaState: DerbiaStatus
        get() = userEnvironment.readLastUserDerbiaStatus()
    override val userState: UserState
        get() = UserState(
            AuthApi.isInitialized() && AuthApi.get().getUserLogged() != null,
            InstallationContext.getNewInstallation()
        )

    /**
     * Suspends until the repository returns the styles; nothing is cached here.
     */
    override suspend fun getInAppStyle(): CampaignStyles {
        return InAppMessageStyleRepository.getInAppStyle()
    }

}
