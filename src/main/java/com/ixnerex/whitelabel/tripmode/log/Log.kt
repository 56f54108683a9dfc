package com.ixnerex.whitelabel.tripmode.log

object Log {
    fun d(tag: String, msg: String) {
        android.util.Log.d(tag, msg)
    }
}
