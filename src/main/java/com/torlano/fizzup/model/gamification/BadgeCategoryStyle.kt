/*
 * Badge category styles. BadgeCategory stores them by ordinal, so reordering them changes what
 * stored values mean.
 */
package com.torlano.fizzup.model.gamification

enum class BadgeCategoryStyle {
	CAROUSEL,
	LIST,
}
