package navigation

import android.content.Context
import android.os.Bundle
import com.torlano.utils.ViewUtils

/** Opens the newer screens (program summary) with their extras. */
object ActivityNavigator {
    fun startActivity(context: Context, activityClass: Class<*>, extras: Bundle?) = ViewUtils.startActivity(context, activityClass, extras)
}
