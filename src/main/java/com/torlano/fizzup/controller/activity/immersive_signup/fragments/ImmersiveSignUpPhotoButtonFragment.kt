/*
 * Shows a single-choice signup step as a radio button list. The title comes from a serialized
 * Content in the arguments. Items and the continue button's enabled flag are pushed from the
 * activity-wide ViewModel, and the adapter's whole list is replaced on each buttonsState emission.
 * Tapping continue asks the model to advance.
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
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.ButtonItemState
import com.torlano.fizzup.controller.activity.immersive_signup.Content
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpViewModel
import com.torlano.fizzup.controller.activity.immersive_signup.adapter.RadioButtonRecyclerAdapter
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ImmersiveSignUpPhotoButtonFragment : Fragment(), ImmersiveSignUpFragmentInterface {

    /**
     * Shared with the host activity, so a choice made here is seen by the other step fragments.
     */
    private val model by activityViewModels<ImmersiveSignUpViewModel>()
    /**
     * Looked up through requireView on each access, so it is valid only while the view exists.
     */
    private val immersiveSimpleChoiceRecycler get() = requireView().findViewById<RecyclerView>(R.id.immersiveSimpleChoiceRecycler)
    private val continueButton get() = requireView().findViewById<Button>(R.id.continueButton)
    private val title get() = requireView().findViewById<TextView>(R.id.title)

    /**
     * Replaces the whole item list on each emission. The cast holds because onViewCreated installs
     * this adapter before the observers are registered.
     */
    private val buttonObserver = Observer<List<ButtonItemState>> { buttons ->
        val adapter = immersiveSimpleChoiceRecycler.adapter as RadioButtonRecyclerAdapter
        adapter.items = buttons
    }

    private val continueButtonObserver = Observer<Boolean> { isEnabled ->
        continueButton?.isEnabled = isEnabled
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.immersive_signup_simple_choice_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        immersiveSimpleChoiceRecycler.apply {
            // Starts with an empty list so the observer's cast succeeds even without arguments.
            // Real items arrive from buttonsState.
            adapter = RadioButtonRecyclerAdapter(arrayListOf(), model)
            layoutManager = LinearLayoutManager(context)
            // With no item animator, replacing the list does not animate rows.
            itemAnimator = null
        }
        continueButton?.setOnClickListener {
            model.goToNextContent()
        }
        arguments?.let {
            // Only titleId is read, so any Content subtype works here. getText keeps any styling
            // in the string resource.
            val content = it.getSerializable(CONTENT) as Content
            title.text = resources.getText(content.titleId)
        }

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
         * Without these arguments the title keeps its layout text.
         */
        fun newInstance(content: Content): ImmersiveSignUpPhotoButtonFragment {
            val frag = ImmersiveSignUpPhotoButtonFragment()

            val args = Bundle()
            args.putSerializable(CONTENT, content)
            frag.arguments = args
            return frag
        }
    }
}
