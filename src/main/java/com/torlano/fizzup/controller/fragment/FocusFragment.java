/*
 * Shows the valid training focus types read from the legacy database, and turns a tap on one into
 * a started workout session for subscribers; non-subscribers are sent to checkout instead. A tap
 * runs loadData in a background AsyncTask. loadData takes the member's last focus of that type, or
 * has getFocus start the first available one through the API, and then getNextSession finds the
 * next sequential session locally or fetches it. onPostExecute then launches that session or shows
 * an error. refreshMemberFocus, called from onStart for subscribers, syncs the member's focuses
 * from the API, runs loadData for each one so extra sessions can be downloaded, and then marks the
 * adapter as synced. The flags AfterLaunchFocus and RefreshMemberFocus are shared by both paths
 * and decide whether a refresh may call the API again, while count bounds the retries inside
 * getNextSession.
 */
package com.torlano.fizzup.controller.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.adapter.FocusAdapter;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIConstants;
import com.torlano.fizzup.model.apiweb.calls.APITraining;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetAvailableTrainingFocus;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.trainingInstances.MemberFocus;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocus;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocusType;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.WorkoutUtils;
import com.torlano.fizzup.utils.popupUtils.PopupFocus;
import com.torlano.fizzup.utils.view.HUDUtils;

import java.util.List;

public class FocusFragment extends Fragment {

    // ------------------------------------------------------------
    // Properties
    // ------------------------------------------------------------

    private Activity activity;

    private OnFragmentInteractionListener mListener;

    private ListView trainingFocusListView;
    private boolean refresh_list = false;
    /**
     * The list passed to the adapter by Init_adapter; onItemClick indexes it by the tapped row
     * position, so this list and the adapter must hold the same order.
     */
    private List<TrainingFocusType> trainingFocusTypes;
    private FocusAdapter adapter;
    /**
     * Set true when a tap starts loadData, and set false once a refresh has handed a session to
     * the additional-session download; together with RefreshMemberFocus it lets refreshMemberFocus
     * skip its API sync only when that download happened and no tap came after it.
     */
    private boolean AfterLaunchFocus = false;
    /**
     * Set true after the additional-session download at the end of a refresh, and cleared by the
     * NoOngoingFocus case of a tap; see AfterLaunchFocus for how the pair gates
     * refreshMemberFocus.
     */
    private boolean RefreshMemberFocus = false;
    private boolean VisibleCheckoutButton = true;
    private Button buttonCheckout;

    View rootView;

    /**
     * Outcome of loadData and getFocus; only ApiError comes with a FizzupError, and the tap
     * handler shows a separate alert for each of the other failures.
     */
    private enum LoadDataErrorCase {
        NoError,
        NoOngoingFocus,
        NoFocusFoundAfterCreatingOne,
        NoTrainingFocusAvailable,
        ApiError
    }

    /**
     * Result handed from the background loadData to onPostExecute. A session is present only with
     * NoError, though NoError may also carry no session when refreshMemberFocus meets a focus
     * without a training focus. apiError is set only with ApiError.
     */
    private class LoadDataResponse {
        private MemberSessionSequential memberSessionSequential;
        private LoadDataErrorCase error;
        private FizzupError apiError;

        private LoadDataResponse(MemberSessionSequential memberSessionSequential, LoadDataErrorCase error, FizzupError apiError) {
            this.memberSessionSequential = memberSessionSequential;
            this.error = error;
            this.apiError = apiError;
        }

        public MemberSessionSequential getMemberSessionSequential() {
            return memberSessionSequential;
        }

        public LoadDataErrorCase getError() {
            return error;
        }

        public FizzupError getApiError() {
            return apiError;
        }
    }

    /**
     * Result of getFocus: memberFocus is non-null exactly when error is NoError, and apiError is
     * set only with ApiError.
     */
    private class GetMemberFocusResponse {
        private MemberFocus memberFocus;
        private LoadDataErrorCase error;
        private FizzupError apiError;

        private GetMemberFocusResponse(MemberFocus memberFocus, LoadDataErrorCase error, FizzupError apiError) {
            this.memberFocus = memberFocus;
            this.error = error;
            this.apiError = apiError;
        }

        public MemberFocus getMemberFocus() {
            return memberFocus;
        }

        public LoadDataErrorCase getError() {
            return error;
        }

        public FizzupError getApiError() {
            return apiError;
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FocusFragment.
     */
    public  FocusFragment newInstance() {
        // Builds a separate fragment with an empty argument bundle; nothing is read from the
        // receiver, so any instance can serve as the factory.
        FocusFragment fragment = new FocusFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FocusFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because the AsyncTask callbacks and helpers read this field; refreshMemberFocus
        // fills it from its argument while it is still null, for instance when it is called before
        // onCreate.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_focus, container, false);

        trainingFocusListView = (ListView) rootView.findViewById(R.id.trainingFocusListView);

        // Builds or refreshes the adapter before it is attached, so the list and
        // trainingFocusTypes are reloaded from the database each time the view is created.
        Init_adapter();
        trainingFocusListView.setAdapter(adapter);
        trainingFocusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The subscriber flag is read at tap time rather than when the view was built, so
                // a change made since onCreateView takes effect here.
                if (ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber()) {
                    // Captured as final before the background task starts, so the task works on
                    // the tapped row even if Init_adapter replaces the list meanwhile.
                    final TrainingFocusType type = trainingFocusTypes.get(position);
                    HUDUtils.showHUD(activity, "", 1000);

                    new AsyncTask<Void, Void, LoadDataResponse>() {
                        @Override
                        protected LoadDataResponse doInBackground(Void... params) {
                            // Set before loadData so that a refreshMemberFocus running after this
                            // tap is not held back by RefreshMemberFocus.
                            AfterLaunchFocus =true;
                            return loadData(type);
                        }

                        @Override
                        protected void onPostExecute(LoadDataResponse loadDataResponse) {
                            super.onPostExecute(loadDataResponse);

                            // Every case except NoError dismisses the HUD; for NoError the session
                            // launch takes over. For example, tapping a type whose last focus is
                            // not ongoing gives NoOngoingFocus, which resets both flags so the
                            // next refresh may call the API, re-syncs with a loading HUD, and then
                            // shows an alert.
                            LoadDataErrorCase eventualError = loadDataResponse.getError();
                            switch (eventualError)
                            {
                                case NoError:
                                {
                                    launchSession(loadDataResponse.getMemberSessionSequential());
                                    break;
                                }
                                case NoOngoingFocus: {
                                    HUDUtils.dismissHUD();
                                    RefreshMemberFocus = false ;
                                    AfterLaunchFocus = true ;
                                    refreshMemberFocus(activity,true);
                                    SystemUtils.alertViewSomethingWeirdOccured(activity, 880).show();
                                    break;
                                }
                                case NoTrainingFocusAvailable:
                                {
                                    HUDUtils.dismissHUD();
                                    SystemUtils.alertViewSomethingWeirdOccured(activity, 881).show();

                                    break;
                                }
                                case NoFocusFoundAfterCreatingOne:
                                {
                                    HUDUtils.dismissHUD();
                                    SystemUtils.alertViewSomethingWeirdOccured(activity, 882).show();
                                    break;
                                }
                                case ApiError:
                                {
                                    HUDUtils.dismissHUD();
                                    // apiError is not null here, because ApiError is only ever
                                    // built together with a FizzupError.
                                    FizzupErrorManager.handleFizzupError(activity, loadDataResponse.getApiError());
                                    break;
                                }
                            }
                        }
                    }.execute();
                } else {
                    ((HomeTabActivity)getActivity()).goToCheckout("Focus",FizzupKissMetrics.FIZKMSource.valueOf(0),false);
                }


            }
        });

        buttonCheckout = (Button) rootView.findViewById(R.id.buttonCheckout);
        buttonCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeTabActivity)getActivity()).goToCheckout("Focus",FizzupKissMetrics.FIZKMSource.valueOf(0),false);
            }
        });
        // Evaluated once per view creation; nothing else in this class changes the button's
        // visibility afterwards.
        if (ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber()) {
            buttonCheckout.setVisibility(View.GONE);
        }
        else {
            buttonCheckout.setVisibility(View.VISIBLE);

        }

        return rootView;
    }

    /**
     * Reloads every valid focus type from the legacy database. An existing adapter is given the
     * new list instead of being replaced, so the ListView keeps the adapter it was bound to.
     */
    private void Init_adapter(){
        trainingFocusTypes = TrainingFocusType.getAllValid(FizzupDatabase.getLegacyDatabase());
        if (adapter == null) {
            adapter = new FocusAdapter(activity,trainingFocusTypes, false);
        } else {
            adapter.setAdapter(trainingFocusTypes,false);
        }
    }

    /**
     * Limited to subscribers; the seen flag is stored in AppSettings right after the popup is
     * displayed, so later calls skip the popup for as long as that stored flag stays set for the
     * member.
     */
    public void Check_display_popup_Focus() {
        if (ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber()
                && ! AppSettings.hasMemberAlreadySeenFocusPopUp(activity, ApplicationState.sharedInstance().getAppMember())) {

            PopupFocus popupFocus = new PopupFocus(activity,false);
            popupFocus.displayPopup();


            AppSettings.setHasMemberAlreadySeenFocusPopUp(activity, ApplicationState.sharedInstance().getAppMember(), true);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();

        // refreshMemberFocus is started with showHUD false, so the list loads without forcing the
        // loading screen; non-subscribers and a missing member skip the sync entirely.
        Member member = ApplicationState.sharedInstance().getAppMember();
        if ((member != null) && (member.isFizzupSubscriber()))
        {
            refresh_list=false ;

            refreshMemberFocus(activity,false);
        }
    }

    /**
     * Syncs the member's focuses from the API, loads each one in turn, and marks the adapter
     * synced once the last has finished. Nothing happens without a member, and the call stops
     * after the optional HUD step when the flag pair shows that a session download already ran
     * since the last tap.
     */
    public void refreshMemberFocus(Activity HometabActivity, boolean showHUD){

        if (activity == null){
            activity=HometabActivity;
        }

        final Member member = ApplicationState.sharedInstance().getAppMember();

        if (member != null)
        {
            // The adapter may not exist yet if this runs before onCreateView, and its sync state
            // is read just below, so it is built here.
            if (adapter == null)
            {
                Init_adapter();
            }

            // The loading HUD is forced only while the adapter has never finished a sync and the
            // caller asks for it; after setDataSync(true) runs below, later refreshes no longer
            // show it.
            if ((null != activity) && (!activity.isFinishing()) && (!adapter.getDataSync()) && (showHUD)) {
                //Force loading screen.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HUDUtils.showHUD(activity, activity.getString(R.string.HUDMessageLoading), FizzupConstants.HUD_FocusListViewController_2);
                    }
                });
            }
            // Example: a refresh that downloaded extra sessions leaves RefreshMemberFocus true and
            // AfterLaunchFocus false, so the next onStart returns here without calling the API; a
            // tap sets AfterLaunchFocus true and lets the following refresh through.
            if (RefreshMemberFocus && ! AfterLaunchFocus) {
                return ;
            }
            new AsyncTask<Void, Void, FizzupError>() {
                @Override
                protected FizzupError doInBackground(Void... voids) {
                    return APITraining.getMemberFocus(activity, member);
                }

                @Override
                protected void onPostExecute(FizzupError result) {

                    // The API result is not checked; focuses are read from the database in every
                    // case, and a server problem is only reported later through FizzupErrorLast.
                    final List<MemberFocus> currentMemberFocus = MemberFocus.getAll(FizzupDatabase.getLegacyDatabase(), member);

                    if (currentMemberFocus.size() > 0)
                    {
                        // Starts one AsyncTask per kept focus. The sync is completed by the last
                        // element's task, which finishes last because AsyncTasks started with
                        // execute() run one after another in submission order.
                        for (final MemberFocus lastMemberFocus : currentMemberFocus) {
                            // Skip member focuses without a training focus, which would crash below,
                            // except the last one, which still completes the sync without loading
                            if ((lastMemberFocus.getTrainingFocus() != null) || (currentMemberFocus.indexOf(lastMemberFocus) == currentMemberFocus.size() - 1))
                            {
                                new AsyncTask<Void, Void, LoadDataResponse>() {
                                    @Override
                                    protected LoadDataResponse doInBackground(Void... params) {
                                        // Reached without a training focus only for the last
                                        // element; returning NoError with no session skips the
                                        // download but still completes the sync below.
                                        if (lastMemberFocus.getTrainingFocus() == null) {
                                            return new LoadDataResponse(null, LoadDataErrorCase.NoError, null);
                                        }
                                        // Runs the same resolution as a tap, so a focus that is no
                                        // longer ongoing yields NoOngoingFocus and no download.
                                        return loadData(lastMemberFocus.getTrainingFocus().getType());
                                    }

                                    @Override
                                    protected void onPostExecute(LoadDataResponse loadDataResponse) {

                                        // Only apiError is checked here; NoOngoingFocus and the
                                        // other failures carry no session, so the session test on
                                        // the next line filters them out.
                                        if (loadDataResponse.getApiError() == null)
                                        {
                                            // The extra download needs both a session and a status
                                            // equal to 3. After it runs, the flag pair is set so
                                            // the next refreshMemberFocus skips its API sync until
                                            // a tap.
                                            if ((loadDataResponse.getMemberSessionSequential() != null) && (lastMemberFocus.getStatus().equals(3))) {  // Download the next session.

                                            WorkoutUtils.checkForAdditionalMemberFocusSessionToDownloadForMemberFocus(activity, FizzupDatabase.getInstance().getSQLiteDatabase(), lastMemberFocus, loadDataResponse.getMemberSessionSequential());
                                            AfterLaunchFocus = false ;
                                            RefreshMemberFocus = true ;

                                            }
                                        }

                                        // Refresh the list and dismiss the HUD once the last element has been processed.
                                        if (currentMemberFocus.indexOf(lastMemberFocus)==currentMemberFocus.size()-1) {

                                            adapter.setDataSync(true);
                                            adapter.notifyDataSetChanged();

                                            // When the list view has not been created, both the
                                            // HUD dismissal and the server message are skipped.
                                            if (trainingFocusListView != null) {
                                                trainingFocusListView.post(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        HUDUtils.dismissHUD();
                                                        // FizzupErrorLast is read from FizzupAPIConstants
                                                        // rather than from this task's result; the snackbar
                                                        // appears only when it equals FizzupErrorServer.
                                                        if (FizzupAPIConstants.FizzupErrorLast == FizzupError.Type.FizzupErrorServer) {
                                                            // Meaning there is a problem on the server side : show message.
                                                            ((HomeTabActivity) activity).showSnackBarProblemServer();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }.execute();
                            }
                        }

                    }
                    else {// No member focus: still dismiss the loader
                                            // With no focus stored, the sync is complete at once,
                                            // so the adapter is marked synced and the HUD is
                                            // dismissed directly rather than through the list
                                            // view.
                                            adapter.setDataSync(true);
                                            adapter.notifyDataSetChanged();
                    HUDUtils.dismissHUD();
                    if (FizzupAPIConstants.FizzupErrorLast == FizzupError.Type.FizzupErrorServer) {
                    // Meaning there is a problem on the server side : show message.
                    ((HomeTabActivity) activity).showSnackBarProblemServer();
                    }
                }

                }
            }.execute();
        }
    }



    /**
     * Resolves a focus type to its next session. The last stored focus of that type is used if it
     * is ongoing, a missing focus is created through getFocus, and an existing focus that is not
     * ongoing ends with NoOngoingFocus. It makes network calls, so both callers run it from
     * doInBackground.
     */
    public LoadDataResponse loadData(TrainingFocusType type)
    {
        LoadDataResponse loadDataResponse;
        MemberFocus memberFocus = MemberFocus.getLast(FizzupDatabase.getLegacyDatabase(), ApplicationState.sharedInstance().getAppMember(), type);
        if (memberFocus == null) {
            GetMemberFocusResponse getMemberFocusResponse = getFocus(type);
            memberFocus = getMemberFocusResponse.getMemberFocus();
            if (memberFocus == null) {
                loadDataResponse = new LoadDataResponse(null, getMemberFocusResponse.getError(), getMemberFocusResponse.getApiError());
                return loadDataResponse;
            }
        } else if (memberFocus.getStatus() != FizzupTypes.FizzupStatus.FizzupStatusOngoing) {
            return new LoadDataResponse(null, LoadDataErrorCase.NoOngoingFocus, null);
        }
        loadDataResponse = getNextSession(memberFocus);
        return loadDataResponse;
    }

    private int count = 0;



    /**
     * Syncs focuses first, then prefers a focus found locally even when the sync failed. With
     * nothing found, it asks for the available focuses of the type and starts the first one.
     * Example: a sync error with no local focus gives ApiError, while a start that succeeds but
     * leaves nothing in the database gives NoFocusFoundAfterCreatingOne.
     */
    private GetMemberFocusResponse getFocus(TrainingFocusType type) {
        GetMemberFocusResponse getMemberFocusResponse;
        Member member = ApplicationState.sharedInstance().getAppMember();
        FizzupError fizzupError = APITraining.getMemberFocus(activity, member);
        MemberFocus memberFocus = MemberFocus.getLast(FizzupDatabase.getLegacyDatabase(), member, type);
        if (memberFocus != null) {
            getMemberFocusResponse = new GetMemberFocusResponse(memberFocus, LoadDataErrorCase.NoError, null);
        }
        else if (fizzupError != null) {
            getMemberFocusResponse = new GetMemberFocusResponse(null, LoadDataErrorCase.ApiError, fizzupError);
        }
        else {
            ResponseGetAvailableTrainingFocus responseTrainingFocus = APITraining.getAvailableTrainingFocus(activity, member, type);

            List<TrainingFocus> availableTrainingFocus = responseTrainingFocus.getAvailableTrainingFocus();

            if ((availableTrainingFocus != null) && (availableTrainingFocus.size() > 0)) {
                // Only the first offered focus is started; any others in the list are ignored.
                TrainingFocus indexTrainingFocus = availableTrainingFocus.get(0);
                fizzupError = APITraining.startTrainingFocus(activity, indexTrainingFocus, member);
                if (fizzupError == null) {
                    FizzupAnalytics.sendStartFocusProgramEvent(activity); // General analytics event
                }
                // Read again after the start: a focus found here counts as success even if
                // startTrainingFocus returned an error.
                memberFocus = MemberFocus.getLast(FizzupDatabase.getLegacyDatabase(), member, type);
                if (memberFocus != null) {
                    // Success case
                    getMemberFocusResponse = new GetMemberFocusResponse(memberFocus, LoadDataErrorCase.NoError, null);
                }
                else {
                    if (fizzupError == null) {
                        getMemberFocusResponse = new GetMemberFocusResponse(null, LoadDataErrorCase.NoFocusFoundAfterCreatingOne, null);
                    }
                    else {
                        getMemberFocusResponse = new GetMemberFocusResponse(null, LoadDataErrorCase.ApiError, fizzupError);
                    }
                }
            }
            else {
                    // A null or empty list without an error means the API offers no focus of this
                    // type.
                    if (responseTrainingFocus.getFizzupError() == null) {
                        getMemberFocusResponse = new GetMemberFocusResponse(null, LoadDataErrorCase.NoTrainingFocusAvailable, null);
                    }
                    else {
                        getMemberFocusResponse = new GetMemberFocusResponse(null, LoadDataErrorCase.ApiError, responseTrainingFocus.getFizzupError());
                    }
                }
            }

            return  getMemberFocusResponse;
    }

    /**
     * Takes the next stored FOCUS session of this focus. When none is stored, it fetches one and
     * looks again. When the API reports that the item is not found or that no session is left, it
     * marks the focus finished and goes back through loadData.
     */
    private LoadDataResponse getNextSession(MemberFocus memberFocus) {
        MemberSessionSequential nextSession = MemberSessionSequential.getNext(FizzupDatabase.getInstance().getSQLiteDatabase(), MemberSessionSequential.SessionType.FOCUS, memberFocus.getIdentifier());
        LoadDataResponse loadDataResponse;
        if (nextSession != null) {
            count = 0;
            loadDataResponse = new LoadDataResponse(nextSession, LoadDataErrorCase.NoError, null);
        }
        else {
            FizzupError fizzupError = APITraining.getNextMemberFocusSession(activity, memberFocus);
            if (fizzupError == null) {
                // count is an instance field shared by every call on this fragment. It resets to 0
                // when a session is found, or after the sixth consecutive successful fetch that still leaves no local
                // session, so one selection retries getNext at most five more times before giving
                // up with NoOngoingFocus.
                if (count < 5) {
                    count++;
                    loadDataResponse = getNextSession(memberFocus);
                }
                else {
                    count = 0;
                    loadDataResponse = new LoadDataResponse(null, LoadDataErrorCase.NoOngoingFocus, fizzupError);
                }
            }
            else if ((fizzupError.getType() == FizzupError.Type.FizzupErrorItemNotFound) ||
                    (fizzupError.getType() == FizzupError.Type.FizzupErrorNoSessionLeft)) {  // Case no session left in this focus.
                // Then mark the memberFocus as FizzupStatusFinished.
                memberFocus.setStatus(FizzupTypes.FizzupStatus.FizzupStatusFinished);
                // Stored before loadData runs, so if getLast still returns this focus, loadData
                // reads it as not ongoing and ends with NoOngoingFocus rather than starting
                // another round.
                memberFocus.updateInDatabase(FizzupDatabase.getLegacyDatabase());

                // Then we will need to download a new session (sub-method of loadData()).
                loadDataResponse = loadData(memberFocus.getTrainingFocus().getType());
            }

            else {
                // Any other API error is passed up unchanged, for the tap handler to give to
                // FizzupErrorManager.
                loadDataResponse = new LoadDataResponse(null, LoadDataErrorCase.ApiError, fizzupError);
            }
        }
        return loadDataResponse;
    }

    /**
     * Starts the session at once for a subscriber. Otherwise it refreshes the focus info in the
     * background and checks again, then shows the API error if there was one or sends the user to
     * checkout.
     */
    private void launchSession(final MemberSessionSequential memberSessionSequential) {

        if (launchSession_isOkayToProceed()) {
            launchSession_proceed(memberSessionSequential);
        }
        else {
            new AsyncTask<Void, Void, FizzupError>() {
                @Override
                protected FizzupError doInBackground(Void... params) {
                    return APITraining.refreshMemberFocusInfo(activity, memberSessionSequential.getMemberProgramFocusID());
                }

                @Override
                protected void onPostExecute(FizzupError fizzupError) {
                    super.onPostExecute(fizzupError);
                    // Invalidated before the recheck, so the list redraws with the refreshed focus
                    // info whichever branch follows.
                    adapter.notifyDataSetInvalidated();
                    if (launchSession_isOkayToProceed()) {
                        launchSession_proceed(memberSessionSequential);
                    }
                    else {
                        if (fizzupError != null) {
                            FizzupErrorManager.handleFizzupError(activity, fizzupError);
                        }
                        else {

                            ((HomeTabActivity)getActivity()).goToCheckout("Focus",FizzupKissMetrics.FIZKMSource.valueOf(5),false);
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Reads the app member on every call, so the check made after refreshMemberFocusInfo sees the
     * member state as it is at that moment.
     */
    private boolean launchSession_isOkayToProceed() {
        return (ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber());

    }

    /**
     * The one place where a session is handed to WorkoutUtils, used by both the immediate path and
     * the after-refresh path in launchSession.
     */
    private void launchSession_proceed(MemberSessionSequential memberSessionSequential) {

        WorkoutUtils.launchMemberSession(activity, memberSessionSequential, true);

    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
