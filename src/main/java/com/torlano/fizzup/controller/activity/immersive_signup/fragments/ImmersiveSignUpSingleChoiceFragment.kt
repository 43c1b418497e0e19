/*
 * Shows one single-choice question of the immersive sign-up as a list of radio buttons, titled
 * from the Content argument. Button states and the continue button's enabled flag come from
 * LiveData on the activity-scoped view model. Continue asks the model for the next content. The
 * observers are kept in fields so removeObservers can detach the same instances before the view
 * goes away.
 */
package com.torlano.fizzup.controller.activity.immersive_signup.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.ButtonItemState
import com.torlano.fizzup.controller.activity.immersive_signup.Content
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpViewModel
import com.torlano.fizzup.controller.activity.immersive_signup.adapter.RadioButtonRecyclerAdapter

class ImmersiveSignUpSingleChoiceFragment: Fragment(), ImmersiveSignUpFragmentInterface {
    companion object {
        private const val CONTENT = "content"
        fun newInstance(content: Content) = ImmersiveSignUpSingleChoiceFragment().apply {
            arguments = Bundle().also {
                it.putSerializable(CONTENT, content)
            }
        }
    }

    private val model: ImmersiveSignUpViewModel by activityViewModels()

    /**
     * Replaces the adapter's whole item list on each emission; it needs the adapter set in
     * onViewCreated to exist.
     */
    private val buttonObserver = object: Observer<List<ButtonItemState>> {
        override fun onChanged(t: List<ButtonItemState>) {
            val adapter = (requireView().findViewById<RecyclerView>(R.id.immersiveSimpleChoiceRecycler).adapter as RadioButtonRecyclerAdapter)
            adapter.items = t
        }
    }

    private val continueButtonObserver = object : Observer<Boolean> {
        override fun onChanged(t: Boolean) {
            requireView().findViewById<Button>(R.id.continueButton).isEnabled = t
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.immersive_signup_single_choice_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts empty; items arrive only through buttonObserver.
        view.findViewById<RecyclerView>(R.id.immersiveSimpleChoiceRecycler).adapter = RadioButtonRecyclerAdapter(arrayListOf(), model)
        view.findViewById<RecyclerView>(R.id.immersiveSimpleChoiceRecycler).layoutManager = LinearLayoutManager(
            context
        )
        // With no item animator, list replacements show without change animations.
        view.findViewById<RecyclerView>(R.id.immersiveSimpleChoiceRecycler).itemAnimator = null

        view.findViewById<Button>(R.id.continueButton)?.setOnClickListener {
            model.goToNextContent()
        }

        // When arguments are present, a Content must be stored under CONTENT, as newInstance does.
        // getText keeps any styling in the string resource.
        arguments?.let { args: Bundle ->
            (args.getSerializable(CONTENT) as Content).also { c ->
                view.findViewById<TextView>(R.id.title).text = resources.getText(c.titleId)
            }
        }

        // Observed only after the adapter exists, and tied to the view's lifecycle so updates stop
        // once the view is destroyed.
        model.buttonsState.observe(viewLifecycleOwner, buttonObserver)
        model.isContinueButtonEnabled.observe(viewLifecycleOwner, continueButtonObserver)
    }

    /**
     * Removal works by identity, which is why the observers are fields and not lambdas created at
     * each observe call.
     */
    override fun removeObservers() {
        model.buttonsState.removeObserver(buttonObserver)
        model.isContinueButtonEnabled.removeObserver(continueButtonObserver)
    }

}
