/*
 * Wraps one ConditionType, as listed in CustomWebViewSettings.popWebViewCondition.
 */
package com.ixnerex.whitelabel.commons.domain.webview

data class PopWebViewCondition(val conditionType: ConditionType)
