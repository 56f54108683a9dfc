/*
 * Holds the home screen state as a StateFlow of HomeDto. The state is filled from the repository
 * and then patched by UI callbacks for header height, animation progress and scroll position. On
 * construction the view model registers itself with the authentication and trip-mode observers. An
 * authentication event reloads the whole DTO. A trip-mode event refetches the DTO but copies only
 * its header button into the current state.
 */
package com.ixnerex.whitelabel.home.newHome.flow.viewmodel

import androidx.compose.ui.unit.Dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver.AuthenticationListener
import com.ixnerex.whitelabel.commons.ui.observers.TripModeObserver
import com.ixnerex.whitelabel.commons.ui.observers.TripModeObserver.TripModeListener
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepository
import com.ixnerex.whitelabel.home.newHome.tracker.HomeTraceTracker
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val repository: HomeRepository,
    authenticationObserver: AuthenticationObserver,
    tripModeObserver: TripModeObserver
) : ViewModel(), AuthenticationListener, TripModeListener {

    /**
     * The state starts as a default HomeDto until loadView emits a loaded one.
     */
    private val _uiState = MutableStateFlow(HomeDto())
    val uiState = _uiState.asStateFlow()

    init {
        authenticationObserver.setAuthenticationListener(this)
        tripModeObserver.setTripModeListener(this)
    }

    /**
     * The handler ignores exceptions from loadView's coroutine, so a failed load leaves the
     * current state unchanged.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    fun loadView() {
        viewModelScope.launch(coroutineExceptionHandler) {
            val homeDto = repository.getHomeDto()
            if (homeDto != null) {
                // This replaces the whole state, so header height, animation progress and scroll
                // values set earlier revert to the loaded DTO's values.
                _uiState.emit(homeDto)
            } else {
                // A null DTO keeps the previous state and is only tracked.
                HomeTraceTracker.trackHomeDtoIsNull()
            }


        }
    }

    fun updateHeaderProductHeight(headerProductHeight: Dp, transitionProgress: Float) {
        _uiState.update { state ->
            state.copy(

                headerProductHeight = headerProductHeight,
                headerAnimationProgress = transitionProgress
            )
        }
    }

    fun updateScrollChange(scrollModel: ScrollModel) {
        _uiState.update { state -> state.copy(scrollModel = scrollModel) }

    }

    override fun onAuthenticationEvent() {
        loadView()
    }

    override fun onTripModeEvent() {
        viewModelScope.launch {
            // update can rerun its lambda if the state changes concurrently, which calls
            // getHomeDto again. A null DTO sets headerButton to null. This coroutine has no
            // exception handler.
            _uiState.update { state ->
                state.copy(headerButton = repository.getHomeDto()?.headerButton)
            }
        }
    }
}
