package com.torlano.fizzup.controller.nativecheckout;

import android.content.Context;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.core.Subscriptions.Subscriptions;
import com.torlano.fizzup.model.core.trainingModels.TrainingObjective;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.utils.FizzupTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * The native checkout's content: its pictures and texts for the member's sex and objective, and the
 * subscriptions it offers.
 */
public class CheckoutUtils {

    public static int getHeaderImageResourceIdForMember(Member member) {
        return member.getFizzupSex() == FizzupTypes.Sex.FizzupSexFemale ? R.drawable.background_blue_checkout_woman : R.drawable.background_blue_checkout_man;
    }

    public static int getFocusImageIdForGender(boolean isMale) {
        return isMale ? R.drawable.body_man : R.drawable.body_woman;
    }

    public static String getTestimonialContentForGender(Context context, boolean isMale) {
        return context.getString(isMale ? R.string.checkout_testimonial_man_content : R.string.checkout_testimonial_woman_content);
    }

    public static int getTestimonialImageIdForGender(boolean isMale) {
        return isMale ? R.drawable.profile_default_male : R.drawable.profile_default_female;
    }

    /** The objective's name for the member's sex, or "" when the objective is not known. */
    public static String getTrainingObjectiveDescription(Context context, long trainingObjectiveID, boolean isMale) {
        TrainingObjective objective = TrainingObjective.get(FizzupDatabase.getLegacyDatabase(), trainingObjectiveID);
        if (objective == null) {
            return "";
        }
        String label = objective.getTranslation() != null ? objective.getTranslation().getLabel() : "";
        return SystemUtils.getObjectiveName(context, objective.getSlug(), isMale ? FizzupTypes.Sex.FizzupSexMale : FizzupTypes.Sex.FizzupSexFemale, label);
    }

    /**
     * The subscriptions on offer: the discounted ones (those that stand for an original subscription) for an
     * incentivized checkout, else the regular ones.
     */
    public static List<Subscriptions> getSubscriptions(boolean isIncentivized) {
        List<Subscriptions> offered = new ArrayList<>();
        for (Subscriptions subscription : Subscriptions.getAll(FizzupDatabase.getLegacyDatabase())) {
            if ((subscription.getOriginalSubscription() != null) == isIncentivized) {
                offered.add(subscription);
            }
        }
        return offered;
    }
}
