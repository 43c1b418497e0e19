/*
 * Splash screen whose only wired action is the sign-up button, which opens
 * ImmersiveSignUpSimpleRegisterActivity. This activity stays on the back stack below it.
 */
package com.torlano.fizzup.social

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpSimpleRegisterActivity
import com.torlano.fizzup.databinding.ActivitySocialSplashBinding

class SocialSplashActivity: AppCompatActivity() {

    private lateinit var binding: ActivitySocialSplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySocialSplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.signUpButton.setOnClickListener(::onSignUpClick)

    }

    /**
     * The clicked view is not read.
     */
    private fun onSignUpClick(view:View) {
        ImmersiveSignUpSimpleRegisterActivity.start(this)
    }
}
