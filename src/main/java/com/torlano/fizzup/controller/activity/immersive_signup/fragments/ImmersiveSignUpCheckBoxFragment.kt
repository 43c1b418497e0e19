/*
 * Shows one checkbox signup step. The title comes from a serialized Content in the arguments.
 * Checkbox states and the continue button's enabled flag come from the activity-wide ViewModel
 * through two observers. Tapping continue asks the model to advance.
 */
package com.torlano.fizzup.controller.activity.immersive_signup.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.ButtonItemState
import com.torlano.fizzup.controller.activity.immersive_signup.Content
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpViewModel
import com.torlano.fizzup.controller.activity.immersive_signup.adapter.ImmersiveSignUpCheckboxAdapter
import android.widget.Button
import android.widget.TextView

class ImmersiveSignUpCheckBoxFragment : Fragment(), ImmersiveSignUpFragmentInterface {

    /**
     * Scoped to the host activity, so every signup step fragment shares this same model instance.
     */
    private val model by activityViewModels<ImmersiveSignUpViewModel>()
    /**
     * Each getter looks the view up again through requireView on every access. Using one before
     * onViewCreated or after the view is destroyed throws IllegalStateException.
     */
    private val btnRecycler get() = requireView().findViewById<RecyclerView>(R.id.btnRecycler)
    private val continueButton get() = requireView().findViewById<Button>(R.id.continueButton)
    private val titleLabel get() = requireView().findViewById<TextView>(R.id.titleLabel)

    /**
     * Kept in a field so removeObservers can detach this exact instance. It relies on
     * onViewCreated having installed an ImmersiveSignUpCheckboxAdapter.
     */
    private val buttonObserver = Observer<List<ButtonItemState>> { buttons ->
        val adapter = btnRecycler.adapter as ImmersiveSignUpCheckboxAdapter
        adapter.buttons = buttons
    }

    private val continueButtonObserver = Observer<Boolean> { isEnabled ->
        continueButton.isEnabled = isEnabled
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.immersive_checkbox_btn_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        continueButton?.setOnClickListener { model.goToNextContent() }
        arguments?.let {
            // Arguments must be built by newInstance with a Checkbox, since any other Content
            // subtype fails this cast.
            val checkbox = it.getSerializable(CONTENT) as Content.Button.Checkbox
            titleLabel.text = resources.getString(checkbox.titleId)
            btnRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            btnRecycler.adapter = context?.let { ImmersiveSignUpCheckboxAdapter(it, model) }
        }

        // Registered after the adapter is set, because buttonObserver casts it. The view lifecycle
        // owner drops both observers when the view is destroyed.
        model.buttonsState.observe(viewLifecycleOwner, buttonObserver)
        model.isContinueButtonEnabled.observe(viewLifecycleOwner, continueButtonObserver)
    }

    override fun removeObservers() {
        model.buttonsState.removeObserver(buttonObserver)
        model.isContinueButtonEnabled.removeObserver(continueButtonObserver)
    }

    companion object {
        private const val CONTENT = "content"

        /**
         * Stores the Content as a Serializable under CONTENT, for onViewCreated to read back.
         */
        fun newInstance(content: Content): ImmersiveSignUpCheckBoxFragment {
            val frag = ImmersiveSignUpCheckBoxFragment()

            val args = Bundle()
            args.putSerializable(CONTENT, content)
            frag.arguments = args
            return frag
        }
    }
}
