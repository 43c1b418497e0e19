/*
 * Shows a body map for one sex with toggle buttons for choosing body parts during sign-up, sharing
 * a view model with the rest of the sign-up activity. A caller builds the fragment through
 * newInstance, which stores the content in the arguments. onViewCreated reads the content back,
 * sizes and fills the body map, and wires each listed button to send its slug to the model. The
 * model's LiveData then feeds the two observers, which restyle the buttons, pass the selected
 * slugs to the body map and enable or disable the continue button.
 */
package com.torlano.fizzup.controller.activity.immersive_signup.fragments

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.BodyMapView
import com.torlano.fizzup.controller.activity.immersive_signup.Content
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpViewModel

class ImmersiveSignUpBodyMapCanvasFragment : Fragment(), ImmersiveSignUpFragmentInterface {
    /**
     * Scoped to the host activity, so every fragment of that activity reads and writes the same
     * selection and continue state.
     */
    internal val model: ImmersiveSignUpViewModel by activityViewModels()

    companion object {
        private const val CONTENT = "content"
        // Kept in the companion, so one list is shared by every instance of this fragment. It
        // stays null until an onViewCreated with arguments runs, and until then the observer
        // leaves the buttons untouched.
        private var bodyParts: List<BodyPart>? = null

        // The content must be the Content.BodyMap case, because onViewCreated casts it to that
        // type and any other subtype throws ClassCastException.
        fun newInstance(content: Content): ImmersiveSignUpBodyMapCanvasFragment {
            val fragment = ImmersiveSignUpBodyMapCanvasFragment()

            val args = Bundle().apply {
                putSerializable(CONTENT, content)
            }

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A part is drawn selected only when its exact slug is in the emitted list. For example, with
     * the selection [ARM] on the female list, oneBtn turns blue with white text, while twoBtn
     * (CHEST) stays white with black text.
     */
    private val bodyPartsObserver = Observer<List<String>> { selectedParts ->
        // Update buttons UI
        bodyParts?.forEach { part ->
            val isSelected = selectedParts.contains(part.slug)
            view?.findViewById<Button?>(part.buttonId)?.setBackgroundResource(
                if (isSelected) {
                    R.drawable.button_blue_states
                } else {
                    R.drawable.button_white_border_gray
                }
            )
            view?.findViewById<Button?>(part.buttonId)?.setTextColor(
                if (isSelected) {
                    Color.WHITE
                } else {
                    Color.BLACK
                }
            )
        }
        // Update body map
        requireView().findViewById<BodyMapView?>(R.id.bodyMap)?.selectedBodyParts = selectedParts
    }

    /**
     * Uses requireView, so it must fire only while a view exists; observing with
     * viewLifecycleOwner limits it to that window.
     */
    private val continueButtonObserver = Observer<Boolean> { enabled ->
        val button = requireView().findViewById<Button>(R.id.continueButton)
        button.isEnabled = enabled
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.immersive_body_map_canvas_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // If there are no arguments, all of this setup is skipped, and only the continue
            // button and the observers get wired.
            val content = it.getSerializable(CONTENT) as Content.BodyMap

            // Set title
            requireView().findViewById<TextView>(R.id.title).apply {
                text = this@ImmersiveSignUpBodyMapCanvasFragment.resources.getText(content.titleId)
            }

            // Set sex
            requireView().findViewById<BodyMapView?>(R.id.bodyMap)?.isMale = content.isMale

            // Set bitmap
            val resource = if (content.isMale) R.drawable.body_man else R.drawable.body_woman
            val bitmap = BitmapFactory.decodeResource(context?.resources, resource)
            requireView().findViewById<BodyMapView?>(R.id.bodyMap)?.bodyBitmap = bitmap

            // Adapt the body map size depending on the sex
            val bodyMapLayoutParams =
                (requireView().findViewById<BodyMapView?>(R.id.bodyMap)?.layoutParams)
                        as? ConstraintLayout.LayoutParams
            // Each sex has its own width dimension, and the width falls back to 0 when the
            // fragment has no context.
            if (content.isMale) {
                bodyMapLayoutParams?.width =
                    context?.resources?.getDimensionPixelSize(R.dimen.bodyMapBoyCanvasWidth) ?: 0
            } else {
                bodyMapLayoutParams?.width =
                    context?.resources?.getDimensionPixelSize(R.dimen.bodyMapGirlCanvasWidth) ?: 0
            }
            // Assigning the params again makes the view lay itself out with the new width.
            requireView().findViewById<BodyMapView?>(R.id.bodyMap)?.layoutParams =
                bodyMapLayoutParams

            // Buttons
            bodyParts = if (content.isMale) {
                // The eight parts fill oneBtn through eightBtn in order.
                listOf(
                    BodyPart("SHOULDER", R.id.oneBtn, R.string.register_body_map_shoulder),
                    BodyPart("ARM", R.id.twoBtn, R.string.register_body_map_arm),
                    BodyPart("THIGH", R.id.threeBtn, R.string.register_body_map_thigh),
                    BodyPart("CALF", R.id.fourBtn, R.string.register_body_map_calf),
                    BodyPart("BACK", R.id.fiveBtn, R.string.register_body_map_back),
                    BodyPart("PECS", R.id.sixBtn, R.string.register_body_map_pecs),
                    BodyPart("ABS", R.id.sevenBtn, R.string.register_body_map_abs),
                    BodyPart("GLUTES", R.id.eightBtn, R.string.register_body_map_glutes)
                )
            } else {
                // Only five buttons are used here, so fourBtn, fiveBtn and eightBtn keep the
                // visibility the layout gives them. The ABS slug is shown with the belly label, so
                // the model gets the same slug for both sexes.
                listOf(
                    BodyPart("ARM", R.id.oneBtn, R.string.register_body_map_arm),
                    BodyPart("CHEST", R.id.twoBtn, R.string.register_body_map_chest),
                    BodyPart("THIGH", R.id.threeBtn, R.string.register_body_map_thigh),
                    BodyPart("ABS", R.id.sixBtn, R.string.register_body_map_belly),
                    BodyPart("GLUTES", R.id.sevenBtn, R.string.register_body_map_glutes)
                )
            }

            // Runs after bodyParts is assigned and before the observers are registered, so the
            // first selection they receive already finds the current list.
            bodyParts?.forEach { part ->
                view.findViewById<Button?>(part.buttonId)?.apply {
                    visibility = View.VISIBLE
                    setText(part.labelId)
                    // The click does not restyle the button itself; its look changes only when the
                    // model publishes a new bodyPartsSelection.
                    setOnClickListener { model.toggleBodyPart(part.slug) }
                }
            }
        }

        // Continue button
        requireView().findViewById<Button?>(R.id.continueButton)?.setOnClickListener {
            // Whether this click can happen depends on continueButtonObserver, which sets
            // isEnabled from the model.
            model.goToNextContent()
        }

        // Observes
        model.isContinueButtonEnabled.observe(viewLifecycleOwner, continueButtonObserver)
        // Tied to viewLifecycleOwner, so both observers are removed when the view is destroyed and
        // registered again for each new view.
        model.bodyPartsSelection.observe(viewLifecycleOwner, bodyPartsObserver)
    }

    /**
     * Lets the host stop both observers before the view is destroyed, so later model changes no
     * longer touch this fragment's views.
     */
    override fun removeObservers() {
        model.bodyPartsSelection.removeObserver(bodyPartsObserver)
        model.isContinueButtonEnabled.removeObserver(continueButtonObserver)
    }
}
