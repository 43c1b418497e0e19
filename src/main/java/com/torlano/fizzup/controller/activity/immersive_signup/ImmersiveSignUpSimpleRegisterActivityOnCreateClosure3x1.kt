package com.torlano.fizzup.controller.activity.immersive_signup

import android.content.DialogInterface

/**
 * Dialog button listener that only dismisses, with no further action.
 */
internal object ImmersiveSignUpSimpleRegisterActivityOnCreateClosure3x1 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // no-op
    }
}
