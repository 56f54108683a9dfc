/*
 * Empty marker interface with no members.
 */
package com.ixnerex.whitelabel.commons.services

interface StartLoader
