/*
 * Click listener that dismisses the clicked dialog when it is not null.
 */
package com.torlano.fizzup.builder.activity

import android.content.DialogInterface

internal object DismissOnClickListener: DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) { di?.dismiss() }
}
