/*
 * Shows the simple registration step of the immersive sign-up: title, terms line, e-mail sign-up
 * button, platform sign-in card and Facebook card. newInstance stores the optional Content in the
 * arguments, and onViewCreated reads it back to set the title. Sign-up clicks and every activity
 * result go to the activity-scoped view model, so Facebook login results reach the model through
 * this fragment. Platform-service styling and sign-in are delegated to
 * PlatformServiceConnectManager.
 */
package com.torlano.fizzup.controller.activity.immersive_signup.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.facebook.login.LoginManager
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpRegisterRepository
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpRegisterViewModel
import com.torlano.fizzup.utils.PlatformServiceConnectManager
import com.torlano.fizzup.utils.SystemUtils
import java.util.Locale

class ImmersiveSignUpSimpleRegisterFragment: Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(content: ImmersiveSignUpRegisterRepository.Content?) = ImmersiveSignUpSimpleRegisterFragment().apply {
            arguments = Bundle().apply {
                putSerializable("ImmersiveSignUpRegisterEmailFragment.CONTENT", content)
            }
        }
    }

    /**
     * Scoped to the hosting activity, so it is the same instance the activity and sibling
     * fragments use.
     */
    private val model: ImmersiveSignUpRegisterViewModel by activityViewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_immersive_sign_up_simple_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Underline the terms link inside the TOS text; tapping it opens the terms for the current locale
        var tos = getString(R.string.register_screen_terms).replace(
            getString(R.string.register_screen_terms_link),
            "<u>" + getString(R.string.register_screen_terms_link) + "</u>", false
        )
        // fromHtml parses the whole terms string, not just the added tag. The replace is
        // case-sensitive, so nothing is underlined unless the link text appears exactly. The
        // listener covers the whole TextView, so a tap anywhere on it opens the terms.
        requireView().findViewById<TextView>(R.id.simpleRegisterTos).text = Html.fromHtml(tos)
        requireView().findViewById<TextView>(R.id.simpleRegisterTos).setOnClickListener {
            buttonGeneralTerms()
        }

        requireView().findViewById<TextView>(R.id.immersiveRegisterPlatformServiceLoginButtonText).text = PlatformServiceConnectManager.getRegisterButtonText()

        // Colours are applied only when a context is attached; otherwise the layout defaults
        // remain.
        val theContext = context

        if (theContext != null) {
            requireView().findViewById<TextView>(R.id.immersiveRegisterPlatformServiceLoginButtonText).setTextColor(
                ContextCompat.getColor(theContext,
                    PlatformServiceConnectManager.getConnectButtonTextColor()
                )
            )

            requireView().findViewById<CardView>(R.id.platformServiceSignInLayout).setCardBackgroundColor(
                ContextCompat.getColor(theContext, PlatformServiceConnectManager.getConnectButtonBackground())
            )
        }

        requireView().findViewById<Button>(R.id.simpleRegisterButtonSignup).isAllCaps = true  // uppercase
        requireView().findViewById<TextView>(R.id.simpleRegisterTitle).isAllCaps = true    // uppercase

        // Set title
        val content = arguments?.getSerializable("ImmersiveSignUpRegisterEmailFragment.CONTENT") as? ImmersiveSignUpRegisterRepository.Content
        // A missing argument, or one of another type, becomes null through the safe cast and
        // leaves the layout's title.
        if (content != null) {
            requireView().findViewById<TextView>(R.id.simpleRegisterTitle).text = getString(content.titleId)
        }

        requireView().findViewById<Button>(R.id.simpleRegisterButtonSignup).setOnClickListener {
            model.normalRegisterClicked()
        }

        requireView().findViewById<CardView>(R.id.platformServiceSignInLayout).setOnClickListener {
            // activity is null once detached, so a late tap does nothing.
            activity?.let { it1 ->
                PlatformServiceConnectManager.signIn(it1)
            }
        }

        requireView().findViewById<CardView>(R.id.signUpFacebookButton).setOnClickListener {
            //Auth with facebook
            LoginManager.getInstance().logOut()
            // logOut first drops any cached Facebook session so the login starts fresh. Passing
            // this fragment routes the result to onActivityResult below.
            LoginManager.getInstance().logInWithReadPermissions(
                this,
                listOf("public_profile", "email", "user_birthday")
            )
        }

        requireView().findViewById<Button>(R.id.simpleRegisterButtonSignup).isEnabled = true

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result, whatever its requestCode, is handed to the model before the default
        // handling.
        model.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Open the browser to go to the terms of service link
     */
    private fun buttonGeneralTerms() {
        // A null locale falls back to Locale.FRANCE.
        val language = if (SystemUtils.getLanguageLocale() != null) {
            SystemUtils.getLanguageLocale()
        } else {
            Locale.FRANCE
        }
        // Matching uses Locale equality, so only fr_FR or de_DE select those documents. For
        // example, a bare "de" locale with no country gets the else document.
        val urlString = when (language) {
            Locale.FRANCE -> "http://docs.google.com/gview?embedded=true&url=http://app.fitapp.example/conditions-generales.pdf"
            Locale.GERMANY -> "http://files.fitapp.example/files/legal/Terms_of_Service_DE_180120.pdf"
            else -> "http://docs.google.com/gview?embedded=true&url=http://app.fitapp.example/general_terms.pdf"
        }

        // ACTION_VIEW throws ActivityNotFoundException when no installed app can open the URL; a
        // toast is shown instead.
        try {
            val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
            startActivity(myIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, getString(R.string.android_FizzupErrorCantOpenBrowser), Toast.LENGTH_SHORT).show()
        }
    }
}
