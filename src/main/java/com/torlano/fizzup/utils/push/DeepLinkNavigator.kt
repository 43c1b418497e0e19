package com.torlano.fizzup.utils.push

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torlano.fizzup.model.applicationState.FizzupApplication
import java.io.Serializable

/** The deep links the newer home screen handled, newest last. */
class DeepLinkViewModel : ViewModel() {
    val lastDeepLink = MutableLiveData<Uri?>()
}

/** Deep links of the newer home screen, routed by PushManagement like every fizzup:// link. */
object DeepLinkNavigator {
    fun buildUrl(path: String): String = PushManagement.getFizzUpDeeplink(path)

    fun handle(activity: Activity, uri: Uri?, viewModel: DeepLinkViewModel) {
        if (uri == null) return
        viewModel.lastDeepLink.value = uri
        PushManagement.handleDeeplink(activity, uri.toString())
    }

    fun open(activity: Activity, url: String, viewModel: DeepLinkViewModel) = handle(activity, Uri.parse(url), viewModel)

    /** Asks the home screen to show the given tab (HomeActivity listens to "ChangeHomeTab"). */
    fun selectTab(tab: Serializable) {
        LocalBroadcastManager.getInstance(FizzupApplication.getInstance())
            .sendBroadcast(Intent("ChangeHomeTab").putExtra("ChangeHomeTab.ChangeHomeTabExtraId", tab))
    }
}
