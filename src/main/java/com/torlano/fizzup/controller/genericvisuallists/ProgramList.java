/*
 * Builds the program catalogue for a generic visual list. Each tab label is a coaching program
 * category read from Realm, and each category's content is a list of program cards.
 * generateTabContent first fills a per-category cache from the local Realm database and reports it
 * at once. It then syncs programs and categories from the server and, on success, rebuilds and
 * reports the list again after a short delay. The cache is created lazily in generateTabContent,
 * so refreshList relies on that method having run first.
 */
package com.torlano.fizzup.controller.genericvisuallists;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.genericvisuallist.GenericVisualListContentManager;
import com.torlano.fizzup.controller.adapter.program.GenericVisualListItemsAdapter;
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItem;
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItemsAdapter;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.callbackStructures.GenericCallback;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.programs.CoachingProgramCategory;
import com.torlano.fizzup.programpage.activity.ProgramPresentationActivity;
import com.torlano.fizzup.utils.CoachingProgramUtils;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProgramList extends GenericVisualListContentManager {

    /**
     * Cache of built cards keyed by category identifier string. Each refresh replaces the entry
     * for its key, and an empty id or unknown category maps to an empty list.
     */
    private HashMap<String, ArrayList<WorkoutTabListItem>> programs;

    public ProgramList(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public FizzupKissMetrics.FIZKMSource getFIZKMSource() {
        return FizzupKissMetrics.FIZKMSource.FIZKMSourcePremiumProgramList;
    }

    @Override
    public void applyCellStyle(WorkoutTabListItemsAdapter.ViewHolder viewHolder, WorkoutTabListItem item) {
        // Both applyCellStyle overloads give titles the same size, 25 passed through
        // ViewUtils.fontScale, so cells match in either adapter.
        viewHolder.getTxtTitle().setTextSize(ViewUtils.fontScale(FizzupApplication.getInstance(), 25));
    }


    @Override
    public void applyCellStyle(GenericVisualListItemsAdapter.ViewHolder viewHolder, GenericVisualListItem item) {
        viewHolder.getTxtTitle().setTextSize(ViewUtils.fontScale(FizzupApplication.getInstance(), 25));
    }

    @Override
    public void generateTabs(GenericCallback<List<String>> completionHandler) {
        // Records the catalogue view as an analytics event every time tabs are generated, before
        // handing back an empty list.
        FizzupKissMetrics.recordAllProgramsViewed();

        completionHandler.completionHandler(new ArrayList<>());
    }

    public String getCtaContent() {
        return "";
    }

    public void generateTabContent(final String id, final GenericCallback<ArrayList<WorkoutTabListItem>> callback, final Activity activity) {
        if (programs == null) {
            programs = new HashMap<>();
        }

        // Serves cached local data first so the screen can render before the network answers. The
        // callback can therefore fire twice for one call: once now, and once after a successful
        // sync.
        refreshList(id, activity);

        if (callback != null) {
            callback.completionHandler(programs.get(id));
        }

        CoachingProgramUtils.syncCoachingProgramsAndCategories(new BasicCallbackObject<APIResponse<List<Integer>>>() {
            @Override
            public void completionHandler(APIResponse<List<Integer>> result) {
                // On a sync error nothing more happens, and the callback keeps the local list it
                // already received.
                if (result.getError() == null) {
                    // A Handler built with no arguments binds to the looper of the thread running
                    // this callback. The 200 ms delay defers the second Realm read and callback on
                    // that thread.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        refreshList(id, activity);

                        if (callback != null) {
                            callback.completionHandler(programs.get(id));
                        }
                    }, 200);
                }
            }
        }, false);
    }

    private void refreshList(String id, Activity activity) {
        // Opens its own Realm instance for each refresh and closes it at the end, so the list is
        // rebuilt from scratch every time.
        Realm realm = Realm.getDefaultInstance();
        ArrayList<WorkoutTabListItem> list = new ArrayList<>();
        if (!TextUtils.isEmpty(id)) {
            // The id must parse as a long, since Long.valueOf throws NumberFormatException on
            // non-numeric text. A category that is not found leaves the list empty.
            CoachingProgramCategory category = realm.where(CoachingProgramCategory.class).equalTo("identifier", Long.valueOf(id)).findFirst();
            if (category != null) {
                // Current programs sort first, then by ascending order. For example, (isCurrent,
                // order) pairs (false,1), (true,5), (false,0) come out as (true,5), (false,0),
                // (false,1).
                for (final CoachingProgram program : category.getPrograms().sort("isCurrent", Sort.DESCENDING, "order", Sort.ASCENDING)) {
                    // The last two flags work as follows. The first marks the card as the member's
                    // active program when its member coaching program id equals the member's. The
                    // second marks it as locked when the program is not free and the member lacks
                    // premium access.
                    list.add(new WorkoutTabListItem(program.getPictureCover(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only the program identifier travels in the Intent, under the
                                    // literal key string shown.
                                    Intent intent = new Intent(activity, ProgramPresentationActivity.class);
                                    intent.putExtra("ProgramPresentationActivity.EXTRA_PROGRAM_ID", program.getIdentifier());
                                    activity.startActivityForResult(intent, 20);

                                }
                            }, null, program.getObjective(), program.getName(), program.getSubtitle(), program.getPrimary_color(), program.getSecondary_color(),
                            ApplicationState.sharedInstance().getAppMember().getMemberCoachingProgramId() == program.getMember_coaching_program_id(), !program.isFree() && !Member.hasAccessPremiumFeatures()));
                }
            }
        }
        programs.put(id, list);

        realm.close();
    }

    @Override
    public List<String> getTabValues() {
        // Returns a single fixed tab value, while getTabLabels yields one label per named
        // category, so the two lists can differ in length.
        List<String> list = new ArrayList<>();
        list.add("program");
        return list;
    }

    @Override
    public List<String> getTabLabels() {
        List<String> list = new ArrayList<>();
        // Categories come sorted by ascending order, and those with a null name are skipped.
        for (CoachingProgramCategory category : RealmUtils.findAll(CoachingProgramCategory.class).sort("order", Sort.ASCENDING)) {
            if (category.getName() != null)
                list.add(category.getName());
        }

        return list;
    }

    @Override
    public boolean displayCta() {
        // The call to action shows only for members who are not pro.
        return !Member.isLoggedInMemberPro();
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public String getTitle() {
        return FizzupApplication.getInstance().getString(R.string.common_programs);
    }

    public static void show(FragmentActivity activity) {
        // Opens the generic list screen configured by this class's name, with no extra argument.
        GenericVisualListContentManager.show(activity, ProgramList.class.getName(), null);
    }
}
