/*
 * Singleton: the constructor is private, so getInstance returns the one eagerly created instance.
 */
package com.ixnerex.whitelabel.commons.badges.repository

class BadgesRepositoryImpl private constructor() {

    companion object {
        private val instance = BadgesRepositoryImpl()

        fun getInstance(): BadgesRepositoryImpl = instance
    }
}
