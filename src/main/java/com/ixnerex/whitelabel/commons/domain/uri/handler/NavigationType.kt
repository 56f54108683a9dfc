/*
 * Three navigation modes: push, push from root, or display as root.
 */
package com.ixnerex.whitelabel.commons.domain.uri.handler

enum class NavigationType { PUSH, PUSH_FROM_ROOT, DISPLAY_AS_ROOT }
