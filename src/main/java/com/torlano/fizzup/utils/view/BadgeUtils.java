/*
 * Fills a badge layout with drawables for its status, level and boost. The caller passes a view
 * containing levelView, backgroundView and centralIcon children, plus boostView and
 * textViewProgression for the fuller methods; the public methods look these up and assign images
 * picked by the private lookups below. Status picks both a background and a central icon, the
 * level number picks a level image, and the big flag switches the icon and level lookups to their
 * large variants. A lookup that matches no case returns null, which leaves an ImageView empty.
 */
package com.torlano.fizzup.utils.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.utils.SystemUtils;

public class BadgeUtils {

    /**
     * Maps levels 1 to 21 to the matching badge_levelN drawable, or its _big variant when big is
     * true; level 7 with big false gives badge_level7. A level outside 1..21, such as 0 or 22,
     * falls through every branch and returns null.
     */
    private static Drawable getImageForLevel(Context ctx, int level, boolean big) {
        Drawable res = null;
        if (level == 1) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level1_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level1);
        } else if (level == 2) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level2_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level2);
        } else if (level == 3) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level3_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level3);
        } else if (level == 4) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level4_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level4);
        } else if (level == 5) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level5_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level5);
        } else if (level == 6) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level6_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level6);
        } else if (level == 7) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level7_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level7);
        } else if (level == 8) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level8_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level8);
        } else if (level == 9) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level9_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level9);
        } else if (level == 10) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level10_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level10);
        } else if (level == 11) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level11_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level11);
        } else if (level == 12) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level12_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level12);
        } else if (level == 13) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level13_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level13);
        } else if (level == 14) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level14_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level14);
        } else if (level == 15) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level15_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level15);
        } else if (level == 16) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level16_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level16);
        } else if (level == 17) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level17_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level17);
        } else if (level == 18) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level18_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level18);
        } else if (level == 19) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level19_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level19);
        } else if (level == 20) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level20_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level20);
        } else if (level == 21) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_level21_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_level21);
        }
        return (res);
    }

    /**
     * Only BadgeLocked, BadgeUnlocked and BadgePlay have central icons; BadgeFinished, any other
     * status or a null status returns null.
     */
    private static Drawable getImageForStatus(Context ctx, FizzupTypes.BadgeStatus status, boolean big) {
        Drawable res = null;
        if (status == FizzupTypes.BadgeStatus.BadgeLocked) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_locked_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_locked);
        } else if (status == FizzupTypes.BadgeStatus.BadgeUnlocked) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_unlocked_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_unlocked);
        }
        else if (status == FizzupTypes.BadgeStatus.BadgePlay) {
            if (big)
                res = ctx.getResources().getDrawable(R.drawable.badge_play_big);
            else
                res = ctx.getResources().getDrawable(R.drawable.badge_play);
        }
        return (res);
    }

    /**
     * Sets background, central icon and level image but never touches boost or progression, so the
     * layout needs no boostView child; for BadgeFinished the icon still ends up empty because
     * getImageForStatus returns null for it.
     */
    public static void setBadgeViewForUnlockedLevel(Context ctx, View badge, FizzupTypes.BadgeStatus status, int level, boolean big) {
        ImageView levelView = (ImageView) badge.findViewById(R.id.levelView);
        View backgroundView = badge.findViewById(R.id.backgroundView);
        ImageView centralIcon = (ImageView) badge.findViewById(R.id.centralIcon);

        // The background depends only on status, never on big, so large and small badges share it.
        SystemUtils.setImage(backgroundView, getBackgroundForStatus(ctx, status));
        centralIcon.setImageDrawable(getImageForStatus(ctx, status, big));
        levelView.setImageDrawable(getImageForLevel(ctx, level, big));

    }

    /**
     * Writes a signed, rounded percentage into textViewProgression, then draws the badge exactly
     * as setBadgeView does.
     */
    public static void setBadgeViewForFinalProgression(Context ctx, View badge, FizzupTypes.BadgeStatus status, int level, int boost, FizzupTypes.FizzupBoostColor boostColor, boolean big, float progression) {
        // Zero and positive values get an explicit plus sign; negatives carry their own minus from
        // the number.
        String s = progression >= 0 ? "+" : "";
        // This maps -0.0 to 0. Traces: 12.6 gives "+13%", -4.4 gives "-4%", and -0.4 gives "0%"
        // with no sign, since the sign is chosen before rounding.
        float f = progression == 0 ? 0 : progression;

        TextView textViewProgression = (TextView) badge.findViewById(R.id.textViewProgression);
        textViewProgression.setText(s + Math.round(f) + "%");

        setBadgeView(ctx, badge, status, level, boost, boostColor, big);
    }

    /**
     * Full badge setup; the layout must contain a BoostLevelView with id boostView, since the cast
     * and setBoost call rely on it.
     */
    public static void setBadgeView(Context ctx, View badge, FizzupTypes.BadgeStatus status, int level, int boost, FizzupTypes.FizzupBoostColor boostColor, boolean big) {
        ImageView levelView = (ImageView) badge.findViewById(R.id.levelView);
        View backgroundView = badge.findViewById(R.id.backgroundView);
        ImageView centralIcon = (ImageView) badge.findViewById(R.id.centralIcon);
        BoostLevelView boostView = (BoostLevelView)badge.findViewById(R.id.boostView);

        SystemUtils.setImage(backgroundView, getBackgroundForStatus(ctx, status));
        // A finished badge shows only its background, level image and boost, with no central icon.
        if (status != FizzupTypes.BadgeStatus.BadgeFinished) {
            centralIcon.setImageDrawable(getImageForStatus(ctx, status, big));
        }
        else {
            centralIcon.setImageDrawable(null);
        }
        levelView.setImageDrawable(getImageForLevel(ctx, level, big));
        boostView.setBoost(boost);
        // BoostLevelView uses a different FizzupTypes enum, so the color is converted by constant
        // name; valueOf throws IllegalArgumentException if that enum lacks a constant of the same
        // name, and null passes through as null.
        boostView.setBoostColor(boostColor == null ? null : com.torlano.utils.FizzupTypes.FizzupBoostColor.valueOf(boostColor.name()));
        // Requests a redraw so the new boost and color appear.
        boostView.invalidate();
    }

    /**
     * BadgePlay shares the unlocked background; a null or unmatched status gives a null
     * background.
     */
    private static Drawable getBackgroundForStatus(Context ctx, FizzupTypes.BadgeStatus status) {
        Drawable background = null;

        if (status == FizzupTypes.BadgeStatus.BadgeLocked) {
            background = ctx.getResources().getDrawable(R.drawable.badge_locked_view);
        } else if (status == FizzupTypes.BadgeStatus.BadgeUnlocked || status == FizzupTypes.BadgeStatus.BadgePlay) {
            background = ctx.getResources().getDrawable(R.drawable.badge_unlocked_view);
        } else if (status == FizzupTypes.BadgeStatus.BadgeFinished) {
            background = ctx.getResources().getDrawable(R.drawable.badge_finished_view);
        }

        return (background);
    }
}
