/*
 * Builds the dialog's content view from the layout of the preference named by the ARG_KEY
 * argument, found through the target fragment. A missing key, a missing preference or a layout of
 * Resources.ID_NULL give null. An inflation failure is reported to Logger and also gives null, so
 * the dialog shows no custom view instead of crashing. Closing the dialog does nothing with the
 * result.
 */
package com.torlano.fizzup.controller.settings

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View

import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat

import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger

open class SafePreferenceDialogFragmentCompat : PreferenceDialogFragmentCompat() {

    override fun onCreateDialogView(context: Context): View? {
        val target = targetFragment
        // The preference can only be looked up through a TargetFragment, so any other target fails
        // at once.
        if (target !is DialogPreference.TargetFragment) {
            throw IllegalStateException("Target fragment must implement TargetFragment interface")
        }
        val fragment = target
        val key: String? = arguments?.getString(ARG_KEY)
        val preference = key?.let { fragment.findPreference<Preference>(it) }
        // A preference that is found but is not a TimePreference makes this cast throw.
        val dialogResource = (preference as TimePreference?)?.dialogLayoutResource
        if (dialogResource == Resources.ID_NULL) {
            return null
        }
        val inflater = LayoutInflater.from(context)
        try {
            // A null dialogResource (no key, or no such preference) skips inflation and returns
            // null.
            return dialogResource?.let { inflater.inflate(it, null) }
        } catch (e: Exception) {
            Logger.INSTANCE.reportError(Error(Error.Type.FizzupDeviceSpecificError, Error.Severity.Error),
                        "Device couldn't inflate time picker dialog")
            return null
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {}

}
