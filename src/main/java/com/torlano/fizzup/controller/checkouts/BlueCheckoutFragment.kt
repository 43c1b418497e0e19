/*
 * Shows a checkout screen whose background, feature lines and product buttons depend on the
 * current member, an A/B test setting and the store products on offer. The host activity must
 * implement OnCheckoutInteractionListener. onAttach captures it, and both the continue button and
 * the product adapter use it later. onViewCreated fills in the static content. setupButtons is
 * called afterwards through CheckoutFragmentInterface once the product list is known, and it
 * replaces the progress bar with either product buttons or the web checkout fallback.
 */
package com.torlano.fizzup.controller.checkouts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.NutritionUtils
import com.torlano.fizzup.utils.SystemUtils
import com.torlano.fizzup.utils.billing.AugmentedSkuDetails
import com.torlano.fizzup.utils.billing.CheckoutUtils
import com.torlano.utils.FizzupTypes

/**
 * A simple [Fragment] subclass.
 * Use the [BlueCheckoutFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BlueCheckoutFragment : Fragment(), CheckoutFragmentInterface {
    /**
     * Created in setupButtons only when a non-null product list arrives; otherwise it stays null.
     */
    private var adapter: CheckoutProductsAdapter? = null
    /**
     * Set in onAttach from the host context; it is null only before attachment.
     */
    private var listener: OnCheckoutInteractionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blue_checkout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The redirect text is set here, but whether it is visible is decided later in
        // setupButtons.
        val error = requireView().findViewById<TextView>(R.id.error)
        error.text = CheckoutUtils.getWebCheckoutRedirectText()

        // A missing member, or one who is not male, gets the woman background.
        val member: Member? = ApplicationState.sharedInstance().appMember
        if (member != null && member.isMale) {
            requireView().findViewById<ImageView>(R.id.backgroundImage)?.setImageResource(R.drawable.background_blue_checkout_man)
        } else {
            requireView().findViewById<ImageView>(R.id.backgroundImage)?.setImageResource(R.drawable.background_blue_checkout_woman)
        }

        // The listener is read only at click time, so the click uses the host attached by then.
        requireView().findViewById<Button>(R.id.continueButton)?.setOnClickListener { listener?.redirectToWebCheckout() }

        // When nutrition is unavailable, the whole nutrition-related group is hidden.
        if (!NutritionUtils.isNutritionAvailable()) {
            val groupNutrition = requireView().findViewById<Group>(R.id.groupNutrition)
            groupNutrition.visibility = View.GONE
        }

        // Personalisation applies only when the checkout test variant is anything other than A,
        // the member is female and the device language is French. A null member fails the sex
        // check. Any variant other than B or C changes only the first line.
        if (AppSettings.getABTestCheckout34Type() !=
                AppSettings.ABTestValue.A.name &&
                (ApplicationState.sharedInstance().appMember?.fizzupSex == FizzupTypes.Sex.FizzupSexFemale) &&
                SystemUtils.isFrench()) {
            // Example: the objective slug WEIGHT gives "Programmes mincir".
            requireView().findViewById<TextView>(R.id.text1)!!.text = getFirstLinePersonalized()

            // Variant B personalises the second line and fixes the third and fourth. Variant C
            // fixes the second and fourth and personalises the third.
            if (AppSettings.getABTestCheckout34Type() == AppSettings.ABTestValue.B.name) {
                requireView().findViewById<TextView>(R.id.text2)!!.text = getSecondLinePersonalized()
                requireView().findViewById<TextView>(R.id.text3)!!.text = "Plan nutritionnel adapté"
                requireView().findViewById<TextView>(R.id.text4)!!.text = "Nouveaux contenus chaque semaine"

            } else if (AppSettings.getABTestCheckout34Type() == AppSettings.ABTestValue.C.name) {
                requireView().findViewById<TextView>(R.id.text2)!!.text = "Séances courtes et efficaces"
                requireView().findViewById<TextView>(R.id.text3)!!.text = getThirdLinePersonalized()
                requireView().findViewById<TextView>(R.id.text4)!!.text = "Moins cher que la salle de sport"
            }
        }

    }

    /**
     * Maps the member's training objective slug to the first feature line. A null member, a null
     * slug or any unknown slug falls through to the general fitness text.
     */
    private fun getFirstLinePersonalized(): String {
        val trainingObjective: String? = ApplicationState.sharedInstance().appMember?.trainingObjectiveSlug
        return when (trainingObjective) {
            "ATHLETE" -> {
                "Programmes être un athlete"
            }
            "WEIGHT" -> {
                "Programmes mincir"
            }
            "MUSCLE" -> {
                "Programmes sculpter son corps"
            }
            else -> {
                "Programmes remise en forme"
            }
        }
    }

    /**
     * Uses the same slug mapping as the first line and is used only by variant B; for example,
     * MUSCLE gives "6 semaines pour un corps dessiné".
     */
    private fun getSecondLinePersonalized(): String {
        val trainingObjective: String? = ApplicationState.sharedInstance().appMember?.trainingObjectiveSlug
        return when (trainingObjective) {
            "ATHLETE" -> {
                "6 semaines pour un corps sculpté"
            }
            "WEIGHT" -> {
                "6 semaines pour éliminer les kilos"
            }
            "MUSCLE" -> {
                "6 semaines pour un corps dessiné"
            }
            else -> {
                "6 semaines pour être en forme"
            }
        }
    }

    /**
     * Uses the same slug mapping again and is used only by variant C; a null or unknown slug gives
     * the "garder la forme" line.
     */
    private fun getThirdLinePersonalized(): String {
        val trainingObjective: String? = ApplicationState.sharedInstance().appMember?.trainingObjectiveSlug
        return when (trainingObjective) {
            "ATHLETE" -> {
                "1000 exercices pour se surpasser"
            }
            "WEIGHT" -> {
                "1000 exercices brûle graisse"
            }
            "MUSCLE" -> {
                "1000 exercices pour se tonifier"
            }
            else -> {
                "1000 exercices pour garder la forme"
            }
        }
    }

    /**
     * Loading ends here in every case. A null list and an empty list both show the continue button
     * and the error text, but only null returns early. An empty list still gets an adapter, which
     * shows no buttons.
     */
    override fun setupButtons(skus: List<AugmentedSkuDetails>?) {
        requireView().findViewById<ProgressBar>(R.id.progressCheckout)?.visibility = View.GONE
        // Without products, offer the redirection to the web checkout
        requireView().findViewById<Button>(R.id.continueButton)?.visibility = if (skus == null || skus.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        requireView().findViewById<TextView>(R.id.error)?.visibility = if (skus == null || skus.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (skus == null) {
            return
        }
        // Products are drawn with the GREEN adapter style and receive the same listener the host
        // supplied.
        adapter = CheckoutProductsAdapter(skus, listener,
                CheckoutProductsAdapter.Style.GREEN)
        // Each call sets a new vertical layout manager and adapter, so a repeated call replaces
        // the earlier list.
        requireView().findViewById<RecyclerView>(R.id.buttons)?.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.buttons)?.adapter = adapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the listener interface throws at once, so
        // the fragment cannot run without one.
        if (context is OnCheckoutInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnCheckoutInteractionListener")
        }
    }

    /**
     * newInstance takes no arguments; all content comes from shared application state and from
     * setupButtons.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment BlueCheckoutFragment.
         */
        @JvmStatic
        fun newInstance() = BlueCheckoutFragment()
    }

}
