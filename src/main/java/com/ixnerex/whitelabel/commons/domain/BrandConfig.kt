/*
 * Resource ids for the splash logo, the auth logo and the app name.
 */
package com.ixnerex.whitelabel.commons.domain

class BrandConfig(val splashLogoResId: Int, val authLogoResId: Int, val appNameResID: Int)
