/*
 * Shows audio workouts in a RecyclerView and passes row and button taps to a WorkoutListener. The
 * item list and the set of downloaded ids are each replaced wholesale, by setItems and
 * setDownloaded, and either call redraws every row. onBindViewHolder reads both for each row, so
 * the download button stays in step with whichever set was given last.
 */
package com.torlano.fizzup.controller.activity.audioWorkouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torlano.fizzup.R
import com.torlano.fizzup.audioplayer.AudioWorkout
import com.torlano.fizzup.audioplayer.DownloadState

/** What the audio workouts list tells its screen. */
interface WorkoutListener {
    fun onWorkoutSelected(workout: AudioWorkout)
    fun onWorkoutInfo(workout: AudioWorkout)
    fun openAudioWorkout(item: DownloadState?)
    fun forwardWorkoutAction(workout: AudioWorkout)
}

/**
 * The audio workouts: cover, title, length (with a lock when not playable) and a download button
 * (shown as downloaded once the workout's download has ended).
 * A tap on a playable workout opens it; on a locked one it is only selected. imageHeight 0 keeps
 * the layout's height; compact hides the descriptions.
 */
class AudioWorkoutsAdapter(
    private val context: Context,
    items: List<AudioWorkout>?,
    private val listener: WorkoutListener,
    private val imageHeight: Int,
    private val compact: Boolean
) : RecyclerView.Adapter<AudioWorkoutsAdapter.Holder>() {

    /**
     * A null list from the constructor becomes empty, so getItemCount returns 0 instead of
     * failing.
     */
    private var items: List<AudioWorkout> = items ?: emptyList()
    /**
     * Ids of finished downloads, compared against AudioWorkout.id when each row is bound.
     */
    private var downloaded: Set<String> = emptySet()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.audioWorkoutImage)
        val title: TextView = view.findViewById(R.id.audioWorkoutTitle)
        val info: TextView = view.findViewById(R.id.audioWorkoutInfo)
        val description: TextView = view.findViewById(R.id.audioWorkoutDescription)
        val download: Button = view.findViewById(R.id.audioWorkoutDownload)
    }

    /**
     * Replaces the whole list and redraws every row; no diff is computed.
     */
    fun setItems(workouts: List<AudioWorkout>) {
        items = workouts
        notifyDataSetChanged()
    }

    /**
     * The new set replaces the old one, so an id missing from it shows as downloadable again.
     */
    fun setDownloaded(ids: Set<String>) {
        downloaded = ids
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_audio_workout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val workout = items[position]
        // Only a positive height overrides the layout; 0 or less leaves it as inflated.
        if (imageHeight > 0) holder.image.layoutParams.height = imageHeight
        Glide.with(context).load(workout.imageUrl).into(holder.image)
        holder.title.text = workout.title
        // duration is taken as seconds with integer division, so 150 gives "2" and anything under
        // 60 gives "0".
        val minutes = context.getString(R.string.date_min, (workout.duration / 60).toString())
        // Locked workouts get a prefix before the same minutes text.
        holder.info.text = if (workout.isUnlocked) minutes else "\uD83D\uDD12 $minutes"
        holder.description.text = workout.description
        holder.description.visibility = if (compact) View.GONE else View.VISIBLE
        // Listeners are set again on every bind and capture this row's workout, so a recycled
        // holder never acts on an earlier item.
        holder.itemView.setOnClickListener {
            if (workout.isUnlocked) listener.openAudioWorkout(DownloadState(workout, null)) else listener.onWorkoutSelected(workout)
        }
        holder.download.setOnClickListener { listener.forwardWorkoutAction(workout) }
        // A downloaded workout's button is relabelled and disabled, so forwardWorkoutAction only
        // fires for workouts not yet downloaded.
        holder.download.setText(if (workout.id in downloaded) R.string.audio_workout_downloaded else R.string.audio_workout_download)
        holder.download.isEnabled = workout.id !in downloaded
    }
}
