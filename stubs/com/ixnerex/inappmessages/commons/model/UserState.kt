// Stand-in for the in-house in-app messages library, which no registry serves.
package com.ixnerex.inappmessages.commons.model

data class UserState(val isLogged: Boolean, val isNewInstallation: Boolean)
