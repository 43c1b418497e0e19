package com.torlano.fizzup.programpage.views;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class ProgramStyleKit {

    /**
     * Maps the source rect into the target according to behavior and writes the outcome into
     * result, which the caller owns and which is overwritten on every path. Result is always
     * centered on the target's center, except in the Stretch and identity cases, where it copies a
     * rect outright.
     */
    public static void resizingBehaviorApply(final ResizingBehavior behavior, final RectF rect, final RectF target, final RectF result) {
        // Short-circuits when there is nothing to map: a null target or a target equal to the
        // source leaves the source geometry unchanged. The equals call runs before the null test,
        // so a null target still reaches rect.equals(null), which returns false instead of
        // throwing, and the null branch then catches it. A null rect, however, throws here.
        if (rect.equals(target) || (target == null)) {
            final float left = rect.left;
            final float right = rect.right;
            final float top = rect.top;
            final float bottom = rect.bottom;
            result.set(left, top, right, bottom);
            return;
        }

        // Stretch ignores aspect ratio and takes the target edges exactly, so no scale factor is
        // needed and the ratio math below is skipped.
        if (behavior == ResizingBehavior.Stretch) {
            final float left = target.left;
            final float right = target.right;
            final float top = target.top;
            final float bottom = target.bottom;
            result.set(left, top, right, bottom);
            return;
        }

        // Ratios are taken against the source rect, so a zero-width or zero-height rect divides by
        // zero and yields infinity or NaN; callers must pass a rect with nonzero size. Math.abs
        // keeps the ratio positive when either rect has inverted edges (left greater than right).
        final float xRatio = Math.abs(target.width() / rect.width());
        final float yRatio = Math.abs(target.height() / rect.height());
        // Stays 0 only if a behavior reaches the default branch; every current constant other than
        // Stretch sets it, so adding a new enum constant without a case would collapse the result
        // to a zero-size rect at the target center.
        float scale = 0.0f;

        // Worked example with source 144x288 and target 100x100: xRatio is about 0.694 and yRatio
        // about 0.347. AspectFit picks 0.347, giving 50x100, which fits inside the target.
        // AspectFill picks 0.694, giving 100x200, which covers it and overflows vertically. Center
        // keeps 144x288 unscaled.
        switch (behavior) {
            case AspectFit:
                scale = Math.min(xRatio, yRatio);
                break;
            case AspectFill:
                scale = Math.max(xRatio, yRatio);
                break;
            case Center:
                scale = 1.0f;
                break;
            default:
                break;
        }
        // Abs again normalizes the size so that left is never greater than right in the result,
        // whatever the sign of the source width.
        final float newWidth = Math.abs(rect.width() * scale);
        final float newHeight = Math.abs(rect.height() * scale);
        // Splitting the new size evenly about the target center makes the overflow (AspectFill,
        // Center) or the margin (AspectFit) symmetric on both sides. For the AspectFit example
        // above with a target of (0,0,100,100), this gives left 25 and right 75.
        final float left = target.centerX() - newWidth / 2;
        final float right = target.centerX() + newWidth / 2;
        final float top = target.centerY() - newHeight / 2;
        final float bottom = target.centerY() + newHeight / 2;
        result.set(left, top, right, bottom);
    }

    /**
     * Static, reused drawing objects for the back body map, kept so that each draw can reset and
     * refill them instead of allocating Paint, Path and RectF every frame. Because they are static
     * and shared, drawing from more than one thread at a time would corrupt them.
     */
    private static class CacheForBackBodyMap {
        private static Paint paint = new Paint();
        /**
         * Native design size of the back map in its own units; the drawing is scaled from this
         * 144x288 frame into resizedFrame, so every path coordinate assumes these bounds.
         */
        private static RectF originalFrame = new RectF(0, 0, 144, 288);
        private static RectF resizedFrame = new RectF();
        private static RectF ischio_jambiers_2_DRect = new RectF();
        private static Path ischio_jambiers_2_DPath = new Path();
        private static RectF ischio_jambiers_1_GRect = new RectF();
        private static Path ischio_jambiers_1_GPath = new Path();
        private static RectF trace_3470Rect = new RectF();
        private static Path trace_3470Path = new Path();
        private static RectF trace_3478Rect = new RectF();
        private static Path trace_3478Path = new Path();
        private static RectF ischio_jambiers_2_GRect = new RectF();
        private static Path ischio_jambiers_2_GPath = new Path();
        private static RectF ischio_jambiers_1_G2Rect = new RectF();
        private static Path ischio_jambiers_1_G2Path = new Path();
        private static RectF trace_3492Rect = new RectF();
        private static Path trace_3492Path = new Path();
        private static RectF trace_3500Rect = new RectF();
        private static Path trace_3500Path = new Path();
        private static RectF hanches_2_DRect = new RectF();
        private static Path hanches_2_DPath = new Path();
        private static RectF fessiers_D_hanches_1_DRect = new RectF();
        private static Path fessiers_D_hanches_1_DPath = new Path();
        private static RectF hanches_2_GRect = new RectF();
        private static Path hanches_2_GPath = new Path();
        private static RectF fessiers_G_hanches_1_GRect = new RectF();
        private static Path fessiers_G_hanches_1_GPath = new Path();
        private static RectF trace_3544Rect = new RectF();
        private static Path trace_3544Path = new Path();
        private static RectF trace_3562Rect = new RectF();
        private static Path trace_3562Path = new Path();
        private static RectF trace_3566Rect = new RectF();
        private static Path trace_3566Path = new Path();
        private static RectF trace_3584Rect = new RectF();
        private static Path trace_3584Path = new Path();
        private static RectF trace_3464Rect = new RectF();
        private static Path trace_3464Path = new Path();
        private static RectF trace_3468Rect = new RectF();
        private static Path trace_3468Path = new Path();
        private static RectF trace_3472Rect = new RectF();
        private static Path trace_3472Path = new Path();
        private static RectF trace_3474Rect = new RectF();
        private static Path trace_3474Path = new Path();
        private static RectF trace_3476Rect = new RectF();
        private static Path trace_3476Path = new Path();
        private static RectF trace_3480Rect = new RectF();
        private static Path trace_3480Path = new Path();
        private static RectF trace_3482Rect = new RectF();
        private static Path trace_3482Path = new Path();
        private static RectF trace_3486Rect = new RectF();
        private static Path trace_3486Path = new Path();
        private static RectF trace_3490Rect = new RectF();
        private static Path trace_3490Path = new Path();
        private static RectF trace_3494Rect = new RectF();
        private static Path trace_3494Path = new Path();
        private static RectF trace_3496Rect = new RectF();
        private static Path trace_3496Path = new Path();
        private static RectF trace_3498Rect = new RectF();
        private static Path trace_3498Path = new Path();
        private static RectF trace_3502Rect = new RectF();
        private static Path trace_3502Path = new Path();
        private static RectF trace_3504Rect = new RectF();
        private static Path trace_3504Path = new Path();
        private static RectF trace_3522Rect = new RectF();
        private static Path trace_3522Path = new Path();
        private static RectF trace_3540Rect = new RectF();
        private static Path trace_3540Path = new Path();
        private static RectF trace_3542Rect = new RectF();
        private static Path trace_3542Path = new Path();
        private static RectF trace_3546Rect = new RectF();
        private static Path trace_3546Path = new Path();
        private static RectF trace_3548Rect = new RectF();
        private static Path trace_3548Path = new Path();
        private static RectF trace_3550Rect = new RectF();
        private static Path trace_3550Path = new Path();
        private static RectF trace_3552Rect = new RectF();
        private static Path trace_3552Path = new Path();
        private static RectF trace_3554Rect = new RectF();
        private static Path trace_3554Path = new Path();
        private static RectF trace_3555Rect = new RectF();
        private static Path trace_3555Path = new Path();
        private static RectF trace_3556Rect = new RectF();
        private static Path trace_3556Path = new Path();
        private static RectF trace_3558Rect = new RectF();
        private static Path trace_3558Path = new Path();
        private static RectF trace_3560Rect = new RectF();
        private static Path trace_3560Path = new Path();
        private static RectF trace_3564Rect = new RectF();
        private static Path trace_3564Path = new Path();
        private static RectF trace_3568Rect = new RectF();
        private static Path trace_3568Path = new Path();
        private static RectF trace_3570Rect = new RectF();
        private static Path trace_3570Path = new Path();
        private static RectF trace_3572Rect = new RectF();
        private static Path trace_3572Path = new Path();
        private static RectF trace_3574Rect = new RectF();
        private static Path trace_3574Path = new Path();
        private static RectF trace_3576Rect = new RectF();
        private static Path trace_3576Path = new Path();
        private static RectF trace_3578Rect = new RectF();
        private static Path trace_3578Path = new Path();
        private static RectF trace_3580Rect = new RectF();
        private static Path trace_3580Path = new Path();
        private static RectF trace_3582Rect = new RectF();
        private static Path trace_3582Path = new Path();
        private static RectF trace_3586Rect = new RectF();
        private static Path trace_3586Path = new Path();
        private static RectF trace_3596Rect = new RectF();
        private static Path trace_3596Path = new Path();
        private static RectF trace_3598Rect = new RectF();
        private static Path trace_3598Path = new Path();
        private static RectF dos_6_DRect = new RectF();
        private static Path dos_6_DPath = new Path();
        private static RectF dos_7_DRect = new RectF();
        private static Path dos_7_DPath = new Path();
        private static RectF dos_5_D_dorsaux_DRect = new RectF();
        private static Path dos_5_D_dorsaux_DPath = new Path();
        private static RectF dos_8_D_lombaires_DRect = new RectF();
        private static Path dos_8_D_lombaires_DPath = new Path();
        private static RectF dos_6_GRect = new RectF();
        private static Path dos_6_GPath = new Path();
        private static RectF dos_7_GRect = new RectF();
        private static Path dos_7_GPath = new Path();
        private static RectF dos_5_G_dorsaux_GRect = new RectF();
        private static Path dos_5_G_dorsaux_GPath = new Path();
        private static RectF dos_4_DRect = new RectF();
        private static Path dos_4_DPath = new Path();
        private static RectF dos_3_DRect = new RectF();
        private static Path dos_3_DPath = new Path();
        private static RectF dos_4_GRect = new RectF();
        private static Path dos_4_GPath = new Path();
        private static RectF dos_3_GRect = new RectF();
        private static Path dos_3_GPath = new Path();
        private static RectF dos_8_G_lombaires_GRect = new RectF();
        private static Path dos_8_G_lombaires_GPath = new Path();
        private static RectF trapeze_G_dos_2_GRect = new RectF();
        private static Path trapeze_G_dos_2_GPath = new Path();
        private static RectF dos_1_GRect = new RectF();
        private static Path dos_1_GPath = new Path();
        private static RectF dos_1_DRect = new RectF();
        private static Path dos_1_DPath = new Path();
        private static RectF trapeze_D_dos_2_DRect = new RectF();
        private static Path trapeze_D_dos_2_DPath = new Path();
    }

    /**
     * Static, reused drawing objects for the front body map, with the same sharing rules as the
     * back map cache: one set per process, which must not be touched concurrently.
     */
    private static class CacheForFrontBodyMap {
        private static Paint paint = new Paint();
        /**
         * Same 144x288 design frame as the back map, so the front and back maps scale identically
         * for the same target and line up side by side.
         */
        private static RectF originalFrame = new RectF(0, 0, 144, 288);
        private static RectF resizedFrame = new RectF();
        private static RectF quad_3_DRect = new RectF();
        private static Path quad_3_DPath = new Path();
        private static RectF quad_2_DRect = new RectF();
        private static Path quad_2_DPath = new Path();
        private static RectF quad_1_DRect = new RectF();
        private static Path quad_1_DPath = new Path();
        private static RectF trace_3181Rect = new RectF();
        private static Path trace_3181Path = new Path();
        private static RectF trace_3183Rect = new RectF();
        private static Path trace_3183Path = new Path();
        private static RectF quad_2_GRect = new RectF();
        private static Path quad_2_GPath = new Path();
        private static RectF quad_1_GRect = new RectF();
        private static Path quad_1_GPath = new Path();
        private static RectF trace_3193Rect = new RectF();
        private static Path trace_3193Path = new Path();
        private static RectF trace_3195Rect = new RectF();
        private static Path trace_3195Path = new Path();
        private static RectF quad_3_GRect = new RectF();
        private static Path quad_3_GPath = new Path();
        private static RectF abdos_8_DRect = new RectF();
        private static Path abdos_8_DPath = new Path();
        private static RectF abdos_8_GRect = new RectF();
        private static Path abdos_8_GPath = new Path();
        private static RectF abdos_6_DRect = new RectF();
        private static Path abdos_6_DPath = new Path();
        private static RectF abdos_6_GRect = new RectF();
        private static Path abdos_6_GPath = new Path();
        private static RectF abdos_7_GRect = new RectF();
        private static Path abdos_7_GPath = new Path();
        private static RectF abdos_7_DRect = new RectF();
        private static Path abdos_7_DPath = new Path();
        private static RectF abdos_5_DRect = new RectF();
        private static Path abdos_5_DPath = new Path();
        private static RectF abdos_5_GRect = new RectF();
        private static Path abdos_5_GPath = new Path();
        private static RectF abdos_2_DRect = new RectF();
        private static Path abdos_2_DPath = new Path();
        private static RectF abdos_1_DRect = new RectF();
        private static Path abdos_1_DPath = new Path();
        private static RectF abdos_1_GRect = new RectF();
        private static Path abdos_1_GPath = new Path();
        private static RectF abdos_4_DRect = new RectF();
        private static Path abdos_4_DPath = new Path();
        private static RectF abdos_3_DRect = new RectF();
        private static Path abdos_3_DPath = new Path();
        private static RectF abdos_2_GRect = new RectF();
        private static Path abdos_2_GPath = new Path();
        private static RectF abdos_4_GRect = new RectF();
        private static Path abdos_4_GPath = new Path();
        private static RectF abdos_3_GRect = new RectF();
        private static Path abdos_3_GPath = new Path();
        private static RectF trace_3283Rect = new RectF();
        private static Path trace_3283Path = new Path();
        private static RectF trace_3285Rect = new RectF();
        private static Path trace_3285Path = new Path();
        private static RectF trace_3287Rect = new RectF();
        private static Path trace_3287Path = new Path();
        private static RectF trace_3293Rect = new RectF();
        private static Path trace_3293Path = new Path();
        private static RectF trace_3295Rect = new RectF();
        private static Path trace_3295Path = new Path();
        private static RectF trace_3297Rect = new RectF();
        private static Path trace_3297Path = new Path();
        private static RectF trace_3307Rect = new RectF();
        private static Path trace_3307Path = new Path();
        private static RectF trace_3309Rect = new RectF();
        private static Path trace_3309Path = new Path();
        private static RectF trace_3311Rect = new RectF();
        private static Path trace_3311Path = new Path();
        private static RectF trace_3600Rect = new RectF();
        private static Path trace_3600Path = new Path();
        private static RectF trace_3601Rect = new RectF();
        private static Path trace_3601Path = new Path();
        private static RectF trace_3602Rect = new RectF();
        private static Path trace_3602Path = new Path();
        private static RectF trace_3603Rect = new RectF();
        private static Path trace_3603Path = new Path();
        private static RectF trace_3604Rect = new RectF();
        private static Path trace_3604Path = new Path();
        private static RectF trace_3605Rect = new RectF();
        private static Path trace_3605Path = new Path();
        private static RectF trace_3606Rect = new RectF();
        private static Path trace_3606Path = new Path();
        private static RectF trace_3607Rect = new RectF();
        private static Path trace_3607Path = new Path();
        private static RectF trace_3608Rect = new RectF();
        private static Path trace_3608Path = new Path();
        private static RectF trace_3609Rect = new RectF();
        private static Path trace_3609Path = new Path();
        private static RectF trace_3610Rect = new RectF();
        private static Path trace_3610Path = new Path();
        private static RectF trace_3611Rect = new RectF();
        private static Path trace_3611Path = new Path();
        private static RectF trace_3612Rect = new RectF();
        private static Path trace_3612Path = new Path();
        private static RectF trace_3613Rect = new RectF();
        private static Path trace_3613Path = new Path();
        private static RectF trace_3614Rect = new RectF();
        private static Path trace_3614Path = new Path();
        private static RectF trace_3615Rect = new RectF();
        private static Path trace_3615Path = new Path();
        private static RectF trace_3616Rect = new RectF();
        private static Path trace_3616Path = new Path();
        private static RectF trace_3617Rect = new RectF();
        private static Path trace_3617Path = new Path();
        private static RectF trace_3618Rect = new RectF();
        private static Path trace_3618Path = new Path();
        private static RectF trace_3619Rect = new RectF();
        private static Path trace_3619Path = new Path();
        private static RectF trace_3620Rect = new RectF();
        private static Path trace_3620Path = new Path();
        private static RectF trace_3621Rect = new RectF();
        private static Path trace_3621Path = new Path();
        private static RectF trace_3622Rect = new RectF();
        private static Path trace_3622Path = new Path();
        private static RectF trace_3623Rect = new RectF();
        private static Path trace_3623Path = new Path();
        private static RectF trace_3624Rect = new RectF();
        private static Path trace_3624Path = new Path();
        private static RectF trace_3625Rect = new RectF();
        private static Path trace_3625Path = new Path();
        private static RectF trace_3626Rect = new RectF();
        private static Path trace_3626Path = new Path();
        private static RectF trace_3627Rect = new RectF();
        private static Path trace_3627Path = new Path();
        private static RectF trace_3628Rect = new RectF();
        private static Path trace_3628Path = new Path();
        private static RectF trace_3629Rect = new RectF();
        private static Path trace_3629Path = new Path();
        private static RectF trace_3630Rect = new RectF();
        private static Path trace_3630Path = new Path();
        private static RectF trace_3631Rect = new RectF();
        private static Path trace_3631Path = new Path();
        private static RectF trace_3632Rect = new RectF();
        private static Path trace_3632Path = new Path();
        private static RectF trace_3633Rect = new RectF();
        private static Path trace_3633Path = new Path();
        private static RectF trace_3634Rect = new RectF();
        private static Path trace_3634Path = new Path();
        private static RectF trace_3635Rect = new RectF();
        private static Path trace_3635Path = new Path();
        private static RectF trace_3636Rect = new RectF();
        private static Path trace_3636Path = new Path();
        private static RectF trace_3637Rect = new RectF();
        private static Path trace_3637Path = new Path();
        private static RectF trace_3638Rect = new RectF();
        private static Path trace_3638Path = new Path();
        private static RectF trace_3639Rect = new RectF();
        private static Path trace_3639Path = new Path();
        private static RectF trace_3640Rect = new RectF();
        private static Path trace_3640Path = new Path();
        private static RectF trace_3641Rect = new RectF();
        private static Path trace_3641Path = new Path();
        private static RectF trace_3642Rect = new RectF();
        private static Path trace_3642Path = new Path();
        private static RectF trace_3313Rect = new RectF();
        private static Path trace_3313Path = new Path();
        private static RectF trace_3314Rect = new RectF();
        private static Path trace_3314Path = new Path();
        private static RectF trace_3315Rect = new RectF();
        private static Path trace_3315Path = new Path();
        private static RectF trace_3316Rect = new RectF();
        private static Path trace_3316Path = new Path();
        private static RectF trace_3317Rect = new RectF();
        private static Path trace_3317Path = new Path();
        private static RectF trace_3318Rect = new RectF();
        private static Path trace_3318Path = new Path();
        private static RectF bicep_GRect = new RectF();
        private static Path bicep_GPath = new Path();
        private static RectF bicep_DRect = new RectF();
        private static Path bicep_DPath = new Path();
        private static RectF pectoraux_GRect = new RectF();
        private static Path pectoraux_GPath = new Path();
        private static RectF pectoraux_DRect = new RectF();
        private static Path pectoraux_DPath = new Path();
        private static RectF deltoides_G_epaules_GRect = new RectF();
        private static Path deltoides_G_epaules_GPath = new Path();
        private static RectF deltoides_D_eapules_DRect = new RectF();
        private static Path deltoides_D_eapules_DPath = new Path();
    }

    /**
     * Reusable objects for the check glyph, drawn from a 17x13 design frame.
     */
    private static class CacheForCheck {
        private static Paint paint = new Paint();
        private static RectF originalFrame = new RectF(0, 0, 17, 13);
        private static RectF resizedFrame = new RectF();
        private static RectF bezierRect = new RectF();
        private static Path bezierPath = new Path();
    }

    /**
     * Reusable objects for the star glyph, drawn from a square 12x12 frame, so AspectFit into a
     * non-square target leaves equal margins on the long axis.
     */
    private static class CacheForStar {
        private static Paint paint = new Paint();
        private static RectF originalFrame = new RectF(0, 0, 12, 12);
        private static RectF resizedFrame = new RectF();
        private static RectF bezierRect = new RectF();
        private static Path bezierPath = new Path();
    }

    /**
     * Reusable objects for the chevron, drawn from an 18x9 frame with a 2:1 width-to-height ratio.
     */
    private static class CacheForChevron {
        private static Paint paint = new Paint();
        private static RectF originalFrame = new RectF(0, 0, 18, 9);
        private static RectF resizedFrame = new RectF();
        private static RectF trace_1055Rect = new RectF();
        private static Path trace_1055Path = new Path();
    }

    /**
     * Reusable objects for the difficulty indicator, drawn from a 32x32 frame with three rounded
     * rectangles.
     */
    private static class CacheForDifficulty {
        private static Paint paint = new Paint();
        private static RectF originalFrame = new RectF(0, 0, 32, 32);
        private static RectF resizedFrame = new RectF();
        private static RectF easy_rectRect = new RectF();
        private static Path easy_rectPath = new Path();
        /**
         * Eight floats make an x/y radius pair for each of the four corners, the layout
         * Path.addRoundRect expects for per-corner radii.
         */
        private static float easy_rectCornerRadii[] = new float[8];
        private static RectF hard_rectRect = new RectF();
        private static Path hard_rectPath = new Path();
        private static float hard_rectCornerRadii[] = new float[8];
        private static RectF medium_rectRect = new RectF();
        private static Path medium_rectPath = new Path();
        private static float medium_rectCornerRadii[] = new float[8];
    }

    /**
     * Selects how a fixed-size drawing is mapped into a target rect in resizingBehaviorApply. Any
     * new constant needs its own case there, or it draws at zero size.
     */
    public enum ResizingBehavior {
        AspectFit, //!< The content is proportionally resized to fit into the target rectangle.
        AspectFill, //!< The content is proportionally resized to completely fill the target rectangle.
        Stretch, //!< The content is stretched to match the entire target rectangle.
        Center, //!< The content is centered in the target rectangle, but it is NOT resized.

    }
}
