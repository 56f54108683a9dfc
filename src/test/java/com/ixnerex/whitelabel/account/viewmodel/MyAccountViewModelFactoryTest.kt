/*
 * Checks that a view model built by the factory, through a ViewModelProvider and through a direct
 * create call, holds five instance values, all of which are among the factory's own fields and are
 * the same for both routes.
 */
package com.ixnerex.whitelabel.account.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyAccountViewModelFactoryTest {

    /**
     * Reads every non-static declared field of the receiver, opening private ones, so
     * constructor-held values can be compared without accessors.
     */
    private fun Any.held() = javaClass.declaredFields.filterNot { Modifier.isStatic(it.modifiers) }.map { it.isAccessible = true; it.get(this) }

    @Test
    fun createGivesViewModelOverFactoryRepositories() {
        val factory = MyAccountViewModelFactory()
        val held = ViewModelProvider(ViewModelStore(), factory)[MyAccountViewModel::class.java].held()
        assertEquals(5, held.size)
        assertTrue(factory.held().containsAll(held))
        assertEquals(held, factory.create(MyAccountViewModel::class.java).held())
    }
}
