/*
 * Shows the status of one referral gift code as a Compose screen: info boxes, an optional action
 * row, a divider and a disclaimer. start puts a GiftCodeDetail under a fixed extra key, and
 * onCreate reads it back, keeps the code for the clipboard copy and builds the box texts and the
 * action once, before calling setContent. The action either passes the code to
 * ReferralNavigator.useGiftCode together with the launcher, whose result reopens the referrals
 * screen, or asks the view model to send a reminder while a HUD is up. Dialog states coming from
 * the view model are observed and shown as dialogs.
 */
package com.torlano.fizzup.referral

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.R
import java.util.Locale
import com.torlano.fizzup.billing.ProductSelectionProvider
import theme.AppTheme

class ReferralGiftCodeStatusActivity : ComponentActivity() {
    /**
     * Set in onCreate and read by the copy icon's click handler, which copies an empty string
     * while it is still null.
     */
    private var giftCode: String? = null

    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires. Any result, whatever its result code, opens the
     * referrals screen; openShareIntent hands this launcher to useGiftCode.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        ReferralNavigator.openReferrals(this)
    }

    /**
     * Built on first access, in onCreate when dialogState is observed. ViewModelProvider returns
     * the instance it already holds for this activity, so the factory and its new
     * GiftCodeRepository only matter when no instance exists yet.
     */
    private val viewModel: ReferralGiftCodeStatusViewModel by lazy {
        val application = this.application
        val giftCodeRepository = GiftCodeRepository()

        val factory = ReferralGiftCodeStatusViewModel.Factory(
            application = application,
            giftCodeRepository = giftCodeRepository,
        )

        ViewModelProvider(this, factory)[ReferralGiftCodeStatusViewModel::class.java]
    }

    companion object {
        /**
         * The extra key must match the one onCreate reads, and the detail must be Serializable
         * because onCreate reads it with getSerializableExtra.
         */
        fun start(context: Context, detail: GiftCodeDetail) {
            val intent = Intent(context, ReferralGiftCodeStatusActivity::class.java)
            intent.putExtra("ReferralGiftCodeStatusActivity.GiftCodeDetailExtra", detail)
            context.startActivity(intent)
        }
    }

    data class ActionTextUi(
        val label: String,
        val onClick: () -> Unit,
    )

    /**
     * withValidGiftCode makes showInfoBox add a clickable copy icon beside the message.
     */
    data class InfoBoxUi(
        val title: String,
        val message: String,
        val withValidGiftCode: Boolean = false,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * A missing extra, or one that is not a GiftCodeDetail, returns before setContent and
         * before the observer is attached, so the screen stays blank.
         */
        val giftCodeDetail =
            intent.getSerializableExtra("ReferralGiftCodeStatusActivity.GiftCodeDetailExtra") as? GiftCodeDetail
                ?: return

        giftCode = giftCodeDetail.giftCode

        /**
         * The second box gets the copy icon only when printingsStatus is AVAILABLE.
         */
        val infoContents = listOf(
            InfoBoxUi(
                title = getString(R.string.referral_status),
                message = referralStatusText(giftCodeDetail.giftCodeStatus)
            ),
            InfoBoxUi(
                title = getString(R.string.referral_gift_code),
                message = giftCodeStatusText(giftCodeDetail.printingsStatus),
                withValidGiftCode = giftCodeDetail.printingsStatus == PrintingsStatus.AVAILABLE
            )
        )

        /**
         * Worked out once here, so a change in the user's premium state while the screen is open
         * does not update the action.
         */
        val action = actionTextUi(giftCodeDetail)

        setContent {
            AppTheme {
                Column {
                    // A null gift code gives an empty toolbar title.
                    showToolbar(title = giftCodeDetail.giftCode.orEmpty())
                    showContent(
                        infoBoxContents = infoContents,
                        actionTextUi = action
                    )
                }
            }
        }

        /**
         * The observer is tied to this activity's lifecycle, so dialogs are only shown while the
         * activity is at least started.
         */
        viewModel.dialogState.observe(this@ReferralGiftCodeStatusActivity) {
            showReferralDialog(it)
        }
    }

    @Composable
    private fun showContent(
        infoBoxContents: List<InfoBoxUi> = emptyList(),
        actionTextUi: ActionTextUi? = null
    ) {
        Column {
            infoBoxContents.forEach { contentUi ->
                showInfoBox(contentUi)
            }

            renderActionButton(actionTextUi)
            showDivider()
            showDisclaimer()
        }
    }

    @Composable
    private fun showToolbar(title: String) {
        TopAppBar(
            title = {
                Text(text = title.uppercase(Locale.getDefault()))
            },
            navigationIcon = {
                IconButton(onClick = { finish() }) {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
            },
            backgroundColor = Color.White,
            elevation = 0.dp
        )
    }

    @Composable
    private fun showDisclaimer() {
        Text(
            text = stringResource(R.string.referral_disclaimer),
            modifier = Modifier.padding(dimensionResource(R.dimen.side_margin_medium)),
            color = colorResource(R.color.grey),
            fontSize = dimensionResource(R.dimen.text_size_small).value.sp
        )
    }

    @Composable
    private fun showDivider() {
        Divider(
            color = colorResource(R.color.grey95),
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.side_margin_medium)
            )
        )
    }

    @Composable
    private fun showInfoBox(infoBox: InfoBoxUi) {
        Row(
            modifier = Modifier.padding(dimensionResource(R.dimen.side_margin_medium))
        ) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = infoBox.title.uppercase(Locale.getDefault()),
                    fontSize = dimensionResource(R.dimen.text_size_small).value.sp,
                    color = colorResource(R.color.darkerGray),
                )

                Text(
                    text = infoBox.message,
                    fontSize = dimensionResource(R.dimen.text_size_medium).value.sp
                )
            }

            if (infoBox.withValidGiftCode) {
                Surface(
                    modifier = Modifier.clickable {
                        // The clip label is fixed; only the stored giftCode is copied, and the
                        // toast confirms the copy.
                        val clipboard = getSystemService(
                            Context.CLIPBOARD_SERVICE
                        ) as ClipboardManager
                        val clip = ClipData.newPlainText("GiftCode", giftCode ?: "")
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(
                            this@ReferralGiftCodeStatusActivity,
                            R.string.android_copy_paste_succeed,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                ) {
                    Icon(
                        imageVector = Icons.Filled.ContentCopy,
                        contentDescription = null
                    )
                }
            }
        }

        showDivider()
    }

    @Composable
    private fun renderActionButton(actionTextUi: ActionTextUi?) {
        // A null action draws nothing, so the divider that showContent adds comes straight after
        // the last info box's own divider.
        if (actionTextUi == null) return

        Surface(
            modifier = Modifier
                .clickable { actionTextUi.onClick() }
                .padding(dimensionResource(R.dimen.side_margin_medium))
                .fillMaxWidth()
        ) {
            Text(text = actionTextUi.label)
        }
    }

    /**
     * Any status other than AVAILABLE or USED maps to the not-available text.
     */
    private fun giftCodeStatusText(printingsStatus: PrintingsStatus) = when (printingsStatus) {
        PrintingsStatus.AVAILABLE -> {
            getString(R.string.referral_gift_code_available)
        }

        PrintingsStatus.USED -> {
            getString(R.string.referral_gift_code_used)
        }

        else -> {
            getString(R.string.referral_gift_code_not_available)
        }
    }

    /**
     * Every status other than RECIPIENT_REGISTERED and RECIPIENT_SUBSCRIBED, SENT included, shows
     * the sent text. A subscribed recipient is labelled with the shared premium string.
     */
    private fun referralStatusText(giftCodeStatus: ReferralStatus) = when (giftCodeStatus) {
        ReferralStatus.RECIPIENT_REGISTERED -> {
            getString(R.string.referral_registered)
        }

        ReferralStatus.RECIPIENT_SUBSCRIBED -> {
            getString(R.string.common_premium)
        }

        else -> {
            getString(R.string.referral_sent)
        }
    }

    /**
     * The branches are checked in order, so an AVAILABLE code never offers a reminder, even when
     * its referral status is SENT. A null current step, or a non-premium user, gets the use-code
     * action; so does a premium user on "web". A premium user whose platform is null also gets no
     * action, because null is not equal to "web".
     */
    private fun actionTextUi(giftCodeDetail: GiftCodeDetail): ActionTextUi? {
        val currentUserStep = ProductSelectionProvider.currentUserStep()

        return when {
            giftCodeDetail.printingsStatus == PrintingsStatus.AVAILABLE -> {
                // A premium user outside the web platform gets no action
                if (currentUserStep?.isPremium() == true && currentUserStep.platform() != "web") {
                    null
                } else {
                    // With a null current step this row is still shown, but openShareIntent
                    // returns without acting, so the click does nothing. A null giftCode also
                    // skips the call.
                    ActionTextUi(
                        label = getString(R.string.referral_use_gift_code),
                        onClick = { giftCodeDetail.giftCode?.let(::openShareIntent) }
                    )
                }
            }

            // The HUD stays up until the view model calls the completion lambda, which only
            // dismisses it; the view model's response to the reminder reaches the user through
            // dialogState.
            giftCodeDetail.giftCodeStatus == ReferralStatus.SENT -> {
                ActionTextUi(
                    label = getString(R.string.referral_reminder),
                    onClick = {
                        HudHelper.show(this, getString(R.string.HUDMessageLoading), 12)

                        viewModel.sendReminder(giftCodeDetail.hubSubscriptionId) {
                            HudHelper.dismiss()
                        }
                    }
                )
            }

            else -> null
        }
    }

    /**
     * Receives every value emitted by viewModel.dialogState and passes it to showDialog unchanged.
     */
    private fun showReferralDialog(dialogStateToShow: DialogState) {
        showDialog(dialogStateToShow)
    }

    private fun openShareIntent(giftCode: String) {
        // Returns silently when there is no current user step, because useGiftCode needs one to
        // start the flow.
        val currentUserStep = ProductSelectionProvider.currentUserStep() ?: return

        ReferralNavigator.useGiftCode(this, giftCode, currentUserStep, launcher)
    }
}
