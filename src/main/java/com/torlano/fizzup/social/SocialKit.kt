package com.torlano.fizzup.social

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.RecyclerView
import com.torlano.core.type.FriendshipStatus
import com.torlano.fizzup.model.apiweb.calls.APISocial
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.user.Friend
import com.torlano.fizzup.social.profile.ProfileScreenActivity

/** A message for the user. */
data class UiMessage(val text: String)

typealias Message = UiMessage

fun displayMessage(activity: Activity, message: UiMessage) = Toast.makeText(activity, message.text, Toast.LENGTH_LONG).show()

object MessageDisplay {
    fun show(activity: Activity, message: UiMessage) = displayMessage(activity, message)
}

object MessageDialog {
    fun show(context: Context, message: Message) {
        AlertDialog.Builder(context).setMessage(message.text).setPositiveButton(android.R.string.ok, null).show()
    }
}

/** A member in a social list: "uuid" is the member's id; status is the member's friendship with them. */
data class SocialItem(val uuid: String, val username: String, val avatarUrl: String?, val status: FriendshipStatus, val email: String? = null) {
    companion object {
        fun of(friend: Friend) = SocialItem(friend.identifier.toString(), friend.name ?: "", friend.avatarUrl,
            if (friend.isFollowedByMember) FriendshipStatus.FRIENDS else FriendshipStatus.NONE, friend.email)
    }
}

/** The members who cheered (gave a bravo to) the member, a page of 20 at a time. */
class SocialRepository {
    fun bravos(page: Int, done: (List<SocialItem>?) -> Unit) = SocialApi.run({ token ->
        val member = ApplicationState.sharedInstance().appMember ?: return@run null
        APISocial.getCheersForMember(member, token).data?.map { SocialItem.of(it) }?.drop(page * 20)?.take(20)
    }, done)
}

/** Rows of members (name, friendship); a tap opens the member's profile through the launcher. */
open class SocialItemAdapter(private val activity: Activity, private val launcher: ActivityResultLauncher<Intent>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected var items: List<SocialItem> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text = if (item.status == FriendshipStatus.FRIENDS) "${item.username} ✓" else item.username
        holder.itemView.setOnClickListener {
            if (item.uuid.isEmpty()) return@setOnClickListener
            val intent = ProfileScreenActivity.start(activity, item.uuid, null)
            if (launcher != null) launcher.launch(intent) else activity.startActivity(intent)
        }
    }
}
