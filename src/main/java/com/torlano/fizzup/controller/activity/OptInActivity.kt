/*
 * Shows a full-screen prompt asking the user to allow push notifications, built with Compose on
 * top of a blue vertical gradient. The continue button requests the POST_NOTIFICATIONS runtime
 * permission through an activity-result launcher, and the later link simply finishes the activity.
 * Every path out of the screen ends in finish. The choice is therefore never remembered here, and
 * each start shows the screen again.
 */
package com.torlano.fizzup.controller.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torlano.fizzup.R
import components.PrimaryButton
import java.util.Locale
import state.AppState
import theme.AppTheme
import ui.ActivityHelper
import com.torlano.utils.ViewUtils

class OptInActivity : ComponentActivity() {

	companion object {
		/**
		 * Builds an explicit intent with no extras, so the screen needs no input from its caller.
		 */
		fun start(context: Context) {
			context.startActivity(Intent(context, OptInActivity::class.java))
		}

		private fun noOpLaunch() {}
		private fun noOpGrant() {}
		private fun noOpLater() {}

		/**
		 * Takes the activity as a parameter because the companion holds no instance; the granted
		 * value is not read, only finish is called.
		 */
		private fun finishFromResult(activity: OptInActivity, granted: Boolean) {
			activity.finish()
		}
	}

	/**
	 * The launcher is registered during onCreate because activity-result launchers must be
	 * registered before the activity reaches the started state; registering it inside the click
	 * handler would throw.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		ActivityHelper.configure(this) { noOpLaunch() }
		ViewUtils.applyWindowStyle(window)

		// The screen closes once the permission prompt is answered, whatever the answer
		val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
			finishFromResult(this, granted)
		}

		// Runs on every creation, recreation included, before the user has answered, so the flag
		// does not reflect the permission outcome.
		AppState.setFlag(true)

		setContent {
			AppTheme {
				OptInScreen(
					onContinue = { launcher.launch(Manifest.permission.POST_NOTIFICATIONS) },
					onLater = { finish() }
				)
			}
		}
	}

	/**
	 * The three weight(2f) slots share equally whatever height the button and the later row leave.
	 * On a 900 dp column with 200 dp used by those two, each slot gets about 233 dp.
	 */
	@Composable
	private fun OptInScreen(
		onContinue: () -> Unit = { noOpGrant() },
		onLater: () -> Unit = { noOpLater() }
	) {
		// The gradient is painted by the modifier, so the Surface colour is transparent to avoid
		// covering it.
		Surface(
			modifier = Modifier
				.background(
					Brush.verticalGradient(
						listOf(
							Color(0xFF3EBAFF),
							Color(0xFF2572F8)
						)
					)
				)
				.fillMaxSize(),
			color = Color.Transparent
		) {
			Column(
				modifier = Modifier.fillMaxSize(),
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				Box(
					modifier = Modifier
						.weight(2f),
					contentAlignment = Alignment.Center
				) {
					Text(
						text = stringResource(R.string.preauth_push_title),
						textAlign = TextAlign.Center,
						style = TextStyle(
							color = Color.White,
							fontSize = 24.sp,
							fontWeight = FontWeight.Bold
						)
					)
				}

				Image(
					painter = painterResource(R.drawable.push_notifications_vector),
					contentDescription = "Push notifications",
					modifier = Modifier
						.weight(2f)
				)

				Box(
					modifier = Modifier
						.weight(2f)
						.padding(horizontal = 24.dp),
					contentAlignment = Alignment.Center
				) {
					Text(
						text = stringResource(R.string.push_notification_pop_up_message),
						textAlign = TextAlign.Center,
						style = TextStyle(
							color = Color.White,
							fontSize = 16.sp
						)
					)
				}

				// Locale.ROOT keeps the uppercasing independent of the device language, so the
				// label does not change with locale-specific rules.
				PrimaryButton(
					modifier = Modifier
						.padding(horizontal = 16.dp),
					text = stringResource(R.string.push_notification_pop_up_cta_continue).uppercase(Locale.ROOT),
					onClickListener = { onContinue() },
				)

				// The outer 16 dp padding sits outside the clickable area. The inner vertical
				// padding is inside it, which makes the touch target taller than the text by 32
				// dp.
				Box(
					modifier = Modifier
						.padding(16.dp)
						.clickable { onLater() }
						.padding(vertical = 16.dp)
						.fillMaxWidth(),
					contentAlignment = Alignment.Center
				) {
					Text(
						text = stringResource(R.string.preauth_push_cta_later).uppercase(Locale.ROOT),
						color = Color.White.copy(alpha = 0.7f),
						fontSize = 13.sp,
						fontFamily = FontFamily(
							Font(R.font.roboto_regular2)
						),
						textAlign = TextAlign.Center
					)
				}
			}
		}
	}
}
