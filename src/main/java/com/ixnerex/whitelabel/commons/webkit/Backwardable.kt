/*
 * Lets a screen that keeps page history return to its first page.
 */
package com.ixnerex.whitelabel.commons.webkit

interface Backwardable {
    fun goBackToInitialPage()
}
