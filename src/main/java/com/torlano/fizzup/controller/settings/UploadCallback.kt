/*
 * Passes a file upload's callbacks on to the fragment reached through the chain of owner hops.
 * Success shows a thanks message, and each progress report shows a short toast. Failure shows an
 * error message with the member's identifier and the callback held in the AtomicReference.
 */
package com.torlano.fizzup.controller.settings

import android.widget.Toast

import com.torlano.utils.errorManagement.FirebaseUploadFileCallback

import java.util.concurrent.atomic.AtomicReference

class UploadCallback internal constructor(private val owner: UploadCallbackOwner,
                                          private val callback: AtomicReference<FirebaseUploadFileCallback?>
) : FirebaseUploadFileCallback {

    override fun success() {
        owner.owner.owner.owner.displayThanksMessage(owner.owner.owner.owner.requireActivity())
    }

    override fun progress(progress: Double) {
        // The value is shown as given, followed by "/100%"; for example, 42.5 appears as
        // "42.5/100%".
        Toast.makeText(owner.owner.owner.owner.lifecycleActivity, "$progress/100%", Toast.LENGTH_SHORT).show()
    }

    override fun fail() {
        owner.owner.owner.owner.displayErrorMessage(owner.owner.owner.owner.requireActivity(),
                                                    owner.owner.appMember.identifier,
                                                    callback.get())
    }
}
