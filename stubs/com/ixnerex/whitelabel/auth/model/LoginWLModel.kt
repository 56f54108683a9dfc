// Stand-in for the in-house auth library, which no registry serves.
package com.ixnerex.whitelabel.auth.model

data class LoginWLModel(
    val companyId: String? = null,
    val loginCompanyId: String? = null,
    val domain: String? = null
)
