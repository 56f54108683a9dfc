/*
 * Holds the shared-preferences key that validated remote web view settings are saved under.
 */
package com.ixnerex.whitelabel.commons.webkit

object Constants {
    const val CFG_SHAREDPREFS_MODULE_WEBVIEW_SETTINGS = "cfg_module_webview_settings"
}
