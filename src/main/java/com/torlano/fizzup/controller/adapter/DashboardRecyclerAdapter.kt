/*
 * Drives a dashboard list whose rows are one of several content classes, mapping each class to a
 * view type, a layout and a holder. getItemViewType turns the class of each entry in items into a
 * DashboardItem index, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts
 * the entry back to its class and fills the holder. Most sections host a nested horizontal or grid
 * recycler whose child adapter is built on the first bind of a holder and later only given new
 * data. The main workouts section instead reads Realm itself and refreshes through a collection
 * change listener. Taps go either to PushManagement deeplinks or to direct activity starts.
 */
package com.torlano.fizzup.controller.adapter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.torlano.fizzup.R
import com.torlano.fizzup.builder.activity.MyWorkoutsActivity
import com.torlano.fizzup.controller.activity.SingleWorkoutsActivity
import com.torlano.fizzup.controller.activity.blog.BlogHomeActivity
import com.torlano.fizzup.controller.adapter.program.BaseWorkoutAdapter
import com.torlano.fizzup.controller.adapter.program.BaseWorkoutListItem
import com.torlano.fizzup.controller.adapter.program.ExerciseReviewAdapter
import com.torlano.fizzup.controller.adapter.program.ProgramListAdapter
import com.torlano.fizzup.controller.adapter.program.RecommendationListAdapter
import com.torlano.fizzup.controller.adapter.program.WorkoutAdapter
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItem
import com.torlano.fizzup.controller.itemdecoration.GridSpacingItemDecoration
import com.torlano.fizzup.controller.itemdecoration.MarginItemDecoration
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview
import com.torlano.fizzup.model.core.user.User
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.utils.BlogUtils
import com.torlano.fizzup.utils.FizzupPerformance
import com.torlano.fizzup.utils.SystemUtils
import com.torlano.fizzup.utils.dashboard.GraphSuggestion
import com.torlano.fizzup.utils.push.PushManagement
import com.torlano.fizzup.view.Avatar
import com.torlano.fizzup.view.SingleWorkoutButtonView
import com.torlano.utils.DateUtils
import com.torlano.utils.ViewUtils
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import java.util.Date

/**
 * activity is the context for inflating nested adapters and for starting screens, and realm is
 * queried directly by the main workouts section. items is a var, but this adapter never notifies
 * itself, so a caller that replaces it must call a notify method.
 */
class DashboardRecyclerAdapter(val activity: FragmentActivity, val realm: Realm, var items: List<Any> = ArrayList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * -1 lies outside the DashboardItem indices 0 to 8, so this value always falls into the
         * else branch of onCreateViewHolder.
         */
        private const val VIEW_TYPE_EMPTY = -1
    }

    /**
     * Each index is the integer view type returned by getItemViewType and matched in
     * onCreateViewHolder, so the values must stay distinct.
     */
    enum class DashboardItem(val index: Int) {
        HEADER(0),
        MAIN_WORKOUT(1),
        RECOMMENDATIONS(2),
        NEWS(3),
        REVIEWS(4),
        SINGLES(5),
        PROGRAMS(6),
        CATEGORIES(7),
        ADMIN_CONTENT(8)
    }

    /**
     * label is written into the header's wodLabel text on every bind.
     */
    data class HeaderContent(val label: String)
    /**
     * title fills the type label, newsBackground is handed to Glide as the image to load, and
     * newsUrl is the deeplink opened when the tile is tapped.
     */
    data class NewsContent(val title: String,
                           val newsTitle: String,
                           val newsBackground : String,
                           val newsUrl: String)
    /**
     * height receives the program's next_workout_date_planned string and returns the pixel height
     * of the main workouts recycler. It is only called when a program with a non-null planned date
     * is found; otherwise the workoutTileWidth dimension is used.
     */
    data class MainWorkoutsContent(val height: (String) -> Int)
    data class ProgramsContent(val programs: List<WorkoutTabListItem>)
    /**
     * errorMessage is shown in the error layout when programs is empty.
     */
    data class SingleWorkoutsContent(val programs: List<BaseWorkoutListItem>, val errorMessage: String = "")
    data class MeditationContent(val meditations: List<WorkoutTabListItem>, val errorMessage: String = "")
    /**
     * Fed as a whole to the nested RecommendationListAdapter on each bind.
     */
    data class RecommendationsContent(val recommendations: List<GraphSuggestion>)
    data class ExerciseReviewsContent(val exerciseReviews: List<ExerciseReview>)
    /**
     * EmptyContent carries no data, and getItemViewType maps it to VIEW_TYPE_EMPTY, so its row is
     * inflated empty and then hidden at bind.
     */
    class EmptyContent
    /**
     * Carries no data: the category buttons are fixed, so the holder binds from its own views.
     */
    class SingleWorkoutCategoriesContent
    /**
     * Carries no data: AdminContentViewHolder attaches all of its listeners at creation.
     */
    class AdminContent

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.app_name)
        val wodLabel: TextView = view.findViewById(R.id.wodLabel)
        val avatar: Avatar = view.findViewById(R.id.avatar)

        init {
            // The app name text does not depend on the item, so it is set once per holder rather
            // than on each bind.
            title.text = ViewUtils.getFizzupSpannableText(itemView.context)
        }
    }

    class MainWorkoutsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recycler: RecyclerView = view.findViewById(R.id.workoutCards)
        /**
         * Set on the first bind and hidden by the Realm change listener once the recommended
         * programs are non-empty.
         */
        var skeleton: RecyclerViewSkeletonScreen? = null

        init {
            // Placed in init so that exactly one snap helper is tied to this holder's recycler for
            // its whole lifetime, however often the holder is rebound.
            LinearSnapHelper().attachToRecyclerView(recycler)
        }
    }

    class ProgramListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * title is the clickable header row that opens the programs deeplink. seeMore is not
         * changed by binding.
         */
        val title: ConstraintLayout = view.findViewById(R.id.title)
        val label: TextView = view.findViewById(R.id.listLabel)
        val seeMore: ImageView = view.findViewById(R.id.seeMoreIcon)
        val recycler: RecyclerView = view.findViewById(R.id.listRecycler)
    }

    class SingleWorkoutCategoriesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val builder: SingleWorkoutButtonView = view.findViewById(R.id.builderItem)
        val focus: SingleWorkoutButtonView = view.findViewById(R.id.muscuItem)
        val challenges : SingleWorkoutButtonView = view.findViewById(R.id.challengesItem)
        val cardio : SingleWorkoutButtonView = view.findViewById(R.id.cardioItem)
        val abs : SingleWorkoutButtonView = view.findViewById(R.id.abdosItem)
        val stretching : SingleWorkoutButtonView = view.findViewById(R.id.stretchingItem)
        val yoga : SingleWorkoutButtonView = view.findViewById(R.id.yogaItem)
        val meditation : SingleWorkoutButtonView = view.findViewById(R.id.meditationItem)

        /**
         * Icons and visibility are decided once when the holder is created, not on each bind.
         */
        init {
            focus.setIcon(R.drawable.ic_musculation)
            challenges.setIcon(R.drawable.ic_challenges)
            cardio.setIcon(R.drawable.ic_cardio)
            abs.setIcon(R.drawable.ic_abdos)
            stretching.setIcon(R.drawable.ic_stretching)
            yoga.setIcon(R.drawable.ic_yoga)
            // Meditation shows only for French. The click listener in onBindViewHolder uses the
            // same check, so a hidden button never gets a listener.
            if (SystemUtils.isFrench()) {
                meditation.setIcon(R.drawable.ic_meditation)
                meditation.visibility = View.VISIBLE
            } else {
                meditation.visibility = View.GONE
            }
            // The builder button shows for French or English. Its click listener in
            // onBindViewHolder is attached unconditionally, which has no visible effect while the
            // view is GONE.
            if (SystemUtils.isFrench() || SystemUtils.isEnglish()) {
                builder.setIcon(R.drawable.ic_my_workouts)
                builder.visibility = View.VISIBLE
            } else {
                builder.visibility = View.GONE
            }
        }
    }

    class SingleWorkoutsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.favoriteLabel)
        val recycler: RecyclerView = view.findViewById(R.id.singleWorkoutRecycler)
        val errorLayout: View = view.findViewById(R.id.singleWorkoutError)
        val errorMessage: TextView = view.findViewById(R.id.errorMessageWorkout)
        /**
         * Null until the first bind; after that it marks that the nested recycler is already set
         * up.
         */
        var adapter: BaseWorkoutAdapter? = null
    }

    class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: ConstraintLayout = view.findViewById(R.id.title)
        val titleText: TextView = view.findViewById(R.id.titleNewsSection)
        val seeMore: ImageView = view.findViewById(R.id.seeMoreIcon)
        val background: ImageView = view.findViewById(R.id.rounded_iv)
        val layoutFinished: RelativeLayout = view.findViewById(R.id.layout_finished)
        val labelType: TextView = view.findViewById(R.id.tv_type)
        val labelDuration: TextView = view.findViewById(R.id.tv_duration)
        val tile: View = view.findViewById(R.id.tileNews)
    }

    /**
     * Unlike the other nested lists, this holder builds its adapter and layout in init, so binding
     * only swaps the review list.
     */
    class ReviewsViewHolder(view: View, activity: FragmentActivity) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.reviewsTitle)
        val recycler: RecyclerView = view.findViewById(R.id.reviewsRecycler)
        var adapter: ExerciseReviewAdapter = ExerciseReviewAdapter(activity,activity.resources.getDimensionPixelSize(R.dimen.programPosterWidth),emptyList())


        init {
            // A GridLayoutManager with one span in horizontal orientation lays the reviews out as
            // a single scrolling row.
            recycler.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false) as RecyclerView.LayoutManager?
            recycler.addItemDecoration(MarginItemDecoration(activity, activity.resources.getDimension(R.dimen.side_margin_medium).toInt(), 0, 0));
            recycler.adapter = adapter
        }
    }

    class RecommendationsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recycler: RecyclerView = view.findViewById(R.id.recoRecycler)
        /**
         * Created lazily on the first bind, together with its two-column grid.
         */
        var adapter: RecommendationListAdapter? = null
    }

    /**
     * Used for VIEW_TYPE_EMPTY and any other unmatched type. The fallback branch of
     * onBindViewHolder sets its view to GONE.
     */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Listeners are attached once with the activity at creation. onBindViewHolder deliberately
     * skips this type, so nothing resets them.
     */
    class AdminContentViewHolder(view: View, activity: Activity) : RecyclerView.ViewHolder(view) {
        init {
            itemView.findViewById<SingleWorkoutButtonView>(R.id.videoWorkoutYogaGainageAlice).setOnClickListener(AdminYogaGainageVideoClickListener(activity))
            itemView.findViewById<SingleWorkoutButtonView>(R.id.videoWorkoutYogaFitnessAlice).setOnClickListener(AdminYogaFitnessVideoClickListener(activity))
            itemView.findViewById<SingleWorkoutButtonView>(R.id.specialOfferItem).setOnClickListener(AdminSpecialOfferClickListener(activity))
            itemView.findViewById<SingleWorkoutButtonView>(R.id.cardUpdateItem).setOnClickListener(AdminPaymentIssueClickListener(activity))
        }

    }

    /**
     * Each DashboardItem index selects one layout and holder class. For example, a NewsContent
     * entry yields type 3, which inflates view_holder_news into a NewsViewHolder. Passing false
     * for attachToRoot leaves attaching to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var vh : RecyclerView.ViewHolder
        when (viewType) {
            DashboardItem.HEADER.index -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_holder_header, parent, false)
                vh = HeaderViewHolder(view)
            }
            DashboardItem.MAIN_WORKOUT.index -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_holder_main_workouts, parent, false)
                vh = MainWorkoutsViewHolder(view)
            }
            DashboardItem.NEWS.index -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_holder_news, parent, false)
                vh =  NewsViewHolder(view)
            }
            DashboardItem.PROGRAMS.index -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_holder_list, parent, false)
                vh = ProgramListViewHolder(view)
            }
            DashboardItem.SINGLES.index -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_holder_single_workouts, parent, false)
                vh = SingleWorkoutsViewHolder(view)
            }
            DashboardItem.CATEGORIES.index -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_holder_single_workout_categories, parent, false)
                vh = SingleWorkoutCategoriesViewHolder(view)
            }
            DashboardItem.RECOMMENDATIONS.index -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_holder_recommendations, parent, false)
                vh = RecommendationsViewHolder(view)
            }
            DashboardItem.REVIEWS.index -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_holder_reviews, parent, false)
                vh =   ReviewsViewHolder(view,activity)
            }
            DashboardItem.ADMIN_CONTENT.index -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_holder_admin_content, parent, false)
                vh = AdminContentViewHolder(view, activity)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_holder_empty, parent, false)
                vh = EmptyViewHolder(view)
            }
        }
        return vh
    }

    override fun getItemCount(): Int {
        // Hidden empty rows still count here, because they stay in items.
        return items.size
    }


    /**
     * The content classes are unrelated final classes, so at most one branch matches. Any other
     * object, such as EmptyContent or MeditationContent, yields VIEW_TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        when (val item = items[position]) {
            is HeaderContent -> return DashboardItem.HEADER.index
            is MainWorkoutsContent -> return DashboardItem.MAIN_WORKOUT.index
            is NewsContent -> return DashboardItem.NEWS.index
            is ProgramsContent -> return DashboardItem.PROGRAMS.index
            is SingleWorkoutsContent -> return DashboardItem.SINGLES.index
            is SingleWorkoutCategoriesContent -> return DashboardItem.CATEGORIES.index
            is RecommendationsContent -> return DashboardItem.RECOMMENDATIONS.index
            is ExerciseReviewsContent -> return DashboardItem.REVIEWS.index
            is AdminContent -> return DashboardItem.ADMIN_CONTENT.index
            else -> return VIEW_TYPE_EMPTY
        }
    }

    /**
     * Returns true only for a non-null program with a non-empty planned date, parsed with the
     * date-only formatter, where getDaysBetweenDates from now to that date gives zero or less. A
     * date today or one already passed therefore both count. For example, a result of 0 gives true
     * and a result of 3 gives false, while a null program or empty date gives false.
     */
    private fun isWorkoutToday(coachingProgram: CoachingProgram?): Boolean {
        var isWorkoutToday = false
        if (coachingProgram != null
                && coachingProgram.next_workout_date_planned != null
                && !TextUtils.isEmpty(coachingProgram.next_workout_date_planned)) {
            val currentDate = Date()
            val nextDate = DateUtils.dateFormatterForJSONSerializationWithoutHours().parse(coachingProgram.next_workout_date_planned)
            val differenceBetweenDates = DateUtils.getDaysBetweenDates(currentDate, nextDate)
            if (differenceBetweenDates <= 0) {
                isWorkoutToday = true
            }
        }
        return isWorkoutToday
    }

    /**
     * Dispatches on the holder class. Each branch casts items[position] to the class that
     * getItemViewType paired with that holder, which holds only while items matches what the
     * adapter was last notified about.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is HeaderViewHolder -> {
                val content = items[position] as HeaderContent
                holder.wodLabel.text = content.label

                val state = ApplicationState.sharedInstance()
                // The avatar is set only when an app member exists. Otherwise it keeps whatever it
                // showed before, which may be a recycled holder's avatar.
                if (state.getAppMember() != null) {
                    holder.avatar.setAvatar(state.getAppMember() as User)
                }

                holder.avatar.setOnClickListener {
                    // Opens settings with an empty string argument whether or not a member is
                    // present.
                    PushManagement.openSettings(activity, "")
                }
            }

            holder is MainWorkoutsViewHolder -> {
                val currentItem = items[position] as MainWorkoutsContent
                // All setup happens only on a holder's first bind. Later binds of the same holder
                // change nothing, so this section is refreshed only by the Realm change listener
                // registered below.
                if (holder.recycler.adapter == null) {
                    var program: CoachingProgram? = null
                    // The initial lookup goes through MemberCoachingProgram.getCurrent. The change
                    // listener later looks the program up through the app member's coaching
                    // program id instead.
                    val memberCoachingProgram = MemberCoachingProgram.getCurrent(realm)
                    if (memberCoachingProgram != null) {
                        program = realm.where(CoachingProgram::class.java)
                                .equalTo("member_coaching_program_id", memberCoachingProgram.identifier)
                                .findFirst()
                    }
                    // models is a Realm collection, which is why a change listener can be attached
                    // to it below.
                    val models = CoachingProgram.getRecommendedPrograms(realm)
                    val params = holder.recycler.layoutParams
                    // With a planned date, the height comes from currentItem.height(date). Without
                    // a program or a date, it falls back to the workoutTileWidth dimension in
                    // pixels.
                    params.height = program?.next_workout_date_planned?.let { currentItem.height(it) }
                            ?: holder.itemView.context.resources.getDimensionPixelSize(R.dimen.workoutTileWidth)

                    // Declared as var because the change listener closure reassigns it whenever
                    // the data changes.
                    var isWorkoutToday = isWorkoutToday(program)
                    // Reassigning layoutParams makes the view request a new layout, so the new
                    // height takes effect.
                    holder.recycler.layoutParams = params
                    val adapter = WorkoutAdapter(models, activity, isWorkoutToday)
                    holder.recycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    holder.recycler.addItemDecoration(MarginItemDecoration(holder.itemView.context, activity.resources.getDimension(R.dimen.side_margin_medium).toInt(), 0, 0))
                    holder.recycler.adapter = adapter
                    // Shows two shimmering skeleton_main_workout placeholders over the recycler
                    // until the listener hides them.
                    holder.skeleton = Skeleton.bind(holder.recycler)
                            .adapter(adapter)
                            .shimmer(true)
                            .count(2)
                            .load(R.layout.skeleton_main_workout)
                            .color(R.color.gray)
                            .show()
                    // Runs on every change to models. It swaps in the new results, hides the
                    // skeleton once they are non-empty, then re-reads the program through the app
                    // member to recompute the today flag and the height. notifyDataSetChanged
                    // comes last so that the tiles rebuild with both the new items and the new
                    // flag.
                    models.addChangeListener(OrderedRealmCollectionChangeListener { updatedResults, _ ->
                        adapter.items = updatedResults
                        if (updatedResults.isNotEmpty())
                            holder.skeleton?.hide()
                        val layoutParams = holder.recycler.layoutParams
                        val state = ApplicationState.sharedInstance()
                        val appMember = state.getAppMember()
                        if (appMember != null) {
                            val coachingProgramId = appMember.getMemberCoachingProgramId()
                            if (coachingProgramId != null) {
                                val program = realm.where(CoachingProgram::class.java).equalTo("member_coaching_program_id", coachingProgramId).findFirst()
                                isWorkoutToday = isWorkoutToday(program)
                                adapter.isWorkoutToday = isWorkoutToday
                                // When no program matches, the height keeps its previous value but
                                // the params are still reassigned below.
                                if (program != null) {
                                    layoutParams.height = program.next_workout_date_planned?.let { currentItem.height(it) }
                                            ?: holder.itemView.context.resources.getDimensionPixelSize(R.dimen.workoutTileWidth)
                                }

                                holder.recycler.layoutParams = layoutParams
                            }
                        }
                        adapter.notifyDataSetChanged()
                    })

                }
            }

            holder is NewsViewHolder -> {
                val currentItem = items[position] as NewsContent
                holder.labelType.text = currentItem.title
                // Glide is scoped to the ImageView, so the load follows that view's lifecycle.
                Glide
                        .with(holder.background).load(currentItem.newsBackground)
                        .into(holder.background)

                // When the blog is available, the see-more icon and the title tap to
                // BlogHomeActivity are enabled, and the boot news trace is stopped, on every such
                // bind.
                if(BlogUtils.isBlogAvailable()) {
                    holder.seeMore.visibility = View.VISIBLE
                    holder.title.setOnClickListener {
                        openContentActivity(BlogHomeActivity::class.java)
                    }

                    FizzupPerformance.stopBootNewsTileTrace()
                } else {
                    // INVISIBLE keeps the icon's space, and the title text also loses its compound
                    // drawables.
                    holder.seeMore.visibility = View.INVISIBLE
                    holder.titleText.setCompoundDrawables(null, null, null, null)
                }
                // The tile always opens newsUrl as a deeplink, whether or not the blog is
                // available.
                holder.tile.setOnClickListener {
                    PushManagement.handleDeeplink(activity, currentItem.newsUrl)
                }
                holder.labelDuration.visibility = View.GONE
            }

            holder is ReviewsViewHolder -> {
                val content = items[position] as ExerciseReviewsContent
                // The adapter was built in the holder's init, so each bind only replaces the list
                // and redraws.
                holder.adapter.content = content.exerciseReviews
                holder.adapter.notifyDataSetChanged()
            }

            holder is ProgramListViewHolder -> {
                val content = items[position] as ProgramsContent
                // The layout manager, spacing decoration, adapter and title listener are set up
                // once per holder. Every bind then replaces the items.
                if (holder.recycler.adapter == null) {
                    holder.recycler.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false) as RecyclerView.LayoutManager?
                    holder.recycler.addItemDecoration(MarginItemDecoration(activity, activity.resources.getDimension(R.dimen.side_margin_medium).toInt(), 0, 0))
                    holder.recycler.adapter = ProgramListAdapter(activity, emptyList(), activity.resources.getDimensionPixelSize(R.dimen.programPosterWidth))

                    holder.title.setOnClickListener {
                        PushManagement.handleDeeplink(activity, "fizzup://programs")
                    }
                }
                (holder.recycler.adapter as ProgramListAdapter).items = content.programs
                (holder.recycler.adapter as ProgramListAdapter).notifyDataSetChanged()
                holder.recycler.visibility = View.VISIBLE

                // Called on every bind of this section, not only the first.
                FizzupPerformance.stopBootRecommendedProgramsTrace()
            }

            holder is SingleWorkoutsViewHolder -> {
                val content = items[position] as SingleWorkoutsContent
                // Setup runs once per holder, using the adapter field as the marker.
                if (holder.adapter == null) {
                    holder.recycler.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false) as RecyclerView.LayoutManager?
                    holder.recycler.addItemDecoration(MarginItemDecoration(activity, activity.resources.getDimension(R.dimen.side_margin_medium).toInt(), 0, 0))
                    holder.adapter = BaseWorkoutAdapter(activity, realm, activity.resources.getDimensionPixelSize(R.dimen.programPosterWidth),false)
                    holder.recycler.adapter = holder.adapter
                }
                // Any programs hide the error layout and show the list. An empty list shows the
                // error layout with errorMessage and hides the recycler. The workout playlist
                // trace stops only in the non-empty case.
                if (content.programs.isNotEmpty()) {
                    holder.errorLayout.visibility = View.GONE
                    holder.recycler.visibility = View.VISIBLE
                    holder.adapter?.setContent(content.programs)
                    holder.adapter?.notifyDataSetChanged()

                    FizzupPerformance.stopBootWorkoutPlaylistTrace()
                } else {
                    holder.errorLayout.visibility = View.VISIBLE
                    holder.recycler.visibility = View.GONE
                    holder.errorMessage.text = content.errorMessage
                }
            }

            holder is SingleWorkoutCategoriesViewHolder -> {
                // Listeners are reattached on every bind. The builder button starts
                // MyWorkoutsActivity directly, focus and meditation use fixed deeplinks, and the
                // other categories go through getUniqueCategoryDeeplink.
                holder.builder.setOnClickListener {
                    activity.startActivity(Intent(activity, MyWorkoutsActivity::class.java))
                }
                holder.focus.setOnClickListener {
                    PushManagement.handleDeeplink(activity, "fizzup://focus")
                }
                holder.challenges.setOnClickListener {
                    PushManagement.handleDeeplink(activity, getUniqueCategoryDeeplink("challenge"))
                }
                holder.cardio.setOnClickListener {
                    PushManagement.handleDeeplink(activity, getUniqueCategoryDeeplink("cardio"))
                }
                holder.abs.setOnClickListener {
                    PushManagement.handleDeeplink(activity, getUniqueCategoryDeeplink("abs"))
                }
                holder.stretching.setOnClickListener {
                    PushManagement.handleDeeplink(activity, getUniqueCategoryDeeplink("stretching"))
                }
                holder.yoga.setOnClickListener {
                    PushManagement.handleDeeplink(activity, getUniqueCategoryDeeplink("yoga"))
                }
                if (SystemUtils.isFrench()) {
                    holder.meditation.setOnClickListener {
                        PushManagement.handleDeeplink(activity, "fizzup://meditation")
                    }
                }
            }

            holder is RecommendationsViewHolder -> {
                val content = items[position] as RecommendationsContent
                if (holder.adapter == null) {
                    holder.adapter = RecommendationListAdapter(activity, emptyList())
                    // A two-column grid whose span per item comes from
                    // RecommendationsSpanSizeLookup reading the same adapter. The spacing
                    // decoration is given the matching column count of 2.
                    val layoutManager = GridLayoutManager(activity, 2)
                    layoutManager.spanSizeLookup = RecommendationsSpanSizeLookup(holder.adapter!!)
                    holder.recycler.layoutManager = layoutManager
                    holder.recycler.addItemDecoration(GridSpacingItemDecoration(2, activity.resources.getDimensionPixelSize(R.dimen.side_margin_small)))
                    holder.recycler.adapter = holder.adapter
                }
                holder.adapter?.items = content.recommendations
                holder.adapter?.notifyDataSetChanged()
            }

            // Catches every holder no earlier branch matched, except admin holders, which need no
            // binding. In practice this is EmptyViewHolder, whose row is hidden but still occupies
            // a position.
            holder !is AdminContentViewHolder -> {
                holder.itemView.visibility = View.GONE
            }
        }
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing instance of cls forward instead of
     * stacking a new one. Only SingleWorkoutsActivity is started for a result, with request code
     * 25, which the activity's result handling must match.
     */
    private fun openContentActivity(cls: Class<*>) {
        val intent = Intent(activity, cls)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        if (cls == SingleWorkoutsActivity::class.java) {
            activity.startActivityForResult(intent, 25)
        } else {
            activity.startActivity(intent)
        }
    }

    private fun getUniqueCategoryDeeplink(category: String): String {
        return "fizzup://unique/" + category
    }
}
