/*
 * Shows the home screen: it reads the state from HomeViewModel, asks the model to load once, and
 * draws a coloured header above a body. Actions from the header buttons, search and products go to
 * the command invoker. Scroll changes from the body and header-height updates from the products
 * row go back to the model. The header parts then read scrollModel and headerProductHeight from
 * the new state, so the view and the model feed each other in a loop.
 */
package com.ixnerex.whitelabel.home.newHome.view

import android.graphics.Color
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.newHome.bottomsheet.products.HomeBottomSheetCommandFactory
import com.ixnerex.whitelabel.home.newHome.flow.viewmodel.HomeViewModel
import com.ixnerex.whitelabel.home.newHome.flow.viewmodel.HomeViewModelFactory
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderButtons
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderGreetingUser
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderPattern
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderProducts
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderSearch
import com.ixnerex.whitelabel.home.newHome.view.component.HomeBody
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker

/**
 * statusBarColor receives the background colour as an ARGB int, parsed from the state's colour
 * string.
 */
@Composable
fun HomeScreen(
   activity: FragmentActivity?,
   model: HomeViewModel = viewModel(factory = HomeViewModelFactory()),

   uri: Uri,
   webViewId: String?,
   commandInvoker: CommandInvoker,
   commandManager: BaseCommandManager,

   statusBarColor: (Int) -> Unit
) {
   val context = LocalContext.current
   // Each new value from uiState recomposes this function with the latest state.
   val homeUiState by model.uiState.collectAsState()

   // The key is the constant true, so loadView runs once when the screen enters composition and is
   // not called again on recomposition.
   LaunchedEffect(true) {
      model.loadView()
   }

   // This effect is keyed on the whole state, so it runs again for every distinct state value.
   // That means addCommandFactory is called again each time while contentView is non-null.
   LaunchedEffect(homeUiState) {
      if (homeUiState.contentView != null) {
         commandManager.addCommandFactory(
            HomeBottomSheetCommandFactory(
               context,
               homeUiState.contentView
            )
         )
      }

      // Color.parseColor takes strings such as "#FF0000" and turns that one into 0xFFFF0000; it
      // throws IllegalArgumentException if it cannot parse the string.
      homeUiState.background?.color?.let { statusBarColor(Color.parseColor(it)) }
   }

   MaterialTheme {
      Surface(color = MaterialTheme.colorScheme.background) {
         Column {
            // Uses the state's colour when one is present; otherwise it falls back to the
            // primary_900 resource.
            Box(
               modifier = Modifier.background(
                  color = homeUiState.background?.color?.let {
                     androidx.compose.ui.graphics.Color(Color.parseColor(it))
                  } ?: colorResource(R.color.primary_900)
               ),
            ) {
               // The pattern is drawn before the column, so it sits behind it. matchParentSize
               // fills the Box without changing the Box's own size.
               homeUiState.background?.svg?.let {
                  HeaderPattern(
                     svg = it,
                     modifier = Modifier.matchParentSize()
                  )
               }

               Column(
                  modifier = Modifier
                     .fillMaxWidth()
                     .padding(
                        PaddingValues(
                           start = 16.dp,
                           top = 8.dp,
                           end = 16.dp,
                           bottom = 4.dp
                        )
                     )
               ) {
                  HeaderButtons(
                     headerButtons = homeUiState.headerButton,
                     action = { commandInvoker.execute(it) }
                  )

                  // The greeting appears only for a logged-in user, and a missing title becomes an
                  // empty string.
                  if (homeUiState.userIsLogged) {
                     HeaderGreetingUser(
                        userNameLogged = homeUiState.userLoggedTitle ?: "",
                        model = homeUiState.scrollModel,
                        initialState = homeUiState.headerProductHeight
                     )
                  }

                  HeaderSearch(
                     title = homeUiState.title ?: "",
                     searchButton = homeUiState.searchButton,
                     scrollModel = homeUiState.scrollModel,
                     headerProductHeight = homeUiState.headerProductHeight,
                     onClickSearch = { commandInvoker.execute(it) }
                  )

                  // The products row reports its height and progress to the model. The model
                  // stores them as headerProductHeight, which the greeting and search read back.
                  HeaderProducts(
                     products = homeUiState.products,
                     scrollModel = homeUiState.scrollModel,
                     buttonMore = homeUiState.buttonMore,
                     updateHeight = { height, progress ->
                        model.updateHeaderProductHeight(
                           height,
                           progress
                        )
                     },
                     action = { commandInvoker.execute(it) }
                  )
               }
            }

            // The body's scroll changes go to the model, which is how scrolling reaches the header
            // through scrollModel.
            HomeBody(
               activity = activity,
               uri = uri,
               webviewUniqueId = webViewId,
               isLogged = homeUiState.userIsLogged,
               action = { model.updateScrollChange(it) }
            )
         }
      }
   }
}
