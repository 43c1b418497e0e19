/*
 * Lets the user link or unlink Google Fit from one button, with the saved AppSettings flag
 * deciding which way a click goes. onClick locks the button, shows a loading HUD and stores a
 * client in mClient: an authorization client when the flag is off, a configuration client when it
 * is on. On connection, onConnected either sets the flag or asks Fitness.ConfigApi to disable Fit
 * and then clears it, while onConnectionFailed clears the flag. The success and failure callbacks
 * release mClient, dismiss the HUD and unlock the button.
 */
package com.torlano.fizzup.controller.activity.settings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.fit.FizzUpFit;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;

public class GoogleFitSetting extends FizzupActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener
        , GoogleApiClient.ConnectionCallbacks
{
    private static final String TAG = GoogleFitSetting.class.getSimpleName();

    /**
     * Labelled with the disconnect text while the flag is set and with the connect text after a
     * disable; it stays unclickable from onClick until a callback below unlocks it.
     */
    private Button activateButton;
    /**
     * Replaced on every click and read by the callbacks, which use it without a null check.
     */
    private GoogleApiClient mClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Configure the action bar.
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.android_settings_google_fit));
        }

        /* Force portrait orientation */
        if (getResources().getBoolean(R.bool.portrait_only))
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Initialization of the view
        setContentView(R.layout.google_fit_setting);

        activateButton = (Button) getView(R.id.google_fit_button);
        activateButton.setOnClickListener(this);

        // When the flag is off, the label defined in the layout is kept.
        if(AppSettings.getGoogleFitEnabled())
        {
            String text = getResources().getString(R.string.android_settings_more_google_fit_disconnect);
            activateButton.setText(text.toUpperCase());
        }
    }

    @Override
    public void onClick(View v)
    {
        // Blocks a second request while this one is pending; onConnected and onConnectionFailed
        // make the button clickable again.
        activateButton.setClickable(false);

        HUDUtils.showHUD(this,getString(R.string.HUDMessageLoading), FizzupConstants.HUD_LoadGoogleFit);

        // Flag on means this click disconnects, which needs a configuration client for disableFit;
        // flag off means this click connects.
        if(AppSettings.getGoogleFitEnabled())
        {
            mClient = FizzUpFit.getConfigClient(this);
        }
        else
        {
            mClient = FizzUpFit.AuthorizeGoogleFit(this);
        }

        // With no client no callback arrives to dismiss the HUD, so it is closed here.
        if(mClient == null)
        {
            HUDUtils.dismissHUD();
        }
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        Log.i(TAG, "Google Fit: Connection successful");

        // The flag still holds the value it had at click time, so connecting while it is off means
        // authorization just succeeded.
        if(!AppSettings.getGoogleFitEnabled())
        {
            AppSettings.setGoogleFitEnabled(true);

            HUDUtils.dismissHUD();

            // Auto-management is stopped before disconnecting so the client is released from this
            // activity.
            mClient.stopAutoManage(this);
            mClient.disconnect();

            activateButton.setClickable(true);

            String text = getResources().getString(R.string.android_settings_more_google_fit_disconnect);
            activateButton.setText(text.toUpperCase());

            FizzupKissMetrics.recordSetGoogleFit(true);
        }
        else
        {
            // Disabling is asynchronous: the flag, HUD, client teardown and button label all wait
            // for its result.
            Fitness.ConfigApi.disableFit(mClient).setResultCallback((Status s) -> {
                if(s.isSuccess())
                {
                    Log.i(TAG, "Google Fit disabled");
                }
                else
                {
                    Log.e(TAG, "Google Fit wasn't disabled " + s);
                }

                // The flag is cleared whether or not disabling succeeded.
                AppSettings.setGoogleFitEnabled(false);

                HUDUtils.dismissHUD();

                mClient.stopAutoManage(this);
                mClient.disconnect();

                activateButton.setClickable(true);

                String textAuthorize = getResources().getString(R.string.android_settings_more_google_fit_connect);
                activateButton.setText(textAuthorize.toUpperCase());

                FizzupKissMetrics.recordSetGoogleFit(false);
            });
        }
    }

    @Override
    public void onConnectionSuspended(int i)
    {
        Log.i(TAG, "Google Fit: Connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        Log.e(TAG, "Google Fit: Connection failed");

        // Any failed connection leaves the flag off, whichever direction was requested.
        if(AppSettings.getGoogleFitEnabled())
        {
            AppSettings.setGoogleFitEnabled(false);
        }

        if (!result.isSuccess())
        {
            Log.e(TAG, "Error " + result.getErrorCode() + ": " + (result.getErrorMessage() != null ? result.getErrorMessage() : "No error message"));

            // A cancelled connection closes the screen, and the cleanup below still runs on the
            // finishing activity.
            if(result.getErrorCode() == ConnectionResult.CANCELED)
            {
                HUDUtils.dismissHUD();
                finish();
            }
        }

        mClient.stopAutoManage(this);

        if(mClient.isConnected())
        {
            mClient.disconnect();
        }

        activateButton.setClickable(true);
        HUDUtils.dismissHUD();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home arrow closes the screen through the overridden finish, so it gets the slide-out
        // animation; the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-implementation of the finish method in order to propose a new animation
     */
    @Override
    public void finish()
    {
        super.finish();
        // Called after super.finish so the closing screen slides out to the right while the one
        // beneath appears without animation.
        overridePendingTransition(R.anim.transition_no_animation, R.anim.out_to_right);
    }
}
