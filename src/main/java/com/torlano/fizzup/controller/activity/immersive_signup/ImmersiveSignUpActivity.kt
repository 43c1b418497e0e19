/*
 * Runs a step-by-step sign-up questionnaire whose flow is decided entirely by
 * ImmersiveSignUpViewModel. onCreate applies an optional theme, sets up a custom action bar, reads
 * the chosen sex and obtains a view model built around a repository for that sex. Two observed
 * streams then drive the screen: progression animates the step bar, and transaction either swaps
 * in the fragment that matches the next content or ends the flow. Back presses go to the view
 * model instead of the default handling, so the view model decides which step comes before. start
 * packs the payload, theme and flags into the launching intent.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.fragments.ImmersiveSignUpBodyMapCanvasFragment
import com.torlano.fizzup.controller.activity.immersive_signup.fragments.ImmersiveSignUpCheckBoxFragment
import com.torlano.fizzup.controller.activity.immersive_signup.fragments.ImmersiveSignUpFragmentInterface
import com.torlano.fizzup.controller.activity.immersive_signup.fragments.ImmersiveSignUpPhotoButtonFragment
import com.torlano.fizzup.controller.activity.immersive_signup.fragments.ImmersiveSignUpPickerFragment
import com.torlano.fizzup.controller.activity.immersive_signup.fragments.ImmersiveSignUpSingleChoiceFragment
import com.torlano.fizzup.controller.activity.immersive_signup.fragments.ImmersiveSignUpTextInputFragment
import com.torlano.utils.FizzupTypes
import com.torlano.utils.SystemUtils

/**
 * An activity that holds the transaction logic that will be required in order to complete the sign up/registration.
 */
class ImmersiveSignUpActivity : AppCompatActivity(){

    /**
     * Assigned in onCreate before any observer or back press runs; a back press reaching this
     * activity before onCreate would hit an uninitialised property.
     */
    lateinit var model: ImmersiveSignUpViewModel

    companion object {
        const val SIGN_UP_EXTRA_SEX = "com.torlano.fizzup.SIGN_UP_EXTRA_SEX"
        const val EXTRA_PAYLOAD = "ImmersiveSignUpActivity.EXTRA_PAYLOAD"
        /**
         * Private, so outside code can only set the theme through start.
         */
        private const val EXTRA_THEME = "ImmersiveSignUpActivity.EXTRA_THEME"
        const val EXTRA_SECOND_VERSION = "ImmersiveSignUpActivity.EXTRA_SECOND_VERSION"
        const val EXTRA_SOCIAL_PROFILE_ACTIVATION = "ImmersiveSignUpActivity.EXTRA_SOCIAL_PROFILE_ACTIVATION"

        /** Opens the questionnaire in the given theme (a style) with the payload and the flow's flags. */
        fun start(context: Context, payload: String, theme: Int, secondVersion: Boolean, isSocialProfileActivation: Boolean) {
            context.startActivity(Intent(context, ImmersiveSignUpActivity::class.java)
                .putExtra(EXTRA_PAYLOAD, payload)
                .putExtra(EXTRA_THEME, theme)
                .putExtra(EXTRA_SECOND_VERSION, secondVersion)
                .putExtra(EXTRA_SOCIAL_PROFILE_ACTIVATION, isSocialProfileActivation))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be applied before super.onCreate and setContentView so the inflated
        // layout uses it; getIntExtra returns 0 when no theme was passed, and takeIf then keeps
        // the default theme.
        intent?.getIntExtra(EXTRA_THEME, 0)?.takeIf { it != 0 }?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.immersive_sign_up_activity)

        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setHomeButtonEnabled(true)
        this.supportActionBar?.displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
        this.supportActionBar?.setCustomView(R.layout.action_bar_immersive_register)
        SystemUtils.setColorOfActionBarAndStatusBar(this, R.color.white)

        // When there is no intent or the extra is absent, the flow defaults to male.
        val sex: FizzupTypes.Sex = intent?.let { if (it.hasExtra(SIGN_UP_EXTRA_SEX)) it.getSerializableExtra(SIGN_UP_EXTRA_SEX) as FizzupTypes.Sex else FizzupTypes.Sex.FizzupSexMale } ?: FizzupTypes.Sex.FizzupSexMale

        // ViewModelProvider returns the existing view model after a configuration change, so the
        // factory and a new repository are used only when none exists yet.
        model = ViewModelProvider(this, ImmersiveSignUpViewModel.FACTORY(ImmersiveSignUpRepository(sex))).get(ImmersiveSignUpViewModel::class.java)

        findViewById<ImageView>(R.id.backButton).setOnClickListener { this.onBackPressed() }

        // Animates from the bar's current value to the new one over 300 ms instead of jumping,
        // e.g. from 40 to 50.
        model.progression.observe(this) { progression: Int ->
            ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.stepProgressBar), "progress", progression)
                    .setDuration(300)
                    .start()
        }

        model.transaction.observe(this) { transaction: Transaction ->
            if (transaction.content == null) {
                this.finish()
                if (transaction.direction == Direction.Right) {
                    val intent = Intent(this, ImmersiveSignUpLoadingActivity::class.java)
                    intent.putExtra(EXTRA_PAYLOAD, model.payload.toString())
                    startActivity(intent)
                }
            } else {
                // Fragments that are about to be replaced stop observing the view model, so they
                // no longer react to its updates while leaving.
                supportFragmentManager.fragments.forEach { if(it is ImmersiveSignUpFragmentInterface) it.removeObservers() }
                // Formats the title with the current step and the total, for example step 3 of
                // maxStep 12.
                findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.register_title, transaction.content.step, model.maxStep)
                // Each Content subtype maps to its own fragment; any subtype not listed falls back
                // to the single-choice fragment.
                val fragment: Fragment = when(transaction.content) {
                    is Content.Button.Standard -> ImmersiveSignUpSingleChoiceFragment.newInstance(transaction.content)
                    is Content.Button.Photo -> ImmersiveSignUpPhotoButtonFragment.newInstance(transaction.content)
                    is Content.Button.Checkbox -> ImmersiveSignUpCheckBoxFragment.newInstance(transaction.content)
                    is Content.Picker -> ImmersiveSignUpPickerFragment.newInstance(transaction.content)
                    is Content.BodyMap -> ImmersiveSignUpBodyMapCanvasFragment.newInstance(transaction.content)
                    is Content.TextInput -> ImmersiveSignUpTextInputFragment.newInstance(transaction.content)
                    else -> ImmersiveSignUpSingleChoiceFragment.newInstance(transaction.content)
                }
                supportFragmentManager.beginTransaction().apply {
                    // Forward moves slide the new step in from the right, and every other
                    // direction slides it in from the left.
                    if (transaction.direction == Direction.Right) setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left)
                    else setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right)
                }
                        .replace(R.id.container, fragment)
                        .commit()
                // The keyboard is hidden for every step except text input, which needs it to stay
                // open.
                if (transaction.content !is Content.TextInput) com.torlano.fizzup.utils.SystemUtils.hideKeyboard(this)
            }
        }
    }

    override fun onBackPressed() {
        // The default back behaviour is never called; the view model answers by emitting a
        // transaction, which may be null content that closes the activity.
        model.goToPreviousContent()
    }

}
