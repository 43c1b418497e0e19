package com.torlano.fizzup.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import org.jdeferred.Promise;

import java.util.Collections;

/**
 * Rating the app in the store, and telling the server once that the member rated it.
 */
public class RateAppUtils {

    /** Member field the server stores (see notifyServerIfNeeded). */
    static final String RATED_FIELD = "has_rated_app";

    /** Opens the app's store page, then records the rating. */
    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        notifyServerIfNeeded(context);
    }

    /** Marks the app rated (the rating popup stops) and sends it to the server the first time. */
    public static void notifyServerIfNeeded(Context context) {
        if (AppSettings.appsAlreadyMarked()) return;
        AppSettings.setAppsAlreadyMarked(true);
        Promise<com.torlano.fizzup.model.core.user.AuthentificationToken, Void, Void> token = FizzupAPIBase.getToken();
        if (token == null) return;
        token.done(authToken -> new CoroutinesAsyncTask<Object, Object, Object>() {
            @Override
            public Object doInBackground(Object... params) {
                return APIMember.updateMemberInfo(FizzupApplication.getInstance(), Collections.singletonMap(RATED_FIELD, 1), authToken);
            }
        }.execute());
    }
}
