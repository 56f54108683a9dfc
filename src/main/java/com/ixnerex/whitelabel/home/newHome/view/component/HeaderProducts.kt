/*
 * Draws the header products row, and its height follows the home body's scroll position. Each
 * composition converts scrollY to dp and computes the height from it. The height is reported to
 * updateHeight, but only when it changes. The buttons are built once per product as classic views.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.material.button.MaterialButton
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.extentions.setSingleOnClickListener

/**
 * Both the full height of the row and the scroll distance over which it collapses.
 */
private val MAX_HEIGHT = 100.dp

/**
 * The products, then the more button, in a row that collapses as the home body scrolls: full
 * (100dp) at the top of the page, gone (0dp) once it has scrolled 100dp. Each new height goes to
 * updateHeight with its progress (1 full, 0 gone); a tap passes the product's actions to action.
 */
@Composable
fun HeaderProducts(
    products: List<DespegarComponent>,
    scrollModel: ScrollModel,
    buttonMore: DespegarComponent?,
    updateHeight: (Dp, Float) -> Unit,
    action: (List<Action>?) -> Unit
) {
    // With density 3, scrollY 150 px is 50dp, so the height is 50dp. At 300 px or more, the result
    // clamps to 0dp.
    val height = with(LocalDensity.current) { (MAX_HEIGHT - scrollModel.scrollY.toDp()).coerceIn(0.dp, MAX_HEIGHT) }
    // Keyed on height, so the callback fires only when the height changes. Dp divided by Dp gives
    // a Float; 50dp / 100dp is 0.5.
    LaunchedEffect(height) { updateHeight(height, height / MAX_HEIGHT) }

    // clipToBounds hides content taller than the shrinking height, and horizontalScroll lets more
    // products than fit be scrolled sideways.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .clipToBounds()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        (products + listOfNotNull(buttonMore)).forEach { product ->
            key(product) {
                // The factory runs once per key, so a product's title, icon and actions are bound
                // when its view is created.
                AndroidView(factory = { context ->
                    UiEvaButton(context).apply {
                        setStyle(ButtonType.TERTIARY, SizeType.LARGE)
                        setText(product.title)
                        setIconUrl(product.img)
                        // Places the icon above the text.
                        iconGravity = MaterialButton.ICON_GRAVITY_TOP
                        // A tap may pass null when the product has no actions.
                        setSingleOnClickListener { action(product.actions) }
                    }
                })
            }
        }
    }
}
