package com.torlano.fizzup.badges.list

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.model.gamification.Badge
import com.torlano.fizzup.badges.BadgeDao
import com.torlano.fizzup.badges.BadgeGroup
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.social.ImageLoader
import com.torlano.fizzup.utils.SocialUtilsKt

/** The signed-in member, as the badge list needs it. */
class MemberRepository {
    fun currentUuid(): String? = ApplicationState.sharedInstance().appMember?.uuid
}

/**
 * The badge list: fetches the member's badges from the server (stored by APISocial.getBadges), then
 * gives their groups, and the badges won and not seen yet (the screen opens the first of them).
 */
class BadgeListViewModel(private val members: MemberRepository, private val uuid: String, private val friendToken: String) : ViewModel() {
    private val groups = MutableLiveData<List<BadgeGroup>>()
    private val badges = MutableLiveData<List<Badge>>()
    private val errorState = MutableLiveData<Boolean>()

    fun getGroups(): LiveData<List<BadgeGroup>> = groups
    fun getBadges(): LiveData<List<Badge>> = badges
    fun getErrorState(): MutableLiveData<Boolean> = errorState
    fun getFriendToken() = friendToken

    /** Own badges are the ones tracked (no other member's uuid given). */
    fun shouldTrackBadges() = uuid.isEmpty() || uuid == members.currentUuid()

    fun fetchBadges() {
        SocialUtilsKt.getBadges().done {
            refresh()
            badges.postValue(BadgeDao.groups().orEmpty().flatMap { it.badges }.filter { it.isNew })
        }.fail { errorState.postValue(true) }
    }

    fun refresh() {
        groups.postValue(BadgeDao.groups())
    }

    class ViewModelFactory(private val members: MemberRepository, private val uuid: String, private val friendToken: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BadgeListViewModel(members, uuid, friendToken) as T
    }
}

/** The groups: each a title and its badges (image, title, times won); a badge opens on a tap. */
class BadgeGroupAdapter(private val groups: List<BadgeGroup>, private val activity: BadgeListActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val column = holder.itemView as LinearLayout
        column.removeAllViews()
        column.addView(TextView(activity).apply { text = groups[position].key.name })
        groups[position].badges.forEach { badge ->
            column.addView(LinearLayout(activity).apply {
                addView(ImageView(activity).also { ImageLoader.load(it, badge.imageUrl) }, LinearLayout.LayoutParams(120, 120))
                addView(TextView(activity).apply { text = if (badge.count > 1) "${badge.title} x${badge.count}" else badge.title })
                setOnClickListener { activity.openBadge(badge) }
            })
        }
    }
}
