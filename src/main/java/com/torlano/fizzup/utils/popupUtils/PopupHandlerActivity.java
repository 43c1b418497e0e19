/*
 * Runs a base activity's chain of popups in two phases. First, a background task walks the groups
 * in order and asks each eligible popup to decide whether it should show, recording the answers in
 * arrayDisplayTool. Then launchNextPopup shows the flagged popups one at a time. Each displayed
 * popup is expected to call launchNextPopup when it closes. A flat index counts across all groups,
 * and indexToPoint turns it back into a group and a position. Checks are throttled per caller
 * index by a delay kept in AppSettings.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.graphics.Point;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

public class PopupHandlerActivity extends FizzupActivity {

    public static String IS_CURRENT_DISPLAYING = "IS_CURRENT_DISPLAYING";

    public List<PopupGroup> popupList = new ArrayList<>();
    /**
     * Holds the time of the last accepted check. Nothing in this class reads it back.
     */
    long afterCheckPopup = 0;
    long delay = 1800000; //30min
    /**
     * True while the background check runs, so further calls to checkForPopupDisplay are ignored
     * until it finishes.
     */
    boolean limitCheckDisplay;
    private boolean isCurrentlyDisplaying;
    /**
     * Indexed by [group][position in group]. A true entry means the popup asked to be shown during
     * the current check.
     */
    private boolean[][] arrayDisplayTool;
    /**
     * The flat index of the popup shown last. It is reset to -1 after a check, so the first
     * launchNextPopup starts at 0.
     */
    int indexPopup;
    AppCompatActivity activity;
    private PopupInterface popupInterface;

    private CoroutinesAsyncTask asyn = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCurrentlyDisplaying = false;
        limitCheckDisplay = false;
        indexPopup = 0;
        activity = this;
        if(!FizzupConstants.AppConfiguration.equals(FizzupConstants.Config.PROD)) {
            delay = 300000; //5min
        }
    }

    public void setPopupHandler(List<PopupGroup> newPopupList) {
        // The flag table is rebuilt on every call. The groups are only taken when the current list
        // is empty, so a later call clears the flags but keeps the existing groups.
        arrayDisplayTool =  new boolean[10][10];

        for (int i = 0; i < newPopupList.size(); i++) {
            PopupGroup group = newPopupList.get(i);
            boolean[] temp = new boolean[10];
            for (int j = 0; j < group.getPopupList().size(); j++) {
                temp[j] = false;
            }
            arrayDisplayTool[i] = temp;
        }
        if (popupList.size() == 0) {
            popupList.addAll(newPopupList);
        }
    }

    public void unsetPopupList()
    {
        // Cancelling the pending task stops a check that is still running from starting the popup
        // chain afterwards.
        if(popupList != null)
            popupList.clear();
        if(asyn != null) {
            asyn.cancel();
            asyn = null;
        }
    }

    /** Called when the trainer-mode popup closes; a screen that starts a program from it overrides this. */
    public void popupTrainerModeOnDismiss(boolean startTrainingProgram, boolean withTrainerMode) {
    }

    /**
     * Popups call this from checkDisplayPopup with the flat index they were given. An index that
     * maps to no group is ignored.
     */
    public void setPopupDisplayAtIndex(boolean display, int index) {
        if (arrayDisplayTool == null || arrayDisplayTool.length == 0)
            return;
        Point point = indexToPoint(index);
        int groupIndex = point.x;
        int listIndex = point.y;
        if (groupIndex >= 0 && listIndex >= 0)
            arrayDisplayTool[groupIndex][listIndex] = display;
    }


    public void checkForPopupDisplay(final int indexPopupCall) {
        long currentTime = System.currentTimeMillis();
        long lastTimeDisplayedPopup = AppSettings.getLastTimeDisplayedPopup(indexPopupCall);
        // Example: with the 30-minute delay and a last check 20 minutes ago, nothing happens.
        // After 31 minutes, the timestamp is saved and a check starts.
        if (!limitCheckDisplay && (lastTimeDisplayedPopup + delay) < currentTime) {
            afterCheckPopup = currentTime;
            // The timestamp is saved before the running-task test, so a call that arrives while a
            // check is running still restarts the delay for this index.
            AppSettings.setLastTimeDisplayedPopup(new Date().getTime(), indexPopupCall);
            if(asyn != null) return;
            Promise p = FizzupAPIBase.getToken();
            if(p != null) {
                // The token is resolved first. The popup checks then run on a background task,
                // because they may call the API synchronously.
                p.done((DoneCallback<AuthentificationToken>) token -> {
                    asyn = new CoroutinesAsyncTask<Void, Void, Void>() {
                        @Override
                        public Void doInBackground(Void... voids) {
                            limitCheckDisplay = true;
                            Member m = ApplicationState.sharedInstance().getAppMember();
                            if (m != null && popupList != null) {
                                int index = 0;
                                for (PopupGroup group : popupList) {
                                    for (PopupInterface popupInterface : group.getPopupList()) {
                                        // Popups are checked in flat order. Each check sets its
                                        // own flag before the next popup is evaluated, so the caps
                                        // and the group blocking see the earlier answers.
                                        if (canDisplayOneMorePopup(index)) {
                                            popupInterface.checkDisplayPopup(index, token);
                                        }
                                        ++index;
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void result) {
                            // Set to -1 because launchNextPopup increments before use, so the
                            // chain starts at flat index 0.
                            indexPopup = -1;
                            limitCheckDisplay = false;
                            asyn = null;
                            // The chain is only started if the activity is still alive when the
                            // task ends.
                            if (!activity.isFinishing())
                                launchNextPopup();
                        }
                    }.execute();
                });
            }
        }
    }

    /**
     * Decides whether the popup at a flat index may still be checked, using the flags set so far.
     * Example: suppose group 0 blocks later groups and its first popup is flagged. Then every
     * index in group 1 is refused. Suppose instead a group has a cap of 1 and its position 0 is
     * flagged. Then position 2 counts nb = 1, which is not below the cap, so it is refused.
     */
    final boolean canDisplayOneMorePopup(int index) {
        if (popupList == null || popupList.size() == 0)
            return false;
        boolean result = false;
        Point point = indexToPoint(index);
        int groupIndex = point.x;
        int listIndex = point.y;

        PopupGroup currentGroup = null;
        if (groupIndex >= 0 && listIndex >= 0) {
            boolean forbidden = false;
            // Only groups before the current one can block it. Flags inside the current group are
            // handled by the cap below.
            for (int i = 0; i < groupIndex; ++i) {
                PopupGroup group = popupList.get(i);
                if (group.getForbidNextGroupIfDisplayed()) {
                    for (int listStep = 0; listStep < group.getPopupList().size(); ++listStep) {
                        if (arrayDisplayTool[i][listStep]) {
                            forbidden = true;
                        }
                    }
                }
            }
            if (forbidden)
                return false;

            currentGroup = popupList.get(groupIndex);

            int nb = 0;
            if (currentGroup.getMaxDisplayOfGroup() > 0) {
                // Only earlier positions in the same group are counted, since later ones have not
                // been checked yet.
                for (int i = 0; i < listIndex; ++i) {
                    if (arrayDisplayTool[groupIndex][i]) {
                        ++nb;
                    }
                }
            }
            if (currentGroup != null) {
                if (currentGroup.getMaxDisplayOfGroup() <= 0 || nb < currentGroup.getMaxDisplayOfGroup())
                    result = true;
            }
        }
        return result;
    }

    // Maps a flat popup index to (group index, index inside the group)
    private Point indexToPoint(int index) {
        if (popupList == null && popupList.size() == 0)
            return new Point(-1, -1);
        for (int i = 0; i < popupList.size(); ++i) {
            PopupGroup currentGroup = popupList.get(i);
            if (index < currentGroup.getPopupList().size()) {
                return new Point(i, index);
            }
            index -= currentGroup.getPopupList().size();
        }
        return new Point(-1, -1);
    }

    /**
     * Moves to the next flat index and shows the first flagged popup found, recursing past
     * unflagged ones. The chain stops quietly once the index runs past the last group.
     */
    public void launchNextPopup() {
        if (popupList == null || popupList.size() == 0)
            return;
        // The index is advanced before use, so each call consumes one slot even when that slot is
        // skipped.
        ++indexPopup;
        Point point = indexToPoint(indexPopup);
        int groupIndex = point.x;
        int listIndex = point.y;
        if (groupIndex < 0 || listIndex < 0)
            return;
        if (arrayDisplayTool[groupIndex][listIndex]) {
            popupInterface = popupList.get(groupIndex).getPopupList().get(listIndex);
            // The chain pauses here. The popup itself must call launchNextPopup when it closes for
            // the chain to continue.
            popupInterface.displayPopup();
            isCurrentlyDisplaying = true;
        } else {
            launchNextPopup();
        }
    }

    public void setIsCurrentlyDisplaying(boolean isCurrentlyDisplaying) {
        this.isCurrentlyDisplaying = isCurrentlyDisplaying;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving state also tells the application state not to refresh the home view.
        ApplicationState.sharedInstance().setShouldRefreshHomeView(false);
        outState.putBoolean(IS_CURRENT_DISPLAYING, isCurrentlyDisplaying);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isCurrentlyDisplaying = savedInstanceState.getBoolean(IS_CURRENT_DISPLAYING);
    }
}
