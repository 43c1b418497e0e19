/*
 * A Realm record for a badge category. Its style is kept as a BadgeCategoryStyle ordinal and
 * defaults to LIST.
 */
package com.torlano.fizzup.model.gamification

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

open class BadgeCategory(
	@PrimaryKey
	var identifier: Long = 0,
	var order: Int = -1,
	var style: Int = BadgeCategoryStyle.LIST.ordinal,
	var name: String = ""
) : RealmObject() {
	/**
	 * Realm fills this with each Badge whose categories list holds this category.
	 */
	@LinkingObjects("categories")
	val badges: RealmResults<Badge>? = null
}
