/*
 * Draws an empty box filled with the primary_900 color. Its size and position come only from the
 * caller's modifier, because the box has no content of its own.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ixnerex.whitelabel.home.R

@Composable
fun HeaderBackground(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .background(colorResource(R.color.primary_900))
    ) {
    }
}
