package com.torlano.fizzup.social

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.torlano.core.type.FriendshipStatus
import com.torlano.fizzup.R
import com.torlano.fizzup.social.profile.ProfileScreenActivity
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The bravos: one page loaded per signal of the screen, until a short page ends the list. */
class BravoListViewModel(application: Application, private val repository: SocialRepository) : AndroidViewModel(application) {
    val bravos: LiveData<List<SocialItem>> = MutableLiveData()
    val isEmpty: LiveData<Boolean> = MutableLiveData()
    val isComplete: LiveData<Boolean> = MutableLiveData()
    val messages: LiveData<UiMessage?> = MutableLiveData()

    fun loadBravos(postUuid: String, signals: Channel<Unit>) = viewModelScope.launch {
        var page = 0
        for (signal in signals) {
            val items = suspendCancellableCoroutine<List<SocialItem>?> { c -> repository.bravos(page) { c.resume(it) } }
            if (items == null) {
                (messages as MutableLiveData).value = UiMessage(getApplication<Application>().getString(R.string.common_error))
                return@launch
            }
            val all = bravos.value.orEmpty() + items
            (bravos as MutableLiveData).value = all
            (isEmpty as MutableLiveData).value = all.isEmpty()
            page++
            if (items.size < 20) {
                (isComplete as MutableLiveData).value = true
                return@launch
            }
        }
    }

    fun updateFriendshipStatus(uuid: String, status: FriendshipStatus) {
        (bravos as MutableLiveData).value = bravos.value.orEmpty().map { if (it.uuid == uuid) it.copy(status = status) else it }
    }

    fun selectUser(uuid: String) {
        val app = getApplication<Application>()
        app.startActivity(ProfileScreenActivity.start(app, uuid, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    class Factory(private val application: Application, private val repository: SocialRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BravoListViewModel(application, repository) as T
    }
}

/** The bravo rows; asks for the next page when the last row shows; an empty list shows one "none" row. */
class BravoListAdapter(private val activity: Activity, launcher: ActivityResultLauncher<Intent>) : SocialItemAdapter(activity, launcher) {
    private var onRefresh: (() -> Unit)? = null

    fun submitList(list: List<SocialItem>) {
        items = list
        notifyDataSetChanged()
    }

    fun setOnRefresh(block: (() -> Unit)?) {
        onRefresh = block
    }

    fun showEmpty() = submitList(listOf(SocialItem("", activity.getString(R.string.friend_list_no_results), null, FriendshipStatus.NONE)))

    fun hideEmpty() = submitList(items.filter { it.uuid.isNotEmpty() })

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (position == items.size - 1) onRefresh?.invoke()
    }
}
