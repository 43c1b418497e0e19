/*
 * Reads badges from the default Realm and feeds them to the single-badge screen. BadgeDao opens
 * and closes a Realm for each call and copies results out with copyFromRealm, so they stay usable
 * after the Realm closes. BadgeRepository passes lookups and the seen mark through to it.
 * BadgeViewModel loads one badge by id into LiveData, or flags an error when none is found, and
 * retry repeats the last load with the id that loadBadge kept.
 */
package com.torlano.fizzup.badges

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.model.gamification.BadgeCategory
import io.realm.Realm
import com.torlano.fizzup.model.gamification.Badge

/** A badge category (its name and order) with its badges. */
data class BadgeGroup(val key: Key, val badges: List<Badge>) {
    data class Key(val name: String, val sortKey: Int)
}

/** The stored badges: one by id, the groups of the categories, and the seen mark. */
object BadgeDao {
    fun find(id: Long): Badge? = Realm.getDefaultInstance().use { realm ->
        realm.where(Badge::class.java).equalTo("identifier", id).findFirst()?.let { realm.copyFromRealm(it) }
    }

    fun groups(): List<BadgeGroup> = Realm.getDefaultInstance().use { realm ->
        val badges = realm.where(Badge::class.java).findAll()
        // Groups are built per category in query order. A badge in several categories appears in
        // each of them, and categories with no badges are dropped.
        realm.where(BadgeCategory::class.java).findAll().map { category ->
            BadgeGroup(BadgeGroup.Key(category.name, category.order),
                badges.filter { b -> b.categories.any { it.identifier == category.identifier } }.map { realm.copyFromRealm(it) })
        }.filter { it.badges.isNotEmpty() }
    }

    fun markSeen(id: Long) = Realm.getDefaultInstance().use { realm ->
        realm.executeTransaction { realm.where(Badge::class.java).equalTo("identifier", id).findFirst()?.isNew = false }
    }
}

class BadgeRepository(private val dao: BadgeDao) {
    fun badge(id: Long) = dao.find(id)
    fun save(badge: Badge) { if (!badge.isNew) dao.markSeen(badge.id) }
}

/** One badge for BadgeActivity: loaded by id; an unknown id is an error. */
class BadgeViewModel(private val repository: BadgeRepository) : ViewModel() {
    private var badgeId = 0L
    val badge = MutableLiveData<Badge?>()
    val error: LiveData<Boolean> = MutableLiveData()

    fun loadBadge(id: Long) {
        badgeId = id
        // An id of zero or below skips the lookup and shows a new Badge(). A positive id that is
        // not in Realm gives null, which sets error instead.
        val found = if (id > 0) repository.badge(id) else Badge()
        if (found == null) (error as MutableLiveData).value = true else badge.value = found
    }

    fun retry() = loadBadge(badgeId)

    fun setBadge(badge: Badge) = repository.save(badge)

    class Factory(private val repository: BadgeRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BadgeViewModel(repository) as T
    }
}
