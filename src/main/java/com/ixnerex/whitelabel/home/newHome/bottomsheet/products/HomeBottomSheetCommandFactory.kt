/*
 * Turns matching actions into a command that builds a bottom sheet when it is executed. create
 * filters on the action type and the screen id, looking the screen up in the list given at
 * construction. show builds one tappable text line per component, and a tap dismisses the sheet
 * before running that component's actions.
 */
package com.ixnerex.whitelabel.home.newHome.bottomsheet.products

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.extentions.setSingleOnClickListener

/**
 * Handles the "bottomsheet" actions: the one whose data["screenId"] names one of screens shows that
 * screen's components in a bottom sheet, one line each; a tap closes the sheet and runs the
 * component's actions.
 */
class HomeBottomSheetCommandFactory(
    private val context: Context,
    private val screens: List<DespegarScreen>?
) : CommandFactory {

    override fun create(action: Action): Command? {
        // Any other action type returns null, and so does a missing data map.
        if (action.actionType != ACTION_TYPE) return null
        val screenId = action.data?.get(KEY_SCREEN_ID) ?: return null
        // An unknown id, or a null screens list, also yields null, so no command is made.
        val screen = screens?.firstOrNull { it.id == screenId } ?: return null
        // The sheet is built only when the command runs, not when create is called.
        return Command { show(screen) }
    }

    private fun show(screen: DespegarScreen) {
        val dialog = BottomSheetDialog(context)
        // An invoker exists only when the context is a FragmentActivity; with any other context, a
        // tap only dismisses the sheet.
        val invoker = (context as? FragmentActivity)?.let { CommandInvoker(BaseCommandManager(it)) }
        // 16dp in pixels, truncated; at density 2.75 this gives 44 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Null components leave the sheet with an empty list.
        screen.components?.forEach { component ->
            list.addView(TextView(context).apply {
                text = component.title
                setPadding(padding, padding, padding, padding)
                setSingleOnClickListener {
                    // Dismissing comes before executing, so actions that open new screens do not
                    // leave the sheet on top.
                    dialog.dismiss()
                    invoker?.execute(component.actions)
                }
            })
        }
        dialog.setContentView(list)
        dialog.show()
    }

    companion object {
        const val ACTION_TYPE = "bottomsheet"
        const val KEY_SCREEN_ID = "screenId"
    }
}
