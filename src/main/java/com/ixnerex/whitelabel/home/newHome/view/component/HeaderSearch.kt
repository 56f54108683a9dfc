/*
 * Draws the home header's title row, whose text size and style respond to scrolling and to the
 * collapsing product header's height. Two effects write shared remembered state. Scroll swipes
 * nudge a target font size. The header height snaps the style, size and search-button visibility
 * to expanded or collapsed presets. The target size is animated onto a single-line white title,
 * and tapping the title or the search button shown when the header is fully collapsed passes the
 * button's actions to onClickSearch.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import com.ixnerex.whitelabel.uicommon.componse.typography.TypographyStyle
import com.ixnerex.whitelabel.uicommon.extentions.clickableWithDebounce
import com.ixnerex.whitelabel.uicommon.extentions.setSingleOnClickListener
import kotlin.math.abs

@Composable
fun HeaderSearch(title: String, searchButton: EvaButtonView?, scrollModel: ScrollModel, headerProductHeight: Dp,  onClickSearch: (List<Action>?) -> Unit){
    // The target size is stored as Dp but later read as a bare number and drawn in sp. It starts
    // at the expanded-header size of 14.
    var fontSizeAnimation: Dp by remember { mutableStateOf(14.dp) }
    var showSearchButton: Boolean by remember { mutableStateOf(false) }
    var textStyle : TextStyle by remember { mutableStateOf(TypographyStyle.bodyM) }

    // Font size follows the scroll delta, kept between 14dp and 20dp
    LaunchedEffect(scrollModel.isSwipeDown) {
        // Keyed on isSwipeDown, this reruns only when the swipe direction flips, using the deltaY
        // of that moment. A tenth of the delta's magnitude is applied: from 18dp, a deltaY of -30
        // gives 15dp, while -60 would give 12 and is raised to 14.
        if (scrollModel.deltaY < 0) {
            fontSizeAnimation = (fontSizeAnimation - (abs(scrollModel.deltaY) / 10).dp).coerceAtLeast(14.dp)
        } else {
            fontSizeAnimation = (fontSizeAnimation + (abs(scrollModel.deltaY) / 10).dp).coerceAtMost(20.dp)
        }
    }

    LaunchedEffect(headerProductHeight) {
        // The 100dp check must come before the >= 50dp branch, which would also match it. Heights
        // between 0 and 50dp (exclusive) match no branch and leave the state unchanged.
        if(headerProductHeight == 100.dp){
            textStyle = TypographyStyle.bodyM
            fontSizeAnimation = 14.dp
            showSearchButton = false
        }else if(headerProductHeight >= 50.dp){
            showSearchButton = false
        }else if(headerProductHeight == 0.dp){
            textStyle = TypographyStyle.titleSH4
            showSearchButton = true
            fontSizeAnimation = 20.dp
        }
    }

    // Eases the displayed size toward the target over 300ms whenever the target changes.
    val animatedFontSize by animateFloatAsState(
        targetValue = fontSizeAnimation.value,
        animationSpec = tween(durationMillis = 300),
        label = ""
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
                .clickableWithDebounce { onClickSearch(searchButton?.actions) },
            text = title,
            fontSize = animatedFontSize.sp,
            color = Color.White,
            maxLines = 1,
            style = textStyle,
            overflow = TextOverflow.Ellipsis
        )

        if(searchButton != null && showSearchButton){
            // The factory runs only when the view is created, so later changes to searchButton do
            // not restyle a button that is already shown.
            AndroidView(
                factory = { context ->
                    UiEvaButton(context).apply {
                        setStyle(ButtonType.fromType(searchButton.view?.type), SizeType.fromType(searchButton.view?.size))
                        setText(null)
                        setIconUrl(searchButton.view?.img)
                        setSingleOnClickListener {
                            onClickSearch(searchButton.actions)
                        }
                    }
                }
            )
        }
    }
}
