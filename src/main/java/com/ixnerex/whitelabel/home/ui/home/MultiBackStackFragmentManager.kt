/*
 * Keeps several named stacks of fragments in one container and switches between them by hiding one
 * stack's top fragment and showing another's. Each stack is a deque of tags in multipleBackStack,
 * with the top at the end. Tags follow the form prefix:name:index, so init can rebuild the stacks
 * from fragments that the FragmentManager already holds. Every change is committed at once with
 * commitNowAllowingStateLoss; hidden fragments are capped at STARTED and shown ones at RESUMED.
 * After each change, onBackStackChanged starts a trip mode reload on the external scope.
 */
package com.ixnerex.whitelabel.home.ui.home

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.ixnerex.whitelabel.commons.ab.ABTestBranch
import com.ixnerex.whitelabel.commons.constants.AbTestFeaturesNames.FEATURE_SHIFU_NATIVE
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.uicommon.domain.TripModeButtonResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

class MultiBackStackFragmentManager(
    private val fragmentContainerId: Int,
    private val fragmentManager: FragmentManager,
    private val externalScope: CoroutineScope,
) {
    companion object {

        private const val MULTIBACKSTACK_TAG = "MULTIBACK"

        private const val BACK_STACK_TAG_PREFIX = "MultiBackStack"

        private const val BACK_STACK_TAG_PREFIX_SEPARATOR = ":"

        /**
         * Example: stack "hometab" with index 2 gives "MultiBackStack:hometab:2".
         */
        private fun buildFragmentTag(backStackName: String, fragmentIndex: Int): String {
            return "$BACK_STACK_TAG_PREFIX$BACK_STACK_TAG_PREFIX_SEPARATOR$backStackName$BACK_STACK_TAG_PREFIX_SEPARATOR$fragmentIndex"
        }

        /**
         * Uses the last separator as the end of the name, so "MultiBackStack:hometab:2" gives
         * "hometab" (start 15, end 22). "MultiBackStack:abc" has no index and "MultiBackStack::1"
         * has an empty name; both fail the end > start check and yield null.
         */
        private fun getBackStackName(fragmentTag: String): String? {
            if (fragmentTag.startsWith(BACK_STACK_TAG_PREFIX + BACK_STACK_TAG_PREFIX_SEPARATOR)) {
                val backStackNameEndIndex = fragmentTag.lastIndexOf(BACK_STACK_TAG_PREFIX_SEPARATOR)
                val backStackNameBeginIndex =
                    BACK_STACK_TAG_PREFIX.length + BACK_STACK_TAG_PREFIX_SEPARATOR.length
                if (backStackNameEndIndex > backStackNameBeginIndex) {
                    return fragmentTag.substring(backStackNameBeginIndex, backStackNameEndIndex)
                }
            }
            return null
        }
    }

    /**
     * Keys are stack names. A cleared stack stays in the map as an empty deque.
     */
    private val multipleBackStack = mutableMapOf<String, ArrayDeque<String>>()

    /**
     * Stays null until init finds a tagged fragment or changeToBackStack is called. Until then,
     * adding and going back do nothing.
     */
    var currentBackStackName: String? = null
        private set

    /**
     * Appends tags in the order the FragmentManager lists its fragments. The current stack ends up
     * as the one that owns the last tagged fragment.
     */
    init {
        val fragmentsInContainer = fragmentManager.fragments
        for (fragmentToIterate in fragmentsInContainer) {
            val fragmentTag: String? = fragmentToIterate?.tag
            if (fragmentTag == null) {
                continue
            }
            val backStackName = getBackStackName(fragmentTag) ?: continue
            addToMultipleBackStack(backStackName, fragmentTag)
            onBackStackChanged()
            currentBackStackName = backStackName
        }
    }

    /**
     * Names are lowercased with Locale.US before comparing, so "HomeTab" and "hometab" select the
     * same stack. The old top is hidden before the name changes because getTopFragment reads
     * currentBackStackName. If the new stack is empty, nothing is shown.
     */
    fun changeToBackStack(backStackName: String) {
        if (backStackName.lowercase(Locale.US) != currentBackStackName) {
            hideTopFragment()
            currentBackStackName = backStackName.lowercase(Locale.US)
            showTopFragment()
            onBackStackChanged()
        }
    }

    private fun hideTopFragment() {
        getTopFragment()?.let {
            hideFragment(it)
        }
    }

    private fun showTopFragment() {
        getTopFragment()?.let {
            showFragment(it)
        }
    }

    private fun getTopFragmentTag(): String? {
        return currentBackStackName?.let { c -> multipleBackStack[c]?.lastOrNull() }
    }

    fun getTopFragment(): Fragment? {
        getTopFragmentTag()?.let {
            return fragmentManager.findFragmentByTag(it)
        }
        return null
    }

    private fun currentBackStackSize(): Int {
        return currentBackStackName?.let { c -> multipleBackStack[c]?.size } ?: 0
    }

    fun isCurrentBackStackEmpty(): Boolean {
        return currentBackStackSize() == 0
    }

    /**
     * A single fragment is the bottom of the stack, so going back needs at least two.
     */
    fun canGoBack(): Boolean {
        return currentBackStackSize() > 1
    }

    /**
     * The new index is the current size, so a stack holding 2 tags gets index 2. addFragment runs
     * before the tag is recorded, which lets it still find and hide the previous top.
     */
    fun addToCurrentBackStack(fragment: Fragment) {
        val currentBackstackCopy = currentBackStackName ?: return
        val fragmentsInGraph = multipleBackStack[currentBackstackCopy]?.size ?: 0
        val fragmentTag = buildFragmentTag(currentBackstackCopy, fragmentsInGraph)
        addFragment(fragment, fragmentTag)
        addToMultipleBackStack(currentBackstackCopy, fragmentTag)
        onBackStackChanged()
    }

    private fun addToMultipleBackStack(backStackName: String, tag: String) {
        val backStack = multipleBackStack[backStackName] ?: run {
            val newBackStack = ArrayDeque<String>()
            multipleBackStack[backStackName] = newBackStack
            newBackStack
        }
        backStack.addLast(tag)
    }

    /**
     * The tag is popped before removeFragment runs, so removeFragment's getTopFragment finds the
     * fragment below and shows it in the same transaction. If no fragment matches the tag, the tag
     * is still dropped but no change is reported.
     */
    fun goBack() {
        val currentBackstackCopy = currentBackStackName ?: return
        val topFragmentTag = multipleBackStack[currentBackstackCopy]?.removeLastOrNull() ?: return
        val topFragment = fragmentManager.findFragmentByTag(topFragmentTag) ?: return
        removeFragment(topFragment)
        onBackStackChanged()
    }

    fun clearCurrentBackStack() {
        clearCurrentBackStackToSize(0)
        onBackStackChanged()
    }

    /**
     * The fragment left at the bottom was hidden when others were pushed above it, so it has to be
     * shown again explicitly.
     */
    fun clearCurrentBackStackToBottom() {
        clearCurrentBackStackToSize(1)
        showTopFragment()
        onBackStackChanged()
    }

    /**
     * Pops tags from the top until targetSize remains. For example, a size of 4 with a target of 1
     * removes 3 fragments in one transaction. Tags whose fragment cannot be found are dropped
     * without a removal.
     */
    private fun clearCurrentBackStackToSize(targetSize: Int) {
        val fragments: ArrayDeque<String> = multipleBackStack[currentBackStackName] ?: return
        if (fragments.size > 0) {
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            while (fragments.size > targetSize) {
                val fragmentTag = fragments.removeLast()
                fragmentManager.findFragmentByTag(fragmentTag)?.let {
                    fragmentTransaction.remove(it)
                }
            }
            fragmentTransaction.commitNowAllowingStateLoss()
        }
    }

    private fun addFragment(fragment: Fragment, tag: String) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        getTopFragment()?.let {
            hideFragment(fragmentTransaction, it)
        }
        fragmentTransaction.add(fragmentContainerId, fragment, tag)
        fragmentTransaction.commitNowAllowingStateLoss()
    }

    /**
     * Capping the lifecycle at STARTED pauses the hidden fragment without stopping it.
     */
    private fun hideFragment(fragmentTransaction: FragmentTransaction, fragment: Fragment) {
        fragmentTransaction.hide(fragment)
        fragmentTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED)
    }

    /**
     * Skipping an already hidden fragment avoids committing an empty transaction.
     */
    private fun hideFragment(fragment: Fragment) {
        if (fragment.isHidden) {
            return
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        hideFragment(fragmentTransaction, fragment)
        fragmentTransaction.commitNowAllowingStateLoss()
    }

    private fun showFragment(fragmentTransaction: FragmentTransaction, fragment: Fragment) {
        fragmentTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        fragmentTransaction.show(fragment)
    }

    private fun showFragment(fragment: Fragment) {
        if (!fragment.isHidden) {
            return
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        showFragment(fragmentTransaction, fragment)
        fragmentTransaction.commitNowAllowingStateLoss()
    }

    private fun removeFragment(fragment: Fragment) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.remove(fragment)
        getTopFragment()?.let {
            showFragment(fragmentTransaction, it)
        }
        fragmentTransaction.commitNowAllowingStateLoss()
    }

    /**
     * Returns false when the top tag contains "accounttab" or the top fragment is a web view with
     * history. It returns true when there is no top fragment.
     */
    fun shouldShowEntryButtonIntoThisFragment(): Boolean {
        val topFragment = getTopFragment()
        val tagTopFragment = getTopFragmentTag()
        val containsAccounttab = tagTopFragment?.contains("accounttab") ?: false
        return !(containsAccounttab || (topFragment is WebViewFragment && topFragment.webViewHasHistory()))
    }

    fun shouldManagerTripModeThisFragment(): Boolean {
        val topFragment = getTopFragment()
        val tagTopFragment = getTopFragmentTag()
        val isHomeFragment = tagTopFragment?.contains("hometab") ?: false
        val isNativeHome = (AbstractApplication.getInstance().getApplicationServices().aBTestingManager.getTestBranch(
            AbstractApplication.getInstance().getApplicationServices().upaId,
          FEATURE_SHIFU_NATIVE) == ABTestBranch.TestBranch)
        // && binds tighter than ||, so this reads as (native home test branch and home tab) or web
        // view with history.
        return !(isNativeHome && isHomeFragment || (topFragment is WebViewFragment && topFragment.webViewHasHistory()))
    }

    /**
     * Called after every stack mutation, including once for each fragment restored in init.
     */
    private fun onBackStackChanged() {
        // The trip mode data is reloaded on every stack change, on the caller-provided scope, so it
        // outlives this call.
        externalScope.launch {
            TripModeButtonResolver.reloadTripModeData(externalScope = this, showBeforeLoad = true)
        }
        // This runs the entry button check on every change only in order to log its result.
        Log.d(
            MULTIBACKSTACK_TAG,
            "isEnableToShowEntryButton :: ${shouldShowEntryButtonIntoThisFragment()}"
        )
    }
}
