/*
 * Shows one text-entry step of a sign-up flow, whose title and storage key come from a serialized
 * Content passed in the fragment arguments. Text typed into the field is trimmed and saved in a
 * ViewModel shared with the host activity. Two observers copy the ViewModel's text back into the
 * field and enable or disable the continue button, which asks the ViewModel to advance.
 * removeObservers detaches both observers and needs onViewCreated to have run first.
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
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpRegisterRepository
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpRegisterViewModel

class ImmersiveSignUpRegisterPasswordFragment : Fragment(), ImmersiveSignUpFragmentInterface {
    companion object {
        private const val ARG_CONTENT = "ImmersiveSignUpRegisterEmailFragment.CONTENT"
        @JvmStatic
        fun newInstance(content: ImmersiveSignUpRegisterRepository.Content) =
            ImmersiveSignUpRegisterPasswordFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_CONTENT, content)
                }
            }
    }

    /**
     * Scoped to the host activity, so sibling step fragments share this same ViewModel and its
     * state.
     */
    internal val model: ImmersiveSignUpRegisterViewModel by activityViewModels()
    /**
     * Assigned only in onViewCreated; removeObservers throws UninitializedPropertyAccessException
     * if called before that.
     */
    private lateinit var textInputObserver: Observer<String>
    private lateinit var buttonEnabledObserver: Observer<Boolean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_immersive_sign_up_register_password, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(R.id.registerPasswordEditText).requestFocus()
        requireView().findViewById<EditText>(R.id.registerPasswordEditText).isFocusable = true
        requireView().findViewById<EditText>(R.id.registerPasswordEditText).isFocusableInTouchMode = true
        requireView().findViewById<TextView>(R.id.registerPasswordTitle).isAllCaps = true

        // Null once the fragment is detached; the safe calls below then skip showing the keyboard.
        val lContext = activity

        val imm: InputMethodManager? =
            lContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(
            requireView().findViewById<EditText>(R.id.registerPasswordEditText),
            InputMethodManager.SHOW_IMPLICIT
        )

        requireView().findViewById<Button>(R.id.continueButton).setOnClickListener {
            model.goToNextContent()
        }
        // The safe cast yields null when the argument is missing or of another type; the title
        // then stays as the layout gives it, and typed text is never saved.
        val content = this.arguments?.getSerializable(ARG_CONTENT) as? ImmersiveSignUpRegisterRepository.Content
        if (content != null) {
            requireView().findViewById<TextView>(R.id.registerPasswordTitle).apply {
                text = getString(content.titleId)
            }
            requireView().findViewById<EditText>(R.id.registerPasswordEditText).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        // Runs after every edit, so the ViewModel holds the trimmed text under
                        // this step's jsonKey.
                        model.saveTextInputValue(content.jsonKey, p0.toString().trim())
                    }
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                }
            )
        }

        textInputObserver = Observer {
            // setText fires the watcher above again. Skipping it when the trimmed text already
            // matches stops that loop and leaves the cursor where the user put it.
            if (it != requireView().findViewById<EditText>(R.id.registerPasswordEditText).text.toString().trim()) {
                requireView().findViewById<EditText>(R.id.registerPasswordEditText).setText(it)
            }
        }
        buttonEnabledObserver = Observer {
            requireView().findViewById<Button>(R.id.continueButton).isEnabled = it
        }

        // viewLifecycleOwner drops these observers when the view is destroyed, so they never touch
        // a view that no longer exists.
        model.isContinueButtonEnabled.observe(viewLifecycleOwner, buttonEnabledObserver)
        model.textInput.observe(viewLifecycleOwner, textInputObserver)
    }

    /**
     * Removes both observers before the view is gone, for example when the flow moves on to
     * another step.
     */
    override fun removeObservers() {
        model.textInput.removeObserver(textInputObserver)
        model.isContinueButtonEnabled.removeObserver(buttonEnabledObserver)
    }
}
