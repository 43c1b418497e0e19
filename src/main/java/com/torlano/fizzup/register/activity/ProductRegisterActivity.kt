package com.torlano.fizzup.register.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.Fade
import android.view.View
import android.view.Window
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.utils.ViewUtils
import dn.bindBackAction
import com.torlano.fizzup.databinding.ActivityProductRegisterBinding
import xl.ProductViewModel

/**
 * This activity allow the user to select what product he wants to add.
 */
class ProductRegisterActivity : RegisterBaseActivity() {

    // LIFECYCLE METHODS -----------------------------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        // The model is only created when a payload exists, so with an empty payload the lateinit
        // model stays unset and any later access to it throws.
        super.onCreate(savedInstanceState)

        // Disable the back action
        bindBackAction { }

        // Fade in the content when the activity is entered
        with(window) {
            // This line only reads the property and discards the value, so it has no effect on the
            // transition.
            allowEnterTransitionOverlap
            // Content transitions must be requested before setContentView below, since a window
            // feature cannot be requested once content has been set.
            requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            enterTransition = Fade().apply { duration = 300L }
        }
        // Set up the view binding usage
        binding = ActivityProductRegisterBinding.inflate(layoutInflater)
        // Binding must be inflated before any view is filled or the click listener is attached
        // below.
        setContentView(binding.root)
        // Remove the Title Label from action bar
        supportActionBar?.m()
        // Change color of the status bar
        ViewUtils.setStatusBarColor(this, R.color.white)

        // Only fill the views when a payload was given
        if (getPayload().isNotEmpty()) {
            // Set up the view model
            model = ViewModelProvider(this, ProductViewModel.ProductViewModelFactory(
                FizzupApplication.getInstance(), getPayload()
            )).get(ProductViewModel::class.java)

            // Set up the common views
            binding.content.header.titleLabel.text = model.getTitle()
            binding.content.header.subtitleLabel.text = model.getSubtitle()
            binding.content.header.iconImage.setImageResource(model.getIcon())
            binding.content.header.descriptionLabel.text = model.getDescription()

            // Set up the two different view that can contains based on the product :
            // # a doll -> can select the gender and body part to train
            // # an exercise/video -> show the product screenshot or thumbnail

            // Doll
            binding.content.dollView.visibility = model.getDollVisibility()
            // Exercise
            binding.content.exerciseImage.visibility = model.getExerciseVisibility()

            // Only one of the two views is filled, and the doll wins if both report visible; if
            // neither is visible nothing beyond the header is set.
            if(binding.content.dollView.visibility == View.VISIBLE) {
                // Doll case
                binding.content.dollView.sex = model.getSex()
                binding.content.dollView.selectedBodyParts = model.getSelectedBodyParts()
            } else if(binding.content.exerciseImage.visibility == View.VISIBLE) {
                // Exercise
                binding.content.exerciseImage.setImageResource(model.getExerciseImage())
            }

            // Button submit
            binding.content.submitButton.text = model.getButtonText()
        }

        // Action listener
        binding.content.submitButton.setOnClickListener(this::onSubmitClicked)
    }

    // VIEW MODEL --------------------------------------------------------------

    /** View binder */
    private lateinit var binding : ActivityProductRegisterBinding
    /** View model */
    lateinit var model : ProductViewModel

    // OTHER -----------------------------------------------------------------------------------------------------------------------------------

    /** Click on submit button */
    private fun onSubmitClicked(clickedView: View) : Unit {
        // Get the product selection step
        val action = ProductSelectionProvider.createProductStep()
        // Disabled before saving so a second tap cannot save the product step twice; it is never
        // re-enabled here.
        binding.content.submitButton.isEnabled = false
        // Save the step and proceed to the next step
        saveStepAndProceed(action)
    }

    // START ACTIVITY --------------------------------------------------------------------------------------------------------------------------

    companion object {

        /** Start this activity. */
        fun start(context: Context, payload: String, isReactivation: Boolean, options: Bundle?,) : Unit {
            val intent = Intent(context, ProductRegisterActivity::class.java)
            // The extra keys name ImmersiveSignUpActivity rather than this class, so the receiving
            // side must read these exact strings.
            intent.putExtra("ImmersiveSignUpActivity.EXTRA_PAYLOAD", payload)
            intent.putExtra("ImmersiveSignUpActivity.EXTRA_IS_REACTIVATION", isReactivation)
            // A null options bundle starts the activity with no activity options.
            context.startActivity(intent, options)
        }
    }

}
