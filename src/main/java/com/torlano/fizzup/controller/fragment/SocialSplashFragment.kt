/*
 * Inflates a splash layout whose register button, when present, opens
 * ImmersiveSignUpSimpleRegisterActivity from the hosting activity.
 */
package com.torlano.fizzup.controller.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpSimpleRegisterActivity

class SocialSplashFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_social_splash, container, false)

        val createBtn = view.findViewById<Button>(R.id.socialSplashRegister)

        // The button lookup is nullable, so a layout without it simply gets no listener; the
        // activity is resolved only at click time.
        createBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val activity = requireActivity()
                ImmersiveSignUpSimpleRegisterActivity.show(activity)
            }
        })

        return view
    }

    companion object {
        @JvmStatic
        fun newInstance() = SocialSplashFragment()
    }
}
