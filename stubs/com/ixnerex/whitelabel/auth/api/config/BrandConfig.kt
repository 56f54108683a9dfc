// Stand-in for the in-house auth library, which no registry serves.
package com.ixnerex.whitelabel.auth.api.config

interface BrandConfig {
    fun getAthThemeResId(): Int
    fun getBrandLogoResId(): Int
    fun getBrandName(): String
    fun getPrivacyPolicyUrl(): String
}
