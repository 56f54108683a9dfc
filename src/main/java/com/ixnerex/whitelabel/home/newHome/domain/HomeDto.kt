/*
 * Immutable UI state for the home screen, holding header layout values, login state, header
 * buttons, titles, background, product components and content sections. Defaults give a starting
 * state: header height 100dp, animation progress 1, ScrollModel(0, false), user not logged in, an
 * empty product list and the remaining fields null.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

data class HomeDto(
    val headerProductHeight: Dp = 100.dp,
    val headerAnimationProgress: Float = 1f,

    val scrollModel: ScrollModel = ScrollModel(
        0,
        false
    ),

    val userIsLogged: Boolean = false,
    val headerButton: List<EvaButtonView>? = null,
    val userLoggedTitle: String? = null,
    val title: String? = null,
    val background: Background? = null,
    val searchButton: EvaButtonView? = null,
    val products: List<DespegarComponent> = ArrayList<DespegarComponent>(),
    val buttonMore: DespegarComponent? = null,
    val contentView: List<DespegarScreen> ? = null
)
