package com.torlano.fizzup.model.gamification

import com.torlano.fizzup.utils.ImageUtils
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Badge(
	@PrimaryKey
	var identifier: Long = 0,
	var order: Int = -1,
	var title: String = "",
	var description: String = "",
	var occurrences: Int = 0,
	var categories: RealmList<BadgeCategory> = RealmList(),
	var isNew: Boolean = false
) : RealmObject() {
	/**
	 * The field stores the raw value. Every read returns it rewritten through
	 * `ImageUtils.getBadgeImageUrl`.
	 */
	var image_url: String = ""
		get() = ImageUtils.getBadgeImageUrl(field)
}
