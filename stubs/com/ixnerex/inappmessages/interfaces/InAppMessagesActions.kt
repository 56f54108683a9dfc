// Stand-in for the in-house in-app messages library, which no registry serves.
package com.ixnerex.inappmessages.interfaces

import android.app.Activity

interface InAppMessagesActions {
    fun openUrl(activity: Activity, url: String)
}
