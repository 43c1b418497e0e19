/*
 * Loads a member's activities from the web API, keeps the last list in one shared holder and
 * republishes it to a RecyclerView adapter that draws one row per activity with like and comment
 * controls. Each action on one activity goes through SocialRemoteDataSource.act, and the view
 * model swaps the returned activity into the held list or raises its error flag when nothing came
 * back. When the listed member is the current member, the adapter adds delete buttons and one
 * extra row for choosing a new avatar from the gallery or camera.
 */
package com.torlano.fizzup.social.profile.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.chat.ChatActivity
import com.torlano.fizzup.model.apiweb.calls.APISocial
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.user.User
import com.torlano.fizzup.model.database.FizzupRoomDatabase
import com.torlano.fizzup.social.Message
import com.torlano.fizzup.social.SocialApi
import org.json.JSONArray
import org.json.JSONObject

/** A member's activity (a saved workout) as the server keeps it: likes and comments. */
data class MemberActivity(val uuid: String, val title: String, val date: String, val likes: Int, val comments: List<String>) {
    companion object {
        /**
         * Missing fields fall back to optString's empty string and optInt's zero, a missing
         * comments array gives an empty list, and the kind field becomes the title.
         */
        fun of(o: JSONObject) = MemberActivity(o.optString("id"), o.optString("kind"), o.optString("date"), o.optInt("likes"),
            o.optJSONArray("comments")?.let { a -> (0 until a.length()).map { a.optString(it) } }.orEmpty())
    }
}

/** A conversation with a member. */
data class Channel(val user: User)

/** The result of an action on one activity: the activity as it now is, or null on failure. */
fun interface ActivityCallback {
    fun onResult(activity: MemberActivity?)
}

/** The member activities of the web API. */
class SocialRemoteDataSource {
    /**
     * done gets null when there is no answer, when the answer carries an error or when its content
     * is not a JSON array; otherwise it gets one MemberActivity per element, in server order.
     */
    fun activities(memberId: String, done: (List<MemberActivity>?) -> Unit) =
        SocialApi.call("GET", "/Member_Activity", mapOf("member_id" to memberId)) { answer ->
            done((answer?.takeIf { it.error == null }?.content as? JSONArray)?.let { a -> (0 until a.length()).map { MemberActivity.of(a.getJSONObject(it)) } })
        }

    /**
     * The action name is appended to the path, so Like gives /Member_Activity/Like; the id pair is
     * added last and replaces any id already in params.
     */
    fun act(action: String, uuid: String, params: Map<String, Any?> = emptyMap(), done: (MemberActivity?) -> Unit) =
        SocialApi.call("POST", "/Member_Activity/$action", params + ("id" to uuid)) { answer ->
            done((answer?.takeIf { it.error == null }?.content as? JSONObject)?.let { MemberActivity.of(it) })
        }
}

/** The activities last read, kept for the screen. */
object SocialDao {
    /**
     * One process-wide list: every view model given this object reads and overwrites the same
     * value.
     */
    var activities: List<MemberActivity> = emptyList()
}

/**
 * Returns the same object whatever database it is called on.
 */
fun FizzupRoomDatabase.socialDao() = SocialDao

class MemberActivitiesViewModel(application: Application, private val remote: SocialRemoteDataSource, private val dao: SocialDao) : AndroidViewModel(application) {
    val message: LiveData<Message> = MutableLiveData()
    /**
     * Each LiveData is created mutable and cast back to MutableLiveData inside this class to be
     * set, while observers see only the read-only type.
     */
    val activities: LiveData<List<Any?>> = MutableLiveData()
    val updating: LiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> = MutableLiveData()
    val error: LiveData<Boolean> = MutableLiveData()

    /**
     * On failure the error flag is raised and the list held before is published again, so the
     * screen keeps its old rows.
     */
    fun load(memberId: String) = remote.activities(memberId) { list ->
        if (list == null) (error as MutableLiveData).value = true
        dao.activities = list ?: dao.activities
        (activities as MutableLiveData).value = dao.activities
    }

    /**
     * Every single-activity action ends here: a successful answer replaces the entry with the same
     * uuid and keeps the order, and block runs afterwards in both cases, with null on failure.
     */
    private fun replace(updated: MemberActivity?, block: ActivityCallback) {
        if (updated == null) (error as MutableLiveData).value = true
        else {
            dao.activities = dao.activities.map { if (it.uuid == updated.uuid) updated else it }
            (activities as MutableLiveData).value = dao.activities
        }
        block.onResult(updated)
    }

    /**
     * Reports true and the member's name only when the uuid parses as a number and the member is
     * fetched; a non-numeric uuid sends no request and reports false with null.
     */
    fun fetchProfile(uuid: String, block: (Boolean, String?) -> Unit) =
        SocialApi.run({ token -> uuid.toLongOrNull()?.let { APISocial.getMemberByID(it, token).data } }) { block(it != null, it?.name) }

    fun updateActivity(uuid: String, block: ActivityCallback) = remote.act("Get", uuid) { replace(it, block) }
    fun likeActivity(uuid: String, block: ActivityCallback) = remote.act("Like", uuid) { replace(it, block) }
    fun sendComment(uuid: String, input: String) {
        (updating as MutableLiveData).value = true
        // The updating flag is cleared on success and on failure alike, because replace always
        // calls its block.
        remote.act("Comment", uuid, mapOf("text" to input)) { replace(it) { updating.value = false } }
    }

    fun removeActivity(uuid: String) {
        (loading as MutableLiveData).value = true
        remote.act("Delete", uuid) { removed ->
            loading.value = false
            if (removed == null) (error as MutableLiveData).value = true
            // On failure the filter keeps every entry; on success it drops only the entries with
            // the deleted uuid. The list is published again in both cases.
            dao.activities = dao.activities.filter { removed == null || it.uuid != uuid }
            (activities as MutableLiveData).value = dao.activities
        }
    }

    /** Opens the chat with the channel's member. */
    fun openChat(channel: Channel, uuid: String, fromActivities: Boolean) {
        val app = getApplication<Application>()
        app.startActivity(Intent(app, ChatActivity::class.java).putExtra("com.torlano.fizzup.CURRENT_FRIEND", channel.user).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The member's new avatar (a cropped image) is sent to the server. */
    fun updateAvatar(uuid: String, image: Uri) {
        // The whole image is read into memory before upload; if the content can't be opened, the
        // method returns before the loading flag is set.
        val bytes = getApplication<Application>().contentResolver.openInputStream(image)?.use { it.readBytes() } ?: return
        (loading as MutableLiveData).value = true
        SocialApi.call("POST", "/Member/UploadImage", mapOf("type" to "avatar", "image" to Base64.encodeToString(bytes, Base64.NO_WRAP))) {
            loading.value = false
            if (it == null || it.error != null) (error as MutableLiveData).value = true
        }
    }

    class Factory(private val application: Application, private val remote: SocialRemoteDataSource, private val dao: SocialDao) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MemberActivitiesViewModel(application, remote, dao) as T
    }
}

/** The camera, writing to a file of the app (its address is what the camera fills). */
object PermissionHelper {
    fun cameraIntent(context: Context, camera: ActivityResultLauncher<Intent>): Uri? {
        // An empty MediaStore entry is created first to give the camera a target; if that insert
        // fails, no camera is launched and null comes back.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues()) ?: return null
        camera.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri))
        return uri
    }
}

object LoadingDialog {
    private var dialog: AlertDialog? = null
    fun show(context: Context, message: String, delay: Int) {
        // Only one dialog is held: showing a new one dismisses the one before.
        dialog?.dismiss()
        dialog = AlertDialog.Builder(context).setMessage(message).setCancelable(false).show()
    }
    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}

class ChannelAdapter {
    interface Listener {
        fun onChannelSelected(channel: Channel)
    }
}

/**
 * The activities: each a row (date, kind, likes, comments) with like, comment and delete; the
 * member's own list also offers a new avatar (gallery or camera).
 */
class ActivitiesAdapter(
    private val activity: Activity, private val callbacks: Callbacks, private val channels: ChannelAdapter.Listener,
    private val gallery: ActivityResultLauncher<Intent>, private val camera: ActivityResultLauncher<Intent>, private val permission: ActivityResultLauncher<String>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface Callbacks {
        fun fetchProfile(uuid: String, block: (Boolean, String?) -> Unit)
        fun updateActivity(uuid: String, block: ActivityCallback)
        fun likeActivity(uuid: String, block: ActivityCallback)
        fun postComment(uuid: String, input: String)
        fun deleteActivity(uuid: String, block: (Boolean, String?) -> Unit)
    }

    private var items: List<MemberActivity> = emptyList()
    private var pending: String? = null
    private var camUri: Uri? = null
    /**
     * Read from the hosting activity's intent on every access; an absent extra gives an empty
     * string.
     */
    private val uuid get() = activity.intent.getStringExtra("MemberActivitiesActivity.ExtraUuid") ?: ""
    /**
     * True when that id equals the current member's identifier as text; false when there is no app
     * member.
     */
    private val isOwn get() = uuid == ApplicationState.sharedInstance().appMember?.identifier?.toString()

    fun reload() = ViewModelProvider(activity as ComponentActivity)[MemberActivitiesViewModel::class.java].load(uuid)
    fun setItems(list: List<Any?>) {
        items = list.filterIsInstance<MemberActivity>()
        notifyDataSetChanged()
    }
    fun showUpdating() = notifyDataSetChanged()
    fun pendingUuid() = pending
    fun cameraUri() = camUri
    fun setPermissionResult(uri: Uri?) { camUri = uri }

    /**
     * The own list has one row more than it has activities: three activities give four rows, and
     * position 3 is the avatar row.
     */
    override fun getItemCount() = items.size + if (isOwn) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        row.removeAllViews()
        if (position == items.size) {
            row.addView(Button(activity).apply { setText(R.string.choose_avatar_library); setOnClickListener {
                // The uuid is stored before launching, so pendingUuid can report which member the
                // chosen image is for.
                pending = uuid; gallery.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*")) } })
            row.addView(Button(activity).apply { setText(R.string.choose_avatar_camera); setOnClickListener {
                // The camera path only asks for the permission here; the image address is handed
                // in later through setPermissionResult.
                pending = uuid; permission.launch(android.Manifest.permission.CAMERA) } })
            return
        }
        val item = items[position]
        row.addView(TextView(activity).apply { text = "${item.date} ${item.title} ♥${item.likes}\n" + item.comments.joinToString("\n") })
        row.addView(Button(activity).apply { text = "♥"; setOnClickListener { callbacks.likeActivity(item.uuid) { } } })
        val input = EditText(activity)
        row.addView(input)
        row.addView(Button(activity).apply { setText(R.string.button_send); setOnClickListener { callbacks.postComment(item.uuid, input.text.toString()) } })
        // Only the own list gets a delete button; on other members' rows a long press opens a chat
        // instead.
        if (isOwn) row.addView(Button(activity).apply { text = "✕"; setOnClickListener { callbacks.deleteActivity(item.uuid) { _, _ -> } } })
        else row.setOnLongClickListener {
            // ok is true only when the uuid parsed as a number and the member was found, so toLong
            // reads a numeric string here; the member is then fetched again and wrapped in a
            // Channel for the listener.
            callbacks.fetchProfile(uuid) { ok, _ -> if (ok) SocialApi.run({ t -> APISocial.getMemberByID(uuid.toLong(), t).data }) { u -> u?.let { channels.onChannelSelected(Channel(it)) } } }
            true
        }
    }
}
