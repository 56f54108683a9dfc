// Stand-in for the in-house auth library, which no registry serves.
package com.ixnerex.whitelabel.auth.model

data class User(val id: String, val firstName: String?)
