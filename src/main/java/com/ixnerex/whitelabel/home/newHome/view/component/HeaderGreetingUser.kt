/*
 * Shows the logged-in user's name in a single white line, truncated with an ellipsis, but only
 * while the header products row has height.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel
import com.ixnerex.whitelabel.uicommon.componse.typography.TypographyStyle

/**
 * The greeting of a logged-in user; hidden while the header is collapsed (initialState, the
 * products' height, is 0dp).
 */
@Composable
fun HeaderGreetingUser(userNameLogged: String, model: ScrollModel, initialState: Dp) {
    // Any positive height shows the name, for example 40dp; only exactly 0dp hides it.
    if (initialState > 0.dp) {
        Text(
            modifier = Modifier.padding(bottom = 8.dp),
            text = userNameLogged,
            color = Color.White,
            style = TypographyStyle.titleSH4,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
