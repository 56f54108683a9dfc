/*
 * Dialog fragment whose text travels in its arguments bundle, so it is restored when the fragment
 * is recreated. showDialog writes the four strings into the caller's bundle, attaches it and shows
 * the dialog under a tag; onCreateDialog reads them back into an AlertDialog. Subclasses change
 * the positive button's behaviour through onPositiveClick and dismissOnPositiveButtonClick.
 */
package com.ixnerex.whitelabel.commons.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * An alert dialog built from its arguments (title, message, negative and positive buttons). The
 * negative button only dismisses; the positive one calls [onPositiveClick] and dismisses when
 * [dismissOnPositiveButtonClick] says so.
 */
open class BaseDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_TITLE = "com.ixnerex.whitelabel.dialog.argument.TITLE"
        private const val ARG_MESSAGE = "com.ixnerex.whitelabel.dialog.argument.MESSAGE"
        private const val ARG_NEGATIVE_BUTTON = "com.ixnerex.whitelabel.dialog.argument.NEGATIVE_BUTTON"
        private const val ARG_POSITIVE_BUTTON = "com.ixnerex.whitelabel.dialog.argument.POSITIVE_BUTTON"

        fun showDialog(
            activity: FragmentActivity,
            dialog: BaseDialogFragment,
            tag: String,
            title: String?,
            message: String?,
            negativeButton: String?,
            positiveButton: String?,
            args: Bundle
        ) {
            // Writes into the caller's bundle, so any extra arguments a subclass put there stay
            // alongside these keys; null strings are stored as null.
            args.putString(ARG_TITLE, title)
            args.putString(ARG_MESSAGE, message)
            args.putString(ARG_NEGATIVE_BUTTON, negativeButton)
            args.putString(ARG_POSITIVE_BUTTON, positiveButton)
            dialog.arguments = args
            // Shown through the activity's support fragment manager under tag, which the manager
            // can use to find the dialog later.
            dialog.show(activity.supportFragmentManager, tag)
        }
    }

    open fun onPositiveClick() {}

    /**
     * False by default, so the dialog stays open after a positive click unless a subclass returns
     * true.
     */
    open fun dismissOnPositiveButtonClick(): Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalStateException when no arguments were set, for example when the dialog is
        // shown without showDialog.
        val args = requireArguments()
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .setNegativeButton(args.getString(ARG_NEGATIVE_BUTTON), null)
            .setPositiveButton(args.getString(ARG_POSITIVE_BUTTON), null)
            .create()
        // Set once shown, so that the button does not always dismiss the dialog.
        dialog.setOnShowListener {
            // getButton returns the button only once the dialog is shown, which is why this runs
            // in the show listener.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                onPositiveClick()
                if (dismissOnPositiveButtonClick()) {
                    // This is the fragment's dismiss, which removes the fragment as well as
                    // closing the dialog.
                    dismiss()
                }
            }
        }
        return dialog
    }
}
