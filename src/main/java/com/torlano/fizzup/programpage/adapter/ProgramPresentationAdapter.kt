/*
 * Renders a program presentation page as one RecyclerView, where each CoachingProgramDataItem
 * becomes a row whose view type is the ordinal of its CellType. onCreateViewHolder inflates a
 * layout for each type, and onBindViewHolder checks the item's subclass and casts the holder to
 * the matching class. A header with a video gets an ExoPlayerViewManager keyed by its URL. The
 * adapter remembers that player view and URL so the host can pass its lifecycle on through
 * onResume, onPause and onDestroy. coachingProgramData and startProgramOnClickListener are set
 * from outside and only read while binding, so rows bound before they are set keep the old values
 * until they are bound again.
 */
package com.torlano.fizzup.programpage.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.ExoPlayerViewManager
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FullscreenVideoActivity
import com.torlano.fizzup.controller.activity.WorkoutDetailActivity
import com.torlano.fizzup.controller.adapter.program.ExerciseReviewAdapter
import com.torlano.fizzup.controller.adapter.program.ProgramListAdapter
import com.torlano.fizzup.controller.itemdecoration.MarginItemDecoration
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise
import com.torlano.fizzup.programpage.model.CoachingProgramData
import com.torlano.fizzup.programpage.model.CoachingProgramDataItem
import com.torlano.fizzup.programpage.model.ProgramDifficulty
import com.torlano.fizzup.programpage.views.BodyMapProgramView
import com.torlano.fizzup.programpage.views.ProgramRatingView
import com.torlano.fizzup.utils.ImageUtils
import com.torlano.fizzup.utils.TitleViewHolder
import com.torlano.fizzup.utils.UIUtils
import com.torlano.fizzup.utils.ViewManager.ViewUtils
import com.torlano.utils.DateUtils
import com.torlano.utils.SystemUtils
import com.torlano.utils.download.AssetManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.exoplayer2.ui.PlayerView
import java.util.Locale

/**
 * Keeps the list reference it is given and reads it directly for counts, view types and binding.
 * It does no diffing; each new list replaces the old one and triggers a full refresh.
 */
class ProgramPresentationAdapter(val activity: Activity, private var items: List<CoachingProgramDataItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // region Data

    /** An adapter whose items come later (setItems). */
    constructor(activity: Activity) : this(activity, emptyList())

    /**
     * Non-null entry point; it only delegates, so it behaves exactly like updateItems.
     */
    fun setItems(programPageItems: List<CoachingProgramDataItem>) = updateItems(programPageItems)

    /**
     * A null list is ignored and the current rows stay as they are. Any other list replaces the
     * items and rebinds every row, which also re-runs the header's video setup.
     */
    fun updateItems(programPageItems: List<CoachingProgramDataItem>?) {
        if (programPageItems == null) return
        items = programPageItems
        notifyDataSetChanged()
    }

    /**
     * Only Day rows read this, for the member program id and the isPlayProgram flag. While it is
     * null, the comparison against false in the Day branch counts the program as a play program,
     * so day checks stay hidden and days cannot be clicked.
     */
    var coachingProgramData: CoachingProgramData? = null

    /**
     * The PlayerView from the most recent header bind that had a video. onResume prepares the
     * players again onto this view.
     */
    private var playerView: PlayerView? = null
    /**
     * Holds one URL after a header with a video is bound, and is empty before that. The lifecycle
     * methods loop over it to find the managers.
     */
    private var videoUrls: List<String> = emptyList()

    /**
     * The type is the CellType ordinal, and onCreateViewHolder compares against the same ordinals,
     * so both sides stay consistent even if the enum order changes.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }

    // endregion

    // region ViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each CellType inflates its own layout without attaching it to the parent, as
        // RecyclerView requires. The holder class picked here is the one the matching bind branch
        // casts to.
        return when (viewType) {
            CoachingProgramDataItem.CellType.HEADER.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_presentation_header_view, parent, false)
                HeaderViewHolder(view)
            }
            CoachingProgramDataItem.CellType.REVIEW_TITLE.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_presentation_review_view, parent, false)
                ReviewSectionTitleViewHolder(view)
            }
            CoachingProgramDataItem.CellType.REVIEW.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_presentation_review_detail_view, parent, false)
                ReviewViewHolder(view)
            }
            CoachingProgramDataItem.CellType.TITLE.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_title, parent, false)
                TitleViewHolder(view)
            }
            CoachingProgramDataItem.CellType.COLLECTION.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_presentation_collection_view, parent, false)
                CollectionViewHolder(view)
            }
            CoachingProgramDataItem.CellType.EXERCISES.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_presentation_exercises_view, parent, false)
                // The exercises holder needs the activity to build its inner adapter, layout
                // manager and margin decoration once, when it is created.
                ExercisesViewHolder(view, activity)
            }
            CoachingProgramDataItem.CellType.BUTTON.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_presentation_button, parent, false)
                ButtonViewHolder(view)
            }
            CoachingProgramDataItem.CellType.WEEK.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_program_page_week, parent, false)
                WeekViewHolder(view)
            }
            CoachingProgramDataItem.CellType.DAY.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_program_page_day, parent, false)
                DayViewHolder(view)
            }
            CoachingProgramDataItem.CellType.BODYPARTS.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_presentation_bodyparts, parent, false)
                BodyPartViewHolder(view)
            }
            CoachingProgramDataItem.CellType.MISC_TITLE.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_presentation_item_misc_title, parent, false)
                MiscTitleViewHolder(view)
            }
            CoachingProgramDataItem.CellType.EQUIPMENT.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_presentation_item_equipment, parent, false)
                EquipmentViewHolder(view)
            }
            CoachingProgramDataItem.CellType.LINK.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_presentation_item_link, parent, false)
                LinkViewHolder(view)
            }
            CoachingProgramDataItem.CellType.RELATED_LINK.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_presentation_item_related_link, parent, false)
                RelatedLinkViewHolder(view)
            }
            CoachingProgramDataItem.CellType.ABOUT.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.program_presentation_item_about, parent, false)
                AboutViewHolder(view)
            }
            else -> {
                // Any ordinal not listed above gets a bare View. No bind branch targets
                // EmptyViewHolder, so these rows stay blank.
                EmptyViewHolder(View(activity))
            }
        }
    }

    /**
     * The item's subclass decides the branch, and each branch casts the holder without checking.
     * An item whose subclass does not match its CellType fails here with a ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is CoachingProgramDataItem.Header) {
            val newHolder = holder as HeaderViewHolder
            newHolder.title.text = item.name

            val speciesArray = item.specs
            // Spec views are created only while the Flow references no ids. A reused header holder
            // keeps the spec views from its first bind; for example, a header with 3 specs adds 3
            // ProgramRatingViews once, and later binds add none.
            if (newHolder.specsLayout.referencedIds.isEmpty()) {
                speciesArray.forEach {
                    val color = ContextCompat.getColor(activity, R.color.black)
                    val textSize = activity.resources.getDimension(R.dimen.programPageSpecsSize)
                    val view = ProgramRatingView(activity, it.name, it.value, color, textSize)
                    // Flow places views by id, so each one needs a generated unique id. It is
                    // added to rootLayout first because Flow arranges only children of its own
                    // ConstraintLayout.
                    view.id = View.generateViewId()
                    newHolder.rootLayout.addView(view)
                    newHolder.specsLayout.addView(view)
                }
            }

            // For any other difficulty value the text is left alone, so a reused holder keeps
            // whatever text it showed before.
            when (item.difficulty) {
                ProgramDifficulty.easy -> newHolder.difficulty.text =
                    activity.getString(R.string.pp_header_difficulty_easy).capitalize(Locale.US)
                ProgramDifficulty.medium -> newHolder.difficulty.text =
                    activity.getString(R.string.pp_header_difficulty_medium).capitalize(Locale.US)
                ProgramDifficulty.hard -> newHolder.difficulty.text =
                    activity.getString(R.string.pp_header_difficulty_hard).capitalize(Locale.US)
                else -> { }
            }

            // The average rating goes into the format string as its toString form.
            newHolder.rating.text = activity.getString(R.string.pp_header_rating_subtitle_full, item.averageRating.toString())

            // A missing duration counts as 1. That value picks the plural form and is also the
            // number shown.
            val duration = item.duration ?: 1
            newHolder.duration.text =
                activity.resources.getQuantityString(R.plurals.pp_header_duration_subtitle, duration, duration)

            item.picturePoster?.let {
                // The poster is requested at half the screen width, for example 540 px on a 1080
                // px screen, before it is loaded through Glide.
                val posterWidth = SystemUtils.getScreenWidth(activity) / 2
                val posterUrl = ImageUtils.getResizedWidth(posterWidth, it)
                ImageUtils.safeLoadWithGlide(newHolder.poster, posterUrl)
            }

            // The listener is read now. If it is assigned after this bind, the header button keeps
            // the old value, which may be null, until the row is bound again.
            newHolder.btn.setOnClickListener(startProgramOnClickListener)
            newHolder.btn.background = item.btnBackground
            newHolder.btn.text = item.btnText
            newHolder.btn.visibility = if (item.btnVisible) View.VISIBLE else View.GONE

            // With no video URL the whole video card is hidden. The player, cover and listeners
            // below are set up only when a URL exists.
            if (item.videoURL.isNullOrEmpty()) {
                newHolder.videoLayout.visibility = View.GONE
            } else {
                // Saved for onResume, which prepares the player again onto this view after the
                // activity comes back.
                this.playerView = newHolder.playerView

                // Store video url for later use
                videoUrls = listOf(item.videoURL ?: "")

                // Load the cover image when there is one
                item.videoCover?.let {
                    val imageUrl = ImageUtils.getResizedCdnUrl(activity, it)
                    ImageUtils.safeLoadWithGlide(newHolder.videoCoverBackground, imageUrl)
                }

                // Managers are looked up by URL. The existing player is released first so each
                // bind starts again with a player attached to this holder's PlayerView.
                val manager = ExoPlayerViewManager.getInstance(item.videoURL ?: "")
                manager.releaseVideoPlayer()
                manager.prepareExoPlayer(activity, newHolder.playerView)

                // The cover image and the play button share one listener built from this holder
                // and manager.
                val playClickListener = HeaderVideoPlayClickListener(newHolder, manager)
                val fullscreenClickListener = View.OnClickListener {
                    val intent = Intent(activity, FullscreenVideoActivity::class.java)
                    // Fullscreen playback gets the URL under the "video_uri" extra, or an empty
                    // string if the URL is null.
                    intent.putExtra("video_uri", (item as CoachingProgramDataItem.Header).videoURL ?: "")
                    activity.startActivity(intent)
                }

                listOf(newHolder.videoCoverBackground, newHolder.videoCoverPlayBtn)
                    .forEach { it.setOnClickListener(playClickListener) }

                newHolder.videoFullscreenBtn.apply {
                    this.setOnClickListener(fullscreenClickListener)
                }
            }

            // The play section is shown only when there is a description, and it is hidden again
            // when a reused holder binds an item without one.
            if (item.playDescription.isNullOrEmpty()) {
                newHolder.programPlayLayout.visibility = View.GONE
            } else {
                newHolder.programPlayLayout.visibility = View.VISIBLE
                newHolder.playDescription.text = item.playDescription
            }

        } else if (item is CoachingProgramDataItem.Exercises) {
            val newHolder = holder as ExercisesViewHolder
            // Each exercise becomes an ExerciseReview with fixed zero, false and null values for
            // the fields the page does not use. Only the colour, video, resolved cover URL, T3
            // flag and name come from the exercise, and a TrainingExercise carrying its name and
            // execution is attached.
            newHolder.adapter.content = (item.exercises.map { exercise ->
                val trainingExercise = TrainingExercise().also {
                    it.execution = exercise.execution
                    it.name = exercise.name
                }
                ExerciseReview(
                    0,
                    false,
                    null,
                    0,
                    false,
                    0,
                    exercise.primaryColor,
                    exercise.video,
                    exercise.cover?.let { coverUrl -> AssetManager.getCoverUrl(coverUrl) },
                    exercise.type == "T3",
                    exercise.name
                ).also {
                    it.trainingExercise = trainingExercise
                }
            })
            // The inner adapter's content is replaced as a whole, so it is refreshed in full
            // rather than by item changes.
            newHolder.adapter.notifyDataSetChanged()

        } else if (item is CoachingProgramDataItem.ReviewSectionTitle) {
            val newHolder = holder as ReviewSectionTitleViewHolder
            item.let {
                // The count is written only when it is positive. With zero ratings the view keeps
                // its layout text or the text from an earlier bind.
                if (it.nbRating > 0) {
                    newHolder.nbRatings.text = activity.resources.getQuantityString(
                        R.plurals.pp_ratings,
                        it.nbRating,
                        it.nbRating
                    )
                }
            }
        } else if (item is CoachingProgramDataItem.Review) {
            val newHolder = holder as ReviewViewHolder
            item.let {
                newHolder.name.text = it.name
                newHolder.description.text = it.description
                // Draws five stars filled up to the review's rating, each 12 dp with 3 dp spacing.
                UIUtils.setStars(
                    activity,
                    newHolder.layoutStars,
                    5,
                    it.rating,
                    ViewUtils.getSizeInDp(activity, 12),
                    ViewUtils.getSizeInDp(activity, 3)
                )
            }
        } else if (item is CoachingProgramDataItem.SectionTitle) {
            val titleHolder = holder as TitleViewHolder
            titleHolder.itemView.findViewById<TextView>(R.id.itemTitleText).text = item.label
        } else if (item is CoachingProgramDataItem.Collection) {
            val collectionHolder = holder as CollectionViewHolder
            // A new ProgramListAdapter is built on every bind, using the program poster width
            // resource as its item width.
            val collectionAdapter = ProgramListAdapter(
                activity,
                item.data,
                activity.resources.getDimensionPixelSize(R.dimen.programPosterWidth)
            )
            // The snap helper is detached before the recycler gets a new adapter and layout
            // manager; it is attached again once both are set.
            collectionHolder.snapHelper.attachToRecyclerView(null)
            collectionHolder.mRecycler.also {
                it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                it.adapter = collectionAdapter
            }
            collectionHolder.snapHelper.attachToRecyclerView(collectionHolder.mRecycler)
        } else if (item is CoachingProgramDataItem.Button) {
            val buttonHolder = holder as ButtonViewHolder
            buttonHolder.btn.text = item.btnTitle
            buttonHolder.btn.setOnClickListener(startProgramOnClickListener)
        } else if (item is CoachingProgramDataItem.Week) {
            val weekHolder = holder as WeekViewHolder
            weekHolder.itemView.findViewById<TextView>(R.id.itemProgramPageWeekLabel).text = item.label
        } else if (item is CoachingProgramDataItem.Day) {
            val dayHolder = holder as DayViewHolder
            dayHolder.itemView.findViewById<TextView>(R.id.itemProgramPageDayLabel).text = item.label
            dayHolder.itemView.findViewById<TextView>(R.id.itemProgramPageDayDuration).text = item.duration
            // The check is hidden and the row stays white when the day id is 0 or the program is
            // not known to be a non-play program. No click listener is set in this branch.
            if (item.id == 0 || coachingProgramData?.coachingProgram?.isPlayProgram != false) {
                // For Play Workouts, don't show check
                dayHolder.itemView.findViewById<ImageView>(R.id.itemProgramPageDayCheck).visibility = View.GONE
                dayHolder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
            } else {
                // A finished day shows the blue check on the rating colour; an unfinished day
                // shows a chevron on white.
                if (item.isDone) {
                    dayHolder.itemView.findViewById<ImageView>(R.id.itemProgramPageDayCheck)
                        .setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_check_blue))
                    dayHolder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.programRating))
                } else {
                    dayHolder.itemView.findViewById<ImageView>(R.id.itemProgramPageDayCheck)
                        .setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_chevron))
                    dayHolder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                }
                dayHolder.itemView.findViewById<ImageView>(R.id.itemProgramPageDayCheck).visibility = View.VISIBLE
                // Opens the workout detail with the day id and the member program id, or 0 if it
                // is missing. The day's date is parsed with the result forced non-null, so a date
                // that fails to parse throws when the row is tapped.
                dayHolder.itemView.setOnClickListener {
                    activity.startActivity(WorkoutDetailActivity.newInstance(
                        activity,
                        item.id,
                        coachingProgramData?.coachingProgram?.member_coaching_program_id ?: 0L,
                        DateUtils.parseDateForJSONSerialization(item.date, true)!!
                    ))
                }
            }
        } else if (item is CoachingProgramDataItem.BodyPart) {
            val newHolder = holder as BodyPartViewHolder
            // Body parts with no slug are passed to the map as an empty string, so they still take
            // a place in the list.
            newHolder.bodyMapProgram.setSelectedBodyParts(item.parts.map { bodyPart -> bodyPart.slug ?: "" })
            // Names are joined with a comma and a space; for example Chest and Back become "Chest,
            // Back".
            newHolder.musclesDetails.text = item.parts.map { bodyPart -> bodyPart.name }.joinToString(", ")
        } else if (item is CoachingProgramDataItem.MiscTitle) {
            val newHolder = holder as MiscTitleViewHolder
            newHolder.itemView.findViewById<TextView>(R.id.itemProgramPresentationMiscTitleLabel).text = item.label
            newHolder.itemView.findViewById<TextView>(R.id.itemProgramPresentationMiscTitleDetails).text = item.details
        } else if (item is CoachingProgramDataItem.Equipment) {
            val newHolder = holder as EquipmentViewHolder
            newHolder.itemView.findViewById<TextView>(R.id.itemProgramPresentationEquipmentLabel).text = item.label
        } else if (item is CoachingProgramDataItem.Link) {
            val newHolder = holder as LinkViewHolder
            newHolder.itemView.findViewById<TextView>(R.id.itemProgramPresentationLinkLabel).text = item.label
            newHolder.itemView.setOnClickListener {
                // The deeplink is opened with ACTION_VIEW. If no installed app handles the URI,
                // startActivity throws ActivityNotFoundException.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse((item as CoachingProgramDataItem.Link).deeplink))
                activity.startActivity(intent)
            }
        } else if (item is CoachingProgramDataItem.RelatedLink) {
            val newHolder = holder as RelatedLinkViewHolder
            newHolder.itemView.findViewById<TextView>(R.id.itemProgramPresentationRelatedLinkLabel).text = item.label
            newHolder.itemView.findViewById<ImageView>(R.id.itemProgramPresentationRelatedLinkIcon)
                .setImageResource(if (item.deeplink.endsWith(".pdf")) R.drawable.ic_ebook else R.drawable.ic_link)
            newHolder.itemView.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse((item as CoachingProgramDataItem.RelatedLink).deeplink))
                activity.startActivity(intent)
            }
        } else if (item is CoachingProgramDataItem.About) {
            val newHolder = holder as AboutViewHolder
            newHolder.itemView.findViewById<TextView>(R.id.itemProgramPresentationAboutText).text = item.text
            newHolder.itemView.setOnClickListener {
                // Tapping the about row shows its full text in a plain dialog with no buttons,
                // which the user closes by tapping outside it or going back.
                AlertDialog.Builder(activity).also {
                    it.setMessage((item as CoachingProgramDataItem.About).text)
                    it.show()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Releases the player for each stored header URL. The host calls it when the screen is
     * destroyed.
     */
    fun onDestroy() {
        for (url in videoUrls) {
            ExoPlayerViewManager.getInstance(url).releaseVideoPlayer()
        }
    }

    /**
     * For each stored URL, the player is prepared again onto the remembered PlayerView, if there
     * is one, and then told it is back in the foreground.
     */
    fun onResume() {
        for (url in videoUrls) {
            val manager = ExoPlayerViewManager.getInstance(url)
            playerView?.let {
                manager.prepareExoPlayer(activity, it)
            }
            manager.goToForeground()
        }
    }

    /**
     * Sends each stored URL's player to the background without releasing it, so onResume can
     * continue it.
     */
    fun onPause() {
        for (url in videoUrls) {
            ExoPlayerViewManager.getInstance(url).goToBackground()
        }
    }

    /**
     * Looks up every header view once, when the holder is created, so binding only assigns values.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootLayout: ConstraintLayout = view.findViewById(R.id.rootLayout)
        val poster: ImageView = view.findViewById(R.id.poster)
        val programPlayLayout: LinearLayout = view.findViewById(R.id.programPlayLayout)
        val playDescription: TextView = view.findViewById(R.id.playDescription)
        val videoLayout: CardView = view.findViewById(R.id.videoLayout)
        val videoCoverBackground: ImageView = view.findViewById(R.id.videoCover)
        val videoCoverPlayBtn: ImageView = view.findViewById(R.id.playBtn)
        /**
         * The fullscreen button is searched for inside the video card, not the whole header.
         */
        val videoFullscreenBtn: ImageView = videoLayout.findViewById(R.id.exo_fullscreen)
        val playerView: PlayerView = view.findViewById(R.id.player)
        val title: TextView = view.findViewById(R.id.programTitle)
        val specsLayout: Flow = view.findViewById(R.id.programSpecsLayout)
        val rating: TextView = view.findViewById(R.id.rating)
        val duration: TextView = view.findViewById(R.id.duration)
        val difficulty: TextView = view.findViewById(R.id.difficulty)
        val btn: AppCompatButton = view.findViewById(R.id.btn)
    }

    class ReviewSectionTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nbRatings: TextView = view.findViewById(R.id.programReviewCount)
    }

    class ReviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val description: TextView = view.findViewById(R.id.description)
        val layoutStars: LinearLayout = view.findViewById(R.id.layoutStars)
    }

    /**
     * Holds its own exercise adapter, created once. Binds only swap that adapter's content, so the
     * inner list's setup is never redone.
     */
    class ExercisesViewHolder(view: View, activity: Activity) : RecyclerView.ViewHolder(view) {
        private val exercisesLayout = view.findViewById<RecyclerView>(R.id.exercisesLayout)
        var adapter: ExerciseReviewAdapter = ExerciseReviewAdapter(
            activity,
            activity.resources.getDimensionPixelSize(R.dimen.programPosterWidth),
            listOf()
        )

        init {
            // A one-row horizontal grid, with the configured side margin added between the
            // exercise cards.
            exercisesLayout.layoutManager = GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false)
            // The decoration is added only in init; adding it during binding would stack a new
            // margin on every rebind.
            exercisesLayout.addItemDecoration(MarginItemDecoration(activity, activity.resources.getDimension(R.dimen.side_margin_medium).toInt(), 0, 0))
            exercisesLayout.adapter = adapter
        }
    }

    class ButtonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val btn = view.findViewById<Button>(R.id.button)
    }

    /**
     * The row is created without a snap helper attached; binding detaches and re-attaches it
     * around each new adapter.
     */
    class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @Suppress("UNNECESSARY_LATEINIT")
        lateinit var mRecycler: RecyclerView
        var snapHelper: GravitySnapHelper

        init {
            mRecycler = itemView.findViewById(R.id.recycler)
            // The snap helper is created here and attached to the recycler in
            // onBindViewHolder.
            snapHelper = GravitySnapHelper(Gravity.START)
            // The small side margin decoration is added once, when the holder is created, so
            // rebinding does not add more spacing.
            mRecycler.addItemDecoration(MarginItemDecoration(itemView.context, itemView.context.resources.getDimensionPixelSize(R.dimen.side_margin_small), 0, 0))
        }
    }

    /**
     * Week, day and the other plain holders keep no view fields; their bind branches look views up
     * with findViewById on every bind.
     */
    class WeekViewHolder(view: View): RecyclerView.ViewHolder(view)

    class DayViewHolder(view: View): RecyclerView.ViewHolder(view)

    class MiscTitleViewHolder(view: View): RecyclerView.ViewHolder(view)

    class EquipmentViewHolder(view: View): RecyclerView.ViewHolder(view)

    class LinkViewHolder(view: View): RecyclerView.ViewHolder(view)

    class RelatedLinkViewHolder(view: View): RecyclerView.ViewHolder(view)

    class AboutViewHolder(view: View): RecyclerView.ViewHolder(view)

    /**
     * Keeps the body map and the muscle list text, which are filled from the same list of parts.
     */
    class BodyPartViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val bodyMapProgram: BodyMapProgramView = view.findViewById(R.id.bodyMapProgram)
        val musclesDetails = view.findViewById<TextView>(R.id.musclesDetails)
    }

    /**
     * Used only for view types that onCreateViewHolder does not know; it wraps an empty View.
     */
    class EmptyViewHolder(view: View): RecyclerView.ViewHolder(view)

    // endregion

    // region Listeners

    var startProgramOnClickListener: View.OnClickListener? = null

    // endregion
}
