/*
 * Draws the configured header buttons as classic views in a right-aligned row. Each button's look
 * is set once, when its view is created. A tap passes that button's actions, which may be null, to
 * the caller's lambda.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import com.ixnerex.whitelabel.uicommon.extentions.setSingleOnClickListener

/**
 * The header's buttons in a row at its end; a tap passes the button's actions to action.
 */
@Composable
fun HeaderButtons(headerButtons: List<EvaButtonView>?, action: (List<Action>?) -> Unit) {
    // A null or empty list emits nothing, not even the Row.
    if (headerButtons.isNullOrEmpty()) return
    // An 8dp gap separates buttons, and the group packs to the row's end.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
        headerButtons.forEach { button ->
            key(button) {
                // Only a factory is given, with no update block, so the view's style, text and
                // icon are set once per key.
                AndroidView(factory = { context ->
                    UiEvaButton(context).apply {
                        setStyle(ButtonType.fromType(button.view?.type), SizeType.fromType(button.view?.size))
                        setText(button.view?.text)
                        setIconUrl(button.view?.img)
                        setSingleOnClickListener { action(button.actions) }
                    }
                })
            }
        }
    }
}
