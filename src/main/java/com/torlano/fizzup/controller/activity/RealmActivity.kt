/*
 * Implemented by components that can supply a Realm instance, possibly null.
 */
package com.torlano.fizzup.controller.activity

import io.realm.Realm

interface RealmActivity {
    fun getRealmInstance(): Realm?
}
