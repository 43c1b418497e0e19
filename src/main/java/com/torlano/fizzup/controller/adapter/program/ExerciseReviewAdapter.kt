/*
 * Binds a list of ExerciseReview items to fixed-width cards held by ExerciseReviewViewHolder,
 * choosing each card's title, lock badge, cover, finished overlay and click target from the review
 * and from the current member's subscription. onCreateViewHolder gives every card the width
 * itemWidth. onBindViewHolder reads content at the bound position and sets every view it touches
 * in both branches, so a recycled holder keeps nothing from its previous item. content is a public
 * var that getItemCount reads directly, so a caller that replaces it must notify the adapter
 * itself.
 */
package com.torlano.fizzup.controller.adapter.program

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.ExerciseReviewDetailsActivity
import com.torlano.fizzup.controller.activity.ExerciseReviewVideoDetailsActivity
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview
import com.torlano.workoutkit.AssetsUtils

class ExerciseReviewAdapter(
    val activity: Activity,
    private val itemWidth: Int,
    var content: List<ExerciseReview>
) : RecyclerView.Adapter<ExerciseReviewViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseReviewViewHolder {

        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.exercise_review_item, parent, false)

        // Width comes from itemWidth and height wraps the content; assigning these params replaces
        // whatever size the inflated layout root declared.
        val layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        v.layoutParams = layoutParams

        return ExerciseReviewViewHolder(v)
    }

    override fun onBindViewHolder(holder: ExerciseReviewViewHolder, position: Int) {

        val review = content[position]

        // The exercise's own name wins only when it is non-null and non-empty; a missing exercise,
        // a null name or "" all fall back to review.name.
        if (review.trainingExercise != null && review.trainingExercise!!.name != null && !review.trainingExercise!!.name!!.isEmpty()) {
            holder.txtTitle.text = review.trainingExercise?.name
        } else {
            holder.txtTitle.text = review.name
        }

        // Premium exercises stay locked for non-subscribers until they have been reviewed
        val lockState: Boolean = if (review.isPremium) {
            // A null member counts as a non-subscriber, so a premium, unreviewed review with
            // nobody signed in is locked, while the same review is unlocked once isReviewed is
            // true.
            val appMember = ApplicationState
                .sharedInstance()
                .appMember
            (appMember == null || !appMember.isFizzupSubscriber) && !review.isReviewed
        } else false


        holder.imgLocked.visibility = if (lockState) View.VISIBLE else View.GONE


        // Locked cards never load a cover. coverUrl wins over the last video's cover, and with
        // neither the image is left empty.
        holder.imgBackground.setImageDrawable(null)
        if (!lockState) {
            if (review.coverUrl != null) {
                AssetsUtils
                    .displayCoverPhoto(review.coverUrl, holder.imgBackground)
            } else if (review.trainingExerciseVideo.lastOrNull()?.cover != null) {
                AssetsUtils
                    .displayCoverPhoto(review.trainingExerciseVideo.lastOrNull()?.cover, holder.imgBackground)
            }
        }

        // lockState is captured at bind time, so the listener routes to checkout, streaming video
        // details or plain details according to the state when the card was last bound.
        holder.itemView.setOnClickListener {
            if (lockState) {
                CheckoutFizzupProActivity.show(activity, FizzupKissMetrics.FIZKMSource.FIZKMSourceSmartDashboardRevisableExercise, null)
            }
            else if(review.isStreaming) {
                activity.startActivity(ExerciseReviewVideoDetailsActivity.newInstance(activity, review))
            } else {
                activity.startActivity(
                    ExerciseReviewDetailsActivity.newInstance(
                        activity,
                        review
                    )
                )
            }
        }

        // Reviewed cards show the finished layout without the filter, and unreviewed cards the
        // reverse.
        if (review.isReviewed) {
            holder.layoutFinished.visibility = View.VISIBLE
            holder.viewFilter.visibility = View.GONE
        } else {
            holder.layoutFinished.visibility = View.GONE
            holder.viewFilter.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return content.size
    }
}
