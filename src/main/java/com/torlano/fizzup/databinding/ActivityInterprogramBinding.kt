/*
 * Inflates activity_interprogram and fetches its loading, error, action, search and recommendation
 * views once, at construction, so callers show, hide and fill them through fields. Each lookup
 * searches from the root view. If any id is absent, the non-null property throws and the binding
 * cannot be built.
 */
package com.torlano.fizzup.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torlano.fizzup.R

/** View binding of the activity_interprogram layout (InterprogramActivity). */
class ActivityInterprogramBinding private constructor(private val rootView: View) : ViewBinding {
    val loadingView: View = rootView.findViewById(R.id.loadingView)
    val errorContainer: View = rootView.findViewById(R.id.errorContainer)
    val actionButton: Button = rootView.findViewById(R.id.actionButton)
    val searchButton: Button = rootView.findViewById(R.id.searchButton)
    val recommendationImage: ImageView = rootView.findViewById(R.id.recommendationImage)
    val recommendationTitle: TextView = rootView.findViewById(R.id.recommendationTitle)
    val premiumIcon: ImageView = rootView.findViewById(R.id.premiumIcon)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * No parent is passed, so the returned root is detached and the caller must set it as the
         * content view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityInterprogramBinding =
            ActivityInterprogramBinding(inflater.inflate(R.layout.activity_interprogram, null, false))
    }
}
