package com.torlano.fizzup.postworkout

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.torlano.fizzup.R
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.gamification.Badge
import com.torlano.fizzup.utils.SocialUtils
import com.torlano.utils.errorManagement.Error
import io.realm.Realm
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import java.io.Serializable

/** A result to come: then() hands it over when it arrives, subscribe() runs once it settled. */
class Task<T>(private val promise: Promise<T, *, *>) {
    fun then(onResult: (T) -> Unit): Task<T> = apply { promise.done { onResult(it) } }
    fun subscribe(onComplete: () -> Unit): Task<T> = apply { promise.always { _, _, _ -> onComplete() } }
}

typealias PendingResult = Promise<List<Any?>, Error?, Void?>

/** The badges the server has just awarded (SocialUtils.getNewBadges stores them as new in Realm). */
object BadgeManager {
    fun checkNewBadges(): PendingResult {
        val deferred = DeferredObject<List<Any?>, Error?, Void?>()
        SocialUtils.getNewBadges()
            .done { deferred.resolve(newBadges()) }
            .fail { deferred.reject(it) }
        return deferred.promise()
    }

    internal fun newBadges(): List<Badge> = Realm.getDefaultInstance().use { realm ->
        realm.copyFromRealm(realm.where(Badge::class.java).equalTo("isNew", true).findAll())
    }
}

object BadgeSource {
    @Suppress("UNCHECKED_CAST")
    fun get(): Task<List<Badge>> = Task(BadgeManager.checkNewBadges() as Promise<List<Badge>, *, *>)
}

/** An offer to subscribe, made to a member who is not Pro. */
data class Subscription(val pendingCount: Int) : Serializable

data class SubscriptionResult(val error: Error? = null, val subscription: Subscription? = null)

object UserSubscriptions {
    /** Offers a subscription when the member is not Pro; a Pro member gets none. */
    fun fetch(context: Context, pendingCount: Int): Task<SubscriptionResult> {
        val deferred = DeferredObject<SubscriptionResult, Void?, Void?>()
        val member = ApplicationState.sharedInstance().appMember
        deferred.resolve(
            when {
                member == null -> SubscriptionResult(error = Error(Error.Type.FizzupErrorUnknown))
                member.isFizzupSubscriber -> SubscriptionResult()
                else -> SubscriptionResult(subscription = Subscription(pendingCount))
            }
        )
        return Task(deferred.promise())
    }
}

object ErrorDisplay {
    fun show(context: Context, error: Error) {
        AlertDialog.Builder(context)
            .setTitle(R.string.common_error)
            .setMessage(FizzupErrorManager.errorMessageForError(error))
            .setPositiveButton(R.string.common_ok, null)
            .show()
    }
}
