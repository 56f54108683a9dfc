package com.ixnerex.whitelabel.commons.fragment

/**
 * Implemented by a fragment that wants the user to confirm before its tab is reset to the root.
 */
interface ResetPromptProvider {

    class ResetDialogData(val message: String?, val negativeButton: String?, val positiveButton: String?)

    fun isShowResetDialogRequired(): Boolean

    /**
     * May be null even when a reset dialog is required, and each text may be null.
     */
    fun getResetDialogData(): ResetDialogData?
}
