/*
 * Plays one meditation's audio full screen and records how much of it the user heard. onCreate
 * reads the Meditation extra and builds and starts the MediaPlayer through initMediaPlayer. It
 * then starts two self-reposting Handler loops: one refreshes the timer label and progress bar,
 * the other cycles the background colour. displayState stores the current State and switches the
 * overlay views to match, and the lifecycle callbacks pause and resume playback through it.
 * closeMeditation saves the listened seconds into AppSettings maps only if enough was heard,
 * pushes every pending entry to the view model, may open the post-session screen, and then
 * finishes.
 */
package com.torlano.fizzup.controller.activity.go;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.controller.activity.meditation.PostMeditationActivity;
import com.torlano.fizzup.model.analytics.FizzupBatch;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.core.meditation.Meditation;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.database.MeditationRepository;
import com.torlano.fizzup.model.database.MeditationViewModel;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.utils.ViewUtils;
import com.torlano.fizzup.utils.dashboard.ConversationManager;
import com.torlano.utils.DateUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GoMeditationActivity extends FizzupActivity {

    //region <ATTRIBUTES>

    private Meditation mMeditation;

    /**
     * Root layout whose background colour BackgroundRunnable changes on each tick.
     */
    private RelativeLayout relativeLayoutGlobal;
    /**
     * Overlay made visible only while the state is Pause.
     */
    private RelativeLayout linearLayoutPause;

    /**
     * Shown only in the End state; its click runs closeMeditation.
     */
    private Button btnFinish;
    private Button btnPlay;

    private TextView labelFinish;

    private TextView labelTitle;
    private TextView timeLabel;
    private ImageView pause;
    private ImageView restart;
    /**
     * Text view used as a button; its click opens the quit confirmation dialog.
     */
    private TextView btnEnd;
    private ProgressBar progressBar;
    /**
     * Both handlers are created lazily on the main thread, and their runnables repost themselves,
     * so the loops run until callbacks are removed in displayState(End) or onDestroy.
     */
    private Handler RefreshHandler;
    private Handler BackgroundHandler;
    private Runnable RefreshRunnable = null;
    private Runnable BackgroundRunnable = null;
    private MediaPlayer mediaPlayer;
    /**
     * The refresh loop flips sens between 1 and -1 whenever amplitudeValue is outside the 0.2 to
     * 0.5 band.
     */
    private int sens = 1;
    private float amplitudeValue = 0.2f;
    /**
     * Whole seconds of playback, sampled by the refresh loop only while audio plays. The pause
     * button and closeMeditation store this value.
     */
    private int currentDuration = 0;
    // Position Variable
    private int position = 0;

    /**
     * Last value passed to displayState; it stays null until the first call near the end of
     * onCreate. onResume and onPause read it.
     */
    private State state;

    /**
     * Colour list built on first use; index is the position of the next colour to paint.
     */
    private ArrayList<Integer> backgroundColors = null;
    private int index = 0;

    /**
     * Created last in onCreate and used by closeMeditation to persist progress.
     */
    private MeditationViewModel model;

    //endregion

    //region <LIFECYCLE METHODS>

    @Override
    protected void onDestroy() {
        // Stops and releases the player, then removes both self-reposting loops so they no longer
        // post after the activity is destroyed.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        RefreshHandler.removeCallbacks(RefreshRunnable);
        BackgroundHandler.removeCallbacks(BackgroundRunnable);
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly; the user must confirm in the quit dialog.
        displayQuitAlertDialog();
    }

    /**
     * Builds the fixed list of four colour values once and returns the same list afterwards. Each
     * value is converted through ViewUtils.getColor when painted.
     */
    private ArrayList<Integer> getBackgroundColors() {
        if (backgroundColors == null) {
            backgroundColors = new ArrayList<>();
            backgroundColors.add(7056887);
            backgroundColors.add(7056860);
            backgroundColors.add(7061998);
            backgroundColors.add(3849719);
        }
        return backgroundColors;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_meditation);

        // lock the activity in portrait when the device configuration asks for it
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.relativeLayoutGlobal = (RelativeLayout) getView(R.id.relativeLayoutGlobal);
        this.linearLayoutPause = (RelativeLayout) getView(R.id.linearLayoutPause);
        this.timeLabel = (TextView) getView(R.id.timer);
        this.progressBar = (ProgressBar) getView(R.id.footerProgress);

        this.labelTitle = (TextView) getView(R.id.title);
        this.labelFinish = (TextView) getView(R.id.finish);
        this.btnEnd = (TextView) getView(R.id.btnEnd);
        this.btnFinish = (Button) getView(R.id.btnFinish);
        this.btnPlay = (Button) getView(R.id.btnPlay);

        labelFinish.setTypeface(SystemUtils.getBebasNeueFont());

        final ShapeDrawable circle = new ShapeDrawable(new OvalShape());

        ValueAnimator va = ValueAnimator.ofFloat(24.0f, 12.0f);
        va.setDuration(1000);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circle.getPaint().setStrokeWidth((float) animation.getAnimatedValue());
            }
        });

        this.pause = (ImageView) getView(R.id.btn_pause);
        this.restart = (ImageView) getView(R.id.btn_restart);

        // The total time is formatted from the meditation's duration in seconds. The label stays
        // hidden until UpdateTimerAndWave makes it visible a few steps later.
        if (getIntent() != null) {
            mMeditation = (Meditation) getIntent().getSerializableExtra("Meditation");
            if (mMeditation != null) {
                timeLabel.setText("0:00 / " + DateUtils.formatSeconds(mMeditation.getDuration().intValue(), false));
                timeLabel.setVisibility(View.GONE); // we hide the labelTimer text
                labelTitle.setText(mMeditation.getTitle());
            }
        }

        // Must run before the listeners and loops below, since all of them call mediaPlayer. It
        // also starts playback.
        initMediaPlayer();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Pauses and shows the pause overlay. If at least half the track has played, it stores
        // currentDuration under the meditation identifier in the pending legacy map. Example: for
        // a 600000 ms track at position 300000, 300000 >= 300000, so it is stored.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.pause();
                displayState(State.Pause);

                if (mediaPlayer.getCurrentPosition() >= (mediaPlayer.getDuration() / 2)) {
                    HashMap<Integer, Integer> hash = AppSettings.getMeditationListReadyToSend();
                    hash.put(mMeditation.getIdentifier(), currentDuration);
                    AppSettings.setMeditationListReadyToSend(hash);
                }
            }
        });

        // Restarts at once within the first ten seconds, otherwise asks first. Integer division
        // means 10999 ms gives 10 and restarts directly, while 11000 ms gives 11 and opens the
        // dialog.
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.getCurrentPosition() / 1000 <= 10) {
                    restartPlayer();
                } else {
                    displayRestartAlertDialog();
                }

            }
        });

        // Resume button on the pause overlay.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.start();
                displayState(State.Play);
            }
        });

        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayQuitAlertDialog();
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeMeditation();
            }
        });

        // Starts both loops, then shows Play to match the playback that initMediaPlayer already
        // started.
        UpdateTimerAndWave();
        UpdateBackgroundColor();
        displayState(State.Play);

        FizzupKissMetrics.recordMeditationStartedEvent(mMeditation.getTitle());

        // Prefetches the post-session cover into Glide's cache, choosing the tablet or mobile
        // image by the device type string.
        if (SystemUtils.getDeviceType().equals("Tablet")) {
            Glide.with(GoMeditationActivity.this).download(mMeditation.getPostSessionCoverTab());
        } else {
            Glide.with(GoMeditationActivity.this).download(mMeditation.getPostSessionCoverMobile());
        }

        // Builds the view model from a factory that wraps a repository over the meditation DAO of
        // the database singleton.
        this.model = new ViewModelProvider(this,
                (ViewModelProvider.Factory) MeditationViewModel.Companion.getFACTORY()
                        .invoke(new MeditationRepository(FizzupDatabase.getInstance().getRoomDatabase().getMeditationDao()))
        ).get(MeditationViewModel.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Saves position, playing flag, and an ending flag that is true only when stopped in End.
        // It then pauses so audio does not keep playing while the activity is being torn down.
        savedInstanceState.putInt("Position", mediaPlayer.getCurrentPosition());
        savedInstanceState.putBoolean("isplaying", mediaPlayer.isPlaying());
        savedInstanceState.putBoolean("isending", !mediaPlayer.isPlaying() && state == State.End);

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // onCreate has already restarted the track from zero, so this seeks back to the saved
        // position. It then restores one of three outcomes: still playing, End screen, or Pause
        // overlay.
        position = savedInstanceState.getInt("Position");
        mediaPlayer.seekTo(position);

        if (savedInstanceState.getBoolean("isplaying")) {
            mediaPlayer.start();
        } else if (savedInstanceState.getBoolean("isending")) {
            mediaPlayer.pause();
            displayState(State.End);
        } else {
            displayState(State.Pause);
        }
    }

    //endregion

    //region <METHODS>

    private void UpdateBackgroundColor() {
        // Posts the first colour change after one interval rather than at once.
        if (BackgroundHandler == null) {
            BackgroundHandler = new Handler();
        }
        BackgroundRunnable = new Runnable() {
            @Override
            public void run() {
                // Each run paints the colour at index, advances index, and reposts itself. With
                // four colours the delay is 30000 / 4 = 7500 ms, and index runs 0, 1, 2, 3, 0.
                if (getBackgroundColors() != null && getBackgroundColors().size() > index) {
                    int color = getBackgroundColors().get(index);
                    relativeLayoutGlobal.setBackgroundColor(ViewUtils.getColor(color));

                    // Wraps to 0 after the last colour so the cycle repeats.
                    if (getBackgroundColors().size() - 1 > index) {
                        index++;
                    } else {
                        index = 0;
                    }

                    BackgroundHandler.postDelayed(BackgroundRunnable, (30000 / getBackgroundColors().size())); // full color cycle over 30 seconds
                }
            }
        };

        BackgroundHandler.postDelayed(BackgroundRunnable, (30000 / getBackgroundColors().size())); // full color cycle over 30 seconds
    }

    /**
     * Picks the audio source in order: the meditation's file path, then an identifier.mp3 in the
     * external cache directory if that path does not exist, then a bundled asset. With no
     * meditation at all, the URI stays null and the asset is used.
     */
    private void initMediaPlayer() {

        Uri uri = null;
        if (null != mMeditation) {
            uri = Uri.parse(mMeditation.getFilePath(this));
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioSessionId(1);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // On completion, shows End with the label at full duration over full duration and the
            // progress at 100, then stops the player.
            mediaPlayer.setOnCompletionListener(mp -> {
                displayState(State.End);

                timeLabel.setText(DateUtils.formatSeconds(mediaPlayer.getDuration() / 1000, false) + " / "
                        + DateUtils.formatSeconds(mediaPlayer.getDuration() / 1000, false));
                progressBar.setProgress(100);
                mediaPlayer.stop();
            });

            // Falls back to the cached copy only when the primary file is missing. If the cached
            // copy is missing too, the URI is cleared so the bundled asset is used.
            if (null != uri && !new File(uri.getPath()).exists()) {
                File file = new File(getExternalCacheDir().getPath() + "/" + mMeditation.getIdentifier() + ".mp3");
                if (file.exists()) {
                    uri = Uri.parse(file.getAbsolutePath());
                } else {
                    uri = null;
                }
            }

            if (null == uri) {
                // set audio from local inner resource
                AssetFileDescriptor afd = this.getAssets().openFd("meditation/af0390339ee562a6bdc500cbe082adbd.mp3");
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
                afd.close();
            } else {
                // set audio from uri
                mediaPlayer.setDataSource(this, uri);
            }

            // Preparation is synchronous, so playback starts right after the source is set. If it
            // fails, an error is shown and the screen closes.
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.FizzupErrorGenericMessage, Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Used both by the restart button within ten seconds and by the confirmation dialog.
     */
    private void restartPlayer() {
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
        displayState(State.Play);
    }

    /**
     * Makes the timer label visible and starts a loop every 500 ms. The loop keeps reposting while
     * paused but only updates the views while playing, so resuming needs no restart.
     */
    private void UpdateTimerAndWave() {

        if (RefreshHandler == null) {
            RefreshHandler = new Handler();
        }

        // we show the timeLabel text
        timeLabel.setVisibility(View.VISIBLE);

        RefreshRunnable = new Runnable() {

            @Override
            public void run() {

                DecimalFormat twoPlaces = new DecimalFormat("00");

                if (mediaPlayer.isPlaying()) {
                    // Integer division truncates to whole seconds, for example 12750 ms gives 12.
                    currentDuration = mediaPlayer.getCurrentPosition() / 1000;

                    timeLabel.setText(DateUtils.formatSeconds(currentDuration, false) + " / "
                            + DateUtils.formatSeconds((mediaPlayer.getDuration() / 1000), false));
                    // Percentage of the track played. Example: 150000 * 100 / 600000 = 25.
                    progressBar.setProgress((mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration()));

                    if (amplitudeValue > 0.5f || amplitudeValue < 0.2f) {
                        sens *= -1;
                    }
                }

                RefreshHandler.postDelayed(RefreshRunnable, 500);
            }

        };

        RefreshHandler.postDelayed(RefreshRunnable, 500);
    }

    /**
     * Resets every overlay to the Play layout first (finish controls and pause overlay hidden,
     * pause and restart icons shown), then applies only what differs for Pause or End.
     */
    private void displayState(State state) {
        this.state = state;

        btnFinish.setVisibility(View.INVISIBLE);
        labelFinish.setVisibility(View.INVISIBLE);
        linearLayoutPause.setVisibility(View.INVISIBLE);
        pause.setVisibility(View.VISIBLE);
        restart.setVisibility(View.VISIBLE);

        switch (state) {
            case Pause:
                linearLayoutPause.setVisibility(View.VISIBLE);
                break;
            case End:
                // Ending stops both loops, so the timer and background freeze from here on.
                RefreshHandler.removeCallbacks(RefreshRunnable);
                BackgroundHandler.removeCallbacks(BackgroundRunnable);
                labelFinish.setVisibility(View.VISIBLE);
                btnFinish.setVisibility(View.VISIBLE);
                pause.setVisibility(View.INVISIBLE);
                restart.setVisibility(View.INVISIBLE);

                timeLabel.setText(DateUtils.formatSeconds(mediaPlayer.getDuration() / 1000, false) + " / "
                        + DateUtils.formatSeconds(mediaPlayer.getDuration() / 1000, false));
                break;
            default:
                break;
        }
    }

    private void closeMeditation() {
        // Progress counts only after at least a tenth of the meditation's duration. Example: a
        // 600-second meditation needs 60 seconds. Below that, nothing is saved and only the quit
        // event is recorded.
        if (currentDuration >= mMeditation.getDuration() / 10) {

            // Meditations with a nonzero block id go into the V2 map keyed by block id. The others
            // go into the legacy map keyed by identifier.
            if (mMeditation.getBlockId() != 0) {
                HashMap hashv2 = AppSettings.getMeditationV2ListReadyToSend();
                hashv2.put(mMeditation.getBlockId(), currentDuration);
                AppSettings.setMeditationV2ListReadyToSend(hashv2);
            } else {
                HashMap hash = AppSettings.getMeditationListReadyToSend();
                hash.put(mMeditation.getIdentifier(), currentDuration);
                AppSettings.setMeditationListReadyToSend(hash);
            }

            // Re-reads both maps and sends each entry with a non-null value to the view model,
            // including older pending ones. The third argument marks the entry that belongs to
            // this meditation.
            HashMap hash = AppSettings.getMeditationListReadyToSend();
            HashMap hashv2 = AppSettings.getMeditationV2ListReadyToSend();

            Iterator iterator = hash.keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = (Integer) iterator.next();
                Integer value = (Integer) hash.get(key);
                if (value != null) {
                    model.saveMeditationLegacy(key, value, mMeditation.getIdentifier() == key);
                }
            }

            iterator = hashv2.keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = (Integer) iterator.next();
                Integer value = (Integer) hashv2.get(key);
                if (value != null) {
                    model.saveSuggestedMeditation(key, value, mMeditation.getBlockId() == key);
                }
            }

            // The post-session screen opens only when the meditation reports a valid post session.
            // finish still runs afterwards.
            if (mMeditation.isValidPostSession()) {
                Intent intent = new Intent(this, PostMeditationActivity.class);
                intent.putExtra("Meditation", mMeditation);
                startActivity(intent);
            }

            // The block id, as a string, marks the matching recommendation as done.
            if (mMeditation.getBlockId() != 0) {
                ConversationManager.sharedInstance().markRecommendationAsDone(String.valueOf(mMeditation.getBlockId()));
            }
        } else FizzupKissMetrics.recordMeditationQuitClicked();
        finish();
    }

    /**
     * Confirming tracks a quit event and then runs closeMeditation, which still saves progress if
     * the threshold was met. The negative button only dismisses the dialog.
     */
    private void displayQuitAlertDialog(){
        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(new AlertDialog.Builder(this)
                .setTitle(getString(com.torlano.fizzup.R.string.meditation_session_quit))
                .setMessage(getString(com.torlano.fizzup.R.string.meditation_alert_content))
                .setPositiveButton(this.getString(R.string.common_quit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FizzupBatch.trackEvent(FizzupBatch.Event.WORKOUT_QUIT, "meditation");
                        closeMeditation();
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }));
    }

    /**
     * Cancelling or choosing the negative button leaves playback as it is. Only the positive
     * button restarts.
     */
    private void displayRestartAlertDialog() {
        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(new AlertDialog.Builder(this)
                .setTitle(getString(R.string.common_warning))
                .setMessage(getString(R.string.meditation_session_restart_alert_message))
                .setOnCancelListener(dialog -> { })
                .setNegativeButton(getString(R.string.common_cancel), (dialog, which) -> { })
                .setPositiveButton(getString(R.string.common_yes), (dialog, which) -> restartPlayer()));
    }

    /**
     * Keeps the screen on while the activity is visible. Any Pause state resumes playback here,
     * including one the user chose before leaving.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (state == State.Pause) {
            mediaPlayer.start();
            displayState(State.Play);
        }
    }

    /**
     * Only a playing session is paused here, so End is never overwritten.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (state == State.Play) {
            mediaPlayer.pause();
            displayState(State.Pause);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the keep-screen-on flag that onResume added.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //endregion

    //region <TYPEDEF>

    enum State {
        /**
         * Play is the default layout in displayState. End is reached from the completion listener
         * or a restored ending flag.
         */
        Play, Pause, End
    }

    //endregion

}
