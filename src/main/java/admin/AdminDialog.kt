/*
 * Shows a yes/no dialog; on Yes it asks CoachingProgramUtils to skip the current program day, then
 * posts a dashboard refresh event on success or a short toast on failure.
 */
package admin

import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.torlano.fizzup.model.analytics.EventLogger
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback
import com.torlano.fizzup.utils.CoachingProgramUtils
import com.torlano.utils.errorManagement.Error

/** Admin tools of the home screen: skip to the next day of the current program. */
class AdminDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The failure toast uses the application context captured here, because requireContext()
        // throws if the callback arrives after the fragment is detached.
        val context = requireContext().applicationContext
        return AlertDialog.Builder(requireContext())
            .setMessage("Do you want to skip to your next program day?")
            .setPositiveButton("Yes") { _, _ ->
                CoachingProgramUtils.skipDay(object : FailableCallback() {
                    override fun onSuccess(`object`: Any?) = EventLogger.post("RefreshSmartDashboard")

                    override fun onFailure(error: Error?) =
                        Toast.makeText(context, "Can't skip to your next program day", Toast.LENGTH_SHORT).show()
                })
            }
            .setNegativeButton("No", null)
            .create()
    }
}
