/*
 * Shows one sign-up step as a single text field whose title comes from a Content argument, stores
 * the trimmed text in the activity-scoped view model under that content's jsonKey, and mirrors the
 * model's text and continue-button state back into the view. Instances should come from
 * newInstance so the Content is in the arguments. onViewCreated wires the listeners and registers
 * both LiveData observers, and removeObservers detaches them again.
 */
package com.torlano.fizzup.controller.activity.immersive_signup.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.Content
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpViewModel

class ImmersiveSignUpTextInputFragment : Fragment(), ImmersiveSignUpFragmentInterface {

    companion object {
        private const val CONTENT = "content"

        fun newInstance(content: Content): ImmersiveSignUpTextInputFragment {
            return ImmersiveSignUpTextInputFragment()
                    .apply {
                        arguments = Bundle().apply { putSerializable(CONTENT, content) }
                    }
        }
    }

    private val model: ImmersiveSignUpViewModel by activityViewModels()
    /**
     * Assigned only in onViewCreated, so calling removeObservers before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var textInputObserver: Observer<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.immersive_signup_text_input_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Advancing is left to the view model; whether the button can be pressed is set by
        // continueButtonObserver.
        requireView().findViewById<Button>(R.id.continueButton)?.setOnClickListener { model.goToNextContent() }

        arguments?.let { bundle ->
            val content = bundle.getSerializable(CONTENT) as Content
            requireView().findViewById<TextView>(R.id.title).apply {
                text = getText(content.titleId)
            }

            requireView().findViewById<EditText>(R.id.immersiveTextInput).requestFocus()
            requireView().findViewById<EditText>(R.id.immersiveTextInput).isFocusable = true
            requireView().findViewById<EditText>(R.id.immersiveTextInput).isFocusableInTouchMode = true


            requireView().findViewById<EditText>(R.id.immersiveTextInput).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    val key = content.jsonKey
                    // Input is saved trimmed, so typing " ab " stores "ab".
                    model.saveTextInputValue(key, p0.toString().trim())
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    requireView().findViewById<EditText>(R.id.immersiveTextInput)?.background = null
                }
            })
        }

        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(
                requireView().findViewById(R.id.immersiveTextInput),
                InputMethodManager.SHOW_IMPLICIT
        )

        model.isContinueButtonEnabled.observe(viewLifecycleOwner, continueButtonObserver)
        // setText fires afterTextChanged, which saves back to the model, so the guard stops that
        // loop; comparing with the trimmed text also keeps a trailing space the user just typed,
        // since "ab " trims to the stored "ab".
        textInputObserver = Observer { input ->
            val currentInput = requireView().findViewById<EditText>(R.id.immersiveTextInput).text.toString()
            // Only write the model value back when it differs from the trimmed field text
            if (input != currentInput.trim()) {
                requireView().findViewById<EditText>(R.id.immersiveTextInput)?.setText(input)
            }
        }
        model.textInput.observe(viewLifecycleOwner, textInputObserver)
    }

    override fun removeObservers() {
        model.isContinueButtonEnabled.removeObserver(continueButtonObserver)
        model.textInput.removeObserver(textInputObserver)
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when onViewCreated and
     * removeObservers reference it.
     */
    private val continueButtonObserver = Observer<Boolean> { isEnable ->
        requireView().findViewById<Button>(R.id.continueButton).isEnabled = isEnable
    }
}
