package com.ixnerex.whitelabel.commons.utils

/**
 * One regex matching any of the patterns; null for an empty list.
 */
fun List<String>.toRegex(option: RegexOption): Regex? =
    if (isEmpty()) null else Regex(joinToString("|"), option)
