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

	// The names the badge screens (BadgeActivity, BadgeListActivity) read.
	val id: Long get() = identifier
	val imageUrl: String get() = image_url
	val count: Int get() = occurrences
	val sortKey: Int get() = order

	/** The times the badge was won and not seen yet. */
	val unseenCount: Int get() = if (isNew) occurrences else 0

	/** The member the badge is shown for: none, the badges kept are the signed-in member's. */
	val uuid: String? get() = null
}
