/*
 * Drives HomeActivity through its bottom navigation. It covers separate back stacks per tab, back
 * at the root, intents that select tabs or add pages by navigation type, reselecting a tab behind
 * a prompt, and the bottom bar's motion state. Before each test, web view settings are published
 * with a reset prompt for /checkout and a custom "full" id without the bottom bar; then a home
 * screen is started and its window focused. A page is the last path segment of a fragment's "uri"
 * argument, and a fragment belongs to a tab when its tag contains ":<tab>:".
 */
package com.ixnerex.whitelabel.home.ui.home

import android.content.Intent
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import com.ixnerex.whitelabel.AppStart
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType.*
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.home.ui.home.HomeActivity.Companion.EXTRA_HOME_TAB_ID
import com.ixnerex.whitelabel.home.ui.home.HomeActivity.Companion.EXTRA_NAVIGATION_TYPE
import com.ixnerex.whitelabel.home.widget.BottomNavigationView
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewRootImpl

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * Runs once per test because JUnit builds a new instance for each; the settings are published
     * before the start so that it loads them.
     */
    private val home = publishWebViewSettings("""{"resetPrompt":{"regexs":["/checkout"],"text":"Leave?","buttonOk":"Yes","buttonCancel":"No"},
        "custom":[{"customId":"full","behaviours":["NO_BOTTOM_BAR"]}]}""").let { AppStart.toHome("AR") }.also { focus(it, true) }

    private fun publishWebViewSettings(json: String) = FirebaseRemoteConfig.getInstance().setRemoteValue("AND_WEBVIEW_SETTINGS", json)

    @After
    fun reset() = publishWebViewSettings("")
    private val bar get() = home.requireViewById<BottomNavigationView>(R.id.navigation_view)

    /**
     * Simulates the window gaining or losing focus through the shadowed view root, then idles so
     * work that waits on focus can run.
     */
    private fun focus(a: HomeActivity, f: Boolean) {
        Shadow.extract<ShadowViewRootImpl>(a.window.decorView.parent).callWindowFocusChanged(f)
        AppStart.idle()
    }
    /**
     * Clicks the i-th bar item; the order here is home, trips, account.
     */
    private fun tap(i: Int) = bar.getChildAt(i).performClick().also { AppStart.idle() }
    private fun back() = home.onBackPressedDispatcher.onBackPressed().also { AppStart.idle() }
    private fun deliver(i: Intent) = getInstrumentation().callActivityOnNewIntent(home, i).also { AppStart.idle() }
    /**
     * Builds the intent the app's navigator gives for the page, adds the tab id and navigation
     * type only when given, and delivers it as a new intent.
     */
    private fun open(page: String, tab: String? = null, type: NavigationType? = null) = deliver(
        AbstractApplication.getInstance().applicationServices.navigator.getIntent(home, Uri.parse("https://www.example.com/$page"))!!
            .apply { tab?.let { putExtra(EXTRA_HOME_TAB_ID, it) }; type?.let { putExtra(EXTRA_NAVIGATION_TYPE, it) } })
    private fun Fragment.page() = arguments?.getString("uri")?.substringAfterLast('/')
    /**
     * Tab ids appear in tags in lower case, e.g. ":hometab:" for HomeTab.
     */
    private fun stack(tab: String) = home.supportFragmentManager.fragments.filter { it.tag!!.contains(":$tab:") }.map { it.page() }
    /**
     * Exactly one fragment may be visible, or single throws.
     */
    private fun top() = home.supportFragmentManager.fragments.single { it.isVisible }.page()

    @Test
    fun tabsLoadAndKeepSeparateBackStacks() {
        assertEquals(listOf("Inicio", "Viajes", "Cuenta"), (0..2).map { (bar.getChildAt(it) as android.widget.TextView).text })
        val events = mutableListOf<Event>()
        AbstractApplication.getInstance().applicationServices.eventBus.subscribe { events += it }
        // With no tab or type the page lands on the current tab, home, above its root.
        open("offers")
        tap(1)
        assertEquals(listOf("trips"), stack("tripstab"))
        assertEquals("trips", top())
        // Selecting a tab publishes a TAB event naming the selected tab's id.
        assertTrue(events.contains(Event("TAB", innerTabName = "TripsTab")))
        tap(0)
        assertEquals("offers", top())
        // Back pops only the current tab; the trips stack keeps its page.
        back()
        assertEquals(listOf("home"), stack("hometab"))
        assertEquals(listOf("trips"), stack("tripstab"))
        assertEquals("home", top())
    }

    @Test
    fun backAtRootShowsSnackbarThenCloses() {
        // At a tab root the first back only shows the exit message; the second back finishes the
        // activity.
        val message = home.getString(R.string.wlHomeExitMessage)
        val shown = { ArrayList<View>().also { home.window.decorView.findViewsWithText(it, message, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
        assertFalse(shown())
        back()
        assertTrue(shown())
        assertFalse(home.isFinishing)
        back()
        assertTrue(home.isFinishing)
    }

    @Test
    fun newIntentWithTabIdSelectsThatTab() {
        // Without focus the tab change carried by the intent is held back, and it is applied once
        // focus returns.
        focus(home, false)
        deliver(HomeActivity.getIntent(home, "TripsTab"))
        assertEquals(0, bar.selectedIndex)
        focus(home, true)
        assertEquals(1, bar.selectedIndex)
        assertEquals("trips", top())
        deliver(HomeActivity.getIntent(home, "AccountTab"))
        assertEquals("account", top())
    }

    @Test
    fun newIntentAddsFragmentByNavigationTypeAndResetClearsTab() {
        // PUSH and a missing type both add on top, PUSH_FROM_ROOT clears down to the root first,
        // and DISPLAY_AS_ROOT replaces the root itself. The reset intent returns the current tab
        // to its original root.
        open("c", "HomeTab", PUSH)
        open("d", "HomeTab")
        assertEquals(listOf("home", "c", "d"), stack("hometab"))
        open("e", "HomeTab", PUSH_FROM_ROOT)
        assertEquals(listOf("home", "e"), stack("hometab"))
        open("f", "HomeTab", DISPLAY_AS_ROOT)
        assertEquals(listOf("f"), stack("hometab"))
        deliver(HomeActivity.getResetCurrentTabIntent(home))
        assertEquals(listOf("home"), stack("hometab"))
        val app = AbstractApplication.getInstance()
        // restartIntent can be started from the application context and targets HomeActivity.
        app.startActivity(HomeActivity.restartIntent(app))
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun reselectReturnsToRootAskingFirstWhenTopRequiresIt() {
        open("offers")
        // Reselecting the current tab pops back to its root.
        tap(0)
        assertEquals(listOf("home"), stack("hometab"))
        open("checkout")
        // With /checkout on top, which matches the reset prompt regex, reselecting first shows a
        // dialog and leaves the stack as it is; the positive button then pops to the root.
        tap(0)
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertEquals(listOf("home", "checkout"), stack("hometab"))
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.idle()
        assertEquals(listOf("home"), stack("hometab"))
    }

    @Test
    fun bottomBarFollowsTheTopFragmentAndTheKeyboard() {
        // In the asserts below, targetPosition 1 is the state with the bar hidden and 0 the state
        // with it shown.
        val motion = home.requireViewById<MotionLayout>(R.id.motion_layout)
        // Dispatches insets with the IME visible or hidden and reports where the layout is
        // heading.
        val keyboard = { open: Boolean ->
            ViewCompat.dispatchApplyWindowInsets(home.window.decorView, WindowInsetsCompat.Builder().setVisible(WindowInsetsCompat.Type.ime(), open).build())
            motion.draw(Canvas()) // one frame, so the layout leaves the state it was sent to
            motion.targetPosition
        }
        // Asks the activity directly to show or hide the bar, then draws a frame.
        val bar = { visible: Boolean -> home.updateBottomBarVisibility(visible); motion.draw(Canvas()); motion.targetPosition }
        // Pushes onto the home tab a web view fragment with the "full" id, whose settings disable
        // the bottom bar.
        deliver(HomeActivity.getIntent(home, "HomeTab", PUSH).also { FragmentInfo(WebViewFragment::class.java,
            FragmentArgumentCreator.createFragmentArguments(Uri.parse("https://www.example.com/full"), PUSH, null, "full")).putInto(it) })
        motion.draw(Canvas())
        assertEquals(1f, motion.targetPosition)
        back()
        motion.draw(Canvas())
        assertEquals(0f, motion.targetPosition)
        // An open keyboard hides the bar, and a show request does not override it while open;
        // closing the keyboard shows the bar again. After a hide request, closing the keyboard
        // keeps the bar hidden.
        assertEquals(1f, keyboard(true))
        assertEquals(1f, bar(true))
        assertEquals(0f, keyboard(false))
        bar(false)
        keyboard(true)
        assertEquals(1f, keyboard(false))
    }
}
