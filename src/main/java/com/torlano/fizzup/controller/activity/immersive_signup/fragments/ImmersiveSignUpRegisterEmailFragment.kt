/*
 * A sign-up step that collects an email address and shares its state with the other steps through
 * an ImmersiveSignUpRegisterViewModel scoped to the host activity. newInstance stores a Content in
 * the arguments, and onViewCreated reads it back to set the title and to pick the json key under
 * which the trimmed input is saved in the model. The continue button and the keyboard's done
 * action both call model.checkEmail, whose result arrives through isEmailValid and restyles the
 * field. The model's textInput and isContinueButtonEnabled are observed to keep the field and
 * button in sync, and removeObservers must only run after onViewCreated has created those
 * observers.
 */
package com.torlano.fizzup.controller.activity.immersive_signup.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpRegisterRepository.Content
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpRegisterViewModel

/**
 * A simple [Fragment] subclass.
 */
class ImmersiveSignUpRegisterEmailFragment : Fragment(), ImmersiveSignUpFragmentInterface {

    // ======================================
    // Companion Object
    // ======================================

    companion object {

        /**
         * Bundle key that newInstance writes the Content under and onViewCreated reads it back
         * from.
         */
        const val CONTENT = "ImmersiveSignUpRegisterEmailFragment.CONTENT"

        fun newInstance(content: Content) : ImmersiveSignUpRegisterEmailFragment {
            val fragment = ImmersiveSignUpRegisterEmailFragment()

            val args = Bundle()
            // Content goes into the arguments rather than a field, so it is still there when the
            // system recreates the fragment from its saved arguments.
            args.putSerializable(CONTENT, content)
            fragment.arguments = args

            return fragment
        }
    }

    // ======================================
    // Members
    // ======================================

    internal val model: ImmersiveSignUpRegisterViewModel by activityViewModels()

    // ======================================
    // Lifecycle
    // ======================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_immersive_sign_up_register_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Focus on the email text editor
        this.view!!.findViewById<EditText>(R.id.registerEmailEditText).requestFocus()
        // The field is made focusable in touch mode so it keeps the focus requested above and the
        // soft keyboard can be shown on it.
        this.view!!.findViewById<EditText>(R.id.registerEmailEditText).isFocusable = true
        this.view!!.findViewById<EditText>(R.id.registerEmailEditText).isFocusableInTouchMode = true

        // The title is always shown upper-case, whatever the case of the string resource set from
        // Content.
        this.view!!.findViewById<TextView>(R.id.registerEmailTitle).isAllCaps = true

        // Show keyboard
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(this.view!!.findViewById<EditText>(R.id.registerEmailEditText), InputMethodManager.SHOW_IMPLICIT)

        // When clicking on the "Continue" button
        this.view!!.findViewById<Button>(R.id.continueButton).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The check's result is not returned here; it comes back through isEmailValid and
                // is handled by emailObserver.
                model.checkEmail()
            }
        })

        // When pressing the "done" button from the keyboard
        this.view!!.findViewById<EditText>(R.id.registerEmailEditText).setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the done action triggers the continue click; other IME actions fall
                // through.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                this@ImmersiveSignUpRegisterEmailFragment.view!!.findViewById<Button>(R.id.continueButton).performClick()

                // Returning false leaves the action unconsumed, so the system's default handling
                // of it still runs.
                return false
            }
        })

        // Observe the results from email validity check
        this.model.isEmailValid.observe(viewLifecycleOwner, emailObserver)

        // Get the fragment content from the bundle, and set the view text accordingly
        val content : Content? = arguments?.getSerializable(CONTENT) as? Content
        // Without a Content in the arguments the title keeps its layout text and no watcher is
        // added, so typing is never saved to the model.
        if (content != null) {
            this.view!!.findViewById<TextView>(R.id.registerEmailTitle).text = getString(content.titleId)

            // Listen to text changes in the EditText
            this.view!!.findViewById<EditText>(R.id.registerEmailEditText).addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    val inputText = p0.toString().trim()

                    // Save the new input in the model.
                    this@ImmersiveSignUpRegisterEmailFragment.model.saveTextInputValue(content.jsonKey, inputText)
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })
        }

        // Observe any change of input from the model to refresh the UI
        this.textInputObserver = Observer {
            if (it != this.view!!.findViewById<EditText>(R.id.registerEmailEditText).text.toString().trim()) {
                this.view!!.findViewById<EditText>(R.id.registerEmailEditText).setText(it)
            }
        }
        this.model.textInput.observe(viewLifecycleOwner, this.textInputObserver)

        // Observe button enabled and update UI accordingly
        this.buttonEnabledObserver = Observer {
            val context = context
            // If the fragment is no longer attached there is no context, and the button is left as
            // it is.
            if (context != null) {

                // Only the button's look changes; its click listener stays attached in both
                // states.
                if (it) {
                    this.view!!.findViewById<Button>(R.id.continueButton).background = ContextCompat.getDrawable(context, R.drawable.button_blue_states_no_radius)
                    this.view!!.findViewById<Button>(R.id.continueButton).setTextColor(ContextCompat.getColor(context, R.color.white))
                } else {
                    this.view!!.findViewById<Button>(R.id.continueButton).background = ContextCompat.getDrawable(context, R.drawable.button_gray_immersive_register_no_radius)
                    this.view!!.findViewById<Button>(R.id.continueButton).setTextColor(ContextCompat.getColor(context, R.color.zambezi))
                }
            }
        }
        this.model.isContinueButtonEnabled.observe(viewLifecycleOwner, buttonEnabledObserver)
    }

    /**
     * Only these two observers are removed; emailObserver stays registered until the view
     * lifecycle ends.
     */
    override fun removeObservers() {
        this.model.textInput.removeObserver(this.textInputObserver)
        this.model.isContinueButtonEnabled.removeObserver(this.buttonEnabledObserver)
    }

    // ======================================
    // Private
    // ======================================

    // Handle the result from email validity check
    private val emailObserver = Observer<Boolean> {
        // A valid result clears the error text and restores black text with the normal background;
        // an invalid one shows the wrong-email message with red text and the error background.
        if (it) {
            this.view!!.findViewById<TextView>(R.id.registerEmailError).text = ""
            // The error text is updated even without a context, but the colors and background are
            // only changed when a context is available.
            context?.let { context ->
                this.view!!.findViewById<EditText>(R.id.registerEmailEditText).setTextColor(Color.BLACK)
                this.view!!.findViewById<EditText>(R.id.registerEmailEditText).background = ContextCompat.getDrawable(context, R.drawable.register_edit_text_background)
            }
        }
        else {
            this.view!!.findViewById<TextView>(R.id.registerEmailError).text = getString(R.string.common_wrong_email)
            context?.let { context ->
                this.view!!.findViewById<EditText>(R.id.registerEmailEditText).setTextColor(Color.RED)
                this.view!!.findViewById<EditText>(R.id.registerEmailEditText).background = ContextCompat.getDrawable(context, R.drawable.register_edit_text_background_error)
            }
        }
    }

    // Observer for the text input event
    private lateinit var textInputObserver: Observer<String>

    // Observer for the button enabled event
    private lateinit var buttonEnabledObserver: Observer<Boolean>
}
