package com.torlano.fizzup.referral

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.R
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.fizzup.controller.activity.GiftCodeActivity
import com.torlano.fizzup.social.SocialApi
import com.torlano.fizzup.utils.view.HUDUtils
import java.io.Serializable

/** Where a referral stands: sent to the friend, the friend registered, the friend subscribed. */
enum class ReferralStatus { SENT, RECIPIENT_REGISTERED, RECIPIENT_SUBSCRIBED }

/** Whether the gift code the referral earns can be used. */
enum class PrintingsStatus { NOT_AVAILABLE, AVAILABLE, USED }

/** One referral: its gift code and statuses, and the referred subscription (for reminders). */
data class GiftCodeDetail(
    val giftCode: String?,
    val giftCodeStatus: ReferralStatus,
    val printingsStatus: PrintingsStatus,
    val hubSubscriptionId: String?,
) : Serializable

/** A message dialog to show (title and text resources). */
data class DialogState(val title: Int, val message: Int)

fun Activity.showDialog(state: DialogState) {
    AlertDialog.Builder(this).setTitle(state.title).setMessage(state.message).setPositiveButton(R.string.common_ok, null).show()
}

object HudHelper {
    fun show(context: Context, message: String, code: Int) = HUDUtils.showHUD(context, message, code)
    fun dismiss() = HUDUtils.dismissHUD()
}

/** The referral reminder: asks the server to remind the friend of the referred subscription. */
class GiftCodeRepository {
    fun sendReminder(hubSubscriptionId: String?, done: (Boolean) -> Unit) =
        SocialApi.call("POST", "/Referral/Reminder", mapOf("hub_subscription_id" to hubSubscriptionId)) { done(it != null && it.error == null) }
}

class ReferralGiftCodeStatusViewModel(application: Application, private val giftCodeRepository: GiftCodeRepository) : AndroidViewModel(application) {
    val dialogState: LiveData<DialogState> = MutableLiveData()

    fun sendReminder(hubSubscriptionId: String?, done: () -> Unit) = giftCodeRepository.sendReminder(hubSubscriptionId) { ok ->
        done()
        (dialogState as MutableLiveData).value =
            if (ok) DialogState(R.string.referral_reminder, R.string.referral_reminder_sent) else DialogState(R.string.common_error, R.string.ErrorMessage)
    }

    class Factory(private val application: Application, private val giftCodeRepository: GiftCodeRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ReferralGiftCodeStatusViewModel(application, giftCodeRepository) as T
    }
}

object ReferralNavigator {
    fun openReferrals(activity: Activity) = ReferralHelpScreenActivity.launch(activity)

    /** The gift code goes to the clipboard and the gift code screen opens to redeem it. */
    fun useGiftCode(activity: Activity, giftCode: String, step: ProductSelectionProvider.Selection, launcher: ActivityResultLauncher<Intent>) {
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("GiftCode", giftCode))
        launcher.launch(Intent(activity, GiftCodeActivity::class.java))
    }
}

