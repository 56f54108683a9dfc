// Stand-in for the in-house auth library, which no registry serves.
package com.ixnerex.whitelabel.auth.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.auth.api.AuthApi

/**
 * Renews the session of the signed-in user; fails (and so stops the work chained after it) when
 * nobody is signed in.
 */
class SilentLoginWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result =
        if (AuthApi.isInitialized() && AuthApi.get().refreshSession()) Result.success() else Result.failure()

    companion object {
        val workRequest: OneTimeWorkRequest
            get() = OneTimeWorkRequest.from(SilentLoginWorker::class.java)
    }
}
