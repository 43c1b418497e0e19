/*
 * Turns system connectivity-change broadcasts into app-local ones. When the active network is
 * connected, it sends "NetworkIsWorking" through LocalBroadcastManager and starts catch-up work.
 * Otherwise it sends "NetworkIsDown" if the system reports no connectivity. The catch-up work
 * starts the configuration sync service when configuration has not been set up yet, retries failed
 * downloads and sends unsent training sessions.
 */
package com.torlano.fizzup.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torlano.fizzup.service.SyncConfigurationService;
import com.torlano.fizzup.utils.Configuration;
import com.torlano.fizzup.utils.Workout.TrainingManager;
import com.torlano.utils.download.DownloadUtils;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("app", "Network connectivity change");
        // The sticky broadcast delivered at registration only replays the last known state, so it
        // is skipped; otherwise the catch-up work would run on every registration.
        if (isInitialStickyBroadcast()) {
            return;
        }

        if (intent.getExtras() != null) {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            Intent broadcastIntent = new Intent();

            // getActiveNetworkInfo returns null when there is no default network, and that case
            // falls to the else branch.
            if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) { // connected to the internet

                broadcastIntent = new Intent("NetworkIsWorking");

                if (!Configuration.hasBeenSetUp()) {
                    // From Android O, background services can't be started freely, so the work
                    // goes through the service's enqueueWork; older versions start the service
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        SyncConfigurationService.enqueueWork(context, new Intent(context, SyncConfigurationService.class));
                    } else
                        context.startService(new Intent(context, SyncConfigurationService.class));
                }

                DownloadUtils.retryFailedDownloads();
                TrainingManager.sendAllUnsentSessions();

            } else {
                Boolean noConnectivity = Boolean.FALSE;
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    broadcastIntent = new Intent("NetworkIsDown");
                    Log.e("app", "There's no network connectivity");
                }
            }
            // Sent from both branches. When disconnected without EXTRA_NO_CONNECTIVITY set, the
            // intent sent is the plain Intent built above, which has no action.
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
        }
    }
}
