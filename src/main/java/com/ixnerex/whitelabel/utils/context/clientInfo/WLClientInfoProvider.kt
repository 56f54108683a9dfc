package com.ixnerex.whitelabel.utils.context.clientInfo

import android.content.Context
import org.json.JSONObject

object WLClientInfoProvider {
    /**
     * The app's name, version and platform; its toString is the JSON sent to the servers.
     */
    fun getClientInfo(context: Context): JSONObject = JSONObject()
        .put("appName", context.applicationInfo.loadLabel(context.packageManager).toString())
        .put("version", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
        .put("platform", "android")
}
