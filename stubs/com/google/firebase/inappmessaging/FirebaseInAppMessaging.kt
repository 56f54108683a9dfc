// Stand-in for Firebase In-App Messaging, which no registry here serves: only the type is used.
package com.google.firebase.inappmessaging

class FirebaseInAppMessaging private constructor() {

    companion object {
        private val instance = FirebaseInAppMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
