package com.torlano.fizzup.programpage.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Stack;

/**
 * Vector drawing routines that draw each icon in a fixed design-space frame and then scale it to
 * the caller's rectangle. Paints, paths and rects are static and reused on every call, so the draw
 * methods are not safe to run from several threads at once.
 */
public class ProgramStyleKit {

    //// Resizing Behavior

    /**
     * Selects how a fixed-size drawing is mapped into a target rect in resizingBehaviorApply. Any
     * new constant needs its own case there, or it draws at zero size.
     */
    public enum ResizingBehavior {
        AspectFit,
        AspectFill,
        Stretch,
        Center
    }

    //// Cache

    /**
     * Reusable objects for the difficulty indicator, drawn from a 32x32 frame with three rounded
     * rectangles.
     */
    private static class CacheForDifficulty {
        private static Paint paint = new Paint();
        /**
         * Design size of the difficulty icon. The scale factors in drawDifficulty divide by these
         * same 32 units, so both must change together.
         */
        private static RectF originalFrame = new RectF(0, 0, 32, 32);
        private static RectF resizedFrame = new RectF();
        private static RectF easy_rectRect = new RectF();
        private static Path easy_rectPath = new Path();
        private static float[] easy_rectCornerRadii = new float[8];
        private static RectF hard_rectRect = new RectF();
        private static Path hard_rectPath = new Path();
        private static float[] hard_rectCornerRadii = new float[8];
        private static RectF medium_rectRect = new RectF();
        private static Path medium_rectPath = new Path();
        private static float[] medium_rectCornerRadii = new float[8];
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
     * Reusable objects for the check glyph, drawn from a 17x13 design frame.
     */
    private static class CacheForCheck {
        private static Paint paint = new Paint();
        private static RectF originalFrame = new RectF(0, 0, 17, 13);
        private static RectF resizedFrame = new RectF();
        private static RectF bezierRect = new RectF();
        private static Path bezierPath = new Path();
    }

    //// Drawing Methods

    public static void drawDifficulty(Canvas canvas, boolean EnableGroup1, boolean EnableGroup2) {
        drawDifficulty(canvas, new RectF(0, 0, 32, 32), ResizingBehavior.AspectFit, EnableGroup1, EnableGroup2);
    }

    public static void drawDifficulty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, boolean EnableGroup1, boolean EnableGroup2) {

        //// Cache
        Paint paint = CacheForDifficulty.paint;

        //// Color Declarations
        int BlackColor = Color.argb(255, 0, 0, 0);
        int EnableGroup2Color = EnableGroup2 ? BlackColor : Color.argb(0, 0, 0, 0);
        int EnableGroup1Color = EnableGroup1 ? BlackColor : Color.argb(0, 0, 0, 0);

        //// Resize to Target Frame

        canvas.save();
        RectF resizedFrame = CacheForDifficulty.resizedFrame;
        resizingBehaviorApply(resizing, CacheForDifficulty.originalFrame, targetFrame, resizedFrame);
        canvas.translate(resizedFrame.left, resizedFrame.top);
        canvas.scale(resizedFrame.width() / 32, resizedFrame.height() / 32);

        RectF easy_rectRect = CacheForDifficulty.easy_rectRect;
        easy_rectRect.set(1, 21, 8, 28.5f);
        Path easy_rectPath = CacheForDifficulty.easy_rectPath;
        easy_rectPath.reset();
        // The radius is capped at 2 and at half the shorter side. For this 7x7.5 bar that is
        // min(3.5, 2) = 2.
        float minRadius = Math.min(Math.min(easy_rectRect.width(), easy_rectRect.height()) / 2, 2);
        float[] radii = CacheForDifficulty.easy_rectCornerRadii;
        // Only the top-left and top-right corners are rounded (pairs 0-1 and 2-3). The bottom
        // corners stay square so the bars sit flat on the shared baseline at y = 28.5.
        radii[1] = radii[0] = minRadius; radii[3] = radii[2] = minRadius; radii[5] = radii[4] = 0; radii[7] = radii[6] = 0;
        easy_rectPath.addRoundRect(easy_rectRect, radii, Path.Direction.CW);

        // The shared Paint is reset before each fill and each stroke. Otherwise style, width or
        // miter from the previous shape would leak into the next draw.
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(BlackColor);
        canvas.drawPath(easy_rectPath, paint);


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setStrokeMiter(10);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(BlackColor);

        canvas.drawPath(easy_rectPath, paint);
        canvas.restore();
        RectF hard_rectRect = CacheForDifficulty.hard_rectRect;
        // This bar is 22.5 units tall, so the radius again caps at 2. The three bars rise in
        // height: easy is 7.5, medium is 13.5 and hard is 22.5.
        hard_rectRect.set(24, 6, 31, 28.5f);
        Path hard_rectPath = CacheForDifficulty.hard_rectPath;
        hard_rectPath.reset();
        minRadius = Math.min(Math.min(hard_rectRect.width(), hard_rectRect.height()) / 2, 2);
        radii = CacheForDifficulty.hard_rectCornerRadii;
        radii[1] = radii[0] = minRadius; radii[3] = radii[2] = minRadius; radii[5] = radii[4] = 0; radii[7] = radii[6] = 0;
        hard_rectPath.addRoundRect(hard_rectRect, radii, Path.Direction.CW);

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(EnableGroup2Color);
        canvas.drawPath(hard_rectPath, paint);

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setStrokeMiter(10);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(BlackColor);

        canvas.drawPath(hard_rectPath, paint);
        canvas.restore();
        RectF medium_rectRect = CacheForDifficulty.medium_rectRect;
        medium_rectRect.set(12.5f, 15, 19.5f, 28.5f);
        Path medium_rectPath = CacheForDifficulty.medium_rectPath;
        medium_rectPath.reset();
        minRadius = Math.min(Math.min(medium_rectRect.width(), medium_rectRect.height()) / 2, 2);
        radii = CacheForDifficulty.medium_rectCornerRadii;
        radii[1] = radii[0] = minRadius; radii[3] = radii[2] = minRadius; radii[5] = radii[4] = 0; radii[7] = radii[6] = 0;
        medium_rectPath.addRoundRect(medium_rectRect, radii, Path.Direction.CW);

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(EnableGroup1Color);
        canvas.drawPath(medium_rectPath, paint);

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setStrokeMiter(10);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(BlackColor);

        canvas.drawPath(medium_rectPath, paint);
        canvas.restore();

        //// Restore Canvas
        canvas.restore();
    }

    /**
     * Convenience overload that draws at the design size of 18x9 with no scaling.
     */
    public static void drawChevron(Canvas canvas, float rotation) {
        drawChevron(canvas, new RectF(0, 0, 18, 9), ResizingBehavior.AspectFit, rotation);
    }

    /**
     * Draws a V-shaped stroke rotated by the given angle in degrees about the centre of the frame.
     * The sign is negated, so positive values turn it counterclockwise on screen.
     */
    public static void drawChevron(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, float rotation) {

        // This matrix only mirrors the translate and rotate applied to the canvas. It is never
        // read after being built.
        Stack<Matrix> transformations = new Stack<>();

        transformations.push(new Matrix());

        //// Cache
        Paint paint = CacheForChevron.paint;

        //// Resize to Target Frame
        canvas.save();
        RectF resizedFrame = CacheForChevron.resizedFrame;
        resizingBehaviorApply(resizing, CacheForChevron.originalFrame, targetFrame, resizedFrame);
        canvas.translate(resizedFrame.left, resizedFrame.top);
        canvas.scale(resizedFrame.width() / 18, resizedFrame.height() / 9);
        canvas.save();
        // The path is built around the origin and the canvas moves to the frame centre (9, 4.5)
        // first, so the rotation pivots on the middle of the icon and not its corner.
        canvas.translate(9, 4.5f);
        transformations.peek().postTranslate(9, 4.5f);
        canvas.rotate(-rotation);
        transformations.peek().postRotate(-rotation);

        RectF trace_1055Rect = CacheForChevron.trace_1055Rect;
        // These are the bounds of the three path points. The rect is only stored and is not used
        // for drawing.
        trace_1055Rect.set(-7.5f, -3.5f, 7.5f, 3);

        Path trace_1055Path = CacheForChevron.trace_1055Path;
        trace_1055Path.reset();
        trace_1055Path.moveTo(-7.5f, -3.5f);
        trace_1055Path.lineTo(0, 3);
        trace_1055Path.lineTo(7.5f, -3.5f);

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // With a 2-unit stroke and round caps, the ends reach 1 unit past the path points. At x =
        // ±7.5 around the centre 9 that is 0.5 to 17.5, which still fits inside the 18-wide frame.
        paint.setStrokeWidth(2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(255, 0, 0, 0));

        canvas.drawPath(trace_1055Path, paint);
        // The three restores match the stroke save, the centre/rotate save and the resize save, in
        // reverse order. Dropping one would leave the caller's canvas transformed.
        canvas.restore();
        canvas.restore();
        canvas.restore();
    }

    public static void drawStar(Canvas canvas) {
        drawStar(canvas, new RectF(0, 0, 12, 12), ResizingBehavior.AspectFit);
    }

    /**
     * Fills a rounded five-point star defined in a 12x12 design space and scaled to the target
     * frame.
     */
    public static void drawStar(Canvas canvas, RectF targetFrame, ResizingBehavior resizing) {

        //// Cache
        Paint paint = CacheForStar.paint;

        //// Resize to Target Frame
        canvas.save();
        RectF resizedFrame = CacheForStar.resizedFrame;
        resizingBehaviorApply(resizing, CacheForStar.originalFrame, targetFrame, resizedFrame);
        canvas.translate(resizedFrame.left, resizedFrame.top);
        canvas.scale(resizedFrame.width() / 12, resizedFrame.height() / 12);
        // Bounds of the star outline, stored but not used for drawing.
        CacheForStar.bezierRect.set(0.5f, 0.5f, 11.5f, 11.5f);

        Path bezierPath = CacheForStar.bezierPath;
        bezierPath.reset();
        bezierPath.moveTo(5.62f, 0.75f);
        bezierPath.cubicTo(5.68f, 0.59f, 5.83f, 0.5f, 5.98f, 0.5f);
        bezierPath.cubicTo(6.13f, 0.5f, 6.28f, 0.59f, 6.37f, 0.75f);
        bezierPath.lineTo(7.73f, 3.65f);
        bezierPath.cubicTo(7.79f, 3.78f, 7.91f, 3.87f, 8.06f, 3.9f);
        bezierPath.lineTo(11.12f, 4.36f);
        bezierPath.cubicTo(11.27f, 4.4f, 11.42f, 4.52f, 11.48f, 4.67f);
        bezierPath.cubicTo(11.54f, 4.83f, 11.48f, 5.01f, 11.36f, 5.14f);
        bezierPath.lineTo(9.13f, 7.39f);
        bezierPath.cubicTo(9.04f, 7.49f, 8.98f, 7.64f, 9.01f, 7.8f);
        bezierPath.lineTo(9.55f, 10.98f);
        bezierPath.cubicTo(9.57f, 11.13f, 9.52f, 11.32f, 9.37f, 11.41f);
        bezierPath.cubicTo(9.25f, 11.51f, 9.07f, 11.54f, 8.92f, 11.44f);
        bezierPath.lineTo(6.19f, 9.93f);
        bezierPath.cubicTo(6.07f, 9.87f, 5.92f, 9.87f, 5.8f, 9.93f);
        bezierPath.lineTo(3.07f, 11.44f);
        bezierPath.cubicTo(2.92f, 11.54f, 2.74f, 11.51f, 2.62f, 11.41f);
        bezierPath.cubicTo(2.5f, 11.32f, 2.41f, 11.13f, 2.44f, 10.98f);
        bezierPath.lineTo(2.98f, 7.8f);
        bezierPath.cubicTo(3.01f, 7.64f, 2.95f, 7.52f, 2.86f, 7.39f);
        bezierPath.lineTo(0.63f, 5.14f);
        bezierPath.cubicTo(0.51f, 5.01f, 0.48f, 4.83f, 0.51f, 4.67f);
        bezierPath.cubicTo(0.57f, 4.52f, 0.69f, 4.4f, 0.87f, 4.36f);
        bezierPath.lineTo(3.93f, 3.9f);
        bezierPath.cubicTo(4.08f, 3.87f, 4.2f, 3.78f, 4.26f, 3.65f);
        bezierPath.lineTo(5.62f, 0.75f);
        bezierPath.close();
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(255, 0, 0, 0));
        canvas.drawPath(bezierPath, paint);

        //// Restore Canvas
        canvas.restore();
    }

    public static void drawCheck(Canvas canvas) {
        drawCheck(canvas, new RectF(0, 0, 17, 13), ResizingBehavior.AspectFit);
    }

    /**
     * Fills a check mark defined in a 17x13 design space. The width and height scale separately,
     * so a non-uniform resizedFrame under Stretch distorts the mark.
     */
    public static void drawCheck(Canvas canvas, RectF targetFrame, ResizingBehavior resizing) {

        //// Cache
        Paint paint = CacheForCheck.paint;

        //// Resize to Target Frame
        canvas.save();
        RectF resizedFrame = CacheForCheck.resizedFrame;
        resizingBehaviorApply(resizing, CacheForCheck.originalFrame, targetFrame, resizedFrame);
        canvas.translate(resizedFrame.left, resizedFrame.top);
        canvas.scale(resizedFrame.width() / 17, resizedFrame.height() / 13);
        // Bounds of the check outline, stored but not used for drawing.
        CacheForCheck.bezierRect.set(0.2f, 0.2f, 16.62f, 12.83f);

        Path bezierPath = CacheForCheck.bezierPath;
        bezierPath.reset();
        bezierPath.moveTo(0.39f, 7.15f);
        bezierPath.cubicTo(0.26f, 7.02f, 0.2f, 6.84f, 0.2f, 6.71f);
        bezierPath.cubicTo(0.2f, 6.58f, 0.26f, 6.39f, 0.39f, 6.27f);
        bezierPath.lineTo(1.27f, 5.38f);
        bezierPath.cubicTo(1.53f, 5.13f, 1.91f, 5.13f, 2.16f, 5.38f);
        bezierPath.lineTo(2.22f, 5.45f);
        bezierPath.lineTo(5.69f, 9.17f);
        bezierPath.cubicTo(5.82f, 9.3f, 6.01f, 9.3f, 6.14f, 9.17f);
        bezierPath.lineTo(14.6f, 0.39f);
        bezierPath.lineTo(14.66f, 0.38f);
        bezierPath.cubicTo(14.91f, 0.13f, 15.29f, 0.14f, 15.55f, 0.39f);
        bezierPath.lineTo(16.43f, 1.28f);
        bezierPath.cubicTo(16.68f, 1.53f, 16.68f, 1.91f, 16.43f, 2.16f);
        bezierPath.lineTo(14.45f, 4.22f);
        bezierPath.lineTo(6.33f, 12.65f);
        bezierPath.cubicTo(6.2f, 12.77f, 6.07f, 12.83f, 5.88f, 12.83f);
        bezierPath.cubicTo(5.69f, 12.83f, 5.57f, 12.77f, 5.44f, 12.65f);
        bezierPath.lineTo(0.52f, 7.34f);
        bezierPath.lineTo(0.39f, 7.15f);
        bezierPath.lineTo(0.39f, 7.15f);
        bezierPath.close();

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(255, 0, 0, 0));
        canvas.drawPath(bezierPath, paint);

        //// Restore Canvas
        canvas.restore();
    }

    /**
     * Convenience overload that uses a 144x288 design frame with AspectFit and passes every flag
     * through unchanged.
     */
    public static void drawFrontBodyMap(Canvas canvas, int GroupToShow,
                                        boolean rightFace, boolean rightNeck, boolean rightChest, boolean rightShoulder, boolean rightTriceps, boolean rightForearm, boolean rightBicep,
                                        boolean rightAbs, boolean rightAdductor, boolean rightTibialAnterior, boolean rightQuadricep, boolean rightAnkle, boolean rightFoot, boolean rightFrontDeltoid) {
        drawFrontBodyMap(canvas, new RectF(0, 0, 144, 288), ResizingBehavior.AspectFit, GroupToShow,
                rightFace, rightNeck, rightChest, rightShoulder, rightTriceps, rightForearm, rightBicep,
                rightAbs, rightAdductor, rightTibialAnterior, rightQuadricep, rightAnkle, rightFoot, rightFrontDeltoid);
    }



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








	// Drawing Methods

	public static void drawFrontBodyMap(Canvas canvas, RectF target, ResizingBehavior resizing, int color, boolean frontDeltoides, boolean stGermain, boolean frontBiceps, boolean heavyLats,
										boolean chest, boolean frontAbs, boolean quadriceps, boolean adductors, boolean tibYellow, boolean deltoidesRed, boolean frontAbsRed, boolean heavyLatsRed,
										boolean adductorsRed, boolean stGermainRed) {
	    //// Color Declarations

		int signal = color;
		// Uses the highlight color only when tibYellow is set. Otherwise it uses the same gray
		// (164,164,164) as `muscle`, so an unflagged shape matches the rest of the body.
		int signal_yellow;
		if (tibYellow)
			signal_yellow = signal;
		else
			signal_yellow = Color.argb(255, 164, 164, 164);
		// Outline color used for every shape's stroke. It is opaque white, so adjacent muscles
		// stay visibly separated.
		int head_hair_back = Color.argb(255, 255, 255, 255);
		// Neutral fill for muscles that are not highlighted, and for shapes that never change
		// color.
		int muscle = Color.argb(255, 164, 164, 164);

		// Fill for the two flank shapes trace_3616 and trace_3640. Only frontAbsRed switches it;
		// frontAbs alone does not.
		int gray;
		if (frontAbsRed)
			gray = signal;
		else
			gray = muscle;

		// Fill for the six quad_* shapes. Either adductor flag highlights them.
		int signal2;
		if (adductors || adductorsRed)
			signal2 = signal;
		else
			signal2 = muscle;
		// Fill for both pectoraux shapes.
		int apex_front;
		if (chest)
			apex_front = signal;
		else
			apex_front = muscle;
		// Fill for all the abdos_* shapes.
		int gray2;
		if (frontAbs)
			gray2 = signal;
		else
			gray2 = muscle;

		// Fill for the six forearm-area shapes, trace_3283 through trace_3297.
		int signal_yellow2;
		if (heavyLats || heavyLatsRed)
			signal_yellow2 = signal;
		else
			signal_yellow2 = muscle;

		// Fill for both bicep shapes. As written, heavyLatsRed highlights them as well as
		// frontBiceps does.
		int signal3;
		if (frontBiceps || heavyLatsRed)
			signal3 = signal;
		else
			signal3 = muscle;

		// Fill for both deltoides shapes drawn at the end.
		int gray3;
		if (stGermain || deltoidesRed)
			gray3 = signal;
		else
			gray3 = muscle;
		// Fill for trace_3307 and trace_3309, the two shoulder-top shapes on either side of the
		// neck.
		int background;
		if (frontDeltoides || stGermainRed)
			background = signal;
		else
			background = muscle;
		// Fill for the four trace_318x/319x thigh shapes next to the quads.
		int apex_front2;
		if (quadriceps || adductorsRed)
			apex_front2 = signal;
		else
			apex_front2 = muscle;

	    //// Frames
		canvas.save();


	    // Paint, rects and paths come from a shared static cache and are reused on every call.
	    // That is why every path is reset() and the paint is reset() before each use: leftover
	    // state from the previous shape or call would otherwise change the result.
	    Paint paint = CacheForFrontBodyMap.paint;
	    RectF resizedFrame = CacheForFrontBodyMap.resizedFrame;
	    RectF originalFrame = CacheForFrontBodyMap.originalFrame;
	    // Fills resizedFrame with where the 144 x 288 design frame lands inside `target`,
	    // according to `resizing`.
	    resizingBehaviorApply(resizing, originalFrame, target, resizedFrame);
	    // Moves the origin to the fitted frame's corner, so design coordinates (0,0) land at
	    // resizedFrame.left/top.
	    canvas.translate(resizedFrame.left, resizedFrame.top);
	    // Maps design units to pixels. For example, a fitted frame of 72 x 144 gives a scale of
	    // 0.5 on both axes, so the point (144, 288) lands at the frame's bottom-right corner.
	    canvas.scale(resizedFrame.width() / 144.0f, resizedFrame.height() / 288.0f);

	    //// quad_3_D Drawing
		RectF quad_3_DRect = CacheForFrontBodyMap.quad_3_DRect;
	    // Bounding box of the shape in design units. Nothing below reads it; the drawing uses only
	    // the path.
	    quad_3_DRect.set(84.1F, 167.69F, 94.28F, 206.06F);
		Path quad_3_DPath = CacheForFrontBodyMap.quad_3_DPath;
		// Clears the cached path's previous contents, so points are not appended to last call's
		// shape.
		quad_3_DPath.reset();
		quad_3_DPath.moveTo(94.18F, 202.03F);
		quad_3_DPath.lineTo(94.18F, 202.03F);
		quad_3_DPath.lineTo(94.28F, 201.94F);
		quad_3_DPath.cubicTo(92.65F, 203.4F, 90.92F, 204.74F, 89.08F, 205.93F);
		quad_3_DPath.lineTo(88.88F, 206.06F);
		quad_3_DPath.cubicTo(88.82F, 205.42F, 88.68F, 204.79F, 88.48F, 204.18F);
		quad_3_DPath.cubicTo(88.01F, 203.05F, 86.12F, 198.7F, 84.1F, 194.0F);
		quad_3_DPath.cubicTo(84.1F, 194.0F, 87.34F, 181.41F, 90.58F, 167.69F);
		quad_3_DPath.lineTo(94.18F, 202.03F);
		quad_3_DPath.close();

	    // Fill pass. The reset drops the stroke settings left over from the previous shape's
	    // outline pass.
	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal2);
	    canvas.drawPath(quad_3_DPath, paint);

	    // Outline pass. The 1-unit width is in design units, so it scales along with the map.
	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    // The save/restore changes no canvas state inside it. The outline is drawn with the same
	    // transform as the fill.
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(quad_3_DPath, paint);
	    canvas.restore();


	    //// quad_2_D Drawing
		RectF quad_2_DRect = CacheForFrontBodyMap.quad_2_DRect;
	    quad_2_DRect.set(90.58F, 137.68F, 104.6F, 202.32F);
		Path quad_2_DPath = CacheForFrontBodyMap.quad_2_DPath;
		quad_2_DPath.reset();
		// This contour has no close(). Filling treats it as closed anyway, but the outline stroke
		// leaves the final edge open.
		quad_2_DPath.moveTo(101.28F, 192.91F);
		quad_2_DPath.lineTo(101.15F, 193.14F);
		quad_2_DPath.cubicTo(99.3F, 196.62F, 96.83F, 199.73F, 93.85F, 202.32F);
		quad_2_DPath.lineTo(90.58F, 167.69F);
		quad_2_DPath.lineTo(90.58F, 167.68F);
		quad_2_DPath.cubicTo(92.37F, 160.1F, 94.16F, 152.18F, 95.41F, 145.85F);
		quad_2_DPath.cubicTo(96.04F, 142.64F, 96.53F, 139.83F, 96.82F, 137.68F);
		quad_2_DPath.cubicTo(97.17F, 141.19F, 97.19F, 146.55F, 98.7F, 152.47F);
		quad_2_DPath.cubicTo(100.52F, 159.62F, 101.42F, 163.47F, 103.55F, 171.0F);
		quad_2_DPath.lineTo(103.54F, 170.97F);
		quad_2_DPath.cubicTo(105.52F, 178.35F, 104.69F, 186.2F, 101.23F, 193.01F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal2);
	    canvas.drawPath(quad_2_DPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(quad_2_DPath, paint);
	    canvas.restore();


	    //// quad_1_D Drawing
		RectF quad_1_DRect = CacheForFrontBodyMap.quad_1_DRect;
	    quad_1_DRect.set(96.76F, 137.17F, 109.36F, 199.01F);
		Path quad_1_DPath = CacheForFrontBodyMap.quad_1_DPath;
		quad_1_DPath.reset();
		quad_1_DPath.moveTo(108.12F, 198.96F);
		quad_1_DPath.cubicTo(102.26F, 199.68F, 101.28F, 192.91F, 101.28F, 192.91F);
		quad_1_DPath.lineTo(101.23F, 193.01F);
		quad_1_DPath.cubicTo(104.69F, 186.2F, 105.52F, 178.35F, 103.54F, 170.98F);
		quad_1_DPath.cubicTo(101.42F, 163.48F, 100.52F, 159.62F, 98.7F, 152.48F);
		quad_1_DPath.cubicTo(97.19F, 146.55F, 97.17F, 141.19F, 96.81F, 137.68F);
		quad_1_DPath.lineTo(96.81F, 137.67F);
		quad_1_DPath.cubicTo(96.8F, 137.5F, 96.78F, 137.33F, 96.76F, 137.17F);
		quad_1_DPath.cubicTo(97.52F, 139.12F, 105.93F, 153.52F, 107.76F, 163.27F);
		quad_1_DPath.cubicTo(111.14F, 181.39F, 108.12F, 198.96F, 108.12F, 198.96F);
		quad_1_DPath.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal2);
	    canvas.drawPath(quad_1_DPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(quad_1_DPath, paint);
	    canvas.restore();


	    //// trace_3181 Drawing
		RectF trace_3181Rect = CacheForFrontBodyMap.trace_3181Rect;
	    trace_3181Rect.set(72.97F, 137.17F, 96.81F, 174.43F);
		Path trace_3181Path = CacheForFrontBodyMap.trace_3181Path;
		trace_3181Path.reset();
		trace_3181Path.moveTo(96.81F, 137.67F);
		trace_3181Path.lineTo(96.81F, 137.68F);
		trace_3181Path.cubicTo(96.53F, 139.83F, 96.04F, 142.64F, 95.41F, 145.85F);
		trace_3181Path.lineTo(76.6F, 174.43F);
		trace_3181Path.cubicTo(75.17F, 169.89F, 73.38F, 163.74F, 72.97F, 159.15F);
		trace_3181Path.cubicTo(76.96F, 158.3F, 90.8F, 154.17F, 96.76F, 137.17F);
		trace_3181Path.cubicTo(96.78F, 137.33F, 96.8F, 137.5F, 96.81F, 137.67F);
		trace_3181Path.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(apex_front2);
	    canvas.drawPath(trace_3181Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3181Path, paint);
	    canvas.restore();


	    //// trace_3183 Drawing
		RectF trace_3183Rect = CacheForFrontBodyMap.trace_3183Rect;
	    trace_3183Rect.set(76.6F, 145.85F, 95.41F, 194.01F);
		Path trace_3183Path = CacheForFrontBodyMap.trace_3183Path;
		trace_3183Path.reset();
		trace_3183Path.moveTo(95.41F, 145.85F);
		trace_3183Path.cubicTo(94.16F, 152.19F, 92.37F, 160.11F, 90.58F, 167.68F);
		trace_3183Path.lineTo(90.58F, 167.69F);
		trace_3183Path.cubicTo(87.34F, 181.42F, 84.11F, 194.01F, 84.11F, 194.01F);
		trace_3183Path.cubicTo(81.54F, 188.02F, 78.75F, 181.45F, 78.43F, 180.22F);
		trace_3183Path.cubicTo(78.22F, 179.38F, 77.48F, 177.22F, 76.6F, 174.43F);
		trace_3183Path.lineTo(95.41F, 145.85F);
		trace_3183Path.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(apex_front2);
	    canvas.drawPath(trace_3183Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3183Path, paint);
	    canvas.restore();


	    //// quad_2_G Drawing
		RectF quad_2_GRect = CacheForFrontBodyMap.quad_2_GRect;
	    quad_2_GRect.set(39.05F, 137.68F, 53.06F, 202.03F);
		Path quad_2_GPath = CacheForFrontBodyMap.quad_2_GPath;
		quad_2_GPath.reset();
		quad_2_GPath.moveTo(53.06F, 167.68F);
		quad_2_GPath.lineTo(53.06F, 167.69F);
		quad_2_GPath.lineTo(49.46F, 202.03F);
		quad_2_GPath.lineTo(49.37F, 201.95F);
		quad_2_GPath.cubicTo(46.44F, 199.31F, 44.02F, 196.16F, 42.23F, 192.65F);
		quad_2_GPath.lineTo(42.42F, 193.01F);
		quad_2_GPath.cubicTo(38.95F, 186.2F, 38.12F, 178.36F, 40.1F, 170.98F);
		quad_2_GPath.cubicTo(42.22F, 163.48F, 43.12F, 159.62F, 44.95F, 152.48F);
		quad_2_GPath.cubicTo(46.45F, 146.56F, 46.48F, 141.2F, 46.83F, 137.68F);
		quad_2_GPath.cubicTo(47.11F, 139.83F, 47.6F, 142.64F, 48.24F, 145.85F);
		quad_2_GPath.cubicTo(49.48F, 152.19F, 51.27F, 160.11F, 53.06F, 167.68F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal2);
	    canvas.drawPath(quad_2_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(quad_2_GPath, paint);
	    canvas.restore();


	    //// quad_1_G Drawing
		RectF quad_1_GRect = CacheForFrontBodyMap.quad_1_GRect;
	    quad_1_GRect.set(34.28F, 137.17F, 46.88F, 199.01F);
		Path quad_1_GPath = CacheForFrontBodyMap.quad_1_GPath;
		quad_1_GPath.reset();
		quad_1_GPath.moveTo(46.88F, 137.17F);
		quad_1_GPath.cubicTo(46.86F, 137.33F, 46.84F, 137.5F, 46.82F, 137.67F);
		quad_1_GPath.lineTo(46.82F, 137.68F);
		quad_1_GPath.cubicTo(46.47F, 141.19F, 46.45F, 146.55F, 44.94F, 152.47F);
		quad_1_GPath.cubicTo(43.12F, 159.62F, 42.22F, 163.47F, 40.09F, 171.0F);
		quad_1_GPath.lineTo(40.1F, 170.98F);
		quad_1_GPath.cubicTo(38.12F, 178.35F, 38.95F, 186.2F, 42.41F, 193.0F);
		quad_1_GPath.cubicTo(42.36F, 192.91F, 41.38F, 199.68F, 35.52F, 198.96F);
		quad_1_GPath.cubicTo(35.52F, 198.96F, 32.5F, 181.39F, 35.89F, 163.27F);
		quad_1_GPath.cubicTo(37.71F, 153.52F, 46.11F, 139.12F, 46.88F, 137.17F);
		quad_1_GPath.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal2);
	    canvas.drawPath(quad_1_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(quad_1_GPath, paint);
	    canvas.restore();


	    //// trace_3193 Drawing
		RectF trace_3193Rect = CacheForFrontBodyMap.trace_3193Rect;
	    trace_3193Rect.set(46.82F, 137.17F, 70.67F, 174.43F);
		Path trace_3193Path = CacheForFrontBodyMap.trace_3193Path;
		trace_3193Path.reset();
		trace_3193Path.moveTo(70.67F, 159.15F);
		trace_3193Path.cubicTo(70.26F, 163.73F, 68.47F, 169.89F, 67.04F, 174.43F);
		trace_3193Path.lineTo(48.23F, 145.85F);
		trace_3193Path.cubicTo(47.6F, 142.64F, 47.11F, 139.83F, 46.82F, 137.68F);
		trace_3193Path.lineTo(46.82F, 137.67F);
		trace_3193Path.lineTo(46.88F, 137.17F);
		trace_3193Path.cubicTo(52.84F, 154.17F, 66.68F, 158.3F, 70.67F, 159.15F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(apex_front2);
	    canvas.drawPath(trace_3193Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3193Path, paint);
	    canvas.restore();


	    //// trace_3195 Drawing
		RectF trace_3195Rect = CacheForFrontBodyMap.trace_3195Rect;
	    trace_3195Rect.set(48.23F, 145.85F, 67.04F, 194.01F);
		Path trace_3195Path = CacheForFrontBodyMap.trace_3195Path;
		trace_3195Path.reset();
		trace_3195Path.moveTo(67.04F, 174.43F);
		trace_3195Path.cubicTo(66.16F, 177.21F, 65.42F, 179.38F, 65.2F, 180.21F);
		trace_3195Path.cubicTo(64.89F, 181.44F, 62.1F, 188.02F, 59.53F, 194.01F);
		trace_3195Path.cubicTo(59.53F, 194.01F, 56.3F, 181.42F, 53.06F, 167.69F);
		trace_3195Path.lineTo(53.06F, 167.68F);
		trace_3195Path.cubicTo(51.27F, 160.11F, 49.48F, 152.19F, 48.23F, 145.85F);
		trace_3195Path.lineTo(67.04F, 174.43F);
		trace_3195Path.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(apex_front2);
	    canvas.drawPath(trace_3195Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3195Path, paint);
	    canvas.restore();


	    //// quad_3_G Drawing
		RectF quad_3_GRect = CacheForFrontBodyMap.quad_3_GRect;
	    quad_3_GRect.set(49.36F, 167.69F, 59.54F, 206.06F);
		Path quad_3_GPath = CacheForFrontBodyMap.quad_3_GPath;
		quad_3_GPath.reset();
		quad_3_GPath.moveTo(59.54F, 194.0F);
		quad_3_GPath.cubicTo(57.52F, 198.7F, 55.62F, 203.05F, 55.18F, 204.12F);
		quad_3_GPath.lineTo(55.16F, 204.18F);
		quad_3_GPath.cubicTo(54.96F, 204.79F, 54.82F, 205.42F, 54.76F, 206.06F);
		quad_3_GPath.lineTo(54.56F, 205.93F);
		quad_3_GPath.cubicTo(52.72F, 204.74F, 50.99F, 203.41F, 49.36F, 201.94F);
		quad_3_GPath.lineTo(49.46F, 202.03F);
		quad_3_GPath.lineTo(53.06F, 167.69F);
		quad_3_GPath.cubicTo(56.3F, 181.42F, 59.53F, 194.01F, 59.53F, 194.01F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal2);
	    canvas.drawPath(quad_3_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(quad_3_GPath, paint);
	    canvas.restore();


	    //// abdos_8_D Drawing
		RectF abdos_8_DRect = CacheForFrontBodyMap.abdos_8_DRect;
	    abdos_8_DRect.set(71.8F, 119.26F, 87.32F, 159.36F);
		Path abdos_8_DPath = CacheForFrontBodyMap.abdos_8_DPath;
		abdos_8_DPath.reset();
		abdos_8_DPath.moveTo(86.99F, 119.9F);
		abdos_8_DPath.cubicTo(86.99F, 121.4F, 86.96F, 122.96F, 86.89F, 124.58F);
		abdos_8_DPath.cubicTo(86.78F, 126.99F, 86.59F, 129.28F, 86.35F, 131.44F);
		abdos_8_DPath.lineTo(86.31F, 131.66F);
		abdos_8_DPath.cubicTo(85.74F, 134.57F, 84.83F, 137.4F, 83.57F, 140.08F);
		abdos_8_DPath.cubicTo(81.47F, 144.74F, 72.97F, 159.16F, 72.97F, 159.16F);
		abdos_8_DPath.lineTo(72.97F, 159.16F);
		abdos_8_DPath.lineTo(72.96F, 159.16F);
		abdos_8_DPath.cubicTo(72.59F, 159.31F, 72.2F, 159.37F, 71.8F, 159.35F);
		abdos_8_DPath.cubicTo(71.83F, 152.12F, 71.83F, 126.96F, 71.83F, 120.1F);
		abdos_8_DPath.cubicTo(72.53F, 122.03F, 77.47F, 119.54F, 79.95F, 119.27F);
		abdos_8_DPath.lineTo(80.09F, 119.27F);
		abdos_8_DPath.cubicTo(82.52F, 119.23F, 84.95F, 119.46F, 87.32F, 119.97F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_8_DPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_8_DPath, paint);
	    canvas.restore();


	    //// abdos_8_G Drawing
		RectF abdos_8_GRect = CacheForFrontBodyMap.abdos_8_GRect;
	    abdos_8_GRect.set(56.32F, 119.26F, 71.84F, 159.36F);
		Path abdos_8_GPath = CacheForFrontBodyMap.abdos_8_GPath;
		abdos_8_GPath.reset();
		abdos_8_GPath.moveTo(56.65F, 119.9F);
		abdos_8_GPath.cubicTo(56.65F, 121.4F, 56.68F, 122.96F, 56.75F, 124.58F);
		abdos_8_GPath.cubicTo(56.85F, 126.99F, 57.05F, 129.28F, 57.29F, 131.44F);
		abdos_8_GPath.lineTo(57.33F, 131.66F);
		abdos_8_GPath.cubicTo(57.9F, 134.57F, 58.81F, 137.4F, 60.07F, 140.09F);
		abdos_8_GPath.cubicTo(62.17F, 144.74F, 70.67F, 159.16F, 70.67F, 159.16F);
		abdos_8_GPath.lineTo(70.67F, 159.16F);
		abdos_8_GPath.lineTo(70.68F, 159.16F);
		abdos_8_GPath.cubicTo(71.05F, 159.31F, 71.44F, 159.37F, 71.84F, 159.35F);
		abdos_8_GPath.cubicTo(71.81F, 152.12F, 71.81F, 126.96F, 71.81F, 120.1F);
		abdos_8_GPath.cubicTo(71.11F, 122.03F, 66.16F, 119.54F, 63.69F, 119.27F);
		abdos_8_GPath.lineTo(63.55F, 119.27F);
		abdos_8_GPath.cubicTo(61.12F, 119.23F, 58.69F, 119.46F, 56.32F, 119.97F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_8_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_8_GPath, paint);
	    canvas.restore();


	    //// abdos_6_D Drawing
		RectF abdos_6_DRect = CacheForFrontBodyMap.abdos_6_DRect;
	    abdos_6_DRect.set(71.82F, 95.9F, 86.7F, 110.8F);
		Path abdos_6_DPath = CacheForFrontBodyMap.abdos_6_DPath;
		abdos_6_DPath.reset();
		abdos_6_DPath.moveTo(71.82F, 95.9F);
		abdos_6_DPath.lineTo(71.82F, 108.86F);
		abdos_6_DPath.lineTo(71.82F, 108.86F);
		abdos_6_DPath.cubicTo(71.82F, 108.86F, 71.82F, 108.87F, 71.82F, 108.87F);
		abdos_6_DPath.cubicTo(72.52F, 112.07F, 75.81F, 110.39F, 78.7F, 110.12F);
		abdos_6_DPath.cubicTo(80.93F, 109.9F, 86.51F, 110.05F, 86.7F, 110.06F);
		abdos_6_DPath.lineTo(86.69F, 109.49F);
		abdos_6_DPath.cubicTo(86.6F, 106.99F, 86.38F, 104.49F, 86.03F, 102.01F);
		abdos_6_DPath.lineTo(86.06F, 102.25F);
		abdos_6_DPath.cubicTo(86.0F, 102.03F, 85.96F, 101.81F, 85.93F, 101.58F);
		abdos_6_DPath.lineTo(85.86F, 101.6F);
		abdos_6_DPath.lineTo(85.82F, 101.6F);
		abdos_6_DPath.lineTo(85.81F, 101.6F);
		abdos_6_DPath.cubicTo(85.1F, 101.53F, 81.6F, 101.2F, 78.84F, 100.7F);
		abdos_6_DPath.lineTo(78.79F, 100.69F);
		abdos_6_DPath.cubicTo(78.02F, 100.56F, 77.29F, 100.42F, 76.68F, 100.29F);
		abdos_6_DPath.lineTo(76.66F, 100.28F);
		abdos_6_DPath.cubicTo(74.35F, 99.88F, 72.47F, 98.19F, 71.82F, 95.93F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_6_DPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_6_DPath, paint);
	    canvas.restore();


	    //// abdos_6_G Drawing
		RectF abdos_6_GRect = CacheForFrontBodyMap.abdos_6_GRect;
	    abdos_6_GRect.set(56.93F, 95.9F, 71.82F, 110.8F);
		Path abdos_6_GPath = CacheForFrontBodyMap.abdos_6_GPath;
		abdos_6_GPath.reset();
		abdos_6_GPath.moveTo(71.82F, 95.9F);
		abdos_6_GPath.lineTo(71.82F, 108.86F);
		abdos_6_GPath.lineTo(71.82F, 108.86F);
		abdos_6_GPath.cubicTo(71.82F, 108.86F, 71.82F, 108.87F, 71.82F, 108.87F);
		abdos_6_GPath.cubicTo(71.12F, 112.07F, 67.83F, 110.39F, 64.94F, 110.12F);
		abdos_6_GPath.cubicTo(62.71F, 109.9F, 57.13F, 110.05F, 56.93F, 110.06F);
		abdos_6_GPath.lineTo(56.95F, 109.49F);
		abdos_6_GPath.cubicTo(57.04F, 106.99F, 57.26F, 104.49F, 57.61F, 102.01F);
		abdos_6_GPath.lineTo(57.58F, 102.25F);
		abdos_6_GPath.cubicTo(57.64F, 102.03F, 57.68F, 101.81F, 57.71F, 101.59F);
		abdos_6_GPath.lineTo(57.78F, 101.6F);
		abdos_6_GPath.lineTo(57.82F, 101.6F);
		abdos_6_GPath.lineTo(57.83F, 101.6F);
		abdos_6_GPath.cubicTo(58.53F, 101.53F, 62.04F, 101.2F, 64.8F, 100.7F);
		abdos_6_GPath.lineTo(64.84F, 100.69F);
		abdos_6_GPath.cubicTo(65.62F, 100.56F, 66.34F, 100.42F, 66.95F, 100.29F);
		abdos_6_GPath.lineTo(66.98F, 100.28F);
		abdos_6_GPath.cubicTo(69.29F, 99.88F, 71.16F, 98.19F, 71.81F, 95.94F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_6_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_6_GPath, paint);
	    canvas.restore();


	    //// abdos_7_G Drawing
		RectF abdos_7_GRect = CacheForFrontBodyMap.abdos_7_GRect;
	    abdos_7_GRect.set(56.31F, 108.86F, 71.82F, 120.82F);
		Path abdos_7_GPath = CacheForFrontBodyMap.abdos_7_GPath;
		abdos_7_GPath.reset();
		abdos_7_GPath.moveTo(71.82F, 108.86F);
		abdos_7_GPath.cubicTo(71.82F, 108.86F, 71.82F, 109.29F, 71.82F, 109.99F);
		abdos_7_GPath.cubicTo(71.81F, 111.99F, 71.82F, 116.17F, 71.82F, 118.63F);
		abdos_7_GPath.lineTo(71.82F, 120.09F);
		abdos_7_GPath.cubicTo(71.11F, 122.03F, 66.17F, 119.54F, 63.7F, 119.27F);
		abdos_7_GPath.lineTo(63.55F, 119.27F);
		abdos_7_GPath.cubicTo(61.11F, 119.22F, 58.68F, 119.46F, 56.31F, 119.96F);
		abdos_7_GPath.cubicTo(56.65F, 119.22F, 56.65F, 118.5F, 56.67F, 117.86F);
		abdos_7_GPath.cubicTo(56.69F, 117.13F, 56.71F, 116.43F, 56.74F, 115.73F);
		abdos_7_GPath.cubicTo(56.74F, 114.77F, 56.84F, 112.89F, 56.94F, 110.79F);
		abdos_7_GPath.cubicTo(56.95F, 110.56F, 56.93F, 110.29F, 56.94F, 110.06F);
		abdos_7_GPath.cubicTo(57.14F, 110.05F, 62.72F, 109.9F, 64.95F, 110.11F);
		abdos_7_GPath.cubicTo(67.84F, 110.38F, 71.13F, 112.07F, 71.82F, 108.87F);
		abdos_7_GPath.lineTo(71.82F, 108.87F);
		abdos_7_GPath.cubicTo(71.82F, 108.87F, 71.82F, 108.86F, 71.82F, 108.86F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_7_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_7_GPath, paint);
	    canvas.restore();


	    //// abdos_7_D Drawing
		RectF abdos_7_DRect = CacheForFrontBodyMap.abdos_7_DRect;
	    abdos_7_DRect.set(71.82F, 108.86F, 86.99F, 120.83F);
		Path abdos_7_DPath = CacheForFrontBodyMap.abdos_7_DPath;
		abdos_7_DPath.reset();
		abdos_7_DPath.moveTo(86.99F, 119.9F);
		abdos_7_DPath.lineTo(86.77F, 119.85F);
		abdos_7_DPath.cubicTo(84.38F, 119.39F, 81.95F, 119.2F, 79.53F, 119.28F);
		abdos_7_DPath.cubicTo(77.47F, 119.54F, 72.53F, 122.03F, 71.82F, 120.1F);
		abdos_7_DPath.lineTo(71.82F, 108.86F);
		abdos_7_DPath.cubicTo(72.51F, 112.08F, 75.8F, 110.39F, 78.7F, 110.12F);
		abdos_7_DPath.cubicTo(80.93F, 109.9F, 86.51F, 110.05F, 86.7F, 110.06F);
		abdos_7_DPath.cubicTo(86.72F, 110.29F, 86.69F, 110.56F, 86.7F, 110.79F);
		abdos_7_DPath.cubicTo(86.8F, 112.89F, 86.9F, 114.77F, 86.9F, 115.73F);
		abdos_7_DPath.cubicTo(86.93F, 116.43F, 86.95F, 117.13F, 86.97F, 117.86F);
		abdos_7_DPath.cubicTo(86.97F, 118.01F, 86.98F, 118.16F, 86.98F, 118.31F);
		abdos_7_DPath.cubicTo(86.99F, 118.83F, 86.99F, 119.38F, 86.99F, 119.89F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_7_DPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_7_DPath, paint);
	    canvas.restore();


	    //// abdos_5_D Drawing
		RectF abdos_5_DRect = CacheForFrontBodyMap.abdos_5_DRect;
	    abdos_5_DRect.set(71.82F, 85.84F, 87.33F, 101.6F);
		Path abdos_5_DPath = CacheForFrontBodyMap.abdos_5_DPath;
		abdos_5_DPath.reset();
		abdos_5_DPath.moveTo(76.68F, 100.28F);
		abdos_5_DPath.cubicTo(79.71F, 100.96F, 85.65F, 101.58F, 85.93F, 101.6F);
		abdos_5_DPath.lineTo(85.89F, 101.35F);
		abdos_5_DPath.cubicTo(85.6F, 99.29F, 85.46F, 97.22F, 85.46F, 95.14F);
		abdos_5_DPath.lineTo(85.46F, 95.6F);
		abdos_5_DPath.cubicTo(85.42F, 94.54F, 85.49F, 93.47F, 85.66F, 92.42F);
		abdos_5_DPath.lineTo(85.67F, 92.37F);
		abdos_5_DPath.cubicTo(86.08F, 91.12F, 86.63F, 89.92F, 87.33F, 88.81F);
		abdos_5_DPath.lineTo(87.18F, 88.87F);
		abdos_5_DPath.cubicTo(84.83F, 89.41F, 82.4F, 89.58F, 79.99F, 89.37F);
		abdos_5_DPath.cubicTo(76.08F, 89.02F, 72.08F, 87.67F, 71.82F, 85.84F);
		abdos_5_DPath.cubicTo(71.82F, 85.84F, 71.82F, 91.86F, 71.82F, 95.9F);
		abdos_5_DPath.lineTo(71.83F, 95.92F);
		abdos_5_DPath.cubicTo(72.48F, 98.18F, 74.35F, 99.86F, 76.66F, 100.27F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_5_DPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_5_DPath, paint);
	    canvas.restore();


	    //// abdos_5_G Drawing
		RectF abdos_5_GRect = CacheForFrontBodyMap.abdos_5_GRect;
	    abdos_5_GRect.set(56.3F, 85.84F, 71.82F, 101.6F);
		Path abdos_5_GPath = CacheForFrontBodyMap.abdos_5_GPath;
		abdos_5_GPath.reset();
		abdos_5_GPath.moveTo(66.96F, 100.28F);
		abdos_5_GPath.cubicTo(63.93F, 100.96F, 57.99F, 101.58F, 57.71F, 101.6F);
		abdos_5_GPath.lineTo(57.75F, 101.35F);
		abdos_5_GPath.cubicTo(58.04F, 99.29F, 58.18F, 97.22F, 58.18F, 95.14F);
		abdos_5_GPath.lineTo(58.18F, 95.6F);
		abdos_5_GPath.cubicTo(58.22F, 94.53F, 58.15F, 93.47F, 57.98F, 92.42F);
		abdos_5_GPath.lineTo(57.96F, 92.34F);
		abdos_5_GPath.cubicTo(57.56F, 91.09F, 57.0F, 89.9F, 56.3F, 88.78F);
		abdos_5_GPath.lineTo(56.47F, 88.87F);
		abdos_5_GPath.cubicTo(58.82F, 89.41F, 61.25F, 89.58F, 63.66F, 89.37F);
		abdos_5_GPath.cubicTo(67.57F, 89.02F, 71.57F, 87.67F, 71.82F, 85.84F);
		abdos_5_GPath.cubicTo(71.82F, 85.84F, 71.82F, 91.86F, 71.82F, 95.9F);
		abdos_5_GPath.lineTo(71.82F, 95.92F);
		abdos_5_GPath.cubicTo(71.17F, 98.17F, 69.3F, 99.86F, 66.99F, 100.27F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_5_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_5_GPath, paint);
	    canvas.restore();


	    //// abdos_2_D Drawing
		RectF abdos_2_DRect = CacheForFrontBodyMap.abdos_2_DRect;
	    abdos_2_DRect.set(85.34F, 94.39F, 98.24F, 102.31F);
		Path abdos_2_DPath = CacheForFrontBodyMap.abdos_2_DPath;
		abdos_2_DPath.reset();
		abdos_2_DPath.moveTo(85.45F, 95.51F);
		abdos_2_DPath.lineTo(85.45F, 95.16F);
		abdos_2_DPath.cubicTo(85.45F, 97.22F, 85.6F, 99.29F, 85.88F, 101.34F);
		abdos_2_DPath.lineTo(85.92F, 101.58F);
		abdos_2_DPath.cubicTo(85.95F, 101.8F, 86.0F, 102.02F, 86.05F, 102.24F);
		abdos_2_DPath.cubicTo(86.07F, 102.28F, 91.46F, 102.57F, 94.25F, 101.6F);
		abdos_2_DPath.lineTo(94.25F, 101.6F);
		abdos_2_DPath.cubicTo(94.26F, 101.6F, 94.26F, 101.6F, 94.27F, 101.6F);
		abdos_2_DPath.lineTo(94.27F, 101.59F);
		abdos_2_DPath.cubicTo(94.52F, 101.47F, 94.78F, 101.37F, 95.04F, 101.28F);
		abdos_2_DPath.cubicTo(95.05F, 101.28F, 95.05F, 101.28F, 95.06F, 101.28F);
		abdos_2_DPath.lineTo(95.04F, 101.28F);
		abdos_2_DPath.cubicTo(96.28F, 100.76F, 97.3F, 99.81F, 97.91F, 98.61F);
		abdos_2_DPath.lineTo(97.93F, 98.57F);
		abdos_2_DPath.cubicTo(98.13F, 98.14F, 98.24F, 97.67F, 98.24F, 97.2F);
		abdos_2_DPath.cubicTo(98.23F, 95.93F, 97.0F, 95.23F, 95.71F, 94.86F);
		abdos_2_DPath.cubicTo(95.71F, 94.86F, 95.71F, 94.86F, 95.72F, 94.86F);
		abdos_2_DPath.lineTo(95.69F, 94.85F);
		abdos_2_DPath.cubicTo(94.72F, 94.59F, 93.73F, 94.44F, 92.72F, 94.41F);
		abdos_2_DPath.lineTo(92.91F, 94.39F);
		abdos_2_DPath.cubicTo(90.44F, 95.06F, 87.9F, 95.43F, 85.34F, 95.52F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_2_DPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_2_DPath, paint);
	    canvas.restore();


	    //// abdos_1_D Drawing
		RectF abdos_1_DRect = CacheForFrontBodyMap.abdos_1_DRect;
	    abdos_1_DRect.set(85.34F, 88.81F, 95.5F, 95.59F);
		Path abdos_1_DPath = CacheForFrontBodyMap.abdos_1_DPath;
		abdos_1_DPath.reset();
		abdos_1_DPath.moveTo(85.46F, 95.51F);
		abdos_1_DPath.lineTo(85.34F, 95.52F);
		abdos_1_DPath.cubicTo(87.9F, 95.43F, 90.44F, 95.05F, 92.91F, 94.39F);
		abdos_1_DPath.cubicTo(94.45F, 93.89F, 95.64F, 93.14F, 95.49F, 92.06F);
		abdos_1_DPath.lineTo(95.49F, 92.07F);
		abdos_1_DPath.cubicTo(95.38F, 91.45F, 95.01F, 90.89F, 94.48F, 90.54F);
		abdos_1_DPath.cubicTo(92.23F, 88.93F, 87.31F, 88.84F, 87.31F, 88.84F);
		abdos_1_DPath.lineTo(87.33F, 88.81F);
		abdos_1_DPath.cubicTo(86.63F, 89.92F, 86.07F, 91.12F, 85.67F, 92.37F);
		abdos_1_DPath.lineTo(85.65F, 92.43F);
		abdos_1_DPath.cubicTo(85.49F, 93.48F, 85.42F, 94.53F, 85.46F, 95.59F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_1_DPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_1_DPath, paint);
	    canvas.restore();


	    //// abdos_1_G Drawing
		RectF abdos_1_GRect = CacheForFrontBodyMap.abdos_1_GRect;
	    abdos_1_GRect.set(48.14F, 88.81F, 58.3F, 95.59F);
		Path abdos_1_GPath = CacheForFrontBodyMap.abdos_1_GPath;
		abdos_1_GPath.reset();
		abdos_1_GPath.moveTo(58.18F, 95.51F);
		abdos_1_GPath.lineTo(58.3F, 95.52F);
		abdos_1_GPath.cubicTo(55.74F, 95.43F, 53.2F, 95.05F, 50.73F, 94.39F);
		abdos_1_GPath.cubicTo(49.19F, 93.89F, 48.0F, 93.14F, 48.15F, 92.06F);
		abdos_1_GPath.lineTo(48.15F, 92.07F);
		abdos_1_GPath.cubicTo(48.26F, 91.45F, 48.63F, 90.89F, 49.16F, 90.54F);
		abdos_1_GPath.cubicTo(51.41F, 88.93F, 56.33F, 88.84F, 56.33F, 88.84F);
		abdos_1_GPath.lineTo(56.31F, 88.81F);
		abdos_1_GPath.cubicTo(57.01F, 89.92F, 57.57F, 91.12F, 57.97F, 92.37F);
		abdos_1_GPath.lineTo(57.99F, 92.43F);
		abdos_1_GPath.cubicTo(58.15F, 93.48F, 58.22F, 94.53F, 58.18F, 95.59F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_1_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_1_GPath, paint);
	    canvas.restore();


	    //// abdos_4_D Drawing
		RectF abdos_4_DRect = CacheForFrontBodyMap.abdos_4_DRect;
	    abdos_4_DRect.set(86.73F, 107.04F, 97.79F, 117.86F);
		Path abdos_4_DPath = CacheForFrontBodyMap.abdos_4_DPath;
		abdos_4_DPath.reset();
		abdos_4_DPath.moveTo(86.74F, 110.76F);
		abdos_4_DPath.cubicTo(86.84F, 112.86F, 86.9F, 114.77F, 86.9F, 115.73F);
		abdos_4_DPath.cubicTo(86.93F, 116.43F, 86.95F, 117.13F, 86.97F, 117.86F);
		abdos_4_DPath.cubicTo(86.97F, 117.86F, 93.38F, 118.2F, 96.77F, 113.11F);
		abdos_4_DPath.cubicTo(96.94F, 111.37F, 97.11F, 109.89F, 97.26F, 108.98F);
		abdos_4_DPath.cubicTo(97.26F, 108.98F, 97.26F, 108.96F, 97.27F, 108.93F);
		abdos_4_DPath.cubicTo(97.32F, 108.7F, 97.51F, 108.0F, 97.79F, 107.04F);
		abdos_4_DPath.cubicTo(94.4F, 110.71F, 86.73F, 110.76F, 86.73F, 110.76F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_4_DPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_4_DPath, paint);
	    canvas.restore();


	    //// abdos_3_D Drawing
		RectF abdos_3_DRect = CacheForFrontBodyMap.abdos_3_DRect;
	    abdos_3_DRect.set(86.03F, 101.01F, 98.96F, 110.76F);
		Path abdos_3_DPath = CacheForFrontBodyMap.abdos_3_DPath;
		abdos_3_DPath.reset();
		abdos_3_DPath.moveTo(86.07F, 102.28F);
		abdos_3_DPath.lineTo(86.03F, 101.99F);
		abdos_3_DPath.cubicTo(86.38F, 104.47F, 86.6F, 106.97F, 86.69F, 109.48F);
		abdos_3_DPath.cubicTo(86.72F, 110.29F, 86.73F, 110.52F, 86.74F, 110.76F);
		abdos_3_DPath.cubicTo(86.74F, 110.76F, 94.41F, 110.7F, 97.8F, 107.04F);
		abdos_3_DPath.cubicTo(98.11F, 105.97F, 98.52F, 104.57F, 98.96F, 103.11F);
		abdos_3_DPath.cubicTo(98.96F, 103.11F, 98.94F, 101.87F, 98.23F, 101.44F);
		abdos_3_DPath.lineTo(98.23F, 101.44F);
		abdos_3_DPath.cubicTo(97.24F, 100.93F, 96.09F, 100.87F, 95.05F, 101.27F);
		abdos_3_DPath.cubicTo(95.06F, 101.27F, 95.06F, 101.27F, 95.05F, 101.27F);
		abdos_3_DPath.lineTo(95.01F, 101.29F);
		abdos_3_DPath.cubicTo(94.75F, 101.41F, 94.47F, 101.52F, 94.19F, 101.61F);
		abdos_3_DPath.lineTo(94.27F, 101.59F);
		abdos_3_DPath.cubicTo(94.26F, 101.59F, 94.26F, 101.59F, 94.25F, 101.59F);
		abdos_3_DPath.cubicTo(91.46F, 102.57F, 86.07F, 102.28F, 86.07F, 102.28F);
		abdos_3_DPath.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_3_DPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_3_DPath, paint);
	    canvas.restore();


	    //// abdos_2_G Drawing
		RectF abdos_2_GRect = CacheForFrontBodyMap.abdos_2_GRect;
	    abdos_2_GRect.set(45.4F, 94.39F, 58.29F, 102.31F);
		Path abdos_2_GPath = CacheForFrontBodyMap.abdos_2_GPath;
		abdos_2_GPath.reset();
		abdos_2_GPath.moveTo(58.18F, 95.51F);
		abdos_2_GPath.lineTo(58.18F, 95.16F);
		abdos_2_GPath.cubicTo(58.18F, 97.23F, 58.04F, 99.3F, 57.75F, 101.34F);
		abdos_2_GPath.lineTo(57.72F, 101.58F);
		abdos_2_GPath.cubicTo(57.69F, 101.8F, 57.64F, 102.02F, 57.58F, 102.24F);
		abdos_2_GPath.cubicTo(57.57F, 102.28F, 52.17F, 102.57F, 49.39F, 101.6F);
		abdos_2_GPath.lineTo(49.39F, 101.6F);
		abdos_2_GPath.cubicTo(49.38F, 101.6F, 49.38F, 101.6F, 49.37F, 101.6F);
		abdos_2_GPath.lineTo(49.36F, 101.59F);
		abdos_2_GPath.cubicTo(49.11F, 101.47F, 48.86F, 101.37F, 48.59F, 101.28F);
		abdos_2_GPath.cubicTo(48.58F, 101.28F, 48.58F, 101.28F, 48.58F, 101.28F);
		abdos_2_GPath.lineTo(48.59F, 101.28F);
		abdos_2_GPath.cubicTo(47.35F, 100.76F, 46.34F, 99.81F, 45.72F, 98.61F);
		abdos_2_GPath.lineTo(45.7F, 98.57F);
		abdos_2_GPath.cubicTo(45.5F, 98.14F, 45.4F, 97.67F, 45.4F, 97.2F);
		abdos_2_GPath.cubicTo(45.41F, 95.93F, 46.64F, 95.23F, 47.92F, 94.86F);
		abdos_2_GPath.cubicTo(47.92F, 94.86F, 47.92F, 94.86F, 47.91F, 94.86F);
		abdos_2_GPath.lineTo(47.95F, 94.85F);
		abdos_2_GPath.cubicTo(48.92F, 94.59F, 49.91F, 94.44F, 50.91F, 94.41F);
		abdos_2_GPath.lineTo(50.73F, 94.39F);
		abdos_2_GPath.cubicTo(53.2F, 95.05F, 55.74F, 95.43F, 58.29F, 95.52F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_2_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_2_GPath, paint);
	    canvas.restore();


	    //// abdos_4_G Drawing
		RectF abdos_4_GRect = CacheForFrontBodyMap.abdos_4_GRect;
	    abdos_4_GRect.set(45.85F, 107.04F, 56.91F, 117.86F);
		Path abdos_4_GPath = CacheForFrontBodyMap.abdos_4_GPath;
		abdos_4_GPath.reset();
		abdos_4_GPath.moveTo(56.9F, 110.76F);
		abdos_4_GPath.cubicTo(56.8F, 112.86F, 56.74F, 114.77F, 56.74F, 115.73F);
		abdos_4_GPath.cubicTo(56.71F, 116.43F, 56.69F, 117.13F, 56.67F, 117.86F);
		abdos_4_GPath.cubicTo(56.67F, 117.86F, 50.25F, 118.2F, 46.87F, 113.11F);
		abdos_4_GPath.cubicTo(46.7F, 111.37F, 46.53F, 109.89F, 46.38F, 108.98F);
		abdos_4_GPath.cubicTo(46.38F, 108.98F, 46.38F, 108.96F, 46.37F, 108.93F);
		abdos_4_GPath.cubicTo(46.32F, 108.7F, 46.12F, 108.0F, 45.85F, 107.04F);
		abdos_4_GPath.cubicTo(49.24F, 110.71F, 56.91F, 110.76F, 56.91F, 110.76F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_4_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_4_GPath, paint);
	    canvas.restore();


	    //// abdos_3_G Drawing
		RectF abdos_3_GRect = CacheForFrontBodyMap.abdos_3_GRect;
	    abdos_3_GRect.set(44.68F, 101.01F, 57.61F, 110.76F);
		Path abdos_3_GPath = CacheForFrontBodyMap.abdos_3_GPath;
		abdos_3_GPath.reset();
		abdos_3_GPath.moveTo(57.57F, 102.28F);
		abdos_3_GPath.lineTo(57.61F, 101.99F);
		abdos_3_GPath.cubicTo(57.26F, 104.47F, 57.04F, 106.97F, 56.95F, 109.48F);
		abdos_3_GPath.cubicTo(56.92F, 110.29F, 56.91F, 110.52F, 56.9F, 110.76F);
		abdos_3_GPath.cubicTo(56.9F, 110.76F, 49.23F, 110.7F, 45.84F, 107.04F);
		abdos_3_GPath.cubicTo(45.53F, 105.97F, 45.11F, 104.57F, 44.68F, 103.11F);
		abdos_3_GPath.cubicTo(44.68F, 103.11F, 44.69F, 101.87F, 45.4F, 101.44F);
		abdos_3_GPath.lineTo(45.41F, 101.44F);
		abdos_3_GPath.cubicTo(46.4F, 100.93F, 47.55F, 100.87F, 48.59F, 101.27F);
		abdos_3_GPath.cubicTo(48.58F, 101.27F, 48.58F, 101.27F, 48.58F, 101.27F);
		abdos_3_GPath.lineTo(48.63F, 101.29F);
		abdos_3_GPath.cubicTo(48.89F, 101.41F, 49.17F, 101.52F, 49.45F, 101.61F);
		abdos_3_GPath.lineTo(49.37F, 101.59F);
		abdos_3_GPath.cubicTo(49.38F, 101.59F, 49.38F, 101.59F, 49.39F, 101.59F);
		abdos_3_GPath.cubicTo(52.18F, 102.57F, 57.57F, 102.28F, 57.57F, 102.28F);
		abdos_3_GPath.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray2);
	    canvas.drawPath(abdos_3_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(abdos_3_GPath, paint);
	    canvas.restore();


	    //// trace_3283 Drawing
		RectF trace_3283Rect = CacheForFrontBodyMap.trace_3283Rect;
	    trace_3283Rect.set(108.69F, 110.71F, 125.56F, 146.8F);
		Path trace_3283Path = CacheForFrontBodyMap.trace_3283Path;
		trace_3283Path.reset();
		trace_3283Path.moveTo(125.56F, 144.93F);
		trace_3283Path.cubicTo(123.57F, 145.29F, 121.01F, 146.18F, 120.72F, 146.8F);
		trace_3283Path.cubicTo(120.83F, 146.42F, 121.23F, 143.29F, 120.09F, 141.53F);
		trace_3283Path.cubicTo(115.66F, 134.7F, 110.9F, 127.31F, 109.37F, 119.75F);
		trace_3283Path.cubicTo(108.25F, 114.18F, 108.86F, 111.08F, 108.86F, 111.08F);
		trace_3283Path.lineTo(108.89F, 111.11F);
		trace_3283Path.lineTo(108.9F, 111.11F);
		trace_3283Path.cubicTo(109.33F, 110.95F, 109.76F, 110.81F, 110.21F, 110.71F);
		trace_3283Path.cubicTo(110.29F, 111.0F, 112.78F, 123.53F, 117.9F, 130.4F);
		trace_3283Path.cubicTo(122.22F, 136.2F, 125.56F, 144.93F, 125.56F, 144.93F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal_yellow2);
	    canvas.drawPath(trace_3283Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3283Path, paint);
	    canvas.restore();


	    //// trace_3285 Drawing
		RectF trace_3285Rect = CacheForFrontBodyMap.trace_3285Rect;
	    trace_3285Rect.set(110.24F, 110.48F, 128.82F, 144.93F);
		Path trace_3285Path = CacheForFrontBodyMap.trace_3285Path;
		trace_3285Path.reset();
		trace_3285Path.moveTo(128.81F, 144.72F);
		trace_3285Path.cubicTo(128.63F, 144.72F, 128.44F, 144.72F, 128.26F, 144.72F);
		trace_3285Path.lineTo(128.26F, 144.72F);
		trace_3285Path.cubicTo(127.85F, 144.72F, 127.46F, 144.74F, 127.1F, 144.75F);
		trace_3285Path.lineTo(127.1F, 144.75F);
		trace_3285Path.cubicTo(126.9F, 144.76F, 126.72F, 144.77F, 126.56F, 144.79F);
		trace_3285Path.cubicTo(126.26F, 144.82F, 125.92F, 144.86F, 125.57F, 144.93F);
		trace_3285Path.cubicTo(125.57F, 144.93F, 122.22F, 136.2F, 117.9F, 130.4F);
		trace_3285Path.cubicTo(112.79F, 123.53F, 110.3F, 111.0F, 110.24F, 110.7F);
		trace_3285Path.lineTo(110.25F, 110.7F);
		trace_3285Path.cubicTo(112.46F, 110.23F, 114.76F, 110.53F, 116.77F, 111.55F);
		trace_3285Path.cubicTo(116.86F, 111.92F, 116.98F, 115.18F, 120.09F, 121.8F);
		trace_3285Path.cubicTo(122.73F, 127.43F, 128.02F, 138.74F, 128.82F, 144.72F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal_yellow2);
	    canvas.drawPath(trace_3285Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3285Path, paint);
	    canvas.restore();


	    //// trace_3287 Drawing
		RectF trace_3287Rect = CacheForFrontBodyMap.trace_3287Rect;
	    trace_3287Rect.set(116.64F, 99.01F, 131.29F, 144.79F);
		Path trace_3287Path = CacheForFrontBodyMap.trace_3287Path;
		trace_3287Path.reset();
		trace_3287Path.moveTo(131.29F, 144.79F);
		trace_3287Path.cubicTo(130.77F, 144.77F, 129.81F, 144.73F, 128.81F, 144.72F);
		trace_3287Path.cubicTo(128.02F, 138.74F, 122.73F, 127.43F, 120.08F, 121.81F);
		trace_3287Path.cubicTo(116.97F, 115.18F, 116.86F, 111.92F, 116.72F, 111.54F);
		trace_3287Path.cubicTo(116.72F, 111.54F, 116.36F, 107.82F, 117.17F, 105.85F);
		trace_3287Path.cubicTo(118.3F, 103.11F, 119.5F, 100.89F, 119.8F, 99.01F);
		trace_3287Path.lineTo(119.82F, 99.15F);
		trace_3287Path.cubicTo(120.09F, 101.07F, 120.52F, 102.96F, 121.12F, 104.81F);
		trace_3287Path.cubicTo(122.14F, 108.44F, 124.58F, 109.18F, 125.63F, 112.93F);
		trace_3287Path.cubicTo(126.69F, 116.68F, 131.24F, 144.72F, 131.24F, 144.72F);
		trace_3287Path.lineTo(131.29F, 144.79F);
		trace_3287Path.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal_yellow2);
	    canvas.drawPath(trace_3287Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3287Path, paint);
	    canvas.restore();


	    //// trace_3293 Drawing
		RectF trace_3293Rect = CacheForFrontBodyMap.trace_3293Rect;
	    trace_3293Rect.set(18.08F, 110.7F, 34.95F, 146.8F);
		Path trace_3293Path = CacheForFrontBodyMap.trace_3293Path;
		trace_3293Path.reset();
		trace_3293Path.moveTo(34.27F, 119.75F);
		trace_3293Path.cubicTo(32.74F, 127.31F, 27.98F, 134.7F, 23.55F, 141.53F);
		trace_3293Path.cubicTo(22.41F, 143.29F, 22.81F, 146.42F, 22.92F, 146.8F);
		trace_3293Path.cubicTo(22.63F, 146.18F, 20.07F, 145.3F, 18.08F, 144.93F);
		trace_3293Path.cubicTo(18.08F, 144.93F, 21.42F, 136.2F, 25.74F, 130.4F);
		trace_3293Path.cubicTo(30.86F, 123.53F, 33.34F, 111.0F, 33.4F, 110.7F);
		trace_3293Path.lineTo(33.44F, 110.71F);
		trace_3293Path.cubicTo(33.88F, 110.81F, 34.32F, 110.95F, 34.74F, 111.11F);
		trace_3293Path.lineTo(34.78F, 111.08F);
		trace_3293Path.cubicTo(34.78F, 111.08F, 35.39F, 114.18F, 34.27F, 119.75F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal_yellow2);
	    canvas.drawPath(trace_3293Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3293Path, paint);
	    canvas.restore();


	    //// trace_3295 Drawing
		RectF trace_3295Rect = CacheForFrontBodyMap.trace_3295Rect;
	    trace_3295Rect.set(14.83F, 110.49F, 33.4F, 144.93F);
		Path trace_3295Path = CacheForFrontBodyMap.trace_3295Path;
		trace_3295Path.reset();
		trace_3295Path.moveTo(33.4F, 110.7F);
		trace_3295Path.cubicTo(33.34F, 111.0F, 30.86F, 123.53F, 25.74F, 130.4F);
		trace_3295Path.cubicTo(21.42F, 136.2F, 18.08F, 144.93F, 18.08F, 144.93F);
		trace_3295Path.cubicTo(17.72F, 144.87F, 17.39F, 144.82F, 17.09F, 144.79F);
		trace_3295Path.cubicTo(16.92F, 144.78F, 16.74F, 144.76F, 16.54F, 144.76F);
		trace_3295Path.lineTo(16.54F, 144.76F);
		trace_3295Path.cubicTo(16.19F, 144.74F, 15.79F, 144.73F, 15.38F, 144.73F);
		trace_3295Path.lineTo(14.83F, 144.73F);
		trace_3295Path.cubicTo(15.62F, 138.75F, 20.91F, 127.44F, 23.56F, 121.81F);
		trace_3295Path.cubicTo(26.67F, 115.19F, 26.78F, 111.93F, 26.92F, 111.54F);
		trace_3295Path.lineTo(26.88F, 111.56F);
		trace_3295Path.cubicTo(28.89F, 110.54F, 31.19F, 110.24F, 33.39F, 110.71F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal_yellow2);
	    canvas.drawPath(trace_3295Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3295Path, paint);
	    canvas.restore();


	    //// trace_3297 Drawing
		RectF trace_3297Rect = CacheForFrontBodyMap.trace_3297Rect;
	    trace_3297Rect.set(12.34F, 98.58F, 27.0F, 144.79F);
		Path trace_3297Path = CacheForFrontBodyMap.trace_3297Path;
		trace_3297Path.reset();
		trace_3297Path.moveTo(26.92F, 111.54F);
		trace_3297Path.cubicTo(26.78F, 111.92F, 26.66F, 115.18F, 23.55F, 121.81F);
		trace_3297Path.cubicTo(20.91F, 127.43F, 15.61F, 138.74F, 14.82F, 144.72F);
		trace_3297Path.cubicTo(13.83F, 144.73F, 12.86F, 144.77F, 12.34F, 144.79F);
		trace_3297Path.lineTo(12.4F, 144.72F);
		trace_3297Path.cubicTo(12.4F, 144.72F, 16.95F, 116.69F, 18.0F, 112.94F);
		trace_3297Path.cubicTo(19.06F, 109.19F, 21.49F, 108.44F, 22.64F, 104.42F);
		trace_3297Path.lineTo(22.69F, 104.26F);
		trace_3297Path.cubicTo(23.26F, 102.4F, 23.66F, 100.5F, 23.9F, 98.58F);
		trace_3297Path.cubicTo(24.14F, 100.89F, 25.33F, 103.12F, 26.46F, 105.85F);
		trace_3297Path.cubicTo(27.27F, 107.82F, 26.92F, 111.54F, 26.92F, 111.54F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal_yellow2);
	    canvas.drawPath(trace_3297Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3297Path, paint);
	    canvas.restore();


	    //// trace_3307 Drawing
		RectF trace_3307Rect = CacheForFrontBodyMap.trace_3307Rect;
	    // Shoulder-top shape on the figure's right. It is drawn in `background`, which
	    // frontDeltoides or stGermainRed switch on.
	    trace_3307Rect.set(42.22F, 39.08F, 65.52F, 55.52F);
		Path trace_3307Path = CacheForFrontBodyMap.trace_3307Path;
		trace_3307Path.reset();
		trace_3307Path.moveTo(64.65F, 55.52F);
		trace_3307Path.cubicTo(60.22F, 54.75F, 47.95F, 55.29F, 47.71F, 55.39F);
		trace_3307Path.lineTo(42.22F, 54.11F);
		trace_3307Path.cubicTo(42.38F, 54.05F, 54.41F, 51.22F, 57.18F, 48.72F);
		trace_3307Path.cubicTo(59.49F, 46.65F, 60.77F, 39.86F, 60.9F, 39.15F);
		trace_3307Path.lineTo(60.91F, 39.08F);
		trace_3307Path.lineTo(60.91F, 39.08F);
		trace_3307Path.cubicTo(60.99F, 39.19F, 64.4F, 44.05F, 65.09F, 47.3F);
		trace_3307Path.cubicTo(65.1F, 47.34F, 65.1F, 47.39F, 65.11F, 47.43F);
		trace_3307Path.cubicTo(65.75F, 50.55F, 65.68F, 54.53F, 64.64F, 55.52F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(background);
	    canvas.drawPath(trace_3307Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3307Path, paint);
	    canvas.restore();


	    //// trace_3309 Drawing
		RectF trace_3309Rect = CacheForFrontBodyMap.trace_3309Rect;
	    trace_3309Rect.set(78.12F, 39.08F, 101.42F, 55.52F);
		Path trace_3309Path = CacheForFrontBodyMap.trace_3309Path;
		trace_3309Path.reset();
		trace_3309Path.moveTo(78.99F, 55.52F);
		trace_3309Path.cubicTo(83.42F, 54.75F, 95.69F, 55.29F, 95.93F, 55.39F);
		trace_3309Path.lineTo(101.42F, 54.11F);
		trace_3309Path.cubicTo(101.26F, 54.05F, 89.23F, 51.22F, 86.46F, 48.72F);
		trace_3309Path.cubicTo(84.15F, 46.65F, 82.87F, 39.86F, 82.74F, 39.15F);
		trace_3309Path.lineTo(82.73F, 39.08F);
		trace_3309Path.lineTo(82.73F, 39.08F);
		trace_3309Path.cubicTo(82.65F, 39.19F, 79.24F, 44.05F, 78.55F, 47.3F);
		trace_3309Path.cubicTo(78.54F, 47.34F, 78.54F, 47.39F, 78.53F, 47.43F);
		trace_3309Path.cubicTo(77.89F, 50.55F, 77.96F, 54.53F, 79.0F, 55.52F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(background);
	    canvas.drawPath(trace_3309Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3309Path, paint);
	    canvas.restore();


	    //// trace_3311 Drawing
		RectF trace_3311Rect = CacheForFrontBodyMap.trace_3311Rect;
	    trace_3311Rect.set(60.69F, 34.98F, 82.99F, 63.85F);
		Path trace_3311Path = CacheForFrontBodyMap.trace_3311Path;
		trace_3311Path.reset();
		trace_3311Path.moveTo(82.73F, 39.09F);
		trace_3311Path.lineTo(82.73F, 39.11F);
		trace_3311Path.cubicTo(82.54F, 37.73F, 82.63F, 36.32F, 82.99F, 34.98F);
		trace_3311Path.cubicTo(79.24F, 42.2F, 73.11F, 44.8F, 71.82F, 44.8F);
		trace_3311Path.cubicTo(70.53F, 44.8F, 64.44F, 42.21F, 60.69F, 35.03F);
		trace_3311Path.lineTo(60.69F, 35.02F);
		trace_3311Path.cubicTo(61.07F, 36.36F, 61.14F, 37.77F, 60.9F, 39.15F);
		trace_3311Path.cubicTo(60.99F, 39.19F, 64.4F, 44.06F, 65.09F, 47.31F);
		trace_3311Path.cubicTo(65.1F, 47.35F, 65.1F, 47.39F, 65.11F, 47.43F);
		trace_3311Path.cubicTo(65.75F, 50.55F, 65.68F, 54.53F, 64.64F, 55.52F);
		trace_3311Path.cubicTo(64.64F, 55.52F, 68.25F, 55.58F, 70.16F, 56.93F);
		trace_3311Path.cubicTo(71.39F, 57.81F, 71.79F, 57.41F, 71.82F, 63.85F);
		trace_3311Path.cubicTo(71.85F, 57.41F, 72.25F, 57.81F, 73.48F, 56.93F);
		trace_3311Path.lineTo(73.58F, 56.86F);
		trace_3311Path.lineTo(73.56F, 56.88F);
		trace_3311Path.cubicTo(74.7F, 56.22F, 75.97F, 55.81F, 77.28F, 55.67F);
		trace_3311Path.cubicTo(78.08F, 55.56F, 78.68F, 55.53F, 78.9F, 55.53F);
		trace_3311Path.lineTo(78.91F, 55.53F);
		trace_3311Path.lineTo(78.93F, 55.53F);
		trace_3311Path.lineTo(79.0F, 55.53F);
		trace_3311Path.cubicTo(77.95F, 54.52F, 77.9F, 50.44F, 78.55F, 47.31F);
		trace_3311Path.cubicTo(79.25F, 44.02F, 82.73F, 39.09F, 82.73F, 39.09F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    // Neck/trapezius area. It is always gray, with no flag.
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3311Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3311Path, paint);
	    canvas.restore();


	    //// trace_3600 Drawing
		RectF trace_3600Rect = CacheForFrontBodyMap.trace_3600Rect;
	    trace_3600Rect.set(16.54F, 144.76F, 23.1F, 159.15F);
		Path trace_3600Path = CacheForFrontBodyMap.trace_3600Path;
		trace_3600Path.reset();
		trace_3600Path.moveTo(22.61F, 152.11F);
		trace_3600Path.lineTo(22.56F, 152.26F);
		trace_3600Path.cubicTo(21.79F, 154.5F, 21.21F, 156.8F, 20.84F, 159.15F);
		trace_3600Path.lineTo(20.83F, 159.03F);
		trace_3600Path.cubicTo(20.33F, 158.51F, 19.93F, 157.91F, 19.64F, 157.24F);
		trace_3600Path.lineTo(19.66F, 157.27F);
		trace_3600Path.cubicTo(19.24F, 156.11F, 19.18F, 154.86F, 19.5F, 153.67F);
		trace_3600Path.cubicTo(19.56F, 153.43F, 19.61F, 153.23F, 19.67F, 153.04F);
		trace_3600Path.lineTo(19.69F, 152.98F);
		trace_3600Path.cubicTo(20.25F, 151.05F, 20.12F, 148.98F, 19.33F, 147.13F);
		trace_3600Path.cubicTo(18.88F, 146.0F, 16.61F, 144.8F, 16.54F, 144.76F);
		trace_3600Path.cubicTo(16.74F, 144.77F, 16.92F, 144.78F, 17.09F, 144.79F);
		trace_3600Path.cubicTo(17.39F, 144.82F, 17.72F, 144.87F, 18.07F, 144.93F);
		trace_3600Path.cubicTo(20.06F, 145.3F, 22.63F, 146.18F, 22.92F, 146.8F);
		trace_3600Path.lineTo(22.93F, 146.85F);
		trace_3600Path.cubicTo(23.24F, 148.61F, 23.13F, 150.41F, 22.61F, 152.12F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3600Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3600Path, paint);
	    canvas.restore();


	    //// trace_3601 Drawing
		RectF trace_3601Rect = CacheForFrontBodyMap.trace_3601Rect;
	    trace_3601Rect.set(88.89F, 192.65F, 108.12F, 262.82F);
		Path trace_3601Path = CacheForFrontBodyMap.trace_3601Path;
		trace_3601Path.reset();
		trace_3601Path.moveTo(105.35F, 230.28F);
		trace_3601Path.cubicTo(108.12F, 242.52F, 103.85F, 262.2F, 103.85F, 262.2F);
		trace_3601Path.lineTo(103.77F, 262.22F);
		trace_3601Path.cubicTo(103.33F, 262.34F, 102.88F, 262.43F, 102.42F, 262.48F);
		trace_3601Path.lineTo(102.52F, 262.47F);
		trace_3601Path.cubicTo(102.48F, 262.47F, 102.45F, 262.47F, 102.41F, 262.47F);
		trace_3601Path.lineTo(102.35F, 262.46F);
		trace_3601Path.lineTo(102.35F, 262.46F);
		trace_3601Path.cubicTo(101.83F, 262.42F, 100.85F, 262.2F, 100.85F, 262.2F);
		trace_3601Path.lineTo(100.75F, 262.82F);
		trace_3601Path.cubicTo(101.96F, 255.19F, 102.43F, 247.47F, 102.16F, 239.75F);
		trace_3601Path.cubicTo(101.6F, 228.88F, 88.89F, 206.06F, 88.89F, 206.06F);
		trace_3601Path.lineTo(89.09F, 205.94F);
		trace_3601Path.cubicTo(90.92F, 204.74F, 92.66F, 203.41F, 94.28F, 201.95F);
		trace_3601Path.lineTo(94.19F, 202.03F);
		trace_3601Path.lineTo(94.28F, 201.95F);
		trace_3601Path.cubicTo(97.21F, 199.32F, 99.63F, 196.16F, 101.41F, 192.65F);
		trace_3601Path.cubicTo(101.28F, 192.91F, 102.26F, 199.69F, 108.12F, 198.96F);
		trace_3601Path.cubicTo(108.12F, 198.96F, 102.6F, 218.15F, 105.35F, 230.29F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3601Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3601Path, paint);
	    canvas.restore();


	    //// trace_3602 Drawing
		RectF trace_3602Rect = CacheForFrontBodyMap.trace_3602Rect;
	    trace_3602Rect.set(106.75F, 261.86F, 116.89F, 279.1F);
		Path trace_3602Path = CacheForFrontBodyMap.trace_3602Path;
		trace_3602Path.reset();
		trace_3602Path.moveTo(116.89F, 278.45F);
		trace_3602Path.cubicTo(116.04F, 278.69F, 115.11F, 278.93F, 114.51F, 279.05F);
		trace_3602Path.cubicTo(114.41F, 279.07F, 114.31F, 279.09F, 114.19F, 279.1F);
		trace_3602Path.cubicTo(114.19F, 279.1F, 109.79F, 272.79F, 108.12F, 269.68F);
		trace_3602Path.lineTo(108.16F, 269.76F);
		trace_3602Path.cubicTo(107.01F, 267.3F, 106.55F, 264.56F, 106.84F, 261.86F);
		trace_3602Path.lineTo(106.9F, 261.88F);
		trace_3602Path.cubicTo(107.58F, 261.91F, 108.26F, 262.02F, 108.92F, 262.2F);
		trace_3602Path.cubicTo(108.89F, 262.19F, 109.75F, 267.89F, 110.67F, 269.44F);
		trace_3602Path.cubicTo(111.58F, 271.0F, 116.11F, 277.97F, 116.89F, 278.44F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3602Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3602Path, paint);
	    canvas.restore();


	    //// trace_3603 Drawing
		RectF trace_3603Rect = CacheForFrontBodyMap.trace_3603Rect;
	    trace_3603Rect.set(108.9F, 262.19F, 118.9F, 278.45F);
		Path trace_3603Path = CacheForFrontBodyMap.trace_3603Path;
		trace_3603Path.reset();
		trace_3603Path.moveTo(118.9F, 277.86F);
		trace_3603Path.cubicTo(118.86F, 277.87F, 117.94F, 278.16F, 116.89F, 278.45F);
		trace_3603Path.cubicTo(116.11F, 277.98F, 111.58F, 271.0F, 110.67F, 269.45F);
		trace_3603Path.cubicTo(109.75F, 267.9F, 108.9F, 262.2F, 108.9F, 262.2F);
		trace_3603Path.lineTo(108.9F, 262.2F);
		trace_3603Path.cubicTo(108.94F, 262.22F, 109.0F, 262.24F, 109.06F, 262.26F);
		trace_3603Path.lineTo(109.06F, 262.26F);
		trace_3603Path.cubicTo(109.08F, 262.27F, 109.1F, 262.28F, 109.12F, 262.28F);
		trace_3603Path.lineTo(109.11F, 262.28F);
		trace_3603Path.cubicTo(109.92F, 262.56F, 110.79F, 262.53F, 111.58F, 262.19F);
		trace_3603Path.cubicTo(111.57F, 262.2F, 111.19F, 265.98F, 111.62F, 267.27F);
		trace_3603Path.lineTo(111.6F, 267.24F);
		trace_3603Path.cubicTo(112.79F, 270.18F, 114.44F, 272.92F, 116.48F, 275.36F);
		trace_3603Path.cubicTo(117.4F, 276.37F, 118.2F, 277.16F, 118.9F, 277.86F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3603Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3603Path, paint);
	    canvas.restore();


	    //// trace_3604 Drawing
		RectF trace_3604Rect = CacheForFrontBodyMap.trace_3604Rect;
	    trace_3604Rect.set(102.35F, 261.95F, 110.68F, 279.14F);
		Path trace_3604Path = CacheForFrontBodyMap.trace_3604Path;
		trace_3604Path.reset();
		trace_3604Path.moveTo(110.67F, 279.03F);
		trace_3604Path.lineTo(110.68F, 279.03F);
		trace_3604Path.cubicTo(109.75F, 278.95F, 108.81F, 278.96F, 107.89F, 279.05F);
		trace_3604Path.lineTo(107.89F, 279.05F);
		trace_3604Path.cubicTo(107.66F, 279.09F, 107.43F, 279.12F, 107.2F, 279.14F);
		trace_3604Path.cubicTo(107.15F, 279.14F, 103.47F, 273.17F, 103.19F, 270.32F);
		trace_3604Path.cubicTo(102.77F, 266.02F, 102.35F, 262.46F, 102.35F, 262.46F);
		trace_3604Path.lineTo(102.35F, 262.46F);
		trace_3604Path.cubicTo(102.38F, 262.46F, 102.4F, 262.47F, 102.43F, 262.47F);
		trace_3604Path.lineTo(102.42F, 262.47F);
		trace_3604Path.cubicTo(102.45F, 262.47F, 102.49F, 262.47F, 102.52F, 262.47F);
		trace_3604Path.lineTo(102.6F, 262.46F);
		trace_3604Path.cubicTo(103.05F, 262.39F, 103.49F, 262.3F, 103.93F, 262.17F);
		trace_3604Path.cubicTo(103.99F, 262.16F, 104.14F, 262.12F, 104.31F, 262.09F);
		trace_3604Path.lineTo(104.31F, 261.95F);
		trace_3604Path.cubicTo(104.18F, 264.5F, 104.61F, 267.04F, 105.56F, 269.4F);
		trace_3604Path.cubicTo(107.02F, 272.55F, 110.67F, 279.03F, 110.67F, 279.03F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3604Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3604Path, paint);
	    canvas.restore();


	    //// trace_3605 Drawing
		RectF trace_3605Rect = CacheForFrontBodyMap.trace_3605Rect;
	    trace_3605Rect.set(100.58F, 262.15F, 107.15F, 279.16F);
		Path trace_3605Path = CacheForFrontBodyMap.trace_3605Path;
		trace_3605Path.reset();
		trace_3605Path.moveTo(107.15F, 279.14F);
		trace_3605Path.lineTo(107.1F, 279.14F);
		trace_3605Path.cubicTo(105.78F, 279.19F, 104.46F, 279.15F, 103.14F, 279.04F);
		trace_3605Path.lineTo(103.05F, 278.99F);
		trace_3605Path.cubicTo(103.15F, 278.04F, 102.95F, 277.08F, 102.49F, 276.25F);
		trace_3605Path.cubicTo(101.66F, 274.91F, 100.39F, 273.99F, 100.6F, 271.19F);
		trace_3605Path.cubicTo(100.82F, 268.38F, 101.55F, 266.87F, 101.23F, 265.68F);
		trace_3605Path.lineTo(101.21F, 265.59F);
		trace_3605Path.cubicTo(100.99F, 264.45F, 100.87F, 263.3F, 100.85F, 262.15F);
		trace_3605Path.lineTo(100.85F, 262.2F);
		trace_3605Path.cubicTo(100.85F, 262.2F, 101.83F, 262.42F, 102.35F, 262.46F);
		trace_3605Path.cubicTo(102.35F, 262.46F, 102.77F, 266.02F, 103.19F, 270.32F);
		trace_3605Path.cubicTo(103.47F, 273.17F, 107.14F, 279.14F, 107.14F, 279.14F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3605Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3605Path, paint);
	    canvas.restore();


	    //// trace_3606 Drawing
		RectF trace_3606Rect = CacheForFrontBodyMap.trace_3606Rect;
	    trace_3606Rect.set(103.04F, 277.86F, 121.23F, 285.42F);
		Path trace_3606Path = CacheForFrontBodyMap.trace_3606Path;
		trace_3606Path.reset();
		trace_3606Path.moveTo(103.04F, 279.03F);
		trace_3606Path.lineTo(103.04F, 278.94F);
		trace_3606Path.cubicTo(103.03F, 279.97F, 103.08F, 281.0F, 103.21F, 282.03F);
		trace_3606Path.lineTo(103.2F, 281.98F);
		trace_3606Path.cubicTo(103.56F, 284.02F, 105.37F, 285.49F, 107.44F, 285.41F);
		trace_3606Path.cubicTo(109.24F, 285.41F, 115.72F, 284.87F, 118.42F, 284.55F);
		trace_3606Path.cubicTo(121.12F, 284.23F, 121.23F, 282.61F, 121.23F, 281.2F);
		trace_3606Path.cubicTo(121.23F, 280.28F, 120.25F, 279.22F, 118.91F, 277.86F);
		trace_3606Path.lineTo(118.91F, 277.86F);
		trace_3606Path.cubicTo(118.86F, 277.87F, 117.94F, 278.16F, 116.89F, 278.45F);
		trace_3606Path.cubicTo(116.04F, 278.69F, 115.11F, 278.93F, 114.51F, 279.06F);
		trace_3606Path.cubicTo(114.41F, 279.07F, 114.31F, 279.09F, 114.19F, 279.1F);
		trace_3606Path.lineTo(114.06F, 279.11F);
		trace_3606Path.cubicTo(112.87F, 279.15F, 111.68F, 279.12F, 110.5F, 279.01F);
		trace_3606Path.lineTo(110.68F, 279.03F);
		trace_3606Path.cubicTo(109.75F, 278.95F, 108.82F, 278.95F, 107.89F, 279.05F);
		trace_3606Path.lineTo(107.89F, 279.05F);
		trace_3606Path.cubicTo(107.66F, 279.09F, 107.43F, 279.12F, 107.2F, 279.14F);
		trace_3606Path.lineTo(107.1F, 279.14F);
		trace_3606Path.cubicTo(105.78F, 279.19F, 104.46F, 279.15F, 103.15F, 279.04F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3606Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3606Path, paint);
	    canvas.restore();


	    //// trace_3607 Drawing
		RectF trace_3607Rect = CacheForFrontBodyMap.trace_3607Rect;
	    trace_3607Rect.set(29.58F, 261.86F, 39.35F, 279.12F);
		Path trace_3607Path = CacheForFrontBodyMap.trace_3607Path;
		trace_3607Path.reset();
		trace_3607Path.moveTo(38.0F, 269.59F);
		trace_3607Path.cubicTo(36.62F, 272.55F, 32.97F, 279.03F, 32.97F, 279.03F);
		trace_3607Path.lineTo(33.14F, 279.01F);
		trace_3607Path.cubicTo(31.96F, 279.12F, 30.77F, 279.15F, 29.58F, 279.11F);
		trace_3607Path.cubicTo(29.45F, 279.1F, 33.85F, 272.79F, 35.52F, 269.68F);
		trace_3607Path.lineTo(35.48F, 269.77F);
		trace_3607Path.cubicTo(36.63F, 267.3F, 37.09F, 264.57F, 36.8F, 261.86F);
		trace_3607Path.cubicTo(36.92F, 261.87F, 37.03F, 261.87F, 37.15F, 261.87F);
		trace_3607Path.lineTo(37.1F, 261.87F);
		trace_3607Path.cubicTo(37.85F, 261.86F, 38.59F, 261.93F, 39.33F, 262.08F);
		trace_3607Path.lineTo(39.33F, 262.08F);
		trace_3607Path.lineTo(39.33F, 261.95F);
		trace_3607Path.cubicTo(39.46F, 264.49F, 39.04F, 267.03F, 38.08F, 269.4F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3607Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3607Path, paint);
	    canvas.restore();


	    //// trace_3608 Drawing
		RectF trace_3608Rect = CacheForFrontBodyMap.trace_3608Rect;
	    trace_3608Rect.set(104.29F, 261.86F, 114.06F, 279.12F);
		Path trace_3608Path = CacheForFrontBodyMap.trace_3608Path;
		trace_3608Path.reset();
		trace_3608Path.moveTo(105.63F, 269.59F);
		trace_3608Path.cubicTo(107.02F, 272.55F, 110.67F, 279.03F, 110.67F, 279.03F);
		trace_3608Path.lineTo(110.5F, 279.01F);
		trace_3608Path.cubicTo(111.68F, 279.12F, 112.87F, 279.15F, 114.06F, 279.11F);
		trace_3608Path.cubicTo(114.19F, 279.1F, 109.79F, 272.79F, 108.12F, 269.68F);
		trace_3608Path.lineTo(108.16F, 269.76F);
		trace_3608Path.cubicTo(107.01F, 267.3F, 106.55F, 264.57F, 106.84F, 261.86F);
		trace_3608Path.cubicTo(106.72F, 261.87F, 106.61F, 261.87F, 106.49F, 261.87F);
		trace_3608Path.lineTo(106.54F, 261.87F);
		trace_3608Path.cubicTo(105.79F, 261.86F, 105.04F, 261.93F, 104.31F, 262.08F);
		trace_3608Path.lineTo(104.3F, 262.08F);
		trace_3608Path.lineTo(104.31F, 261.95F);
		trace_3608Path.cubicTo(104.18F, 264.49F, 104.6F, 267.03F, 105.56F, 269.39F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3608Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3608Path, paint);
	    canvas.restore();


	    //// trace_3609 Drawing
		RectF trace_3609Rect = CacheForFrontBodyMap.trace_3609Rect;
	    trace_3609Rect.set(26.75F, 261.86F, 36.88F, 279.1F);
		Path trace_3609Path = CacheForFrontBodyMap.trace_3609Path;
		trace_3609Path.reset();
		trace_3609Path.moveTo(35.52F, 269.68F);
		trace_3609Path.cubicTo(33.85F, 272.79F, 29.45F, 279.1F, 29.45F, 279.1F);
		trace_3609Path.lineTo(29.46F, 279.1F);
		trace_3609Path.cubicTo(29.35F, 279.09F, 29.23F, 279.07F, 29.12F, 279.05F);
		trace_3609Path.cubicTo(28.52F, 278.93F, 27.6F, 278.69F, 26.75F, 278.45F);
		trace_3609Path.cubicTo(27.53F, 277.98F, 32.06F, 271.0F, 32.97F, 269.45F);
		trace_3609Path.cubicTo(33.88F, 267.9F, 34.74F, 262.2F, 34.74F, 262.2F);
		trace_3609Path.lineTo(34.72F, 262.2F);
		trace_3609Path.cubicTo(35.38F, 262.03F, 36.06F, 261.92F, 36.74F, 261.88F);
		trace_3609Path.lineTo(36.8F, 261.86F);
		trace_3609Path.cubicTo(37.09F, 264.57F, 36.63F, 267.3F, 35.48F, 269.77F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3609Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3609Path, paint);
	    canvas.restore();


	    //// trace_3610 Drawing
		RectF trace_3610Rect = CacheForFrontBodyMap.trace_3610Rect;
	    trace_3610Rect.set(24.73F, 262.19F, 34.75F, 278.45F);
		Path trace_3610Path = CacheForFrontBodyMap.trace_3610Path;
		trace_3610Path.reset();
		trace_3610Path.moveTo(34.74F, 262.2F);
		trace_3610Path.cubicTo(34.74F, 262.2F, 33.88F, 267.9F, 32.97F, 269.45F);
		trace_3610Path.cubicTo(32.06F, 271.0F, 27.53F, 277.98F, 26.75F, 278.45F);
		trace_3610Path.cubicTo(25.7F, 278.15F, 24.78F, 277.87F, 24.73F, 277.86F);
		trace_3610Path.cubicTo(25.43F, 277.15F, 26.23F, 276.36F, 27.05F, 275.48F);
		trace_3610Path.lineTo(27.15F, 275.35F);
		trace_3610Path.cubicTo(29.2F, 272.92F, 30.84F, 270.18F, 32.03F, 267.23F);
		trace_3610Path.cubicTo(32.45F, 265.97F, 32.07F, 262.19F, 32.07F, 262.19F);
		trace_3610Path.lineTo(32.06F, 262.19F);
		trace_3610Path.cubicTo(32.92F, 262.56F, 33.89F, 262.56F, 34.75F, 262.19F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3610Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3610Path, paint);
	    canvas.restore();


	    //// trace_3611 Drawing
		RectF trace_3611Rect = CacheForFrontBodyMap.trace_3611Rect;
	    trace_3611Rect.set(32.96F, 262.16F, 41.29F, 279.14F);
		Path trace_3611Path = CacheForFrontBodyMap.trace_3611Path;
		trace_3611Path.reset();
		trace_3611Path.moveTo(41.29F, 262.46F);
		trace_3611Path.cubicTo(41.29F, 262.46F, 40.87F, 266.02F, 40.45F, 270.32F);
		trace_3611Path.cubicTo(40.17F, 273.17F, 36.49F, 279.14F, 36.49F, 279.14F);
		trace_3611Path.lineTo(36.44F, 279.14F);
		trace_3611Path.cubicTo(36.21F, 279.12F, 35.98F, 279.09F, 35.75F, 279.05F);
		trace_3611Path.lineTo(35.75F, 279.05F);
		trace_3611Path.cubicTo(34.83F, 278.96F, 33.89F, 278.95F, 32.96F, 279.03F);
		trace_3611Path.cubicTo(32.97F, 279.03F, 36.62F, 272.55F, 38.01F, 269.59F);
		trace_3611Path.lineTo(37.97F, 269.68F);
		trace_3611Path.cubicTo(38.96F, 267.34F, 39.43F, 264.8F, 39.34F, 262.26F);
		trace_3611Path.cubicTo(39.5F, 262.12F, 39.65F, 262.16F, 39.79F, 262.2F);
		trace_3611Path.lineTo(39.88F, 262.22F);
		trace_3611Path.cubicTo(40.32F, 262.34F, 40.76F, 262.42F, 41.21F, 262.48F);
		trace_3611Path.lineTo(41.12F, 262.47F);
		trace_3611Path.cubicTo(41.18F, 262.47F, 41.24F, 262.47F, 41.29F, 262.46F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3611Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3611Path, paint);
	    canvas.restore();


	    //// trace_3612 Drawing
		RectF trace_3612Rect = CacheForFrontBodyMap.trace_3612Rect;
	    trace_3612Rect.set(36.54F, 262.15F, 43.06F, 279.16F);
		Path trace_3612Path = CacheForFrontBodyMap.trace_3612Path;
		trace_3612Path.reset();
		trace_3612Path.moveTo(41.12F, 276.31F);
		trace_3612Path.lineTo(41.11F, 276.32F);
		trace_3612Path.cubicTo(40.66F, 277.16F, 40.49F, 278.12F, 40.6F, 279.07F);
		trace_3612Path.lineTo(40.5F, 279.03F);
		trace_3612Path.cubicTo(39.18F, 279.15F, 37.86F, 279.18F, 36.54F, 279.14F);
		trace_3612Path.cubicTo(36.49F, 279.14F, 40.17F, 273.17F, 40.45F, 270.32F);
		trace_3612Path.cubicTo(40.87F, 266.02F, 41.29F, 262.46F, 41.29F, 262.46F);
		trace_3612Path.cubicTo(41.81F, 262.41F, 42.79F, 262.19F, 42.79F, 262.19F);
		trace_3612Path.lineTo(42.79F, 262.15F);
		trace_3612Path.cubicTo(42.77F, 263.3F, 42.65F, 264.45F, 42.43F, 265.58F);
		trace_3612Path.cubicTo(42.08F, 266.87F, 42.82F, 268.38F, 43.03F, 271.18F);
		trace_3612Path.cubicTo(43.25F, 273.99F, 41.97F, 274.9F, 41.11F, 276.31F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3612Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3612Path, paint);
	    canvas.restore();


	    //// trace_3613 Drawing
		RectF trace_3613Rect = CacheForFrontBodyMap.trace_3613Rect;
	    trace_3613Rect.set(22.41F, 277.86F, 40.6F, 285.42F);
		Path trace_3613Path = CacheForFrontBodyMap.trace_3613Path;
		trace_3613Path.reset();
		trace_3613Path.moveTo(40.6F, 279.03F);
		trace_3613Path.lineTo(40.6F, 278.94F);
		trace_3613Path.cubicTo(40.61F, 279.97F, 40.56F, 281.0F, 40.44F, 282.02F);
		trace_3613Path.lineTo(40.44F, 281.98F);
		trace_3613Path.cubicTo(40.08F, 284.02F, 38.27F, 285.49F, 36.2F, 285.41F);
		trace_3613Path.cubicTo(34.39F, 285.41F, 27.92F, 284.87F, 25.22F, 284.55F);
		trace_3613Path.cubicTo(22.52F, 284.23F, 22.41F, 282.61F, 22.41F, 281.2F);
		trace_3613Path.cubicTo(22.41F, 280.28F, 23.39F, 279.22F, 24.73F, 277.86F);
		trace_3613Path.lineTo(24.73F, 277.86F);
		trace_3613Path.cubicTo(24.78F, 277.87F, 25.7F, 278.16F, 26.75F, 278.45F);
		trace_3613Path.cubicTo(27.6F, 278.69F, 28.52F, 278.93F, 29.13F, 279.06F);
		trace_3613Path.cubicTo(29.23F, 279.07F, 29.33F, 279.09F, 29.45F, 279.1F);
		trace_3613Path.lineTo(29.58F, 279.11F);
		trace_3613Path.cubicTo(30.77F, 279.15F, 31.96F, 279.12F, 33.14F, 279.01F);
		trace_3613Path.lineTo(32.96F, 279.03F);
		trace_3613Path.cubicTo(33.89F, 278.95F, 34.82F, 278.95F, 35.75F, 279.05F);
		trace_3613Path.lineTo(35.75F, 279.05F);
		trace_3613Path.cubicTo(35.98F, 279.09F, 36.21F, 279.12F, 36.44F, 279.14F);
		trace_3613Path.lineTo(36.54F, 279.14F);
		trace_3613Path.cubicTo(37.86F, 279.19F, 39.18F, 279.15F, 40.49F, 279.04F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3613Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3613Path, paint);
	    canvas.restore();


	    //// trace_3614 Drawing
		RectF trace_3614Rect = CacheForFrontBodyMap.trace_3614Rect;
	    trace_3614Rect.set(108.39F, 211.74F, 112.92F, 262.46F);
		Path trace_3614Path = CacheForFrontBodyMap.trace_3614Path;
		trace_3614Path.reset();
		trace_3614Path.moveTo(111.19F, 254.99F);
		trace_3614Path.cubicTo(111.36F, 258.16F, 111.44F, 260.72F, 111.57F, 262.19F);
		trace_3614Path.lineTo(111.57F, 262.19F);
		trace_3614Path.lineTo(111.58F, 262.19F);
		trace_3614Path.cubicTo(110.8F, 262.52F, 109.92F, 262.55F, 109.11F, 262.28F);
		trace_3614Path.cubicTo(109.1F, 262.27F, 109.08F, 262.26F, 109.06F, 262.26F);
		trace_3614Path.lineTo(109.06F, 262.26F);
		trace_3614Path.cubicTo(109.0F, 262.24F, 108.95F, 262.21F, 108.9F, 262.19F);
		trace_3614Path.cubicTo(108.9F, 262.19F, 107.74F, 253.19F, 108.92F, 247.82F);
		trace_3614Path.cubicTo(113.23F, 228.29F, 111.62F, 213.77F, 111.4F, 212.0F);
		trace_3614Path.lineTo(111.34F, 211.74F);
		trace_3614Path.cubicTo(111.92F, 214.09F, 112.37F, 216.47F, 112.66F, 218.88F);
		trace_3614Path.cubicTo(113.79F, 235.29F, 110.77F, 247.55F, 111.19F, 254.99F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3614Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3614Path, paint);
	    canvas.restore();


	    //// trace_3615 Drawing
		RectF trace_3615Rect = CacheForFrontBodyMap.trace_3615Rect;
	    trace_3615Rect.set(42.36F, 93.37F, 48.59F, 103.12F);
		Path trace_3615Path = CacheForFrontBodyMap.trace_3615Path;
		trace_3615Path.reset();
		trace_3615Path.moveTo(48.58F, 101.27F);
		trace_3615Path.lineTo(48.59F, 101.28F);
		trace_3615Path.cubicTo(47.55F, 100.88F, 46.4F, 100.94F, 45.41F, 101.44F);
		trace_3615Path.cubicTo(44.7F, 101.87F, 44.68F, 103.12F, 44.68F, 103.12F);
		trace_3615Path.cubicTo(43.6F, 99.49F, 42.39F, 95.5F, 42.36F, 95.4F);
		trace_3615Path.lineTo(42.36F, 95.4F);
		trace_3615Path.lineTo(42.36F, 95.39F);
		trace_3615Path.cubicTo(42.36F, 95.39F, 42.86F, 94.59F, 43.52F, 93.37F);
		trace_3615Path.lineTo(43.52F, 93.37F);
		trace_3615Path.cubicTo(43.48F, 95.35F, 44.29F, 97.25F, 45.74F, 98.61F);
		trace_3615Path.lineTo(45.68F, 98.53F);
		trace_3615Path.cubicTo(46.27F, 99.74F, 47.27F, 100.7F, 48.5F, 101.25F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3615Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3615Path, paint);
	    canvas.restore();


	    //// trace_3616 Drawing
		RectF trace_3616Rect = CacheForFrontBodyMap.trace_3616Rect;
	    trace_3616Rect.set(72.97F, 113.11F, 96.77F, 159.15F);
		Path trace_3616Path = CacheForFrontBodyMap.trace_3616Path;
		trace_3616Path.reset();
		trace_3616Path.moveTo(95.82F, 128.91F);
		trace_3616Path.cubicTo(96.14F, 131.66F, 96.45F, 134.41F, 96.76F, 137.17F);
		trace_3616Path.cubicTo(90.8F, 154.17F, 76.96F, 158.3F, 72.97F, 159.15F);
		trace_3616Path.lineTo(72.97F, 159.15F);
		trace_3616Path.cubicTo(72.97F, 159.15F, 81.47F, 144.74F, 83.55F, 140.13F);
		trace_3616Path.lineTo(83.57F, 140.08F);
		trace_3616Path.cubicTo(84.82F, 137.4F, 85.74F, 134.57F, 86.3F, 131.66F);
		trace_3616Path.cubicTo(86.59F, 129.28F, 86.78F, 126.99F, 86.89F, 124.58F);
		trace_3616Path.cubicTo(86.95F, 122.96F, 86.99F, 121.4F, 86.99F, 119.9F);
		trace_3616Path.cubicTo(86.99F, 119.38F, 86.99F, 118.84F, 86.97F, 118.32F);
		trace_3616Path.cubicTo(86.97F, 118.16F, 86.97F, 118.01F, 86.96F, 117.86F);
		trace_3616Path.lineTo(86.97F, 117.86F);
		trace_3616Path.cubicTo(87.24F, 117.87F, 93.45F, 118.09F, 96.77F, 113.11F);
		trace_3616Path.cubicTo(96.19F, 118.96F, 95.6F, 127.86F, 95.82F, 128.91F);
		trace_3616Path.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray);
	    canvas.drawPath(trace_3616Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3616Path, paint);
	    canvas.restore();


	    //// trace_3617 Drawing
		RectF trace_3617Rect = CacheForFrontBodyMap.trace_3617Rect;
	    trace_3617Rect.set(123.61F, 144.73F, 128.26F, 153.64F);
		Path trace_3617Path = CacheForFrontBodyMap.trace_3617Path;
		trace_3617Path.reset();
		trace_3617Path.moveTo(128.26F, 144.73F);
		trace_3617Path.lineTo(128.26F, 144.73F);
		trace_3617Path.cubicTo(128.2F, 144.83F, 126.38F, 147.98F, 125.76F, 149.26F);
		trace_3617Path.cubicTo(125.14F, 150.57F, 124.13F, 153.64F, 124.13F, 153.64F);
		trace_3617Path.cubicTo(124.08F, 153.43F, 124.03F, 153.23F, 123.96F, 153.04F);
		trace_3617Path.lineTo(123.95F, 152.98F);
		trace_3617Path.cubicTo(123.39F, 151.05F, 123.52F, 148.99F, 124.3F, 147.14F);
		trace_3617Path.cubicTo(124.75F, 146.0F, 127.02F, 144.8F, 127.09F, 144.76F);
		trace_3617Path.lineTo(127.09F, 144.76F);
		trace_3617Path.cubicTo(127.45F, 144.74F, 127.85F, 144.73F, 128.25F, 144.73F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3617Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3617Path, paint);
	    canvas.restore();


	    //// trace_3618 Drawing
		RectF trace_3618Rect = CacheForFrontBodyMap.trace_3618Rect;
	    trace_3618Rect.set(122.78F, 144.73F, 134.56F, 159.87F);
		Path trace_3618Path = CacheForFrontBodyMap.trace_3618Path;
		trace_3618Path.reset();
		trace_3618Path.moveTo(134.14F, 158.1F);
		trace_3618Path.cubicTo(133.51F, 158.62F, 128.25F, 160.22F, 126.48F, 159.81F);
		trace_3618Path.cubicTo(124.76F, 159.41F, 122.98F, 159.47F, 122.79F, 159.11F);
		trace_3618Path.lineTo(122.79F, 159.11F);
		trace_3618Path.lineTo(122.78F, 159.06F);
		trace_3618Path.lineTo(122.81F, 159.04F);
		trace_3618Path.cubicTo(123.31F, 158.52F, 123.71F, 157.91F, 124.0F, 157.24F);
		trace_3618Path.lineTo(123.98F, 157.27F);
		trace_3618Path.cubicTo(124.4F, 156.12F, 124.46F, 154.86F, 124.14F, 153.67F);
		trace_3618Path.cubicTo(124.13F, 153.64F, 125.14F, 150.57F, 125.77F, 149.27F);
		trace_3618Path.cubicTo(126.38F, 147.98F, 128.2F, 144.83F, 128.26F, 144.73F);
		trace_3618Path.cubicTo(128.22F, 144.83F, 127.32F, 147.69F, 127.88F, 148.76F);
		trace_3618Path.cubicTo(128.32F, 149.6F, 131.5F, 151.24F, 133.49F, 151.91F);
		trace_3618Path.lineTo(133.5F, 151.99F);
		trace_3618Path.cubicTo(133.6F, 152.92F, 133.83F, 153.83F, 134.2F, 154.69F);
		trace_3618Path.cubicTo(134.61F, 155.44F, 134.77F, 157.58F, 134.14F, 158.1F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3618Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3618Path, paint);
	    canvas.restore();


	    //// trace_3619 Drawing
		RectF trace_3619Rect = CacheForFrontBodyMap.trace_3619Rect;
	    trace_3619Rect.set(122.79F, 150.12F, 143.32F, 172.6F);
		Path trace_3619Path = CacheForFrontBodyMap.trace_3619Path;
		trace_3619Path.reset();
		trace_3619Path.moveTo(143.32F, 157.94F);
		trace_3619Path.lineTo(143.32F, 157.94F);
		trace_3619Path.cubicTo(142.63F, 158.47F, 141.74F, 158.65F, 140.9F, 158.46F);
		trace_3619Path.cubicTo(139.77F, 158.05F, 134.92F, 153.46F, 134.92F, 153.46F);
		trace_3619Path.lineTo(140.66F, 167.8F);
		trace_3619Path.cubicTo(140.66F, 167.8F, 141.13F, 168.79F, 140.5F, 169.26F);
		trace_3619Path.cubicTo(139.88F, 169.73F, 138.89F, 169.16F, 138.52F, 168.48F);
		trace_3619Path.cubicTo(138.16F, 167.8F, 134.56F, 159.14F, 134.03F, 159.25F);
		trace_3619Path.cubicTo(133.51F, 159.35F, 133.25F, 159.3F, 133.25F, 159.92F);
		trace_3619Path.cubicTo(133.25F, 160.55F, 135.86F, 170.36F, 135.7F, 171.4F);
		trace_3619Path.cubicTo(135.55F, 172.45F, 135.03F, 172.6F, 134.6F, 172.6F);
		trace_3619Path.cubicTo(134.18F, 172.6F, 133.77F, 171.82F, 133.56F, 170.94F);
		trace_3619Path.cubicTo(133.35F, 170.05F, 130.95F, 160.87F, 130.59F, 160.87F);
		trace_3619Path.cubicTo(130.22F, 160.87F, 129.18F, 160.5F, 129.12F, 161.23F);
		trace_3619Path.cubicTo(129.07F, 161.96F, 131.21F, 169.79F, 131.16F, 170.68F);
		trace_3619Path.cubicTo(131.11F, 171.56F, 130.79F, 171.98F, 130.48F, 172.14F);
		trace_3619Path.lineTo(130.48F, 172.14F);
		trace_3619Path.cubicTo(130.0F, 172.34F, 129.44F, 172.19F, 129.13F, 171.77F);
		trace_3619Path.cubicTo(128.76F, 171.25F, 126.78F, 161.7F, 126.52F, 161.49F);
		trace_3619Path.cubicTo(126.26F, 161.28F, 125.73F, 160.92F, 125.73F, 161.39F);
		trace_3619Path.cubicTo(125.73F, 161.87F, 126.36F, 168.49F, 126.15F, 169.11F);
		trace_3619Path.lineTo(126.15F, 169.11F);
		trace_3619Path.cubicTo(125.96F, 169.64F, 125.39F, 169.9F, 124.86F, 169.71F);
		trace_3619Path.cubicTo(124.84F, 169.71F, 124.82F, 169.7F, 124.8F, 169.69F);
		trace_3619Path.cubicTo(124.38F, 169.48F, 123.28F, 161.39F, 123.18F, 161.08F);
		trace_3619Path.cubicTo(123.14F, 160.98F, 123.0F, 160.19F, 122.79F, 159.11F);
		trace_3619Path.cubicTo(122.97F, 159.48F, 124.76F, 159.41F, 126.47F, 159.81F);
		trace_3619Path.cubicTo(128.25F, 160.23F, 133.51F, 158.63F, 134.14F, 158.1F);
		trace_3619Path.cubicTo(134.76F, 157.58F, 134.6F, 155.44F, 134.14F, 154.56F);
		trace_3619Path.lineTo(134.13F, 154.54F);
		trace_3619Path.cubicTo(133.78F, 153.67F, 133.56F, 152.76F, 133.48F, 151.83F);
		trace_3619Path.lineTo(133.47F, 151.91F);
		trace_3619Path.cubicTo(133.92F, 152.09F, 134.4F, 152.19F, 134.88F, 152.21F);
		trace_3619Path.cubicTo(136.07F, 152.11F, 137.21F, 150.12F, 137.21F, 150.12F);
		trace_3619Path.cubicTo(138.05F, 151.48F, 143.31F, 157.95F, 143.31F, 157.95F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3619Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3619Path, paint);
	    canvas.restore();


	    //// trace_3620 Drawing
		RectF trace_3620Rect = CacheForFrontBodyMap.trace_3620Rect;
	    trace_3620Rect.set(127.69F, 144.72F, 137.22F, 152.2F);
		Path trace_3620Path = CacheForFrontBodyMap.trace_3620Path;
		trace_3620Path.reset();
		trace_3620Path.moveTo(137.22F, 150.11F);
		trace_3620Path.cubicTo(137.22F, 150.11F, 136.07F, 152.1F, 134.87F, 152.2F);
		trace_3620Path.lineTo(134.89F, 152.2F);
		trace_3620Path.cubicTo(134.4F, 152.19F, 133.93F, 152.08F, 133.48F, 151.9F);
		trace_3620Path.cubicTo(131.49F, 151.24F, 128.32F, 149.6F, 127.88F, 148.76F);
		trace_3620Path.cubicTo(127.31F, 147.68F, 128.22F, 144.83F, 128.26F, 144.72F);
		trace_3620Path.lineTo(128.81F, 144.72F);
		trace_3620Path.cubicTo(129.8F, 144.73F, 130.77F, 144.77F, 131.29F, 144.79F);
		trace_3620Path.lineTo(131.24F, 144.72F);
		trace_3620Path.cubicTo(131.24F, 144.72F, 136.38F, 148.76F, 137.22F, 150.12F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3620Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3620Path, paint);
	    canvas.restore();


	    //// trace_3621 Drawing
		RectF trace_3621Rect = CacheForFrontBodyMap.trace_3621Rect;
	    trace_3621Rect.set(120.54F, 144.75F, 127.09F, 159.14F);
		Path trace_3621Path = CacheForFrontBodyMap.trace_3621Path;
		trace_3621Path.reset();
		trace_3621Path.moveTo(124.28F, 147.19F);
		trace_3621Path.lineTo(124.3F, 147.13F);
		trace_3621Path.cubicTo(123.52F, 148.98F, 123.39F, 151.04F, 123.95F, 152.98F);
		trace_3621Path.cubicTo(124.03F, 153.23F, 124.08F, 153.44F, 124.13F, 153.64F);
		trace_3621Path.lineTo(124.14F, 153.67F);
		trace_3621Path.cubicTo(124.46F, 154.85F, 124.4F, 156.11F, 123.98F, 157.26F);
		trace_3621Path.lineTo(124.0F, 157.24F);
		trace_3621Path.cubicTo(123.71F, 157.9F, 123.31F, 158.51F, 122.81F, 159.03F);
		trace_3621Path.lineTo(122.8F, 159.14F);
		trace_3621Path.cubicTo(122.43F, 156.8F, 121.85F, 154.5F, 121.08F, 152.25F);
		trace_3621Path.lineTo(121.03F, 152.11F);
		trace_3621Path.cubicTo(120.51F, 150.41F, 120.4F, 148.6F, 120.71F, 146.84F);
		trace_3621Path.cubicTo(121.01F, 146.17F, 123.57F, 145.3F, 125.56F, 144.93F);
		trace_3621Path.cubicTo(125.91F, 144.86F, 126.25F, 144.82F, 126.55F, 144.79F);
		trace_3621Path.cubicTo(126.72F, 144.77F, 126.9F, 144.76F, 127.09F, 144.75F);
		trace_3621Path.cubicTo(127.02F, 144.79F, 124.75F, 145.99F, 124.27F, 147.19F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3621Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3621Path, paint);
	    canvas.restore();


	    //// trace_3622 Drawing
		RectF trace_3622Rect = CacheForFrontBodyMap.trace_3622Rect;
	    trace_3622Rect.set(6.42F, 144.72F, 15.95F, 152.2F);
		Path trace_3622Path = CacheForFrontBodyMap.trace_3622Path;
		trace_3622Path.reset();
		trace_3622Path.moveTo(15.76F, 148.76F);
		trace_3622Path.cubicTo(15.32F, 149.6F, 12.14F, 151.24F, 10.15F, 151.91F);
		trace_3622Path.lineTo(10.16F, 151.9F);
		trace_3622Path.cubicTo(9.71F, 152.08F, 9.24F, 152.19F, 8.75F, 152.2F);
		trace_3622Path.cubicTo(7.57F, 152.1F, 6.42F, 150.11F, 6.42F, 150.11F);
		trace_3622Path.cubicTo(7.26F, 148.76F, 12.4F, 144.72F, 12.4F, 144.72F);
		trace_3622Path.lineTo(12.35F, 144.79F);
		trace_3622Path.cubicTo(12.87F, 144.77F, 13.83F, 144.73F, 14.83F, 144.72F);
		trace_3622Path.lineTo(15.39F, 144.72F);
		trace_3622Path.cubicTo(15.42F, 144.82F, 16.33F, 147.68F, 15.76F, 148.76F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3622Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3622Path, paint);
	    canvas.restore();


	    //// trace_3623 Drawing
		RectF trace_3623Rect = CacheForFrontBodyMap.trace_3623Rect;
	    trace_3623Rect.set(9.09F, 144.72F, 20.86F, 159.87F);
		Path trace_3623Path = CacheForFrontBodyMap.trace_3623Path;
		trace_3623Path.reset();
		trace_3623Path.moveTo(20.86F, 159.06F);
		trace_3623Path.lineTo(20.86F, 159.06F);
		trace_3623Path.cubicTo(20.85F, 159.07F, 20.85F, 159.09F, 20.85F, 159.1F);
		trace_3623Path.cubicTo(20.66F, 159.47F, 18.88F, 159.4F, 17.16F, 159.8F);
		trace_3623Path.cubicTo(15.39F, 160.22F, 10.13F, 158.62F, 9.5F, 158.1F);
		trace_3623Path.cubicTo(8.88F, 157.57F, 9.03F, 155.43F, 9.5F, 154.55F);
		trace_3623Path.lineTo(9.51F, 154.53F);
		trace_3623Path.cubicTo(9.86F, 153.67F, 10.08F, 152.75F, 10.16F, 151.82F);
		trace_3623Path.cubicTo(12.15F, 151.24F, 15.32F, 149.6F, 15.76F, 148.76F);
		trace_3623Path.cubicTo(16.33F, 147.68F, 15.42F, 144.83F, 15.38F, 144.72F);
		trace_3623Path.cubicTo(15.44F, 144.82F, 17.26F, 147.98F, 17.88F, 149.26F);
		trace_3623Path.cubicTo(18.5F, 150.56F, 19.51F, 153.64F, 19.51F, 153.64F);
		trace_3623Path.lineTo(19.5F, 153.67F);
		trace_3623Path.cubicTo(19.18F, 154.86F, 19.24F, 156.11F, 19.66F, 157.27F);
		trace_3623Path.lineTo(19.65F, 157.24F);
		trace_3623Path.cubicTo(19.93F, 157.9F, 20.33F, 158.51F, 20.83F, 159.03F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3623Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3623Path, paint);
	    canvas.restore();


	    //// trace_3624 Drawing
		RectF trace_3624Rect = CacheForFrontBodyMap.trace_3624Rect;
	    trace_3624Rect.set(0.32F, 150.11F, 20.85F, 172.6F);
		Path trace_3624Path = CacheForFrontBodyMap.trace_3624Path;
		trace_3624Path.reset();
		trace_3624Path.moveTo(20.85F, 159.1F);
		trace_3624Path.cubicTo(20.63F, 160.18F, 20.49F, 160.97F, 20.46F, 161.07F);
		trace_3624Path.cubicTo(20.36F, 161.38F, 19.26F, 169.47F, 18.84F, 169.68F);
		trace_3624Path.lineTo(18.84F, 169.68F);
		trace_3624Path.cubicTo(18.33F, 169.91F, 17.73F, 169.68F, 17.51F, 169.17F);
		trace_3624Path.cubicTo(17.5F, 169.15F, 17.49F, 169.13F, 17.48F, 169.1F);
		trace_3624Path.cubicTo(17.27F, 168.48F, 17.9F, 161.85F, 17.9F, 161.38F);
		trace_3624Path.cubicTo(17.9F, 160.91F, 17.38F, 161.28F, 17.12F, 161.48F);
		trace_3624Path.cubicTo(16.86F, 161.68F, 14.87F, 171.24F, 14.51F, 171.76F);
		trace_3624Path.lineTo(14.51F, 171.77F);
		trace_3624Path.cubicTo(14.19F, 172.18F, 13.64F, 172.33F, 13.16F, 172.13F);
		trace_3624Path.cubicTo(12.84F, 171.97F, 12.53F, 171.55F, 12.47F, 170.67F);
		trace_3624Path.cubicTo(12.42F, 169.78F, 14.56F, 161.95F, 14.51F, 161.22F);
		trace_3624Path.cubicTo(14.46F, 160.49F, 13.41F, 160.86F, 13.05F, 160.86F);
		trace_3624Path.cubicTo(12.69F, 160.86F, 10.28F, 170.04F, 10.08F, 170.93F);
		trace_3624Path.cubicTo(9.87F, 171.82F, 9.45F, 172.6F, 9.03F, 172.6F);
		trace_3624Path.cubicTo(8.61F, 172.6F, 8.09F, 172.44F, 7.93F, 171.4F);
		trace_3624Path.cubicTo(7.77F, 170.35F, 10.38F, 160.54F, 10.38F, 159.92F);
		trace_3624Path.cubicTo(10.38F, 159.29F, 10.12F, 159.34F, 9.6F, 159.24F);
		trace_3624Path.cubicTo(9.08F, 159.13F, 5.48F, 167.8F, 5.11F, 168.47F);
		trace_3624Path.cubicTo(4.75F, 169.15F, 3.76F, 169.73F, 3.13F, 169.26F);
		trace_3624Path.cubicTo(2.5F, 168.79F, 2.97F, 167.8F, 2.97F, 167.8F);
		trace_3624Path.lineTo(8.72F, 153.45F);
		trace_3624Path.cubicTo(8.72F, 153.45F, 3.86F, 158.04F, 2.72F, 158.46F);
		trace_3624Path.lineTo(2.74F, 158.46F);
		trace_3624Path.cubicTo(1.9F, 158.65F, 1.01F, 158.46F, 0.32F, 157.94F);
		trace_3624Path.cubicTo(0.32F, 157.94F, 5.59F, 151.47F, 6.42F, 150.11F);
		trace_3624Path.cubicTo(6.42F, 150.11F, 7.56F, 152.1F, 8.76F, 152.2F);
		trace_3624Path.lineTo(8.75F, 152.2F);
		trace_3624Path.cubicTo(9.23F, 152.19F, 9.71F, 152.08F, 10.16F, 151.9F);
		trace_3624Path.lineTo(10.14F, 151.99F);
		trace_3624Path.cubicTo(10.04F, 152.92F, 9.8F, 153.83F, 9.44F, 154.69F);
		trace_3624Path.cubicTo(9.03F, 155.44F, 8.87F, 157.57F, 9.5F, 158.1F);
		trace_3624Path.cubicTo(10.12F, 158.62F, 15.38F, 160.22F, 17.16F, 159.8F);
		trace_3624Path.cubicTo(18.87F, 159.4F, 20.65F, 159.47F, 20.84F, 159.1F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3624Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3624Path, paint);
	    canvas.restore();


	    //// trace_3625 Drawing
		RectF trace_3625Rect = CacheForFrontBodyMap.trace_3625Rect;
	    trace_3625Rect.set(15.38F, 144.72F, 20.03F, 153.64F);
		Path trace_3625Path = CacheForFrontBodyMap.trace_3625Path;
		trace_3625Path.reset();
		trace_3625Path.moveTo(19.68F, 153.04F);
		trace_3625Path.cubicTo(19.61F, 153.23F, 19.56F, 153.44F, 19.51F, 153.64F);
		trace_3625Path.cubicTo(19.51F, 153.64F, 18.5F, 150.56F, 17.88F, 149.26F);
		trace_3625Path.cubicTo(17.26F, 147.97F, 15.44F, 144.82F, 15.38F, 144.72F);
		trace_3625Path.lineTo(15.38F, 144.72F);
		trace_3625Path.cubicTo(15.79F, 144.72F, 16.18F, 144.73F, 16.54F, 144.75F);
		trace_3625Path.lineTo(16.54F, 144.75F);
		trace_3625Path.cubicTo(16.62F, 144.79F, 18.89F, 145.99F, 19.36F, 147.19F);
		trace_3625Path.lineTo(19.34F, 147.12F);
		trace_3625Path.cubicTo(20.12F, 148.97F, 20.25F, 151.04F, 19.69F, 152.97F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3625Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3625Path, paint);
	    canvas.restore();


	    //// trace_3626 Drawing
		RectF trace_3626Rect = CacheForFrontBodyMap.trace_3626Rect;
	    trace_3626Rect.set(41.4F, 206.06F, 54.75F, 262.82F);
		Path trace_3626Path = CacheForFrontBodyMap.trace_3626Path;
		trace_3626Path.reset();
		trace_3626Path.moveTo(54.75F, 206.06F);
		trace_3626Path.cubicTo(54.07F, 210.89F, 53.83F, 222.06F, 53.18F, 226.6F);
		trace_3626Path.cubicTo(52.41F, 231.97F, 46.88F, 237.76F, 44.58F, 248.9F);
		trace_3626Path.cubicTo(44.06F, 251.38F, 42.79F, 262.2F, 42.79F, 262.2F);
		trace_3626Path.lineTo(42.88F, 262.82F);
		trace_3626Path.cubicTo(41.68F, 255.19F, 41.2F, 247.46F, 41.47F, 239.75F);
		trace_3626Path.cubicTo(42.03F, 228.88F, 54.75F, 206.06F, 54.75F, 206.06F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal_yellow);
	    canvas.drawPath(trace_3626Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3626Path, paint);
	    canvas.restore();


	    //// trace_3627 Drawing
		RectF trace_3627Rect = CacheForFrontBodyMap.trace_3627Rect;
	    trace_3627Rect.set(35.52F, 192.91F, 54.56F, 262.82F);
		Path trace_3627Path = CacheForFrontBodyMap.trace_3627Path;
		trace_3627Path.reset();
		trace_3627Path.moveTo(42.79F, 262.2F);
		trace_3627Path.cubicTo(42.79F, 262.2F, 41.81F, 262.42F, 41.29F, 262.46F);
		trace_3627Path.lineTo(41.28F, 262.46F);
		trace_3627Path.cubicTo(41.23F, 262.47F, 41.17F, 262.47F, 41.12F, 262.47F);
		trace_3627Path.lineTo(41.05F, 262.46F);
		trace_3627Path.cubicTo(40.6F, 262.4F, 40.15F, 262.3F, 39.71F, 262.17F);
		trace_3627Path.cubicTo(39.8F, 262.2F, 35.52F, 242.52F, 38.3F, 230.28F);
		trace_3627Path.cubicTo(41.05F, 218.14F, 35.52F, 198.96F, 35.52F, 198.96F);
		trace_3627Path.cubicTo(41.39F, 199.68F, 42.37F, 192.91F, 42.37F, 192.91F);
		trace_3627Path.lineTo(42.49F, 193.14F);
		trace_3627Path.cubicTo(44.34F, 196.62F, 46.81F, 199.73F, 49.79F, 202.32F);
		trace_3627Path.lineTo(49.46F, 202.03F);
		trace_3627Path.lineTo(49.37F, 201.94F);
		trace_3627Path.cubicTo(50.99F, 203.41F, 52.73F, 204.74F, 54.56F, 205.93F);
		trace_3627Path.cubicTo(54.76F, 206.06F, 42.04F, 228.87F, 41.48F, 239.85F);
		trace_3627Path.lineTo(41.48F, 239.74F);
		trace_3627Path.cubicTo(41.22F, 247.46F, 41.69F, 255.19F, 42.9F, 262.82F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3627Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3627Path, paint);
	    canvas.restore();


	    //// trace_3628 Drawing
		RectF trace_3628Rect = CacheForFrontBodyMap.trace_3628Rect;
	    trace_3628Rect.set(31.77F, 198.96F, 39.79F, 262.2F);
		Path trace_3628Path = CacheForFrontBodyMap.trace_3628Path;
		trace_3628Path.reset();
		trace_3628Path.moveTo(39.33F, 262.09F);
		trace_3628Path.lineTo(39.33F, 262.09F);
		trace_3628Path.lineTo(39.33F, 262.09F);
		trace_3628Path.cubicTo(38.6F, 261.93F, 37.85F, 261.86F, 37.1F, 261.87F);
		trace_3628Path.cubicTo(37.03F, 261.87F, 36.92F, 261.88F, 36.8F, 261.88F);
		trace_3628Path.lineTo(36.74F, 261.88F);
		trace_3628Path.cubicTo(36.06F, 261.92F, 35.38F, 262.03F, 34.72F, 262.2F);
		trace_3628Path.cubicTo(34.74F, 262.2F, 35.9F, 253.2F, 34.72F, 247.83F);
		trace_3628Path.cubicTo(30.41F, 228.3F, 32.02F, 213.78F, 32.24F, 212.0F);
		trace_3628Path.lineTo(32.24F, 212.0F);
		trace_3628Path.cubicTo(32.24F, 212.0F, 32.24F, 211.99F, 32.24F, 211.98F);
		trace_3628Path.cubicTo(33.6F, 205.92F, 35.52F, 198.96F, 35.52F, 198.96F);
		trace_3628Path.cubicTo(35.52F, 198.96F, 41.04F, 218.14F, 38.29F, 230.28F);
		trace_3628Path.cubicTo(35.52F, 242.52F, 39.79F, 262.2F, 39.79F, 262.2F);
		trace_3628Path.cubicTo(39.65F, 262.16F, 39.5F, 262.12F, 39.33F, 262.09F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal_yellow);
	    canvas.drawPath(trace_3628Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3628Path, paint);
	    canvas.restore();


	    //// trace_3629 Drawing
		RectF trace_3629Rect = CacheForFrontBodyMap.trace_3629Rect;
	    trace_3629Rect.set(103.85F, 198.96F, 111.87F, 262.2F);
		Path trace_3629Path = CacheForFrontBodyMap.trace_3629Path;
		trace_3629Path.reset();
		trace_3629Path.moveTo(104.3F, 262.09F);
		trace_3629Path.lineTo(104.3F, 262.09F);
		trace_3629Path.lineTo(104.31F, 262.09F);
		trace_3629Path.cubicTo(105.04F, 261.93F, 105.79F, 261.86F, 106.54F, 261.87F);
		trace_3629Path.cubicTo(106.61F, 261.87F, 106.72F, 261.88F, 106.84F, 261.88F);
		trace_3629Path.lineTo(106.9F, 261.88F);
		trace_3629Path.cubicTo(107.58F, 261.92F, 108.26F, 262.03F, 108.92F, 262.2F);
		trace_3629Path.cubicTo(108.9F, 262.2F, 107.74F, 253.2F, 108.92F, 247.83F);
		trace_3629Path.cubicTo(113.23F, 228.3F, 111.62F, 213.78F, 111.4F, 212.0F);
		trace_3629Path.lineTo(111.4F, 212.0F);
		trace_3629Path.cubicTo(111.4F, 212.0F, 111.4F, 211.99F, 111.4F, 211.98F);
		trace_3629Path.cubicTo(110.04F, 205.92F, 108.12F, 198.96F, 108.12F, 198.96F);
		trace_3629Path.cubicTo(108.12F, 198.96F, 102.6F, 218.14F, 105.35F, 230.28F);
		trace_3629Path.cubicTo(108.12F, 242.52F, 103.85F, 262.2F, 103.85F, 262.2F);
		trace_3629Path.cubicTo(103.99F, 262.16F, 104.14F, 262.12F, 104.31F, 262.09F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal_yellow);
	    canvas.drawPath(trace_3629Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3629Path, paint);
	    canvas.restore();


	    //// trace_3630 Drawing
		RectF trace_3630Rect = CacheForFrontBodyMap.trace_3630Rect;
	    trace_3630Rect.set(95.71F, 90.14F, 100.12F, 98.6F);
		Path trace_3630Path = CacheForFrontBodyMap.trace_3630Path;
		trace_3630Path.reset();
		trace_3630Path.moveTo(98.23F, 97.21F);
		trace_3630Path.lineTo(98.23F, 97.2F);
		trace_3630Path.cubicTo(98.23F, 97.67F, 98.13F, 98.14F, 97.93F, 98.56F);
		trace_3630Path.lineTo(97.89F, 98.6F);
		trace_3630Path.cubicTo(99.34F, 97.25F, 100.15F, 95.34F, 100.11F, 93.36F);
		trace_3630Path.cubicTo(99.64F, 92.47F, 99.08F, 91.36F, 98.58F, 90.17F);
		trace_3630Path.lineTo(98.58F, 90.14F);
		trace_3630Path.cubicTo(98.65F, 92.12F, 97.55F, 93.95F, 95.77F, 94.82F);
		trace_3630Path.cubicTo(95.71F, 94.85F, 95.71F, 94.85F, 95.71F, 94.85F);
		trace_3630Path.cubicTo(96.99F, 95.22F, 98.22F, 95.92F, 98.23F, 97.21F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3630Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3630Path, paint);
	    canvas.restore();


	    //// trace_3631 Drawing
		RectF trace_3631Rect = CacheForFrontBodyMap.trace_3631Rect;
	    trace_3631Rect.set(97.22F, 80.37F, 101.27F, 95.38F);
		Path trace_3631Path = CacheForFrontBodyMap.trace_3631Path;
		trace_3631Path.reset();
		trace_3631Path.moveTo(97.4F, 86.5F);
		trace_3631Path.cubicTo(97.41F, 86.57F, 97.42F, 86.63F, 97.44F, 86.7F);
		trace_3631Path.lineTo(97.43F, 86.66F);
		trace_3631Path.cubicTo(97.69F, 87.8F, 98.06F, 88.92F, 98.52F, 90.0F);
		trace_3631Path.lineTo(98.59F, 90.17F);
		trace_3631Path.cubicTo(99.09F, 91.35F, 99.64F, 92.47F, 100.12F, 93.36F);
		trace_3631Path.cubicTo(100.77F, 94.57F, 101.27F, 95.38F, 101.27F, 95.38F);
		trace_3631Path.cubicTo(100.42F, 92.47F, 99.59F, 88.98F, 99.7F, 86.7F);
		trace_3631Path.lineTo(99.69F, 86.75F);
		trace_3631Path.cubicTo(99.85F, 84.58F, 100.36F, 82.45F, 101.21F, 80.45F);
		trace_3631Path.cubicTo(101.25F, 80.33F, 101.22F, 80.36F, 101.18F, 80.4F);
		trace_3631Path.cubicTo(100.68F, 80.87F, 98.04F, 83.4F, 97.28F, 84.02F);
		trace_3631Path.lineTo(97.29F, 83.99F);
		trace_3631Path.cubicTo(97.17F, 84.83F, 97.21F, 85.68F, 97.4F, 86.5F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3631Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3631Path, paint);
	    canvas.restore();


	    //// trace_3632 Drawing
		RectF trace_3632Rect = CacheForFrontBodyMap.trace_3632Rect;
	    trace_3632Rect.set(42.37F, 80.37F, 46.42F, 95.38F);
		Path trace_3632Path = CacheForFrontBodyMap.trace_3632Path;
		trace_3632Path.reset();
		trace_3632Path.moveTo(46.24F, 86.5F);
		trace_3632Path.cubicTo(46.23F, 86.57F, 46.22F, 86.63F, 46.2F, 86.7F);
		trace_3632Path.lineTo(46.21F, 86.66F);
		trace_3632Path.cubicTo(45.94F, 87.8F, 45.58F, 88.92F, 45.12F, 90.0F);
		trace_3632Path.lineTo(45.05F, 90.17F);
		trace_3632Path.cubicTo(44.55F, 91.35F, 44.0F, 92.47F, 43.52F, 93.36F);
		trace_3632Path.cubicTo(42.87F, 94.57F, 42.37F, 95.38F, 42.37F, 95.38F);
		trace_3632Path.cubicTo(43.22F, 92.47F, 44.05F, 88.98F, 43.94F, 86.7F);
		trace_3632Path.lineTo(43.94F, 86.75F);
		trace_3632Path.cubicTo(43.79F, 84.58F, 43.28F, 82.45F, 42.43F, 80.45F);
		trace_3632Path.cubicTo(42.39F, 80.33F, 42.42F, 80.36F, 42.45F, 80.4F);
		trace_3632Path.cubicTo(42.95F, 80.87F, 45.59F, 83.4F, 46.35F, 84.02F);
		trace_3632Path.lineTo(46.35F, 83.99F);
		trace_3632Path.cubicTo(46.47F, 84.83F, 46.43F, 85.68F, 46.24F, 86.5F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3632Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3632Path, paint);
	    canvas.restore();


	    //// trace_3633 Drawing
		RectF trace_3633Rect = CacheForFrontBodyMap.trace_3633Rect;
	    trace_3633Rect.set(92.84F, 86.71F, 98.66F, 94.91F);
		Path trace_3633Path = CacheForFrontBodyMap.trace_3633Path;
		trace_3633Path.reset();
		trace_3633Path.moveTo(92.84F, 94.41F);
		trace_3633Path.lineTo(92.95F, 94.41F);
		trace_3633Path.cubicTo(93.96F, 94.46F, 94.95F, 94.63F, 95.91F, 94.91F);
		trace_3633Path.lineTo(95.7F, 94.86F);
		trace_3633Path.cubicTo(97.49F, 94.03F, 98.63F, 92.21F, 98.59F, 90.24F);
		trace_3633Path.lineTo(98.59F, 90.18F);
		trace_3633Path.lineTo(98.66F, 90.33F);
		trace_3633Path.cubicTo(98.18F, 89.26F, 97.8F, 88.15F, 97.51F, 87.01F);
		trace_3633Path.lineTo(97.44F, 86.71F);
		trace_3633Path.cubicTo(97.06F, 88.36F, 95.97F, 89.75F, 94.46F, 90.52F);
		trace_3633Path.lineTo(94.44F, 90.53F);
		trace_3633Path.cubicTo(95.0F, 90.87F, 95.38F, 91.44F, 95.49F, 92.08F);
		trace_3633Path.cubicTo(95.64F, 93.15F, 94.45F, 93.89F, 92.84F, 94.41F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3633Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3633Path, paint);
	    canvas.restore();


	    //// trace_3634 Drawing
		RectF trace_3634Rect = CacheForFrontBodyMap.trace_3634Rect;
	    trace_3634Rect.set(95.05F, 93.37F, 101.28F, 103.12F);
		Path trace_3634Path = CacheForFrontBodyMap.trace_3634Path;
		trace_3634Path.reset();
		trace_3634Path.moveTo(95.06F, 101.27F);
		trace_3634Path.lineTo(95.05F, 101.28F);
		trace_3634Path.cubicTo(96.09F, 100.88F, 97.24F, 100.94F, 98.23F, 101.44F);
		trace_3634Path.cubicTo(98.94F, 101.87F, 98.96F, 103.12F, 98.96F, 103.12F);
		trace_3634Path.cubicTo(100.04F, 99.49F, 101.25F, 95.5F, 101.28F, 95.4F);
		trace_3634Path.lineTo(101.28F, 95.4F);
		trace_3634Path.lineTo(101.28F, 95.39F);
		trace_3634Path.cubicTo(101.28F, 95.39F, 100.78F, 94.59F, 100.12F, 93.37F);
		trace_3634Path.lineTo(100.12F, 93.37F);
		trace_3634Path.cubicTo(100.16F, 95.35F, 99.35F, 97.25F, 97.9F, 98.61F);
		trace_3634Path.lineTo(97.96F, 98.52F);
		trace_3634Path.cubicTo(97.37F, 99.74F, 96.37F, 100.7F, 95.14F, 101.25F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3634Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3634Path, paint);
	    canvas.restore();


	    //// trace_3635 Drawing
		RectF trace_3635Rect = CacheForFrontBodyMap.trace_3635Rect;
	    trace_3635Rect.set(87.25F, 83.99F, 97.44F, 90.52F);
		Path trace_3635Path = CacheForFrontBodyMap.trace_3635Path;
		trace_3635Path.reset();
		trace_3635Path.moveTo(87.31F, 88.84F);
		trace_3635Path.cubicTo(87.31F, 88.84F, 92.23F, 88.92F, 94.45F, 90.52F);
		trace_3635Path.lineTo(94.46F, 90.52F);
		trace_3635Path.cubicTo(95.97F, 89.75F, 97.06F, 88.35F, 97.44F, 86.7F);
		trace_3635Path.cubicTo(97.42F, 86.63F, 97.41F, 86.57F, 97.4F, 86.5F);
		trace_3635Path.lineTo(97.4F, 86.51F);
		trace_3635Path.cubicTo(97.21F, 85.68F, 97.17F, 84.83F, 97.29F, 83.99F);
		trace_3635Path.lineTo(97.26F, 84.05F);
		trace_3635Path.cubicTo(96.18F, 85.02F, 95.04F, 85.91F, 93.85F, 86.72F);
		trace_3635Path.lineTo(93.88F, 86.7F);
		trace_3635Path.cubicTo(91.72F, 87.57F, 89.51F, 88.29F, 87.25F, 88.85F);
		trace_3635Path.lineTo(87.32F, 88.83F);
		trace_3635Path.cubicTo(87.31F, 88.83F, 87.31F, 88.84F, 87.31F, 88.84F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3635Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3635Path, paint);
	    canvas.restore();


	    //// trace_3636 Drawing
		RectF trace_3636Rect = CacheForFrontBodyMap.trace_3636Rect;
	    // Same points as trace_3635 plus close(). Drawn second, it repaints that area and adds the
	    // closing edge to the outline.
	    trace_3636Rect.set(87.25F, 83.99F, 97.44F, 90.52F);
		Path trace_3636Path = CacheForFrontBodyMap.trace_3636Path;
		trace_3636Path.reset();
		trace_3636Path.moveTo(87.31F, 88.84F);
		trace_3636Path.cubicTo(87.31F, 88.84F, 92.23F, 88.92F, 94.45F, 90.52F);
		trace_3636Path.lineTo(94.46F, 90.52F);
		trace_3636Path.cubicTo(95.97F, 89.75F, 97.06F, 88.35F, 97.44F, 86.7F);
		trace_3636Path.cubicTo(97.42F, 86.63F, 97.41F, 86.57F, 97.4F, 86.5F);
		trace_3636Path.lineTo(97.4F, 86.51F);
		trace_3636Path.cubicTo(97.21F, 85.68F, 97.17F, 84.83F, 97.29F, 83.99F);
		trace_3636Path.lineTo(97.26F, 84.05F);
		trace_3636Path.cubicTo(96.18F, 85.02F, 95.04F, 85.91F, 93.85F, 86.72F);
		trace_3636Path.lineTo(93.88F, 86.7F);
		trace_3636Path.cubicTo(91.72F, 87.57F, 89.51F, 88.29F, 87.25F, 88.85F);
		trace_3636Path.lineTo(87.32F, 88.83F);
		trace_3636Path.cubicTo(87.31F, 88.83F, 87.31F, 88.84F, 87.31F, 88.84F);
		trace_3636Path.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3636Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3636Path, paint);
	    canvas.restore();


	    //// trace_3637 Drawing
		RectF trace_3637Rect = CacheForFrontBodyMap.trace_3637Rect;
	    trace_3637Rect.set(43.52F, 90.14F, 47.93F, 98.6F);
		Path trace_3637Path = CacheForFrontBodyMap.trace_3637Path;
		trace_3637Path.reset();
		trace_3637Path.moveTo(45.4F, 97.21F);
		trace_3637Path.lineTo(45.4F, 97.2F);
		trace_3637Path.cubicTo(45.4F, 97.67F, 45.51F, 98.14F, 45.71F, 98.56F);
		trace_3637Path.lineTo(45.75F, 98.6F);
		trace_3637Path.cubicTo(44.3F, 97.25F, 43.49F, 95.34F, 43.52F, 93.36F);
		trace_3637Path.cubicTo(44.0F, 92.47F, 44.56F, 91.36F, 45.05F, 90.17F);
		trace_3637Path.lineTo(45.05F, 90.14F);
		trace_3637Path.cubicTo(44.99F, 92.12F, 46.09F, 93.95F, 47.86F, 94.82F);
		trace_3637Path.cubicTo(47.92F, 94.85F, 47.92F, 94.85F, 47.93F, 94.85F);
		trace_3637Path.cubicTo(46.64F, 95.22F, 45.42F, 95.92F, 45.41F, 97.21F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3637Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3637Path, paint);
	    canvas.restore();


	    //// trace_3638 Drawing
		RectF trace_3638Rect = CacheForFrontBodyMap.trace_3638Rect;
	    trace_3638Rect.set(46.2F, 84.0F, 56.39F, 90.52F);
		Path trace_3638Path = CacheForFrontBodyMap.trace_3638Path;
		trace_3638Path.reset();
		trace_3638Path.moveTo(56.33F, 88.84F);
		trace_3638Path.cubicTo(56.23F, 88.84F, 51.38F, 88.94F, 49.19F, 90.52F);
		trace_3638Path.lineTo(49.18F, 90.52F);
		trace_3638Path.cubicTo(47.67F, 89.75F, 46.58F, 88.35F, 46.2F, 86.7F);
		trace_3638Path.cubicTo(46.22F, 86.63F, 46.23F, 86.57F, 46.24F, 86.5F);
		trace_3638Path.lineTo(46.24F, 86.5F);
		trace_3638Path.cubicTo(46.43F, 85.68F, 46.47F, 84.83F, 46.35F, 84.0F);
		trace_3638Path.lineTo(46.4F, 84.06F);
		trace_3638Path.cubicTo(47.46F, 85.02F, 48.6F, 85.91F, 49.79F, 86.71F);
		trace_3638Path.lineTo(49.77F, 86.7F);
		trace_3638Path.cubicTo(51.92F, 87.57F, 54.13F, 88.29F, 56.39F, 88.85F);
		trace_3638Path.lineTo(56.32F, 88.83F);
		trace_3638Path.cubicTo(56.33F, 88.84F, 56.33F, 88.84F, 56.33F, 88.84F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3638Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3638Path, paint);
	    canvas.restore();


	    //// trace_3639 Drawing
		RectF trace_3639Rect = CacheForFrontBodyMap.trace_3639Rect;
	    trace_3639Rect.set(44.98F, 86.71F, 50.79F, 94.91F);
		Path trace_3639Path = CacheForFrontBodyMap.trace_3639Path;
		trace_3639Path.reset();
		trace_3639Path.moveTo(50.79F, 94.41F);
		trace_3639Path.lineTo(50.68F, 94.41F);
		trace_3639Path.cubicTo(49.68F, 94.46F, 48.69F, 94.63F, 47.72F, 94.91F);
		trace_3639Path.lineTo(47.94F, 94.86F);
		trace_3639Path.cubicTo(46.14F, 94.03F, 45.01F, 92.21F, 45.05F, 90.24F);
		trace_3639Path.lineTo(45.05F, 90.18F);
		trace_3639Path.lineTo(44.98F, 90.33F);
		trace_3639Path.cubicTo(45.46F, 89.26F, 45.84F, 88.15F, 46.12F, 87.01F);
		trace_3639Path.lineTo(46.2F, 86.71F);
		trace_3639Path.cubicTo(46.58F, 88.36F, 47.67F, 89.75F, 49.18F, 90.52F);
		trace_3639Path.lineTo(49.19F, 90.53F);
		trace_3639Path.cubicTo(48.64F, 90.87F, 48.26F, 91.44F, 48.15F, 92.08F);
		trace_3639Path.cubicTo(48.0F, 93.15F, 49.19F, 93.89F, 50.79F, 94.41F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3639Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3639Path, paint);
	    canvas.restore();


	    //// trace_3640 Drawing
		RectF trace_3640Rect = CacheForFrontBodyMap.trace_3640Rect;
	    trace_3640Rect.set(46.87F, 113.11F, 70.67F, 159.15F);
		Path trace_3640Path = CacheForFrontBodyMap.trace_3640Path;
		trace_3640Path.reset();
		trace_3640Path.moveTo(70.67F, 159.15F);
		trace_3640Path.cubicTo(66.68F, 158.3F, 52.84F, 154.17F, 46.88F, 137.17F);
		trace_3640Path.cubicTo(47.19F, 134.41F, 47.5F, 131.66F, 47.82F, 128.91F);
		trace_3640Path.cubicTo(48.04F, 127.86F, 47.45F, 118.96F, 46.87F, 113.11F);
		trace_3640Path.cubicTo(50.18F, 118.09F, 56.39F, 117.87F, 56.67F, 117.86F);
		trace_3640Path.lineTo(56.67F, 117.86F);
		trace_3640Path.cubicTo(56.66F, 118.5F, 56.65F, 119.16F, 56.65F, 119.83F);
		trace_3640Path.lineTo(56.65F, 119.83F);
		trace_3640Path.cubicTo(56.65F, 121.35F, 56.69F, 122.94F, 56.75F, 124.58F);
		trace_3640Path.cubicTo(56.86F, 126.99F, 57.05F, 129.28F, 57.29F, 131.43F);
		trace_3640Path.lineTo(57.33F, 131.66F);
		trace_3640Path.cubicTo(57.9F, 134.57F, 58.82F, 137.4F, 60.07F, 140.08F);
		trace_3640Path.cubicTo(62.18F, 144.73F, 70.67F, 159.15F, 70.67F, 159.15F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray);
	    canvas.drawPath(trace_3640Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3640Path, paint);
	    canvas.restore();


	    //// trace_3641 Drawing
		RectF trace_3641Rect = CacheForFrontBodyMap.trace_3641Rect;
	    trace_3641Rect.set(88.88F, 207.06F, 102.23F, 263.82F);
		Path trace_3641Path = CacheForFrontBodyMap.trace_3641Path;
		trace_3641Path.reset();
		trace_3641Path.moveTo(100.85F, 263.2F);
		trace_3641Path.cubicTo(100.85F, 263.2F, 99.57F, 252.38F, 99.06F, 249.9F);
		trace_3641Path.cubicTo(96.76F, 238.76F, 91.23F, 232.97F, 90.46F, 227.6F);
		trace_3641Path.cubicTo(89.81F, 223.06F, 89.56F, 211.9F, 88.88F, 207.06F);
		trace_3641Path.cubicTo(88.88F, 207.06F, 101.6F, 229.88F, 102.16F, 240.86F);
		trace_3641Path.lineTo(102.16F, 240.75F);
		trace_3641Path.cubicTo(102.43F, 248.46F, 101.96F, 256.19F, 100.75F, 263.82F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal_yellow);
	    canvas.drawPath(trace_3641Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3641Path, paint);
	    canvas.restore();


	    //// trace_3642 Drawing
		RectF trace_3642Rect = CacheForFrontBodyMap.trace_3642Rect;
	    trace_3642Rect.set(30.69F, 211.74F, 35.25F, 262.47F);
		Path trace_3642Path = CacheForFrontBodyMap.trace_3642Path;
		trace_3642Path.reset();
		trace_3642Path.moveTo(34.74F, 262.2F);
		trace_3642Path.lineTo(34.75F, 262.19F);
		trace_3642Path.cubicTo(33.89F, 262.56F, 32.92F, 262.56F, 32.06F, 262.19F);
		trace_3642Path.cubicTo(32.2F, 260.72F, 32.27F, 258.16F, 32.45F, 255.0F);
		trace_3642Path.cubicTo(32.87F, 247.56F, 29.85F, 235.3F, 30.92F, 219.38F);
		trace_3642Path.lineTo(30.98F, 218.89F);
		trace_3642Path.cubicTo(31.28F, 216.48F, 31.72F, 214.1F, 32.3F, 211.74F);
		trace_3642Path.cubicTo(32.02F, 213.78F, 30.41F, 228.3F, 34.72F, 247.83F);
		trace_3642Path.cubicTo(35.9F, 253.2F, 34.74F, 262.2F, 34.74F, 262.2F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3642Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3642Path, paint);
	    canvas.restore();


	    //// trace_3313 Drawing
		RectF trace_3313Rect = CacheForFrontBodyMap.trace_3313Rect;
	    // trace_3313/3314 and trace_3315/3316 are ear shapes drawn twice. The first of each pair
	    // is filled and outlined; the second is only outlined again.
	    trace_3313Rect.set(84.66F, 18.9F, 88.5F, 30.91F);
		Path trace_3313Path = CacheForFrontBodyMap.trace_3313Path;
		trace_3313Path.reset();
		trace_3313Path.moveTo(85.61F, 30.6F);
		trace_3313Path.cubicTo(85.13F, 30.96F, 84.81F, 30.94F, 84.66F, 30.88F);
		trace_3313Path.cubicTo(84.66F, 30.86F, 84.67F, 30.84F, 84.67F, 30.82F);
		trace_3313Path.lineTo(84.76F, 30.53F);
		trace_3313Path.cubicTo(85.27F, 28.74F, 85.65F, 26.91F, 85.87F, 25.05F);
		trace_3313Path.cubicTo(86.11F, 23.43F, 86.32F, 21.54F, 86.41F, 19.64F);
		trace_3313Path.lineTo(86.41F, 19.64F);
		trace_3313Path.cubicTo(86.41F, 19.59F, 86.41F, 19.54F, 86.42F, 19.49F);
		trace_3313Path.cubicTo(86.76F, 19.14F, 87.66F, 18.37F, 88.06F, 19.47F);
		trace_3313Path.cubicTo(89.32F, 22.93F, 87.66F, 29.0F, 85.61F, 30.6F);
		trace_3313Path.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3313Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3313Path, paint);
	    canvas.restore();


	    //// trace_3314 Drawing
		RectF trace_3314Rect = CacheForFrontBodyMap.trace_3314Rect;
	    trace_3314Rect.set(84.66F, 18.9F, 88.5F, 30.91F);
		Path trace_3314Path = CacheForFrontBodyMap.trace_3314Path;
		trace_3314Path.reset();
		trace_3314Path.moveTo(85.61F, 30.6F);
		trace_3314Path.cubicTo(85.13F, 30.96F, 84.81F, 30.94F, 84.66F, 30.88F);
		trace_3314Path.cubicTo(84.66F, 30.86F, 84.67F, 30.84F, 84.67F, 30.82F);
		trace_3314Path.lineTo(84.76F, 30.53F);
		trace_3314Path.cubicTo(85.27F, 28.74F, 85.65F, 26.91F, 85.87F, 25.05F);
		trace_3314Path.cubicTo(86.11F, 23.43F, 86.32F, 21.54F, 86.41F, 19.64F);
		trace_3314Path.lineTo(86.41F, 19.64F);
		trace_3314Path.cubicTo(86.41F, 19.59F, 86.41F, 19.54F, 86.42F, 19.49F);
		trace_3314Path.cubicTo(86.76F, 19.14F, 87.66F, 18.37F, 88.06F, 19.47F);
		trace_3314Path.cubicTo(89.32F, 22.93F, 87.66F, 29.0F, 85.61F, 30.6F);
		trace_3314Path.close();

	    // No fill pass here. Only the outline is redrawn, over the filled ear beneath it.
	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3314Path, paint);
	    canvas.restore();


	    //// trace_3315 Drawing
		RectF trace_3315Rect = CacheForFrontBodyMap.trace_3315Rect;
	    trace_3315Rect.set(55.14F, 18.9F, 58.98F, 30.91F);
		Path trace_3315Path = CacheForFrontBodyMap.trace_3315Path;
		trace_3315Path.reset();
		trace_3315Path.moveTo(58.98F, 30.88F);
		trace_3315Path.cubicTo(58.83F, 30.94F, 58.51F, 30.97F, 58.03F, 30.6F);
		trace_3315Path.cubicTo(55.98F, 29.0F, 54.32F, 22.93F, 55.58F, 19.47F);
		trace_3315Path.cubicTo(55.98F, 18.37F, 56.88F, 19.14F, 57.22F, 19.49F);
		trace_3315Path.cubicTo(57.22F, 19.54F, 57.22F, 19.59F, 57.23F, 19.64F);
		trace_3315Path.lineTo(57.23F, 19.64F);
		trace_3315Path.cubicTo(57.32F, 21.54F, 57.53F, 23.43F, 57.78F, 25.19F);
		trace_3315Path.lineTo(57.77F, 25.08F);
		trace_3315Path.cubicTo(57.99F, 26.92F, 58.36F, 28.73F, 58.87F, 30.5F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3315Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3315Path, paint);
	    canvas.restore();


	    //// trace_3316 Drawing
		RectF trace_3316Rect = CacheForFrontBodyMap.trace_3316Rect;
	    trace_3316Rect.set(55.14F, 18.9F, 58.98F, 30.91F);
		Path trace_3316Path = CacheForFrontBodyMap.trace_3316Path;
		trace_3316Path.reset();
		trace_3316Path.moveTo(58.98F, 30.88F);
		trace_3316Path.cubicTo(58.83F, 30.94F, 58.51F, 30.97F, 58.03F, 30.6F);
		trace_3316Path.cubicTo(55.98F, 29.0F, 54.32F, 22.93F, 55.58F, 19.47F);
		trace_3316Path.cubicTo(55.98F, 18.37F, 56.88F, 19.14F, 57.22F, 19.49F);
		trace_3316Path.cubicTo(57.22F, 19.54F, 57.22F, 19.59F, 57.23F, 19.64F);
		trace_3316Path.lineTo(57.23F, 19.64F);
		trace_3316Path.cubicTo(57.32F, 21.54F, 57.53F, 23.43F, 57.78F, 25.19F);
		trace_3316Path.lineTo(57.77F, 25.07F);
		trace_3316Path.cubicTo(57.99F, 26.91F, 58.36F, 28.72F, 58.87F, 30.49F);
		trace_3316Path.lineTo(58.98F, 30.88F);
		trace_3316Path.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3316Path, paint);
	    canvas.restore();


	    //// trace_3317 Drawing
		RectF trace_3317Rect = CacheForFrontBodyMap.trace_3317Rect;
	    // Head. trace_3318 repeats it as outline only, so the head's white edge is drawn on top of
	    // the ear outlines.
	    trace_3317Rect.set(57.18F, 2.0F, 86.46F, 44.79F);
		Path trace_3317Path = CacheForFrontBodyMap.trace_3317Path;
		trace_3317Path.reset();
		trace_3317Path.moveTo(86.42F, 19.49F);
		trace_3317Path.cubicTo(86.42F, 19.54F, 86.42F, 19.59F, 86.41F, 19.63F);
		trace_3317Path.lineTo(86.41F, 19.63F);
		trace_3317Path.cubicTo(86.32F, 21.54F, 86.11F, 23.43F, 85.86F, 25.19F);
		trace_3317Path.lineTo(85.87F, 25.06F);
		trace_3317Path.cubicTo(85.64F, 26.91F, 85.27F, 28.74F, 84.76F, 30.53F);
		trace_3317Path.lineTo(84.67F, 30.82F);
		trace_3317Path.cubicTo(84.67F, 30.84F, 84.66F, 30.86F, 84.66F, 30.88F);
		trace_3317Path.cubicTo(84.35F, 31.88F, 83.32F, 34.3F, 83.26F, 34.4F);
		trace_3317Path.lineTo(83.27F, 34.4F);
		trace_3317Path.cubicTo(83.26F, 34.41F, 83.26F, 34.42F, 83.25F, 34.44F);
		trace_3317Path.cubicTo(83.17F, 34.61F, 83.08F, 34.79F, 82.99F, 34.95F);
		trace_3317Path.cubicTo(79.24F, 42.19F, 73.11F, 44.79F, 71.82F, 44.79F);
		trace_3317Path.cubicTo(70.53F, 44.79F, 64.44F, 42.21F, 60.68F, 35.02F);
		trace_3317Path.cubicTo(60.58F, 34.82F, 60.47F, 34.61F, 60.37F, 34.41F);
		trace_3317Path.lineTo(60.37F, 34.41F);
		trace_3317Path.cubicTo(60.32F, 34.31F, 59.29F, 31.88F, 58.98F, 30.88F);
		trace_3317Path.lineTo(59.04F, 31.08F);
		trace_3317Path.cubicTo(58.45F, 29.13F, 58.02F, 27.12F, 57.77F, 25.1F);
		trace_3317Path.cubicTo(57.53F, 23.43F, 57.32F, 21.54F, 57.23F, 19.64F);
		trace_3317Path.lineTo(57.23F, 19.64F);
		trace_3317Path.cubicTo(57.23F, 19.59F, 57.23F, 19.54F, 57.22F, 19.49F);
		trace_3317Path.cubicTo(57.05F, 15.52F, 57.4F, 11.45F, 58.89F, 8.16F);
		trace_3317Path.cubicTo(61.98F, 1.36F, 71.82F, 2.02F, 71.82F, 2.02F);
		trace_3317Path.cubicTo(71.82F, 2.02F, 81.66F, 1.36F, 84.75F, 8.16F);
		trace_3317Path.cubicTo(86.24F, 11.45F, 86.59F, 15.51F, 86.42F, 19.49F);
		trace_3317Path.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(muscle);
	    canvas.drawPath(trace_3317Path, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3317Path, paint);
	    canvas.restore();


	    //// trace_3318 Drawing
		RectF trace_3318Rect = CacheForFrontBodyMap.trace_3318Rect;
	    trace_3318Rect.set(57.18F, 2.0F, 86.46F, 44.79F);
		Path trace_3318Path = CacheForFrontBodyMap.trace_3318Path;
		trace_3318Path.reset();
		trace_3318Path.moveTo(86.42F, 19.49F);
		trace_3318Path.cubicTo(86.42F, 19.54F, 86.42F, 19.59F, 86.41F, 19.63F);
		trace_3318Path.lineTo(86.41F, 19.63F);
		trace_3318Path.cubicTo(86.32F, 21.54F, 86.11F, 23.43F, 85.86F, 25.19F);
		trace_3318Path.lineTo(85.87F, 25.06F);
		trace_3318Path.cubicTo(85.64F, 26.91F, 85.27F, 28.74F, 84.76F, 30.53F);
		trace_3318Path.lineTo(84.67F, 30.82F);
		trace_3318Path.cubicTo(84.67F, 30.84F, 84.66F, 30.86F, 84.66F, 30.88F);
		trace_3318Path.cubicTo(84.35F, 31.88F, 83.32F, 34.3F, 83.26F, 34.4F);
		trace_3318Path.lineTo(83.27F, 34.4F);
		trace_3318Path.cubicTo(83.26F, 34.41F, 83.26F, 34.42F, 83.25F, 34.44F);
		trace_3318Path.cubicTo(83.17F, 34.61F, 83.08F, 34.79F, 82.99F, 34.95F);
		trace_3318Path.cubicTo(79.24F, 42.19F, 73.11F, 44.79F, 71.82F, 44.79F);
		trace_3318Path.cubicTo(70.53F, 44.79F, 64.44F, 42.21F, 60.68F, 35.02F);
		trace_3318Path.cubicTo(60.58F, 34.82F, 60.47F, 34.61F, 60.37F, 34.41F);
		trace_3318Path.lineTo(60.37F, 34.41F);
		trace_3318Path.cubicTo(60.32F, 34.31F, 59.29F, 31.88F, 58.98F, 30.88F);
		trace_3318Path.lineTo(59.04F, 31.08F);
		trace_3318Path.cubicTo(58.45F, 29.13F, 58.02F, 27.12F, 57.77F, 25.1F);
		trace_3318Path.cubicTo(57.53F, 23.43F, 57.32F, 21.54F, 57.23F, 19.64F);
		trace_3318Path.lineTo(57.23F, 19.64F);
		trace_3318Path.cubicTo(57.23F, 19.59F, 57.23F, 19.54F, 57.22F, 19.49F);
		trace_3318Path.cubicTo(57.05F, 15.52F, 57.4F, 11.45F, 58.89F, 8.16F);
		trace_3318Path.cubicTo(61.98F, 1.36F, 71.82F, 2.02F, 71.82F, 2.02F);
		trace_3318Path.cubicTo(71.82F, 2.02F, 81.66F, 1.36F, 84.75F, 8.16F);
		trace_3318Path.cubicTo(86.24F, 11.45F, 86.59F, 15.51F, 86.42F, 19.49F);
		trace_3318Path.close();

	    // Stroke only. It redraws the head outline without covering anything with gray.
	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(trace_3318Path, paint);
	    canvas.restore();


	    //// bicep_G Drawing
		RectF bicep_GRect = CacheForFrontBodyMap.bicep_GRect;
	    // Bicep shapes are drawn after the forearms, so their lower edges sit on top of the
	    // forearm outlines.
	    bicep_GRect.set(23.55F, 69.09F, 43.94F, 111.53F);
		Path bicep_GPath = CacheForFrontBodyMap.bicep_GPath;
		bicep_GPath.reset();
		bicep_GPath.moveTo(23.81F, 98.81F);
		bicep_GPath.lineTo(23.81F, 98.82F);
		bicep_GPath.cubicTo(23.82F, 98.88F, 23.83F, 98.95F, 23.84F, 99.01F);
		bicep_GPath.lineTo(23.84F, 99.01F);
		bicep_GPath.cubicTo(24.14F, 100.88F, 25.33F, 103.11F, 26.46F, 105.84F);
		bicep_GPath.cubicTo(27.28F, 107.81F, 26.92F, 111.53F, 26.92F, 111.53F);
		bicep_GPath.lineTo(26.97F, 111.51F);
		bicep_GPath.cubicTo(29.38F, 110.28F, 32.2F, 110.13F, 34.72F, 111.1F);
		bicep_GPath.lineTo(34.78F, 111.08F);
		bicep_GPath.cubicTo(37.39F, 108.34F, 40.34F, 101.29F, 40.68F, 100.42F);
		bicep_GPath.cubicTo(40.94F, 99.76F, 41.66F, 97.77F, 42.36F, 95.39F);
		bicep_GPath.lineTo(42.36F, 95.39F);
		bicep_GPath.lineTo(42.36F, 95.38F);
		bicep_GPath.lineTo(42.36F, 95.38F);
		bicep_GPath.cubicTo(43.21F, 92.47F, 44.04F, 88.98F, 43.93F, 86.71F);
		bicep_GPath.lineTo(43.94F, 86.75F);
		bicep_GPath.cubicTo(43.79F, 84.59F, 43.28F, 82.47F, 42.43F, 80.48F);
		bicep_GPath.lineTo(42.37F, 80.33F);
		bicep_GPath.lineTo(42.37F, 80.33F);
		bicep_GPath.lineTo(42.37F, 80.32F);
		bicep_GPath.lineTo(42.37F, 80.32F);
		bicep_GPath.lineTo(42.37F, 80.32F);
		bicep_GPath.cubicTo(41.9F, 79.19F, 41.48F, 78.32F, 41.33F, 77.8F);
		bicep_GPath.cubicTo(40.95F, 76.56F, 39.59F, 71.23F, 39.82F, 69.24F);
		bicep_GPath.cubicTo(39.82F, 69.18F, 39.83F, 69.14F, 39.83F, 69.09F);
		bicep_GPath.lineTo(30.13F, 77.37F);
		bicep_GPath.lineTo(25.26F, 81.52F);
		bicep_GPath.lineTo(25.25F, 81.53F);
		bicep_GPath.lineTo(25.25F, 81.53F);
		bicep_GPath.cubicTo(25.25F, 81.53F, 23.78F, 84.34F, 23.59F, 92.14F);
		bicep_GPath.lineTo(23.57F, 92.46F);
		bicep_GPath.cubicTo(23.5F, 94.74F, 23.59F, 97.02F, 23.87F, 99.29F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal3);
	    canvas.drawPath(bicep_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(bicep_GPath, paint);
	    canvas.restore();


	    //// bicep_D Drawing
		RectF bicep_DRect = CacheForFrontBodyMap.bicep_DRect;
	    bicep_DRect.set(99.69F, 69.09F, 120.09F, 111.53F);
		Path bicep_DPath = CacheForFrontBodyMap.bicep_DPath;
		bicep_DPath.reset();
		bicep_DPath.moveTo(119.83F, 98.81F);
		bicep_DPath.lineTo(119.83F, 98.82F);
		bicep_DPath.cubicTo(119.82F, 98.88F, 119.81F, 98.95F, 119.8F, 99.01F);
		bicep_DPath.lineTo(119.8F, 99.01F);
		bicep_DPath.cubicTo(119.5F, 100.88F, 118.3F, 103.11F, 117.17F, 105.84F);
		bicep_DPath.cubicTo(116.36F, 107.81F, 116.72F, 111.53F, 116.72F, 111.53F);
		bicep_DPath.lineTo(116.67F, 111.51F);
		bicep_DPath.cubicTo(114.26F, 110.28F, 111.44F, 110.13F, 108.91F, 111.1F);
		bicep_DPath.lineTo(108.86F, 111.08F);
		bicep_DPath.cubicTo(106.25F, 108.34F, 103.3F, 101.29F, 102.96F, 100.42F);
		bicep_DPath.cubicTo(102.7F, 99.76F, 101.98F, 97.77F, 101.28F, 95.39F);
		bicep_DPath.lineTo(101.28F, 95.39F);
		bicep_DPath.lineTo(101.28F, 95.38F);
		bicep_DPath.lineTo(101.28F, 95.38F);
		bicep_DPath.cubicTo(100.43F, 92.47F, 99.6F, 88.98F, 99.7F, 86.71F);
		bicep_DPath.lineTo(99.7F, 86.74F);
		bicep_DPath.cubicTo(99.85F, 84.59F, 100.36F, 82.47F, 101.21F, 80.48F);
		bicep_DPath.cubicTo(101.26F, 80.36F, 101.26F, 80.34F, 101.27F, 80.33F);
		bicep_DPath.lineTo(101.27F, 80.33F);
		bicep_DPath.lineTo(101.27F, 80.32F);
		bicep_DPath.lineTo(101.27F, 80.32F);
		bicep_DPath.lineTo(101.27F, 80.32F);
		bicep_DPath.cubicTo(101.74F, 79.19F, 102.16F, 78.32F, 102.31F, 77.8F);
		bicep_DPath.cubicTo(102.68F, 76.56F, 104.05F, 71.23F, 103.82F, 69.24F);
		bicep_DPath.cubicTo(103.82F, 69.18F, 103.8F, 69.14F, 103.8F, 69.09F);
		bicep_DPath.lineTo(113.51F, 77.37F);
		bicep_DPath.lineTo(118.38F, 81.52F);
		bicep_DPath.lineTo(118.39F, 81.53F);
		bicep_DPath.lineTo(118.39F, 81.53F);
		bicep_DPath.cubicTo(118.39F, 81.53F, 119.86F, 84.34F, 120.05F, 92.14F);
		bicep_DPath.lineTo(120.06F, 92.46F);
		bicep_DPath.cubicTo(120.14F, 94.74F, 120.04F, 97.02F, 119.77F, 99.29F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(signal3);
	    canvas.drawPath(bicep_DPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(bicep_DPath, paint);
	    canvas.restore();


	    //// pectoraux_G Drawing
		RectF pectoraux_GRect = CacheForFrontBodyMap.pectoraux_GRect;
	    // Chest halves meet on the x = 71.82 centre line, the same line the abdos use.
	    pectoraux_GRect.set(39.8F, 55.13F, 71.82F, 89.46F);
		Path pectoraux_GPath = CacheForFrontBodyMap.pectoraux_GPath;
		pectoraux_GPath.reset();
		pectoraux_GPath.moveTo(71.82F, 63.85F);
		pectoraux_GPath.lineTo(71.82F, 85.84F);
		pectoraux_GPath.cubicTo(71.56F, 87.67F, 67.56F, 89.02F, 63.56F, 89.38F);
		pectoraux_GPath.lineTo(63.66F, 89.37F);
		pectoraux_GPath.cubicTo(61.25F, 89.59F, 58.82F, 89.42F, 56.46F, 88.87F);
		pectoraux_GPath.lineTo(56.33F, 88.84F);
		pectoraux_GPath.lineTo(56.34F, 88.84F);
		pectoraux_GPath.cubicTo(56.33F, 88.84F, 56.33F, 88.83F, 56.33F, 88.83F);
		pectoraux_GPath.lineTo(56.39F, 88.85F);
		pectoraux_GPath.cubicTo(54.14F, 88.29F, 51.92F, 87.57F, 49.77F, 86.7F);
		pectoraux_GPath.lineTo(49.78F, 86.71F);
		pectoraux_GPath.cubicTo(48.59F, 85.9F, 47.46F, 85.02F, 46.39F, 84.06F);
		pectoraux_GPath.cubicTo(45.6F, 83.41F, 42.96F, 80.88F, 42.46F, 80.4F);
		pectoraux_GPath.cubicTo(42.42F, 80.37F, 42.39F, 80.34F, 42.38F, 80.33F);
		pectoraux_GPath.lineTo(42.38F, 80.33F);
		pectoraux_GPath.lineTo(42.38F, 80.32F);
		pectoraux_GPath.lineTo(42.38F, 80.32F);
		pectoraux_GPath.lineTo(42.38F, 80.32F);
		pectoraux_GPath.cubicTo(41.91F, 79.19F, 41.49F, 78.32F, 41.33F, 77.8F);
		pectoraux_GPath.cubicTo(40.96F, 76.56F, 39.6F, 71.23F, 39.82F, 69.24F);
		pectoraux_GPath.cubicTo(39.83F, 69.18F, 39.84F, 69.14F, 39.84F, 69.09F);
		pectoraux_GPath.lineTo(39.85F, 69.08F);
		pectoraux_GPath.cubicTo(39.93F, 68.86F, 40.03F, 68.65F, 40.17F, 68.45F);
		pectoraux_GPath.lineTo(40.09F, 68.55F);
		pectoraux_GPath.cubicTo(40.51F, 68.02F, 40.96F, 67.51F, 41.45F, 67.05F);
		pectoraux_GPath.lineTo(41.58F, 66.92F);
		pectoraux_GPath.cubicTo(41.59F, 66.91F, 41.61F, 66.89F, 41.62F, 66.88F);
		pectoraux_GPath.lineTo(41.63F, 66.87F);
		pectoraux_GPath.cubicTo(43.05F, 65.59F, 44.3F, 64.13F, 45.34F, 62.53F);
		pectoraux_GPath.lineTo(45.42F, 62.39F);
		pectoraux_GPath.cubicTo(45.43F, 62.38F, 45.44F, 62.37F, 45.45F, 62.35F);
		pectoraux_GPath.cubicTo(45.48F, 62.27F, 45.52F, 62.2F, 45.54F, 62.12F);
		pectoraux_GPath.cubicTo(47.82F, 56.27F, 47.72F, 55.41F, 47.72F, 55.41F);
		pectoraux_GPath.cubicTo(47.72F, 55.41F, 47.72F, 55.41F, 47.72F, 55.41F);
		pectoraux_GPath.cubicTo(47.96F, 55.31F, 60.23F, 54.77F, 64.66F, 55.54F);
		pectoraux_GPath.cubicTo(64.66F, 55.54F, 68.27F, 55.59F, 70.17F, 56.95F);
		pectoraux_GPath.cubicTo(71.38F, 57.81F, 71.78F, 57.41F, 71.82F, 63.85F);
		pectoraux_GPath.close();

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(apex_front);
	    canvas.drawPath(pectoraux_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(pectoraux_GPath, paint);
	    canvas.restore();


	    //// pectoraux_D Drawing
		RectF pectoraux_DRect = CacheForFrontBodyMap.pectoraux_DRect;
	    pectoraux_DRect.set(71.81F, 55.13F, 103.84F, 89.46F);
		Path pectoraux_DPath = CacheForFrontBodyMap.pectoraux_DPath;
		pectoraux_DPath.reset();
		pectoraux_DPath.moveTo(71.82F, 63.85F);
		pectoraux_DPath.lineTo(71.82F, 85.84F);
		pectoraux_DPath.cubicTo(72.07F, 87.67F, 76.07F, 89.02F, 80.08F, 89.38F);
		pectoraux_DPath.lineTo(79.98F, 89.37F);
		pectoraux_DPath.cubicTo(82.39F, 89.59F, 84.82F, 89.42F, 87.18F, 88.87F);
		pectoraux_DPath.lineTo(87.3F, 88.84F);
		pectoraux_DPath.lineTo(87.3F, 88.84F);
		pectoraux_DPath.cubicTo(87.31F, 88.84F, 87.31F, 88.83F, 87.31F, 88.83F);
		pectoraux_DPath.lineTo(87.25F, 88.85F);
		pectoraux_DPath.cubicTo(89.5F, 88.29F, 91.72F, 87.57F, 93.87F, 86.7F);
		pectoraux_DPath.lineTo(93.86F, 86.7F);
		pectoraux_DPath.cubicTo(95.05F, 85.9F, 96.18F, 85.02F, 97.24F, 84.06F);
		pectoraux_DPath.cubicTo(98.04F, 83.41F, 100.68F, 80.88F, 101.18F, 80.4F);
		pectoraux_DPath.cubicTo(101.22F, 80.37F, 101.25F, 80.34F, 101.26F, 80.33F);
		pectoraux_DPath.lineTo(101.26F, 80.33F);
		pectoraux_DPath.lineTo(101.26F, 80.32F);
		pectoraux_DPath.lineTo(101.26F, 80.32F);
		pectoraux_DPath.lineTo(101.26F, 80.32F);
		pectoraux_DPath.cubicTo(101.73F, 79.19F, 102.15F, 78.32F, 102.31F, 77.8F);
		pectoraux_DPath.cubicTo(102.68F, 76.56F, 104.04F, 71.23F, 103.82F, 69.24F);
		pectoraux_DPath.cubicTo(103.81F, 69.18F, 103.8F, 69.14F, 103.8F, 69.09F);
		pectoraux_DPath.lineTo(103.79F, 69.08F);
		pectoraux_DPath.cubicTo(103.71F, 68.86F, 103.61F, 68.65F, 103.47F, 68.45F);
		pectoraux_DPath.lineTo(103.55F, 68.55F);
		pectoraux_DPath.cubicTo(103.13F, 68.02F, 102.68F, 67.51F, 102.19F, 67.05F);
		pectoraux_DPath.lineTo(102.07F, 66.93F);
		pectoraux_DPath.cubicTo(102.05F, 66.91F, 102.03F, 66.89F, 102.02F, 66.88F);
		pectoraux_DPath.lineTo(102.01F, 66.87F);
		pectoraux_DPath.cubicTo(100.59F, 65.59F, 99.34F, 64.13F, 98.3F, 62.53F);
		pectoraux_DPath.lineTo(98.22F, 62.4F);
		pectoraux_DPath.cubicTo(98.21F, 62.38F, 98.2F, 62.37F, 98.2F, 62.35F);
		pectoraux_DPath.cubicTo(98.16F, 62.27F, 98.12F, 62.2F, 98.09F, 62.12F);
		pectoraux_DPath.cubicTo(95.82F, 56.27F, 95.92F, 55.41F, 95.92F, 55.41F);
		pectoraux_DPath.cubicTo(95.92F, 55.41F, 95.92F, 55.41F, 95.92F, 55.41F);
		pectoraux_DPath.cubicTo(95.68F, 55.31F, 83.4F, 54.77F, 78.98F, 55.54F);
		pectoraux_DPath.cubicTo(78.98F, 55.54F, 75.37F, 55.59F, 73.47F, 56.95F);
		pectoraux_DPath.cubicTo(72.23F, 57.83F, 71.84F, 57.43F, 71.81F, 63.87F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(apex_front);
	    canvas.drawPath(pectoraux_DPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(pectoraux_DPath, paint);
	    canvas.restore();


	    //// deltoides_G_epaules_G Drawing
		RectF deltoides_G_epaules_GRect = CacheForFrontBodyMap.deltoides_G_epaules_GRect;
	    // Deltoids are drawn last among the fills, so they cover where the chest, biceps and
	    // shoulder tops meet.
	    deltoides_G_epaules_GRect.set(23.94F, 54.11F, 47.71F, 81.51F);
		Path deltoides_G_epaules_GPath = CacheForFrontBodyMap.deltoides_G_epaules_GPath;
		deltoides_G_epaules_GPath.reset();
		deltoides_G_epaules_GPath.moveTo(45.53F, 62.11F);
		deltoides_G_epaules_GPath.cubicTo(45.5F, 62.19F, 45.47F, 62.26F, 45.43F, 62.34F);
		deltoides_G_epaules_GPath.lineTo(45.43F, 62.34F);
		deltoides_G_epaules_GPath.cubicTo(45.43F, 62.35F, 45.42F, 62.37F, 45.41F, 62.38F);
		deltoides_G_epaules_GPath.lineTo(45.32F, 62.52F);
		deltoides_G_epaules_GPath.cubicTo(44.28F, 64.12F, 43.04F, 65.58F, 41.62F, 66.86F);
		deltoides_G_epaules_GPath.lineTo(41.61F, 66.86F);
		deltoides_G_epaules_GPath.cubicTo(41.59F, 66.88F, 41.58F, 66.9F, 41.56F, 66.91F);
		deltoides_G_epaules_GPath.lineTo(41.62F, 66.86F);
		deltoides_G_epaules_GPath.cubicTo(41.12F, 67.32F, 40.66F, 67.81F, 40.24F, 68.34F);
		deltoides_G_epaules_GPath.lineTo(40.12F, 68.48F);
		deltoides_G_epaules_GPath.cubicTo(40.0F, 68.68F, 39.89F, 68.89F, 39.81F, 69.12F);
		deltoides_G_epaules_GPath.lineTo(30.12F, 77.35F);
		deltoides_G_epaules_GPath.lineTo(25.25F, 81.5F);
		deltoides_G_epaules_GPath.lineTo(25.24F, 81.51F);
		deltoides_G_epaules_GPath.lineTo(25.24F, 81.51F);
		deltoides_G_epaules_GPath.cubicTo(25.24F, 81.51F, 21.34F, 64.44F, 27.04F, 58.91F);
		deltoides_G_epaules_GPath.cubicTo(32.84F, 53.3F, 40.81F, 54.24F, 42.21F, 54.11F);
		deltoides_G_epaules_GPath.lineTo(42.22F, 54.11F);
		deltoides_G_epaules_GPath.lineTo(47.7F, 55.39F);
		deltoides_G_epaules_GPath.lineTo(47.71F, 55.39F);
		deltoides_G_epaules_GPath.cubicTo(47.71F, 55.39F, 47.8F, 56.25F, 45.53F, 62.11F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray3);
	    canvas.drawPath(deltoides_G_epaules_GPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(deltoides_G_epaules_GPath, paint);
	    canvas.restore();


	    //// deltoides_D_eapules_D Drawing
		RectF deltoides_D_eapules_DRect = CacheForFrontBodyMap.deltoides_D_eapules_DRect;
	    deltoides_D_eapules_DRect.set(95.93F, 54.11F, 119.7F, 81.51F);
		Path deltoides_D_eapules_DPath = CacheForFrontBodyMap.deltoides_D_eapules_DPath;
		deltoides_D_eapules_DPath.reset();
		deltoides_D_eapules_DPath.moveTo(118.4F, 81.51F);
		deltoides_D_eapules_DPath.lineTo(118.4F, 81.51F);
		deltoides_D_eapules_DPath.lineTo(118.39F, 81.5F);
		deltoides_D_eapules_DPath.lineTo(113.52F, 77.35F);
		deltoides_D_eapules_DPath.lineTo(103.81F, 69.08F);
		deltoides_D_eapules_DPath.lineTo(103.81F, 69.07F);
		deltoides_D_eapules_DPath.cubicTo(103.73F, 68.85F, 103.62F, 68.64F, 103.49F, 68.44F);
		deltoides_D_eapules_DPath.lineTo(103.56F, 68.53F);
		deltoides_D_eapules_DPath.cubicTo(103.14F, 68.0F, 102.69F, 67.5F, 102.21F, 67.03F);
		deltoides_D_eapules_DPath.lineTo(102.08F, 66.91F);
		deltoides_D_eapules_DPath.cubicTo(102.06F, 66.9F, 102.05F, 66.88F, 102.03F, 66.86F);
		deltoides_D_eapules_DPath.cubicTo(100.66F, 65.46F, 98.91F, 63.78F, 98.24F, 62.38F);
		deltoides_D_eapules_DPath.lineTo(98.24F, 62.38F);
		deltoides_D_eapules_DPath.cubicTo(98.23F, 62.37F, 98.22F, 62.35F, 98.21F, 62.34F);
		deltoides_D_eapules_DPath.cubicTo(98.18F, 62.26F, 98.14F, 62.18F, 98.11F, 62.11F);
		deltoides_D_eapules_DPath.cubicTo(95.84F, 56.25F, 95.93F, 55.39F, 95.93F, 55.39F);
		deltoides_D_eapules_DPath.lineTo(95.93F, 55.39F);
		deltoides_D_eapules_DPath.cubicTo(95.94F, 55.39F, 95.94F, 55.39F, 95.94F, 55.39F);
		deltoides_D_eapules_DPath.lineTo(101.43F, 54.11F);
		deltoides_D_eapules_DPath.lineTo(101.43F, 54.11F);
		deltoides_D_eapules_DPath.cubicTo(102.83F, 54.24F, 110.8F, 53.3F, 116.6F, 58.91F);
		deltoides_D_eapules_DPath.cubicTo(122.3F, 64.44F, 118.4F, 81.51F, 118.4F, 81.51F);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(gray3);
	    canvas.drawPath(deltoides_D_eapules_DPath, paint);

	    paint.reset();
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setStrokeWidth(1);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    canvas.save();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(head_hair_back);
	    canvas.drawPath(deltoides_D_eapules_DPath, paint);
	    canvas.restore();



	    // Undoes the translate/scale from the save() at the top. This must stay the last call, or
	    // the caller's canvas keeps the body-map transform.
	    canvas.restore();
	}

	/**
	 * Convenience overload for the back map. It draws into a fixed 144 x 288 rectangle at the
	 * origin, the same size as the design frame, using AspectFit. The canvas must already be sized
	 * or scaled by the caller.
	 */
	public static void drawBackBodyMap(Canvas canvas, int color, boolean back_trapezes, boolean back_deltoides, boolean back_triceps, boolean back_dorsals, boolean lombaires, boolean fessiers, boolean ischios, boolean gastro, boolean grands_mollets,
									   boolean deltoides_lateral, boolean dentelles, boolean triceps, boolean rhomboides, boolean grands_ventral, boolean grand_ventral_2)
	{

		drawBackBodyMap(canvas, new RectF(0, 0, 144, 288), ResizingBehavior.AspectFit, color,
				back_trapezes, back_deltoides, back_triceps, back_dorsals, lombaires,
				fessiers, ischios, gastro, grands_mollets,
				deltoides_lateral, dentelles, triceps,
				rhomboides, grands_ventral, grand_ventral_2);

	}


	
	
	
	//// Drawing Methods
	
	/**
	 * Draw the back body map with the specified color for each muscle, portion of muscle
	 * @param accent Color of the pressed muscle.
	 * @param trapezeDrawn
	 * @param rearDeltoidsDrawn
	 * @param latsDrawn
	 * @param tricepsDrawn
	 * @param forearmsDrawn
	 * @param lowerBackDrawn
	 * @param glutesDrawn
	 * @param adductorsDrawn
	 * @param hamstringsDrawn
	 * @param calvesDrawn
	 * @param shouldersDrawn
	 * @param obliquesDrawn
	 * @param armsDrawn
	 * @param legsDrawn
	 * @param backDrawn
	 */
	public static void drawBackBodyMap(
        Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int accent, boolean trapezeDrawn, boolean rearDeltoidsDrawn, boolean latsDrawn, boolean tricepsDrawn, boolean forearmsDrawn, boolean lowerBackDrawn,
        boolean glutesDrawn, boolean adductorsDrawn, boolean hamstringsDrawn, boolean calvesDrawn, boolean shouldersDrawn, boolean obliquesDrawn, boolean armsDrawn, boolean legsDrawn,
        boolean backDrawn
    )
    {

        //// General Declarations
        Paint paint = CacheForBackBodyMap.paint;

        //// Colors
        int white = Color.argb(255, 255, 255, 255);
        // Neutral fill for any region whose flags are all false, and for regions such as the head,
        // hands, feet and wrists that never take the accent.
        int gray = Color.argb(255, 164, 164, 164);
        int colorLegs;
        // Group flags widen the set of highlighted regions. legsDrawn also turns on
        // colorHamstrings and colorAdductors, but colorCalves and colorGlutes are not affected by
        // it.
        if (legsDrawn) colorLegs = accent;
        else colorLegs = gray;
        int colorTriceps;
        // armsDrawn covers triceps and forearms as well as the regions that use colorArms;
        // tricepsDrawn alone leaves the colorArms regions gray.
        if (tricepsDrawn || armsDrawn) colorTriceps = accent;
        else colorTriceps = gray;
        int colorArms;
        if (armsDrawn) colorArms = accent;
        else colorArms = gray;
        int colorCalves;
        if (calvesDrawn) colorCalves = accent;
        else colorCalves = gray;
        int colorAdductors;
        if (adductorsDrawn || legsDrawn) colorAdductors = accent;
        else colorAdductors = gray;
        int colorObliques;
        // The obliques have no group flag; only obliquesDrawn highlights them, even when backDrawn
        // is true.
        if (obliquesDrawn) colorObliques = accent;
        else colorObliques = gray;
        int colorTrapeze;
        // backDrawn lights up trapeze, upper back, lats and lower back together. colorUpperBack
        // has no individual flag, so backDrawn is the only way to highlight it.
        if (trapezeDrawn || backDrawn) colorTrapeze = accent;
        else colorTrapeze = gray;
        int colorHamstrings;
        if (hamstringsDrawn || legsDrawn) colorHamstrings = accent;
        else colorHamstrings = gray;
        int colorGlutes;
        // The glutes have no group flag either; legsDrawn does not change colorGlutes.
        if (glutesDrawn) colorGlutes = accent;
        else colorGlutes = gray;
        int colorUpperBack;
        if (backDrawn) colorUpperBack = accent;
        else colorUpperBack = gray;
        int colorForearms;
        if (forearmsDrawn || armsDrawn) colorForearms = accent;
        else colorForearms = gray;
        int colorShoulders;
        // Both rearDeltoidsDrawn and shouldersDrawn map to the same shoulder regions; the two
        // flags cannot be told apart in the output.
        if (rearDeltoidsDrawn || shouldersDrawn) colorShoulders = accent;
        else colorShoulders = gray;
        int colorLats;
        if (latsDrawn || backDrawn) colorLats = accent;
        else colorLats = gray;
        int colorLowerBack;
        if (lowerBackDrawn || backDrawn) colorLowerBack = accent;
        else colorLowerBack = gray;

        //// Resize to Target Frame
        canvas.save();
        {
            RectF resizedFrame = CacheForBackBodyMap.resizedFrame;
            RectF originalFrame = CacheForBackBodyMap.originalFrame;
            // Writes into the cached resizedFrame rather than allocating, so this method creates
            // no new RectF per frame. The cached originalFrame is assumed to already hold the
            // design bounds.
            resizingBehaviorApply(resizing, originalFrame, targetFrame, resizedFrame);
            canvas.translate(resizedFrame.left, resizedFrame.top);
            // The path coordinates are authored in a 144 x 288 design space, so these divisors
            // must match that size. Example: a 72 x 144 resized frame gives a scale of 0.5 on both
            // axes, and the point (71.77, 143.05) lands at about (35.9, 71.5) relative to the
            // frame's top-left corner.
            canvas.scale(resizedFrame.width() / 144f, resizedFrame.height() / 288f);

            //// ischio jambiers 2 D

            RectF ischio_jambiers_2DRect = CacheForBackBodyMap.ischio_jambiers_2_DRect;
            // This bounding rect is filled but never read later in this method; it only mirrors
            // the extent of the path below.
            ischio_jambiers_2DRect.set(81.02f, 166.89f, 98.65f, 206);

            Path ischio_jambiers_2DPath = CacheForBackBodyMap.ischio_jambiers_2_DPath;
            // The cached Path is reused across calls, so reset is required; without it the new
            // segments would be appended to the previous frame's outline.
            ischio_jambiers_2DPath.reset();
            ischio_jambiers_2DPath.moveTo(88.29f, 188.24f);
            ischio_jambiers_2DPath.cubicTo(91.7f, 196.06f, 88.88f, 205.81f, 88.83f, 206);
            ischio_jambiers_2DPath.lineTo(88.83f, 206);
            ischio_jambiers_2DPath.cubicTo(92.54f, 203.61f, 94.89f, 199.42f, 96.35f, 195.46f);
            ischio_jambiers_2DPath.lineTo(96.35f, 195.46f);
            ischio_jambiers_2DPath.cubicTo(97.46f, 192.41f, 98.22f, 189.26f, 98.61f, 186.05f);
            ischio_jambiers_2DPath.lineTo(98.65f, 185.71f);
            ischio_jambiers_2DPath.cubicTo(95.55f, 179.56f, 92.73f, 167.85f, 92.73f, 167.85f);
            ischio_jambiers_2DPath.cubicTo(92.59f, 167.88f, 92.44f, 167.91f, 92.3f, 167.93f);
            ischio_jambiers_2DPath.lineTo(92.26f, 167.94f);
            ischio_jambiers_2DPath.cubicTo(88.87f, 168.47f, 85.39f, 168.17f, 82.15f, 167.05f);
            ischio_jambiers_2DPath.lineTo(82.1f, 166.89f);
            ischio_jambiers_2DPath.cubicTo(81.56f, 170.3f, 81.2f, 173.73f, 81.02f, 177.17f);
            ischio_jambiers_2DPath.cubicTo(81.0f, 177.64f, 86.48f, 184.09f, 88.29f, 188.24f);

            // The shared Paint carries over the previous region's stroke settings, so it is reset
            // before each fill. Only anti-aliasing, the fill style and the colour are set here.
            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Style.FILL);
            paint.setColor(colorHamstrings);
            canvas.drawPath(ischio_jambiers_2DPath, paint);

            // Second pass over the same path: a 1-unit white outline in design units. It scales
            // with the canvas, so at a 0.5 scale it covers about half a pixel.
            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(1);
            paint.setStrokeJoin(Join.ROUND);
            paint.setStrokeCap(Cap.ROUND);
            // The save/restore pair changes no canvas state in between. It only keeps every
            // region's drawing block in the same shape.
            canvas.save();
            {
                paint.setStyle(Style.STROKE);
                paint.setColor(white);
                canvas.drawPath(ischio_jambiers_2DPath, paint);
            }
            canvas.restore();
            

            //// ischio jambiers 1 G

            RectF ischio_jambiers_1_GRect = CacheForBackBodyMap.ischio_jambiers_1_GRect;
            ischio_jambiers_1_GRect.set(92.7f, 163.22f, 109.13f, 197.58f);

            Path ischio_jambiers_1_GPath = CacheForBackBodyMap.ischio_jambiers_1_GPath;
            ischio_jambiers_1_GPath.reset();
            ischio_jambiers_1_GPath.moveTo(92.73f, 167.85f);
            ischio_jambiers_1_GPath.cubicTo(92.73f, 167.85f, 95.55f, 179.56f, 98.65f, 185.71f);
            ischio_jambiers_1_GPath.lineTo(98.65f, 185.71f);
            ischio_jambiers_1_GPath.lineTo(98.63f, 185.67f);
            ischio_jambiers_1_GPath.cubicTo(99.0f, 186.42f, 99.43f, 187.15f, 99.91f, 187.84f);
            ischio_jambiers_1_GPath.lineTo(99.82f, 187.71f);
            ischio_jambiers_1_GPath.cubicTo(101.24f, 189.66f, 102.76f, 191.54f, 104.38f, 193.34f);
            ischio_jambiers_1_GPath.lineTo(104.52f, 193.5f);
            ischio_jambiers_1_GPath.cubicTo(106.77f, 195.99f, 108.49f, 197.58f, 108.49f, 197.58f);
            ischio_jambiers_1_GPath.lineTo(108.49f, 197.54f);
            ischio_jambiers_1_GPath.cubicTo(108.47f, 196.47f, 108.52f, 195.41f, 108.63f, 194.35f);
            ischio_jambiers_1_GPath.cubicTo(108.82f, 192.59f, 109f, 190.38f, 109.13f, 187.84f);
            ischio_jambiers_1_GPath.lineTo(109.06f, 187.49f);
            ischio_jambiers_1_GPath.cubicTo(107.39f, 178.88f, 104.15f, 170.66f, 99.5f, 163.22f);
            ischio_jambiers_1_GPath.lineTo(99.98f, 163.82f);
            ischio_jambiers_1_GPath.cubicTo(97.98f, 165.82f, 95.46f, 167.22f, 92.7f, 167.86f);

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Style.FILL);
            paint.setColor(colorHamstrings);
            canvas.drawPath(ischio_jambiers_1_GPath, paint);

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(1);
            paint.setStrokeJoin(Join.ROUND);
            paint.setStrokeCap(Cap.ROUND);
            canvas.save();
            {
                paint.setStyle(Style.STROKE);
                paint.setColor(white);
                canvas.drawPath(ischio_jambiers_1_GPath, paint);
            }
            canvas.restore();
            

            //// trace 3470
            {
                RectF trace_3470Rect = CacheForBackBodyMap.trace_3470Rect;
                trace_3470Rect.set(99.33f, 193.5f, 114.09f, 235.85f);

                Path trace_3470Path = CacheForBackBodyMap.trace_3470Path;
                trace_3470Path.reset();
                trace_3470Path.moveTo(102.8f, 227.64f);
                trace_3470Path.cubicTo(103.19f, 228.34f, 103.72f, 229.5f, 104.52f, 230.73f);
                trace_3470Path.lineTo(104.55f, 230.77f);
                trace_3470Path.cubicTo(106.36f, 233.92f, 109.72f, 235.85f, 113.35f, 235.85f);
                trace_3470Path.lineTo(113.44f, 235.29f);
                trace_3470Path.cubicTo(114.12f, 229.72f, 114.27f, 224.1f, 113.88f, 218.51f);
                trace_3470Path.lineTo(113.87f, 218.8f);
                trace_3470Path.cubicTo(113.58f, 216.4f, 113.14f, 214.03f, 112.55f, 211.68f);
                trace_3470Path.lineTo(112.61f, 211.93f);
                // A degenerate cubic whose control points all sit at one location; it adds no
                // visible curve.
                trace_3470Path.cubicTo(112.61f, 211.93f, 112.61f, 211.92f, 112.61f, 211.92f);
                trace_3470Path.cubicTo(111.99f, 209.13f, 109.95f, 206.15f, 109.33f, 203.75f);
                trace_3470Path.lineTo(109.28f, 203.54f);
                trace_3470Path.cubicTo(108.79f, 201.6f, 108.53f, 199.6f, 108.5f, 197.6f);
                trace_3470Path.cubicTo(108.5f, 197.58f, 106.77f, 195.99f, 104.53f, 193.5f);
                trace_3470Path.lineTo(104.53f, 193.5f);
                trace_3470Path.lineTo(104.51f, 193.5f);
                trace_3470Path.cubicTo(102.28f, 193.9f, 100.43f, 195.47f, 99.69f, 197.62f);
                trace_3470Path.lineTo(99.69f, 197.63f);
                trace_3470Path.cubicTo(99.53f, 198.13f, 99.42f, 198.64f, 99.36f, 199.16f);
                trace_3470Path.cubicTo(98.99f, 202.5f, 101.64f, 225.58f, 102.8f, 227.65f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorCalves);
                canvas.drawPath(trace_3470Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3470Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3478
            {
                RectF trace_3478Rect = CacheForBackBodyMap.trace_3478Rect;
                trace_3478Rect.set(88.83f, 195.45f, 104.52f, 239.27f);

                Path trace_3478Path = CacheForBackBodyMap.trace_3478Path;
                trace_3478Path.reset();
                trace_3478Path.moveTo(88.83f, 206);
                trace_3478Path.lineTo(88.83f, 206);
                trace_3478Path.cubicTo(89.5f, 210.82f, 89.75f, 221.99f, 90.4f, 226.52f);
                trace_3478Path.cubicTo(90.91f, 230.09f, 93.54f, 233.86f, 95.91f, 239.27f);
                trace_3478Path.cubicTo(104.04f, 238.82f, 104.52f, 230.73f, 104.52f, 230.73f);
                trace_3478Path.cubicTo(103.72f, 229.5f, 103.19f, 228.34f, 102.8f, 227.64f);
                trace_3478Path.cubicTo(101.64f, 225.57f, 98.99f, 202.5f, 99.36f, 199.15f);
                trace_3478Path.lineTo(99.36f, 199.15f);
                trace_3478Path.cubicTo(99.41f, 198.64f, 99.52f, 198.12f, 99.68f, 197.63f);
                trace_3478Path.lineTo(99.71f, 197.59f);
                trace_3478Path.cubicTo(99.04f, 196.34f, 97.77f, 195.53f, 96.36f, 195.45f);
                trace_3478Path.cubicTo(94.89f, 199.41f, 92.54f, 203.61f, 88.83f, 205.99f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorCalves);
                canvas.drawPath(trace_3478Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3478Path, paint);
                }
                canvas.restore();
            }
            

            //// ischio jambiers 2 G

            RectF ischio_jambiers_2GRect = CacheForBackBodyMap.ischio_jambiers_2_GRect;
            ischio_jambiers_2GRect.set(44.89f, 166.89f, 62.52f, 206);

            Path ischio_jambiers_2GPath = CacheForBackBodyMap.ischio_jambiers_2_GPath;
            ischio_jambiers_2GPath.reset();
            ischio_jambiers_2GPath.moveTo(55.25f, 188.24f);
            ischio_jambiers_2GPath.cubicTo(51.84f, 196.06f, 54.66f, 205.8f, 54.71f, 206);
            ischio_jambiers_2GPath.lineTo(54.71f, 206);
            ischio_jambiers_2GPath.cubicTo(51, 203.61f, 48.65f, 199.42f, 47.19f, 195.46f);
            ischio_jambiers_2GPath.lineTo(47.19f, 195.45f);
            ischio_jambiers_2GPath.cubicTo(46.08f, 192.41f, 45.32f, 189.26f, 44.93f, 186.04f);
            ischio_jambiers_2GPath.lineTo(44.89f, 185.7f);
            ischio_jambiers_2GPath.cubicTo(47.99f, 179.56f, 50.81f, 167.85f, 50.81f, 167.85f);
            ischio_jambiers_2GPath.cubicTo(50.96f, 167.88f, 51.1f, 167.91f, 51.24f, 167.93f);
            ischio_jambiers_2GPath.lineTo(51.28f, 167.93f);
            ischio_jambiers_2GPath.cubicTo(54.67f, 168.47f, 58.15f, 168.17f, 61.39f, 167.05f);
            ischio_jambiers_2GPath.lineTo(61.44f, 166.89f);
            ischio_jambiers_2GPath.cubicTo(61.98f, 170.3f, 62.34f, 173.73f, 62.52f, 177.17f);
            ischio_jambiers_2GPath.cubicTo(62.54f, 177.63f, 57.07f, 184.08f, 55.25f, 188.24f);

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Style.FILL);
            paint.setColor(colorHamstrings);
            canvas.drawPath(ischio_jambiers_2GPath, paint);

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(1);
            paint.setStrokeJoin(Join.ROUND);
            paint.setStrokeCap(Cap.ROUND);
            canvas.save();
            {
                paint.setStyle(Style.STROKE);
                paint.setColor(white);
                canvas.drawPath(ischio_jambiers_2GPath, paint);
            }
            canvas.restore();
            

            //// ischio jambiers 1 G 2

            RectF ischio_jambiers_1_G2Rect = CacheForBackBodyMap.ischio_jambiers_1_G2Rect;
            ischio_jambiers_1_G2Rect.set(34.41f, 163.22f, 50.83f, 197.58f);

            Path ischio_jambiers_1_G2Path = CacheForBackBodyMap.ischio_jambiers_1_G2Path;
            ischio_jambiers_1_G2Path.reset();
            ischio_jambiers_1_G2Path.moveTo(50.81f, 167.85f);
            ischio_jambiers_1_G2Path.cubicTo(50.81f, 167.85f, 47.99f, 179.56f, 44.89f, 185.7f);
            ischio_jambiers_1_G2Path.lineTo(44.89f, 185.7f);
            ischio_jambiers_1_G2Path.lineTo(44.9f, 185.67f);
            ischio_jambiers_1_G2Path.cubicTo(44.54f, 186.42f, 44.11f, 187.15f, 43.63f, 187.83f);
            ischio_jambiers_1_G2Path.lineTo(43.72f, 187.71f);
            ischio_jambiers_1_G2Path.cubicTo(42.3f, 189.66f, 40.78f, 191.54f, 39.16f, 193.33f);
            ischio_jambiers_1_G2Path.lineTo(39.02f, 193.5f);
            ischio_jambiers_1_G2Path.cubicTo(36.77f, 195.99f, 35.05f, 197.58f, 35.05f, 197.58f);
            ischio_jambiers_1_G2Path.lineTo(35.05f, 197.55f);
            ischio_jambiers_1_G2Path.cubicTo(35.07f, 196.48f, 35.02f, 195.41f, 34.91f, 194.35f);
            ischio_jambiers_1_G2Path.cubicTo(34.72f, 192.59f, 34.54f, 190.38f, 34.41f, 187.84f);
            ischio_jambiers_1_G2Path.lineTo(34.48f, 187.49f);
            ischio_jambiers_1_G2Path.cubicTo(36.15f, 178.88f, 39.39f, 170.65f, 44.03f, 163.22f);
            ischio_jambiers_1_G2Path.lineTo(43.56f, 163.82f);
            ischio_jambiers_1_G2Path.cubicTo(45.56f, 165.82f, 48.08f, 167.22f, 50.83f, 167.86f);

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Style.FILL);
            paint.setColor(colorHamstrings);
            canvas.drawPath(ischio_jambiers_1_G2Path, paint);

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(1);
            paint.setStrokeJoin(Join.ROUND);
            paint.setStrokeCap(Cap.ROUND);
            canvas.save();
            {
                paint.setStyle(Style.STROKE);
                paint.setColor(white);
                canvas.drawPath(ischio_jambiers_1_G2Path, paint);
            }
            canvas.restore();
            

            //// trace 3492
            {
                RectF trace_3492Rect = CacheForBackBodyMap.trace_3492Rect;
                trace_3492Rect.set(29.45f, 193.5f, 44.21f, 235.85f);

                Path trace_3492Path = CacheForBackBodyMap.trace_3492Path;
                trace_3492Path.reset();
                trace_3492Path.moveTo(40.74f, 227.64f);
                trace_3492Path.cubicTo(40.35f, 228.34f, 39.82f, 229.5f, 39.02f, 230.73f);
                trace_3492Path.lineTo(38.99f, 230.77f);
                trace_3492Path.cubicTo(37.18f, 233.92f, 33.82f, 235.85f, 30.19f, 235.85f);
                trace_3492Path.lineTo(30.1f, 235.29f);
                trace_3492Path.cubicTo(29.42f, 229.72f, 29.27f, 224.1f, 29.66f, 218.51f);
                trace_3492Path.lineTo(29.67f, 218.8f);
                trace_3492Path.cubicTo(29.96f, 216.4f, 30.4f, 214.02f, 30.99f, 211.67f);
                trace_3492Path.lineTo(30.93f, 211.93f);
                trace_3492Path.cubicTo(30.93f, 211.93f, 30.93f, 211.92f, 30.93f, 211.91f);
                trace_3492Path.cubicTo(31.55f, 209.13f, 33.59f, 206.15f, 34.21f, 203.75f);
                trace_3492Path.lineTo(34.26f, 203.54f);
                trace_3492Path.cubicTo(34.74f, 201.59f, 35.01f, 199.6f, 35.04f, 197.59f);
                trace_3492Path.cubicTo(35.04f, 197.58f, 36.77f, 195.99f, 39.01f, 193.5f);
                trace_3492Path.lineTo(39.01f, 193.5f);
                trace_3492Path.lineTo(39.03f, 193.5f);
                trace_3492Path.cubicTo(41.26f, 193.9f, 43.11f, 195.47f, 43.85f, 197.62f);
                trace_3492Path.lineTo(43.85f, 197.63f);
                trace_3492Path.cubicTo(44.01f, 198.13f, 44.12f, 198.64f, 44.18f, 199.16f);
                trace_3492Path.cubicTo(44.55f, 202.5f, 41.9f, 225.58f, 40.74f, 227.64f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorCalves);
                canvas.drawPath(trace_3492Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3492Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3500
            {
                RectF trace_3500Rect = CacheForBackBodyMap.trace_3500Rect;
                trace_3500Rect.set(39.02f, 195.46f, 54.72f, 239.27f);

                Path trace_3500Path = CacheForBackBodyMap.trace_3500Path;
                trace_3500Path.reset();
                trace_3500Path.moveTo(54.71f, 206);
                trace_3500Path.lineTo(54.71f, 206);
                trace_3500Path.cubicTo(54.04f, 210.82f, 53.79f, 221.99f, 53.14f, 226.52f);
                trace_3500Path.cubicTo(52.63f, 230.1f, 50, 233.86f, 47.63f, 239.27f);
                trace_3500Path.cubicTo(39.5f, 238.82f, 39.02f, 230.73f, 39.02f, 230.73f);
                trace_3500Path.cubicTo(39.82f, 229.5f, 40.35f, 228.34f, 40.74f, 227.64f);
                trace_3500Path.cubicTo(41.9f, 225.58f, 44.55f, 202.5f, 44.18f, 199.15f);
                trace_3500Path.lineTo(44.18f, 199.16f);
                trace_3500Path.cubicTo(44.13f, 198.64f, 44.02f, 198.13f, 43.86f, 197.63f);
                trace_3500Path.lineTo(43.83f, 197.59f);
                trace_3500Path.cubicTo(44.5f, 196.34f, 45.77f, 195.53f, 47.18f, 195.46f);
                trace_3500Path.cubicTo(48.65f, 199.42f, 51, 203.61f, 54.72f, 206);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorCalves);
                canvas.drawPath(trace_3500Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3500Path, paint);
                }
                canvas.restore();
            }
            

            //// hanches 2 D

            RectF hanches_2DRect = CacheForBackBodyMap.hanches_2_DRect;
            hanches_2DRect.set(87.4f, 133.83f, 99.97f, 143.59f);

            Path hanches_2DPath = CacheForBackBodyMap.hanches_2_DPath;
            hanches_2DPath.reset();
            hanches_2DPath.moveTo(87.69f, 133.88f);
            hanches_2DPath.cubicTo(91.8f, 134.67f, 99.85f, 143.46f, 99.97f, 143.59f);
            hanches_2DPath.cubicTo(98.31f, 140.31f, 96.97f, 137.87f, 96.69f, 137.15f);
            hanches_2DPath.lineTo(96.55f, 137.07f);
            hanches_2DPath.cubicTo(93.73f, 135.44f, 90.63f, 134.34f, 87.4f, 133.83f);

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Style.FILL);
            paint.setColor(colorGlutes);
            canvas.drawPath(hanches_2DPath, paint);

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(1);
            paint.setStrokeJoin(Join.ROUND);
            paint.setStrokeCap(Cap.ROUND);
            canvas.save();
            {
                paint.setStyle(Style.STROKE);
                paint.setColor(white);
                canvas.drawPath(hanches_2DPath, paint);
            }
            canvas.restore();
           

            //// fessiers D hanches 1 D

            RectF fessiers1D_hanches_1DRect = CacheForBackBodyMap.fessiers_D_hanches_1_DRect;
            fessiers1D_hanches_1DRect.set(71.77f, 133.63f, 105.62f, 168.19f);

            Path fessiers1D_hanches_1DPath = CacheForBackBodyMap.fessiers_D_hanches_1_DPath;
            fessiers1D_hanches_1DPath.reset();
            fessiers1D_hanches_1DPath.moveTo(71.77f, 159.32f);
            fessiers1D_hanches_1DPath.lineTo(71.77f, 159.32f);
            fessiers1D_hanches_1DPath.lineTo(71.79f, 159.32f);
            fessiers1D_hanches_1DPath.cubicTo(72.19f, 159.34f, 73.08f, 160.58f, 73.2f, 161.36f);
            fessiers1D_hanches_1DPath.lineTo(73.2f, 161.36f);
            fessiers1D_hanches_1DPath.lineTo(73.22f, 161.38f);
            fessiers1D_hanches_1DPath.cubicTo(75.69f, 163.93f, 78.73f, 165.87f, 82.09f, 167.03f);
            fessiers1D_hanches_1DPath.lineTo(82.15f, 167.05f);
            fessiers1D_hanches_1DPath.cubicTo(85.4f, 168.17f, 88.87f, 168.47f, 92.26f, 167.93f);
            fessiers1D_hanches_1DPath.cubicTo(92.45f, 167.9f, 92.59f, 167.88f, 92.73f, 167.85f);
            fessiers1D_hanches_1DPath.lineTo(92.71f, 167.85f);
            fessiers1D_hanches_1DPath.cubicTo(95.46f, 167.22f, 97.98f, 165.82f, 99.98f, 163.82f);
            fessiers1D_hanches_1DPath.lineTo(99.94f, 163.86f);
            fessiers1D_hanches_1DPath.cubicTo(102.14f, 161.74f, 104.05f, 159.34f, 105.62f, 156.72f);
            fessiers1D_hanches_1DPath.lineTo(105.57f, 156.04f);
            fessiers1D_hanches_1DPath.cubicTo(103.78f, 151.38f, 101.71f, 146.83f, 99.36f, 142.42f);
            // Follows the small hip region's edge in reverse, so the glutes fill meets that region
            // without a gap.
            fessiers1D_hanches_1DPath.cubicTo(99.85f, 143.45f, 91.81f, 134.67f, 87.7f, 133.88f);
            fessiers1D_hanches_1DPath.lineTo(87.68f, 133.88f);
            fessiers1D_hanches_1DPath.lineTo(87.58f, 133.86f);
            fessiers1D_hanches_1DPath.cubicTo(84.51f, 133.32f, 81.36f, 133.76f, 78.57f, 135.12f);
            fessiers1D_hanches_1DPath.lineTo(78.73f, 135.04f);
            fessiers1D_hanches_1DPath.cubicTo(75.46f, 136.71f, 72.96f, 139.58f, 71.77f, 143.05f);
            fessiers1D_hanches_1DPath.lineTo(71.77f, 143.04f);
            fessiers1D_hanches_1DPath.lineTo(71.77f, 159.32f);
            // Closing the path makes the stroke join back to the start point. Paths that are left
            // open are still filled as closed shapes, but their white outline leaves the last edge
            // undrawn.
            fessiers1D_hanches_1DPath.close();

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Style.FILL);
            paint.setColor(colorGlutes);
            canvas.drawPath(fessiers1D_hanches_1DPath, paint);

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(1);
            paint.setStrokeJoin(Join.ROUND);
            paint.setStrokeCap(Cap.ROUND);
            canvas.save();
            {
                paint.setStyle(Style.STROKE);
                paint.setColor(white);
                canvas.drawPath(fessiers1D_hanches_1DPath, paint);
            }
            canvas.restore();
            

            //// hanches 2 G

            RectF hanches_2GRect = CacheForBackBodyMap.hanches_2_GRect;
            hanches_2GRect.set(43.57f, 133.83f, 56.14f, 143.59f);

            Path hanches_2GPath = CacheForBackBodyMap.hanches_2_GPath;
            hanches_2GPath.reset();
            hanches_2GPath.moveTo(55.85f, 133.88f);
            hanches_2GPath.cubicTo(51.74f, 134.67f, 43.69f, 143.46f, 43.57f, 143.59f);
            hanches_2GPath.cubicTo(45.23f, 140.31f, 46.57f, 137.88f, 46.85f, 137.15f);
            hanches_2GPath.lineTo(46.99f, 137.07f);
            hanches_2GPath.cubicTo(49.81f, 135.44f, 52.91f, 134.34f, 56.14f, 133.83f);

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Style.FILL);
            paint.setColor(colorGlutes);
            canvas.drawPath(hanches_2GPath, paint);

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(1);
            paint.setStrokeJoin(Join.ROUND);
            paint.setStrokeCap(Cap.ROUND);
            canvas.save();
            {
                paint.setStyle(Style.STROKE);
                paint.setColor(white);
                canvas.drawPath(hanches_2GPath, paint);
            }
            canvas.restore();
            

            //// fessiers G hanches 1 G

            RectF fessiers1G_hanches_1GRect = CacheForBackBodyMap.fessiers_G_hanches_1_GRect;
            fessiers1G_hanches_1GRect.set(37.92f, 133.63f, 71.77f, 168.19f);

            Path fessiers1G_hanches_1GPath = CacheForBackBodyMap.fessiers_G_hanches_1_GPath;
            fessiers1G_hanches_1GPath.reset();
            fessiers1G_hanches_1GPath.moveTo(71.77f, 159.32f);
            fessiers1G_hanches_1GPath.lineTo(71.77f, 159.32f);
            fessiers1G_hanches_1GPath.lineTo(71.75f, 159.32f);
            fessiers1G_hanches_1GPath.cubicTo(71.35f, 159.34f, 70.32f, 161.38f, 70.32f, 161.38f);
            fessiers1G_hanches_1GPath.cubicTo(67.85f, 163.93f, 64.81f, 165.87f, 61.45f, 167.03f);
            fessiers1G_hanches_1GPath.lineTo(61.39f, 167.05f);
            fessiers1G_hanches_1GPath.cubicTo(58.15f, 168.17f, 54.67f, 168.47f, 51.28f, 167.93f);
            fessiers1G_hanches_1GPath.cubicTo(51.1f, 167.9f, 50.95f, 167.88f, 50.81f, 167.85f);
            fessiers1G_hanches_1GPath.lineTo(50.84f, 167.85f);
            fessiers1G_hanches_1GPath.cubicTo(48.08f, 167.22f, 45.56f, 165.82f, 43.56f, 163.82f);
            fessiers1G_hanches_1GPath.lineTo(43.6f, 163.86f);
            fessiers1G_hanches_1GPath.cubicTo(41.4f, 161.74f, 39.49f, 159.34f, 37.92f, 156.72f);
            fessiers1G_hanches_1GPath.lineTo(37.97f, 156.04f);
            fessiers1G_hanches_1GPath.cubicTo(39.76f, 151.38f, 41.84f, 146.83f, 44.18f, 142.42f);
            // A degenerate cubic at (43.57, 143.59) that joins this shape to the small hip region
            // drawn before it.
            fessiers1G_hanches_1GPath.cubicTo(43.57f, 143.59f, 43.57f, 143.59f, 43.57f, 143.59f);
            fessiers1G_hanches_1GPath.cubicTo(43.69f, 143.45f, 51.73f, 134.67f, 55.85f, 133.88f);
            fessiers1G_hanches_1GPath.lineTo(55.86f, 133.88f);
            fessiers1G_hanches_1GPath.lineTo(55.97f, 133.86f);
            fessiers1G_hanches_1GPath.cubicTo(59.03f, 133.32f, 62.18f, 133.76f, 64.98f, 135.12f);
            fessiers1G_hanches_1GPath.lineTo(64.81f, 135.04f);
            fessiers1G_hanches_1GPath.cubicTo(68.08f, 136.71f, 70.58f, 139.58f, 71.77f, 143.05f);
            fessiers1G_hanches_1GPath.lineTo(71.77f, 143.04f);
            fessiers1G_hanches_1GPath.lineTo(71.77f, 159.32f);
            fessiers1G_hanches_1GPath.close();

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Style.FILL);
            paint.setColor(colorGlutes);
            canvas.drawPath(fessiers1G_hanches_1GPath, paint);

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(1);
            paint.setStrokeJoin(Join.ROUND);
            paint.setStrokeCap(Cap.ROUND);
            canvas.save();
            {
                paint.setStyle(Style.STROKE);
                paint.setColor(white);
                canvas.drawPath(fessiers1G_hanches_1GPath, paint);
            }
            canvas.restore();
            

            //// trace 3544
            {
                RectF trace_3544Rect = CacheForBackBodyMap.trace_3544Rect;
                trace_3544Rect.set(105.86f, 90.78f, 116.23f, 118.76f);

                Path trace_3544Path = CacheForBackBodyMap.trace_3544Path;
                trace_3544Path.reset();
                trace_3544Path.moveTo(105.86f, 106.75f);
                trace_3544Path.cubicTo(111.11f, 110.62f, 113.27f, 118.46f, 113.32f, 118.63f);
                trace_3544Path.lineTo(113.29f, 118.76f);
                trace_3544Path.cubicTo(113.54f, 117.21f, 113.99f, 115.69f, 114.63f, 114.25f);
                trace_3544Path.lineTo(114.73f, 114.03f);
                trace_3544Path.cubicTo(114.1f, 110.13f, 116.22f, 104.93f, 116.22f, 104.93f);
                trace_3544Path.lineTo(116.23f, 104.91f);
                trace_3544Path.lineTo(114.41f, 92.43f);
                trace_3544Path.cubicTo(114.41f, 92.43f, 110.65f, 95.94f, 109.88f, 95.03f);
                trace_3544Path.lineTo(109.84f, 94.98f);
                trace_3544Path.cubicTo(108.85f, 93.71f, 108.07f, 92.3f, 107.52f, 90.78f);
                trace_3544Path.lineTo(107.57f, 90.9f);
                trace_3544Path.cubicTo(107, 92.47f, 106.58f, 94.08f, 106.32f, 95.73f);
                trace_3544Path.cubicTo(106.3f, 97.14f, 107.89f, 102.62f, 107.32f, 104.81f);
                trace_3544Path.lineTo(107.34f, 104.76f);
                trace_3544Path.cubicTo(106.96f, 105.49f, 106.47f, 106.15f, 105.89f, 106.73f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorTriceps);
                canvas.drawPath(trace_3544Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3544Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3562
            {
                RectF trace_3562Rect = CacheForBackBodyMap.trace_3562Rect;
                trace_3562Rect.set(105.02f, 69.6f, 114.41f, 95.29f);

                Path trace_3562Path = CacheForBackBodyMap.trace_3562Path;
                trace_3562Path.reset();
                trace_3562Path.moveTo(105.04f, 80.93f);
                trace_3562Path.lineTo(105.04f, 80.98f);
                trace_3562Path.cubicTo(105.54f, 84.51f, 106.44f, 87.98f, 107.72f, 91.31f);
                trace_3562Path.lineTo(107.57f, 90.91f);
                trace_3562Path.lineTo(107.61f, 91.03f);
                trace_3562Path.cubicTo(108.19f, 92.53f, 109, 93.93f, 110.01f, 95.19f);
                trace_3562Path.cubicTo(110.65f, 95.94f, 114.41f, 92.42f, 114.41f, 92.42f);
                trace_3562Path.lineTo(112.26f, 77.65f);
                trace_3562Path.lineTo(112.26f, 77.65f);
                trace_3562Path.cubicTo(110.05f, 75.36f, 108.37f, 72.61f, 107.33f, 69.6f);
                trace_3562Path.lineTo(107.24f, 69.82f);
                trace_3562Path.cubicTo(105.97f, 73.51f, 105.23f, 77.35f, 105.02f, 81.24f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorTriceps);
                canvas.drawPath(trace_3562Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3562Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3566
            {
                RectF trace_3566Rect = CacheForBackBodyMap.trace_3566Rect;
                trace_3566Rect.set(27.31f, 90.78f, 37.68f, 118.76f);

                Path trace_3566Path = CacheForBackBodyMap.trace_3566Path;
                trace_3566Path.reset();
                trace_3566Path.moveTo(37.68f, 106.75f);
                trace_3566Path.cubicTo(32.43f, 110.63f, 30.27f, 118.46f, 30.22f, 118.63f);
                trace_3566Path.lineTo(30.25f, 118.76f);
                trace_3566Path.cubicTo(30, 117.21f, 29.55f, 115.69f, 28.91f, 114.25f);
                trace_3566Path.lineTo(28.81f, 114.03f);
                trace_3566Path.cubicTo(29.45f, 110.13f, 27.32f, 104.93f, 27.32f, 104.93f);
                trace_3566Path.lineTo(27.31f, 104.91f);
                trace_3566Path.lineTo(29.13f, 92.43f);
                trace_3566Path.cubicTo(29.13f, 92.43f, 32.89f, 95.94f, 33.66f, 95.03f);
                trace_3566Path.lineTo(33.69f, 94.98f);
                trace_3566Path.cubicTo(34.69f, 93.71f, 35.47f, 92.3f, 36.02f, 90.78f);
                trace_3566Path.lineTo(35.97f, 90.9f);
                trace_3566Path.cubicTo(36.54f, 92.47f, 36.96f, 94.08f, 37.22f, 95.73f);
                trace_3566Path.cubicTo(37.24f, 97.14f, 35.65f, 102.62f, 36.22f, 104.81f);
                trace_3566Path.lineTo(36.2f, 104.76f);
                trace_3566Path.cubicTo(36.58f, 105.49f, 37.07f, 106.15f, 37.65f, 106.73f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorTriceps);
                canvas.drawPath(trace_3566Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3566Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3584
            {
                RectF trace_3584Rect = CacheForBackBodyMap.trace_3584Rect;
                trace_3584Rect.set(29.13f, 69.6f, 38.52f, 95.29f);

                Path trace_3584Path = CacheForBackBodyMap.trace_3584Path;
                trace_3584Path.reset();
                trace_3584Path.moveTo(38.5f, 80.93f);
                trace_3584Path.lineTo(38.5f, 80.98f);
                trace_3584Path.cubicTo(38, 84.51f, 37.1f, 87.98f, 35.83f, 91.31f);
                trace_3584Path.lineTo(35.98f, 90.91f);
                trace_3584Path.lineTo(35.93f, 91.03f);
                trace_3584Path.cubicTo(35.36f, 92.53f, 34.54f, 93.93f, 33.53f, 95.19f);
                trace_3584Path.cubicTo(32.89f, 95.94f, 29.13f, 92.42f, 29.13f, 92.42f);
                trace_3584Path.lineTo(31.29f, 77.65f);
                trace_3584Path.lineTo(31.28f, 77.66f);
                trace_3584Path.cubicTo(33.49f, 75.36f, 35.18f, 72.61f, 36.22f, 69.6f);
                trace_3584Path.lineTo(36.3f, 69.82f);
                trace_3584Path.cubicTo(37.57f, 73.51f, 38.32f, 77.35f, 38.52f, 81.24f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorTriceps);
                canvas.drawPath(trace_3584Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3584Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3464
            {
                RectF trace_3464Rect = CacheForBackBodyMap.trace_3464Rect;
                trace_3464Rect.set(99.92f, 156.73f, 109.3f, 188.71f);

                Path trace_3464Path = CacheForBackBodyMap.trace_3464Path;
                trace_3464Path.reset();
                trace_3464Path.moveTo(99.92f, 163.89f);
                trace_3464Path.lineTo(100.16f, 164.29f);
                trace_3464Path.cubicTo(104.67f, 171.8f, 107.77f, 180.08f, 109.29f, 188.71f);
                trace_3464Path.lineTo(109.15f, 187.49f);
                trace_3464Path.cubicTo(109.58f, 179.34f, 109.08f, 171.18f, 107.66f, 163.15f);
                trace_3464Path.lineTo(107.74f, 163.57f);
                trace_3464Path.cubicTo(107.31f, 161.33f, 106.7f, 159.12f, 105.92f, 156.98f);
                trace_3464Path.lineTo(105.62f, 156.73f);
                trace_3464Path.cubicTo(104.04f, 159.35f, 102.14f, 161.75f, 99.94f, 163.87f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorLegs);
                canvas.drawPath(trace_3464Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);

                    canvas.drawPath(trace_3464Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3468
            {
                RectF trace_3468Rect = CacheForBackBodyMap.trace_3468Rect;
                trace_3468Rect.set(96.35f, 185.67f, 104.51f, 197.62f);

                Path trace_3468Path = CacheForBackBodyMap.trace_3468Path;
                trace_3468Path.reset();
                // Fills the small gap where the hamstring and calf shapes meet; it uses the legs
                // colour, so only legsDrawn highlights it.
                trace_3468Path.moveTo(96.35f, 195.46f);
                trace_3468Path.lineTo(96.36f, 195.46f);
                trace_3468Path.cubicTo(97.77f, 195.53f, 99.04f, 196.34f, 99.71f, 197.59f);
                trace_3468Path.lineTo(99.69f, 197.62f);
                trace_3468Path.cubicTo(100.42f, 195.47f, 102.27f, 193.9f, 104.51f, 193.5f);
                trace_3468Path.lineTo(104.37f, 193.33f);
                trace_3468Path.cubicTo(102.76f, 191.54f, 101.24f, 189.67f, 99.82f, 187.71f);
                trace_3468Path.lineTo(99.91f, 187.84f);
                trace_3468Path.cubicTo(99.43f, 187.15f, 99, 186.42f, 98.63f, 185.67f);
                trace_3468Path.lineTo(98.61f, 186.04f);
                trace_3468Path.cubicTo(98.22f, 189.26f, 97.46f, 192.41f, 96.35f, 195.46f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorLegs);
                canvas.drawPath(trace_3468Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3468Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3472
            {
                RectF trace_3472Rect = CacheForBackBodyMap.trace_3472Rect;
                trace_3472Rect.set(108.45f, 235.85f, 113.62f, 270.17f);

                Path trace_3472Path = CacheForBackBodyMap.trace_3472Path;
                trace_3472Path.reset();
                trace_3472Path.moveTo(111.11f, 254.9f);
                trace_3472Path.cubicTo(110.85f, 250.3f, 112.4f, 243.86f, 113.37f, 235.85f);
                trace_3472Path.cubicTo(113.37f, 235.85f, 102.14f, 252.06f, 113.62f, 270.17f);
                trace_3472Path.cubicTo(112.97f, 267.42f, 111.49f, 262.1f, 111.49f, 262.1f);
                trace_3472Path.cubicTo(111.36f, 260.62f, 111.29f, 258.06f, 111.11f, 254.9f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(gray);
                canvas.drawPath(trace_3472Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3472Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3474
            {
                // The first of the adductor pieces; its edge follows the glutes boundary from
                // (73.2, 161.36) to (82.09, 167.03).
                RectF trace_3474Rect = CacheForBackBodyMap.trace_3474Rect;
                trace_3474Rect.set(73.2f, 161.36f, 82.11f, 188.23f);

                Path trace_3474Path = CacheForBackBodyMap.trace_3474Path;
                trace_3474Path.reset();
                trace_3474Path.moveTo(73.2f, 161.36f);
                trace_3474Path.cubicTo(73.2f, 161.36f, 74.95f, 169.49f, 76.36f, 173.82f);
                trace_3474Path.cubicTo(77.42f, 177.16f, 78.17f, 179.33f, 78.38f, 180.17f);
                trace_3474Path.cubicTo(78.59f, 181, 79.95f, 184.32f, 81.61f, 188.23f);
                trace_3474Path.lineTo(81.55f, 187.89f);
                trace_3474Path.cubicTo(80.95f, 184.48f, 80.76f, 181.01f, 81.01f, 177.55f);
                trace_3474Path.lineTo(81.02f, 177.17f);
                trace_3474Path.cubicTo(81.2f, 173.73f, 81.57f, 170.29f, 82.11f, 166.89f);
                trace_3474Path.lineTo(82.09f, 167.03f);
                trace_3474Path.cubicTo(78.73f, 165.87f, 75.69f, 163.93f, 73.22f, 161.38f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorAdductors);
                canvas.drawPath(trace_3474Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3474Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3476
            {
                RectF trace_3476Rect = CacheForBackBodyMap.trace_3476Rect;
                trace_3476Rect.set(80.9f, 177.55f, 89.97f, 206);

                Path trace_3476Path = CacheForBackBodyMap.trace_3476Path;
                trace_3476Path.reset();
                // Shares (88.29, 188.24) and (81, 177.63) with the hamstring region, so the
                // adductor and hamstring fills meet along one curve.
                trace_3476Path.moveTo(81.61f, 188.23f);
                trace_3476Path.lineTo(81.61f, 188.23f);
                trace_3476Path.cubicTo(81.61f, 188.24f, 81.61f, 188.24f, 81.61f, 188.24f);
                trace_3476Path.cubicTo(82.39f, 190.07f, 83.23f, 192.04f, 84.05f, 193.95f);
                trace_3476Path.cubicTo(86.07f, 198.65f, 87.96f, 202.99f, 88.41f, 204.06f);
                trace_3476Path.lineTo(88.43f, 204.12f);
                trace_3476Path.cubicTo(88.63f, 204.73f, 88.76f, 205.36f, 88.83f, 206);
                trace_3476Path.cubicTo(88.88f, 205.8f, 91.69f, 196.06f, 88.29f, 188.24f);
                trace_3476Path.cubicTo(86.47f, 184.08f, 81, 177.63f, 81, 177.63f);
                trace_3476Path.lineTo(81, 177.55f);
                trace_3476Path.cubicTo(80.76f, 181.01f, 80.94f, 184.48f, 81.55f, 187.89f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorAdductors);
                canvas.drawPath(trace_3476Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3476Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3480
            {
                RectF trace_3480Rect = CacheForBackBodyMap.trace_3480Rect;
                trace_3480Rect.set(95.91f, 239.28f, 102.09f, 259.91f);

                Path trace_3480Path = CacheForBackBodyMap.trace_3480Path;
                trace_3480Path.reset();
                trace_3480Path.moveTo(95.91f, 239.28f);
                trace_3480Path.lineTo(95.93f, 239.33f);
                trace_3480Path.cubicTo(97.37f, 242.55f, 98.38f, 245.95f, 98.93f, 249.44f);
                // The straight segment and the curve meet the neighbouring foot region at (100.84,
                // 259.91). That region starts from the same points, so the two shapes stay
                // stitched together.
                trace_3480Path.lineTo(100.84f, 259.91f);
                trace_3480Path.cubicTo(105.37f, 247.62f, 96.14f, 239.48f, 95.91f, 239.28f);
                trace_3480Path.lineTo(95.91f, 239.28f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                // The feet and lower-leg tips are always gray; no flag affects them.
                paint.setColor(gray);
                canvas.drawPath(trace_3480Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3480Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3482
            {
                RectF trace_3482Rect = CacheForBackBodyMap.trace_3482Rect;
                trace_3482Rect.set(95.91f, 230.77f, 120.23f, 285.22f);

                Path trace_3482Path = CacheForBackBodyMap.trace_3482Path;
                trace_3482Path.reset();
                trace_3482Path.moveTo(95.91f, 239.27f);
                trace_3482Path.lineTo(95.91f, 239.27f);
                trace_3482Path.lineTo(95.91f, 239.27f);
                trace_3482Path.cubicTo(96.15f, 239.47f, 105.38f, 247.62f, 100.85f, 259.9f);
                trace_3482Path.lineTo(100.84f, 259.92f);
                trace_3482Path.cubicTo(100.73f, 260.43f, 100.54f, 260.92f, 100.27f, 261.36f);
                trace_3482Path.lineTo(100.29f, 261.33f);
                trace_3482Path.cubicTo(100.18f, 261.53f, 100.06f, 261.72f, 99.92f, 261.91f);
                // The foot outline is built from short cubics. It starts and ends on the lower-leg
                // edge at (95.91, 239.27), which is shared with the shape drawn just before.
                trace_3482Path.cubicTo(98.88f, 263.65f, 100.69f, 266.54f, 101.21f, 267.57f);
                trace_3482Path.cubicTo(101.73f, 268.61f, 101.34f, 270.03f, 100.69f, 273.26f);
                trace_3482Path.cubicTo(100.05f, 276.49f, 98.62f, 278.95f, 100.69f, 282.7f);
                trace_3482Path.cubicTo(102.76f, 286.44f, 112.17f, 285.28f, 114.21f, 283.86f);
                trace_3482Path.cubicTo(117.54f, 281.56f, 120.85f, 278.34f, 120.13f, 276.09f);
                trace_3482Path.cubicTo(119.27f, 273.36f, 114.6f, 274.36f, 113.62f, 270.16f);
                // Follows the lower-leg tip shape in reverse, so the gray foot and that tip region
                // touch along the same curve.
                trace_3482Path.cubicTo(102.14f, 252.06f, 113.37f, 235.85f, 113.37f, 235.85f);
                trace_3482Path.lineTo(113.35f, 235.85f);
                trace_3482Path.cubicTo(109.72f, 235.85f, 106.36f, 233.91f, 104.55f, 230.77f);
                trace_3482Path.cubicTo(104.53f, 230.73f, 104.04f, 238.81f, 95.91f, 239.27f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(gray);
                canvas.drawPath(trace_3482Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3482Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3486
            {
                RectF trace_3486Rect = CacheForBackBodyMap.trace_3486Rect;
                trace_3486Rect.set(34.24f, 156.73f, 43.62f, 188.71f);

                Path trace_3486Path = CacheForBackBodyMap.trace_3486Path;
                trace_3486Path.reset();
                trace_3486Path.moveTo(43.62f, 163.89f);
                trace_3486Path.lineTo(43.38f, 164.29f);
                trace_3486Path.cubicTo(38.87f, 171.8f, 35.77f, 180.08f, 34.25f, 188.71f);
                trace_3486Path.lineTo(34.39f, 187.48f);
                trace_3486Path.cubicTo(33.96f, 179.34f, 34.46f, 171.18f, 35.88f, 163.15f);
                trace_3486Path.lineTo(35.8f, 163.56f);
                trace_3486Path.cubicTo(36.23f, 161.32f, 36.84f, 159.12f, 37.62f, 156.97f);
                trace_3486Path.lineTo(37.92f, 156.73f);
                trace_3486Path.cubicTo(39.49f, 159.35f, 41.4f, 161.75f, 43.6f, 163.87f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorLegs);
                canvas.drawPath(trace_3486Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3486Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3490
            {
                RectF trace_3490Rect = CacheForBackBodyMap.trace_3490Rect;
                trace_3490Rect.set(39.03f, 185.67f, 47.19f, 197.62f);

                Path trace_3490Path = CacheForBackBodyMap.trace_3490Path;
                trace_3490Path.reset();
                trace_3490Path.moveTo(47.19f, 195.46f);
                trace_3490Path.lineTo(47.18f, 195.46f);
                trace_3490Path.cubicTo(45.77f, 195.53f, 44.5f, 196.34f, 43.83f, 197.59f);
                trace_3490Path.lineTo(43.85f, 197.62f);
                trace_3490Path.cubicTo(43.12f, 195.47f, 41.27f, 193.9f, 39.03f, 193.5f);
                trace_3490Path.lineTo(39.17f, 193.33f);
                trace_3490Path.cubicTo(40.78f, 191.54f, 42.3f, 189.66f, 43.72f, 187.71f);
                trace_3490Path.lineTo(43.63f, 187.84f);
                trace_3490Path.cubicTo(44.11f, 187.15f, 44.54f, 186.42f, 44.9f, 185.67f);
                trace_3490Path.lineTo(44.93f, 186.04f);
                trace_3490Path.cubicTo(45.32f, 189.26f, 46.08f, 192.42f, 47.19f, 195.46f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorLegs);
                canvas.drawPath(trace_3490Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3490Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3494
            {
                RectF trace_3494Rect = CacheForBackBodyMap.trace_3494Rect;
                trace_3494Rect.set(29.93f, 235.85f, 35.09f, 270.17f);

                Path trace_3494Path = CacheForBackBodyMap.trace_3494Path;
                trace_3494Path.reset();
                trace_3494Path.moveTo(32.43f, 254.9f);
                trace_3494Path.cubicTo(32.69f, 250.3f, 31.14f, 243.86f, 30.17f, 235.85f);
                trace_3494Path.cubicTo(30.17f, 235.85f, 41.4f, 252.06f, 29.93f, 270.17f);
                trace_3494Path.cubicTo(30.57f, 267.42f, 32.05f, 262.1f, 32.05f, 262.1f);
                trace_3494Path.cubicTo(32.18f, 260.62f, 32.25f, 258.06f, 32.43f, 254.9f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(gray);
                canvas.drawPath(trace_3494Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3494Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3496
            {
                RectF trace_3496Rect = CacheForBackBodyMap.trace_3496Rect;
                trace_3496Rect.set(61.44f, 161.36f, 70.34f, 188.23f);

                Path trace_3496Path = CacheForBackBodyMap.trace_3496Path;
                trace_3496Path.reset();
                trace_3496Path.moveTo(70.34f, 161.36f);
                trace_3496Path.cubicTo(70.34f, 161.36f, 68.59f, 169.48f, 67.18f, 173.81f);
                trace_3496Path.cubicTo(66.12f, 177.16f, 65.37f, 179.33f, 65.16f, 180.17f);
                trace_3496Path.cubicTo(64.95f, 181, 63.59f, 184.32f, 61.93f, 188.23f);
                trace_3496Path.lineTo(61.99f, 187.89f);
                trace_3496Path.cubicTo(62.6f, 184.48f, 62.78f, 181.01f, 62.54f, 177.55f);
                trace_3496Path.lineTo(62.52f, 177.17f);
                trace_3496Path.cubicTo(62.34f, 173.73f, 61.98f, 170.29f, 61.44f, 166.88f);
                trace_3496Path.lineTo(61.45f, 167.03f);
                trace_3496Path.cubicTo(64.82f, 165.87f, 67.86f, 163.93f, 70.33f, 161.38f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorAdductors);
                canvas.drawPath(trace_3496Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3496Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3498
            {
                RectF trace_3498Rect = CacheForBackBodyMap.trace_3498Rect;
                trace_3498Rect.set(53.57f, 177.55f, 62.64f, 206);

                Path trace_3498Path = CacheForBackBodyMap.trace_3498Path;
                trace_3498Path.reset();
                trace_3498Path.moveTo(61.93f, 188.23f);
                trace_3498Path.lineTo(61.93f, 188.23f);
                trace_3498Path.cubicTo(61.93f, 188.24f, 61.93f, 188.24f, 61.93f, 188.24f);
                trace_3498Path.cubicTo(61.15f, 190.07f, 60.31f, 192.04f, 59.49f, 193.95f);
                trace_3498Path.cubicTo(57.47f, 198.65f, 55.58f, 202.99f, 55.14f, 204.06f);
                trace_3498Path.lineTo(55.11f, 204.13f);
                trace_3498Path.cubicTo(54.91f, 204.74f, 54.78f, 205.36f, 54.71f, 206);
                trace_3498Path.cubicTo(54.66f, 205.8f, 51.85f, 196.06f, 55.25f, 188.24f);
                trace_3498Path.cubicTo(57.07f, 184.08f, 62.54f, 177.63f, 62.54f, 177.63f);
                trace_3498Path.lineTo(62.54f, 177.55f);
                trace_3498Path.cubicTo(62.78f, 181.01f, 62.6f, 184.48f, 61.99f, 187.89f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorAdductors);
                canvas.drawPath(trace_3498Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3498Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3502
            {
                RectF trace_3502Rect = CacheForBackBodyMap.trace_3502Rect;
                trace_3502Rect.set(41.45f, 239.28f, 47.63f, 259.91f);

                Path trace_3502Path = CacheForBackBodyMap.trace_3502Path;
                trace_3502Path.reset();
                trace_3502Path.moveTo(47.63f, 239.28f);
                trace_3502Path.lineTo(47.61f, 239.33f);
                trace_3502Path.cubicTo(46.17f, 242.55f, 45.16f, 245.95f, 44.61f, 249.44f);
                trace_3502Path.lineTo(42.7f, 259.91f);
                trace_3502Path.cubicTo(38.17f, 247.62f, 47.4f, 239.48f, 47.63f, 239.28f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(gray);
                canvas.drawPath(trace_3502Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3502Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3504
            {
                RectF trace_3504Rect = CacheForBackBodyMap.trace_3504Rect;
                trace_3504Rect.set(23.31f, 230.77f, 47.63f, 285.22f);

                Path trace_3504Path = CacheForBackBodyMap.trace_3504Path;
                trace_3504Path.reset();
                trace_3504Path.moveTo(47.63f, 239.28f);
                trace_3504Path.lineTo(47.63f, 239.28f);
                trace_3504Path.cubicTo(47.4f, 239.48f, 38.16f, 247.62f, 42.69f, 259.9f);
                trace_3504Path.lineTo(42.7f, 259.92f);
                trace_3504Path.cubicTo(42.81f, 260.43f, 43, 260.92f, 43.27f, 261.37f);
                trace_3504Path.lineTo(43.25f, 261.33f);
                trace_3504Path.cubicTo(43.36f, 261.53f, 43.48f, 261.73f, 43.62f, 261.91f);
                trace_3504Path.cubicTo(44.66f, 263.65f, 42.85f, 266.54f, 42.33f, 267.58f);
                trace_3504Path.cubicTo(41.81f, 268.61f, 42.2f, 270.03f, 42.85f, 273.26f);
                trace_3504Path.cubicTo(43.5f, 276.49f, 44.92f, 278.95f, 42.85f, 282.7f);
                // Mirror of the right foot; the outline returns to (47.63, 239.27) so it lines up
                // with the mirrored lower-leg shape.
                trace_3504Path.cubicTo(40.78f, 286.45f, 31.37f, 285.28f, 29.33f, 283.86f);
                trace_3504Path.cubicTo(26, 281.56f, 22.69f, 278.34f, 23.41f, 276.09f);
                trace_3504Path.cubicTo(24.27f, 273.36f, 28.94f, 274.36f, 29.92f, 270.16f);
                trace_3504Path.cubicTo(41.4f, 252.06f, 30.17f, 235.85f, 30.17f, 235.85f);
                trace_3504Path.lineTo(30.19f, 235.85f);
                trace_3504Path.cubicTo(33.82f, 235.85f, 37.18f, 233.91f, 38.99f, 230.77f);
                trace_3504Path.cubicTo(39.01f, 230.73f, 39.5f, 238.82f, 47.63f, 239.27f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(gray);
                canvas.drawPath(trace_3504Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3504Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3522
            {
                RectF trace_3522Rect = CacheForBackBodyMap.trace_3522Rect;
                trace_3522Rect.set(92.95f, 54.17f, 119.62f, 81.57f);

                Path trace_3522Path = CacheForBackBodyMap.trace_3522Path;
                trace_3522Path.reset();
                trace_3522Path.moveTo(92.95f, 58.44f);
                // The shoulder edge starts at (92.95, 58.44), the same corner the upper-back and
                // trapeze shapes use.
                trace_3522Path.cubicTo(92.86f, 59.65f, 105.01f, 62.24f, 106.91f, 68.35f);
                trace_3522Path.cubicTo(107.04f, 68.78f, 107.18f, 69.19f, 107.32f, 69.59f);
                trace_3522Path.lineTo(107.33f, 69.61f);
                trace_3522Path.cubicTo(108.36f, 72.62f, 110.05f, 75.37f, 112.26f, 77.66f);
                trace_3522Path.lineTo(112.24f, 77.64f);
                trace_3522Path.cubicTo(113.93f, 79.45f, 116.05f, 80.8f, 118.41f, 81.57f);
                trace_3522Path.cubicTo(118.31f, 81.54f, 122.21f, 64.47f, 116.51f, 58.95f);
                trace_3522Path.cubicTo(112.04f, 54.62f, 106.27f, 54.19f, 103.23f, 54.17f);
                trace_3522Path.cubicTo(98.17f, 54.94f, 97.17f, 55.43f, 97.17f, 55.43f);
                trace_3522Path.lineTo(97.14f, 55.44f);
                trace_3522Path.cubicTo(95.55f, 56.12f, 94.13f, 57.13f, 92.98f, 58.41f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorShoulders);
                canvas.drawPath(trace_3522Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3522Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3540
            {
                RectF trace_3540Rect = CacheForBackBodyMap.trace_3540Rect;
                trace_3540Rect.set(23.92f, 54.17f, 50.59f, 81.57f);

                Path trace_3540Path = CacheForBackBodyMap.trace_3540Path;
                trace_3540Path.reset();
                trace_3540Path.moveTo(50.59f, 58.45f);
                // Mirror of the right shoulder, drawn with colorShoulders like that side.
                trace_3540Path.cubicTo(50.67f, 59.51f, 41.15f, 61.66f, 37.66f, 66.39f);
                trace_3540Path.lineTo(37.65f, 66.4f);
                trace_3540Path.cubicTo(37.21f, 66.98f, 36.87f, 67.63f, 36.64f, 68.33f);
                trace_3540Path.cubicTo(36.5f, 68.78f, 36.36f, 69.19f, 36.22f, 69.59f);
                trace_3540Path.lineTo(36.21f, 69.61f);
                trace_3540Path.cubicTo(35.18f, 72.62f, 33.49f, 75.37f, 31.28f, 77.66f);
                trace_3540Path.lineTo(31.3f, 77.64f);
                trace_3540Path.cubicTo(29.61f, 79.45f, 27.49f, 80.8f, 25.13f, 81.57f);
                trace_3540Path.cubicTo(25.23f, 81.54f, 21.33f, 64.47f, 27.03f, 58.95f);
                trace_3540Path.cubicTo(31.5f, 54.62f, 37.28f, 54.19f, 40.31f, 54.17f);
                trace_3540Path.cubicTo(45.37f, 54.94f, 46.37f, 55.43f, 46.37f, 55.43f);
                trace_3540Path.lineTo(46.41f, 55.45f);
                trace_3540Path.cubicTo(47.99f, 56.12f, 49.41f, 57.13f, 50.56f, 58.41f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorShoulders);
                canvas.drawPath(trace_3540Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3540Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3542
            {
                RectF trace_3542Rect = CacheForBackBodyMap.trace_3542Rect;
                trace_3542Rect.set(114.61f, 99.23f, 120.12f, 114.02f);

                Path trace_3542Path = CacheForBackBodyMap.trace_3542Path;
                trace_3542Path.reset();
                trace_3542Path.moveTo(114.73f, 114.02f);
                trace_3542Path.lineTo(114.77f, 113.95f);
                trace_3542Path.cubicTo(115.64f, 111.98f, 116.96f, 110.24f, 118.61f, 108.85f);
                trace_3542Path.lineTo(118.53f, 109.24f);
                trace_3542Path.cubicTo(118.89f, 105.88f, 119.41f, 102.54f, 120.12f, 99.23f);
                trace_3542Path.lineTo(116.23f, 104.91f);
                trace_3542Path.lineTo(116.21f, 104.93f);
                trace_3542Path.cubicTo(116.21f, 104.93f, 114.09f, 110.13f, 114.73f, 114.02f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorArms);
                canvas.drawPath(trace_3542Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3542Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3546
            {
                RectF trace_3546Rect = CacheForBackBodyMap.trace_3546Rect;
                trace_3546Rect.set(105.86f, 106.75f, 117.1f, 136.98f);

                Path trace_3546Path = CacheForBackBodyMap.trace_3546Path;
                trace_3546Path.reset();
                trace_3546Path.moveTo(105.86f, 106.75f);
                trace_3546Path.cubicTo(106.02f, 107.04f, 106.18f, 107.32f, 106.34f, 107.6f);
                trace_3546Path.lineTo(106.34f, 107.59f);
                trace_3546Path.cubicTo(107.69f, 109.93f, 108.49f, 112.55f, 108.68f, 115.25f);
                trace_3546Path.lineTo(108.67f, 115.2f);
                trace_3546Path.cubicTo(108.77f, 116.61f, 108.95f, 118.01f, 109.22f, 119.39f);
                trace_3546Path.cubicTo(110.49f, 125.66f, 113.66f, 131.46f, 117.1f, 136.98f);
                trace_3546Path.cubicTo(113.13f, 129.14f, 112.56f, 123.08f, 113.32f, 118.63f);
                trace_3546Path.lineTo(113.32f, 118.63f);
                trace_3546Path.cubicTo(113.27f, 118.46f, 111.11f, 110.63f, 105.86f, 106.75f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorForearms);
                canvas.drawPath(trace_3546Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3546Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3548
            {
                RectF trace_3548Rect = CacheForBackBodyMap.trace_3548Rect;
                trace_3548Rect.set(101.21f, 80.16f, 107.57f, 106.75f);

                Path trace_3548Path = CacheForBackBodyMap.trace_3548Path;
                trace_3548Path.reset();
                trace_3548Path.moveTo(101.21f, 95.41f);
                trace_3548Path.cubicTo(101.91f, 97.79f, 102.62f, 99.78f, 102.88f, 100.44f);
                trace_3548Path.lineTo(102.75f, 100.12f);
                trace_3548Path.cubicTo(103.63f, 102.29f, 104.62f, 104.42f, 105.72f, 106.49f);
                trace_3548Path.lineTo(105.86f, 106.75f);
                trace_3548Path.lineTo(105.89f, 106.73f);
                trace_3548Path.cubicTo(106.47f, 106.15f, 106.96f, 105.48f, 107.35f, 104.75f);
                trace_3548Path.cubicTo(107.89f, 102.62f, 106.3f, 97.13f, 106.3f, 95.84f);
                trace_3548Path.lineTo(106.32f, 95.72f);
                trace_3548Path.cubicTo(106.58f, 94.07f, 107, 92.46f, 107.57f, 90.89f);
                trace_3548Path.lineTo(107.56f, 90.91f);
                trace_3548Path.lineTo(107.43f, 90.54f);
                trace_3548Path.cubicTo(106.21f, 87.18f, 105.37f, 83.7f, 104.94f, 80.16f);
                // This curve steps back up from y 80.16 to about 82, so the outline overlaps
                // itself slightly at that corner.
                trace_3548Path.cubicTo(105.02f, 81.33f, 105.01f, 81.74f, 105.01f, 82.14f);
                trace_3548Path.lineTo(105, 82.32f);
                trace_3548Path.cubicTo(104.94f, 84.01f, 104.68f, 85.69f, 104.21f, 87.31f);
                trace_3548Path.lineTo(104.33f, 86.9f);
                trace_3548Path.cubicTo(103.57f, 89.74f, 102.56f, 92.51f, 101.31f, 95.18f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorTriceps);
                canvas.drawPath(trace_3548Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3548Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3550
            {
                RectF trace_3550Rect = CacheForBackBodyMap.trace_3550Rect;
                trace_3550Rect.set(113.03f, 108.54f, 122.81f, 146.8f);

                Path trace_3550Path = CacheForBackBodyMap.trace_3550Path;
                trace_3550Path.reset();
                trace_3550Path.moveTo(117.1f, 136.98f);
                trace_3550Path.lineTo(117.1f, 136.98f);
                // The zero-length cubic only adds a point at the start; it does not change how the
                // shape looks.
                trace_3550Path.cubicTo(117.11f, 136.98f, 117.11f, 136.98f, 117.11f, 136.98f);
                trace_3550Path.cubicTo(118.07f, 138.51f, 119.04f, 140.02f, 120, 141.51f);
                trace_3550Path.cubicTo(121.14f, 143.27f, 120.74f, 146.39f, 120.63f, 146.77f);
                trace_3550Path.lineTo(120.6f, 146.8f);
                trace_3550Path.cubicTo(121.09f, 146.43f, 121.62f, 146.1f, 122.18f, 145.83f);
                trace_3550Path.cubicTo(124.74f, 135.82f, 118.67f, 128.28f, 118.19f, 117.98f);
                trace_3550Path.lineTo(118.2f, 118.05f);
                trace_3550Path.cubicTo(118.09f, 114.88f, 118.22f, 111.69f, 118.61f, 108.54f);
                trace_3550Path.lineTo(118.61f, 108.85f);
                trace_3550Path.cubicTo(116.96f, 110.23f, 115.64f, 111.98f, 114.77f, 113.94f);
                trace_3550Path.lineTo(114.73f, 114.02f);
                trace_3550Path.lineTo(114.76f, 113.96f);
                trace_3550Path.cubicTo(114.1f, 115.39f, 113.62f, 116.9f, 113.35f, 118.45f);
                trace_3550Path.lineTo(113.32f, 118.62f);
                trace_3550Path.cubicTo(112.56f, 123.07f, 113.13f, 129.13f, 117.1f, 136.97f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorForearms);
                canvas.drawPath(trace_3550Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3550Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3552
            {
                RectF trace_3552Rect = CacheForBackBodyMap.trace_3552Rect;
                trace_3552Rect.set(126.03f, 120.96f, 131.23f, 144.72f);

                Path trace_3552Path = CacheForBackBodyMap.trace_3552Path;
                trace_3552Path.reset();
                // The closed shape starts and ends at (129, 144.52). Its mirror on the other side
                // is left open, so only this side draws a stroke along the closing edge.
                trace_3552Path.moveTo(129, 144.52f);
                trace_3552Path.lineTo(129.01f, 144.52f);
                trace_3552Path.cubicTo(129.76f, 144.53f, 130.5f, 144.6f, 131.23f, 144.72f);
                trace_3552Path.cubicTo(131.15f, 144.7f, 128.84f, 130.49f, 127.13f, 120.96f);
                trace_3552Path.cubicTo(123.65f, 132.09f, 129.6f, 135.37f, 129, 144.52f);
                trace_3552Path.close();

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorForearms);
                canvas.drawPath(trace_3552Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3552Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3554
            {
                RectF trace_3554Rect = CacheForBackBodyMap.trace_3554Rect;
                trace_3554Rect.set(112.24f, 77.64f, 120.17f, 104.91f);

                Path trace_3554Path = CacheForBackBodyMap.trace_3554Path;
                trace_3554Path.reset();
                trace_3554Path.moveTo(112.26f, 77.65f);
                trace_3554Path.lineTo(114.41f, 92.43f);
                trace_3554Path.lineTo(116.23f, 104.91f);
                trace_3554Path.lineTo(120.17f, 98.98f);
                trace_3554Path.cubicTo(120.03f, 96.5f, 120.02f, 93.91f, 119.97f, 92.14f);
                trace_3554Path.cubicTo(119.78f, 84.34f, 118.31f, 81.54f, 118.31f, 81.54f);
                trace_3554Path.lineTo(118.41f, 81.57f);
                trace_3554Path.cubicTo(116.05f, 80.8f, 113.93f, 79.45f, 112.24f, 77.64f);

                paint.reset();
                // Drawn first in gray and then immediately covered by the next block's identical
                // path, so only the later colour shows.
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(gray);
                canvas.drawPath(trace_3554Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3554Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3555
            {
                // This path repeats the previous region's outline, painted on top of the gray one
                // with colorTriceps. With the triceps flags off, both layers are gray; with them
                // on, the accent covers the gray.
                RectF trace_3555Rect = CacheForBackBodyMap.trace_3555Rect;
                trace_3555Rect.set(112.24f, 77.64f, 120.17f, 104.91f);

                Path trace_3555Path = CacheForBackBodyMap.trace_3555Path;
                trace_3555Path.reset();
                trace_3555Path.moveTo(112.26f, 77.65f);
                trace_3555Path.lineTo(114.41f, 92.43f);
                trace_3555Path.lineTo(116.23f, 104.91f);
                trace_3555Path.lineTo(120.17f, 98.98f);
                trace_3555Path.cubicTo(120.03f, 96.5f, 120.02f, 93.91f, 119.97f, 92.14f);
                trace_3555Path.cubicTo(119.78f, 84.34f, 118.31f, 81.54f, 118.31f, 81.54f);
                trace_3555Path.lineTo(118.41f, 81.57f);
                trace_3555Path.cubicTo(116.06f, 80.8f, 113.93f, 79.45f, 112.24f, 77.64f);
                trace_3555Path.lineTo(112.26f, 77.65f);
                trace_3555Path.close();

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorTriceps);
                canvas.drawPath(trace_3555Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3555Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3556
            {
                RectF trace_3556Rect = CacheForBackBodyMap.trace_3556Rect;
                trace_3556Rect.set(118.16f, 98.53f, 128.94f, 145.81f);

                Path trace_3556Path = CacheForBackBodyMap.trace_3556Path;
                trace_3556Path.reset();
                trace_3556Path.moveTo(118.19f, 117.98f);
                trace_3556Path.cubicTo(118.67f, 128.28f, 124.74f, 135.82f, 122.24f, 145.8f);
                trace_3556Path.lineTo(122.23f, 145.81f);
                trace_3556Path.cubicTo(124.32f, 144.88f, 126.59f, 144.44f, 128.88f, 144.52f);
                trace_3556Path.cubicTo(129.6f, 135.37f, 123.64f, 132.09f, 127.13f, 120.96f);
                trace_3556Path.cubicTo(126.44f, 117.11f, 125.85f, 114.02f, 125.54f, 112.94f);
                trace_3556Path.cubicTo(124.49f, 109.19f, 122.06f, 108.45f, 120.91f, 104.42f);
                trace_3556Path.lineTo(120.86f, 104.2f);
                trace_3556Path.cubicTo(120.43f, 102.34f, 120.2f, 100.44f, 120.16f, 98.53f);
                trace_3556Path.lineTo(120.12f, 99.23f);
                trace_3556Path.cubicTo(119.42f, 102.54f, 118.89f, 105.88f, 118.54f, 109.24f);
                trace_3556Path.lineTo(118.61f, 108.54f);
                trace_3556Path.cubicTo(118.23f, 111.7f, 118.09f, 114.88f, 118.2f, 118.06f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorForearms);
                canvas.drawPath(trace_3556Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3556Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3558
            {
                RectF trace_3558Rect = CacheForBackBodyMap.trace_3558Rect;
                trace_3558Rect.set(120.45f, 144.51f, 137.12f, 157);

                Path trace_3558Path = CacheForBackBodyMap.trace_3558Path;
                trace_3558Path.reset();
                trace_3558Path.moveTo(120.95f, 152.08f);
                trace_3558Path.lineTo(120.88f, 151.92f);
                trace_3558Path.cubicTo(121.52f, 153.57f, 121.99f, 155.27f, 122.29f, 157);
                trace_3558Path.cubicTo(135.64f, 155.47f, 137.12f, 150.09f, 137.12f, 150.09f);
                trace_3558Path.cubicTo(136.29f, 148.74f, 131.15f, 144.7f, 131.15f, 144.7f);
                trace_3558Path.lineTo(131.23f, 144.72f);
                trace_3558Path.cubicTo(130.5f, 144.6f, 129.76f, 144.54f, 129.01f, 144.52f);
                trace_3558Path.lineTo(128.88f, 144.52f);
                trace_3558Path.cubicTo(126.59f, 144.44f, 124.32f, 144.88f, 122.23f, 145.81f);
                trace_3558Path.lineTo(122.18f, 145.84f);
                trace_3558Path.cubicTo(121.62f, 146.11f, 121.09f, 146.43f, 120.6f, 146.8f);
                trace_3558Path.lineTo(120.62f, 146.82f);
                trace_3558Path.cubicTo(120.32f, 148.58f, 120.43f, 150.39f, 120.95f, 152.09f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(gray);
                canvas.drawPath(trace_3558Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3558Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3560
            {
                RectF trace_3560Rect = CacheForBackBodyMap.trace_3560Rect;
                trace_3560Rect.set(122.31f, 150.08f, 143.22f, 172.55f);

                Path trace_3560Path = CacheForBackBodyMap.trace_3560Path;
                trace_3560Path.reset();
                trace_3560Path.moveTo(122.31f, 157.08f);
                trace_3560Path.cubicTo(122.45f, 157.77f, 122.59f, 158.44f, 122.7f, 159.03f);
                trace_3560Path.lineTo(122.7f, 159.03f);
                trace_3560Path.cubicTo(122.7f, 159.04f, 122.7f, 159.06f, 122.71f, 159.07f);
                trace_3560Path.cubicTo(122.92f, 160.15f, 123.06f, 160.94f, 123.1f, 161.04f);
                trace_3560Path.cubicTo(123.2f, 161.35f, 124.3f, 169.43f, 124.71f, 169.64f);
                trace_3560Path.lineTo(124.71f, 169.64f);
                trace_3560Path.cubicTo(125.22f, 169.87f, 125.82f, 169.64f, 126.04f, 169.13f);
                trace_3560Path.cubicTo(126.05f, 169.11f, 126.06f, 169.09f, 126.07f, 169.07f);
                trace_3560Path.cubicTo(126.28f, 168.44f, 125.65f, 161.82f, 125.65f, 161.35f);
                trace_3560Path.cubicTo(125.65f, 160.88f, 126.17f, 161.25f, 126.43f, 161.45f);
                trace_3560Path.cubicTo(126.69f, 161.65f, 128.67f, 171.2f, 129.04f, 171.72f);
                trace_3560Path.lineTo(129.04f, 171.72f);
                trace_3560Path.cubicTo(129.35f, 172.14f, 129.91f, 172.29f, 130.39f, 172.09f);
                trace_3560Path.cubicTo(130.71f, 171.93f, 131.02f, 171.51f, 131.07f, 170.63f);
                trace_3560Path.cubicTo(131.13f, 169.74f, 128.99f, 161.92f, 129.04f, 161.19f);
                trace_3560Path.cubicTo(129.09f, 160.46f, 130.13f, 160.82f, 130.5f, 160.82f);
                trace_3560Path.cubicTo(130.87f, 160.82f, 133.26f, 170, 133.47f, 170.89f);
                trace_3560Path.cubicTo(133.68f, 171.77f, 134.1f, 172.55f, 134.51f, 172.55f);
                trace_3560Path.cubicTo(134.93f, 172.55f, 135.45f, 172.4f, 135.61f, 171.35f);
                trace_3560Path.cubicTo(135.77f, 170.31f, 133.16f, 160.51f, 133.16f, 159.88f);
                trace_3560Path.cubicTo(133.16f, 159.26f, 133.42f, 159.31f, 133.94f, 159.21f);
                trace_3560Path.cubicTo(134.46f, 159.1f, 138.06f, 167.76f, 138.43f, 168.43f);
                trace_3560Path.cubicTo(138.79f, 169.11f, 139.78f, 169.69f, 140.41f, 169.22f);
                trace_3560Path.cubicTo(141.03f, 168.75f, 140.56f, 167.76f, 140.56f, 167.76f);
                trace_3560Path.lineTo(134.83f, 153.42f);
                trace_3560Path.cubicTo(134.83f, 153.42f, 139.68f, 158.01f, 140.83f, 158.42f);
                trace_3560Path.lineTo(140.8f, 158.42f);
                trace_3560Path.cubicTo(141.65f, 158.61f, 142.53f, 158.43f, 143.22f, 157.91f);
                // Shares the edge point (137.13, 150.08) with the wrist region drawn just before.
                trace_3560Path.cubicTo(143.23f, 157.9f, 137.96f, 151.44f, 137.13f, 150.08f);
                trace_3560Path.cubicTo(137.13f, 150.08f, 135.65f, 155.46f, 122.31f, 157.07f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(gray);
                // The hand outlines are always gray.
                canvas.drawPath(trace_3560Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3560Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3564
            {
                RectF trace_3564Rect = CacheForBackBodyMap.trace_3564Rect;
                trace_3564Rect.set(23.42f, 99.23f, 28.93f, 114.02f);

                Path trace_3564Path = CacheForBackBodyMap.trace_3564Path;
                trace_3564Path.reset();
                trace_3564Path.moveTo(28.81f, 114.02f);
                trace_3564Path.lineTo(28.77f, 113.95f);
                trace_3564Path.cubicTo(27.9f, 111.98f, 26.58f, 110.24f, 24.93f, 108.85f);
                trace_3564Path.lineTo(25.01f, 109.23f);
                trace_3564Path.cubicTo(24.65f, 105.88f, 24.12f, 102.54f, 23.42f, 99.23f);
                trace_3564Path.lineTo(27.31f, 104.91f);
                trace_3564Path.lineTo(27.33f, 104.93f);
                trace_3564Path.cubicTo(27.33f, 104.93f, 29.45f, 110.13f, 28.81f, 114.02f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorArms);
                canvas.drawPath(trace_3564Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3564Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3568
            {
                RectF trace_3568Rect = CacheForBackBodyMap.trace_3568Rect;
                trace_3568Rect.set(26.44f, 106.75f, 37.68f, 136.98f);

                Path trace_3568Path = CacheForBackBodyMap.trace_3568Path;
                trace_3568Path.reset();
                trace_3568Path.moveTo(37.68f, 106.75f);
                trace_3568Path.cubicTo(37.52f, 107.03f, 37.36f, 107.32f, 37.2f, 107.6f);
                trace_3568Path.lineTo(37.21f, 107.59f);
                trace_3568Path.cubicTo(35.85f, 109.93f, 35.05f, 112.55f, 34.86f, 115.25f);
                trace_3568Path.lineTo(34.87f, 115.2f);
                trace_3568Path.cubicTo(34.77f, 116.61f, 34.59f, 118.01f, 34.32f, 119.39f);
                trace_3568Path.cubicTo(33.05f, 125.66f, 29.88f, 131.46f, 26.44f, 136.98f);
                trace_3568Path.cubicTo(30.41f, 129.14f, 30.98f, 123.08f, 30.23f, 118.63f);
                trace_3568Path.lineTo(30.23f, 118.63f);
                trace_3568Path.cubicTo(30.27f, 118.46f, 32.43f, 110.63f, 37.68f, 106.75f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorForearms);
                canvas.drawPath(trace_3568Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3568Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3570
            {
                RectF trace_3570Rect = CacheForBackBodyMap.trace_3570Rect;
                trace_3570Rect.set(35.97f, 80.19f, 42.33f, 106.75f);

                Path trace_3570Path = CacheForBackBodyMap.trace_3570Path;
                trace_3570Path.reset();
                trace_3570Path.moveTo(42.34f, 95.41f);
                trace_3570Path.cubicTo(41.64f, 97.79f, 40.92f, 99.78f, 40.66f, 100.44f);
                trace_3570Path.lineTo(40.79f, 100.12f);
                trace_3570Path.cubicTo(39.91f, 102.29f, 38.92f, 104.42f, 37.82f, 106.49f);
                trace_3570Path.lineTo(37.68f, 106.75f);
                trace_3570Path.lineTo(37.65f, 106.73f);
                trace_3570Path.cubicTo(37.07f, 106.14f, 36.58f, 105.48f, 36.2f, 104.76f);
                trace_3570Path.cubicTo(35.66f, 102.62f, 37.24f, 97.13f, 37.24f, 95.84f);
                trace_3570Path.lineTo(37.22f, 95.72f);
                trace_3570Path.cubicTo(36.96f, 94.07f, 36.54f, 92.45f, 35.97f, 90.89f);
                trace_3570Path.lineTo(35.98f, 90.91f);
                trace_3570Path.lineTo(36.1f, 90.56f);
                trace_3570Path.cubicTo(37.33f, 87.21f, 38.16f, 83.73f, 38.6f, 80.19f);
                trace_3570Path.cubicTo(38.52f, 81.33f, 38.53f, 81.73f, 38.53f, 82.14f);
                trace_3570Path.lineTo(38.52f, 81.96f);
                trace_3570Path.cubicTo(38.55f, 83.65f, 38.79f, 85.33f, 39.23f, 86.97f);
                trace_3570Path.lineTo(39.21f, 86.89f);
                trace_3570Path.cubicTo(39.97f, 89.73f, 40.98f, 92.5f, 42.22f, 95.17f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorTriceps);
                canvas.drawPath(trace_3570Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3570Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3572
            {
                RectF trace_3572Rect = CacheForBackBodyMap.trace_3572Rect;
                trace_3572Rect.set(20.73f, 108.54f, 30.51f, 146.8f);

                Path trace_3572Path = CacheForBackBodyMap.trace_3572Path;
                trace_3572Path.reset();
                trace_3572Path.moveTo(26.44f, 136.98f);
                trace_3572Path.lineTo(26.44f, 136.98f);
                trace_3572Path.cubicTo(26.44f, 136.98f, 26.43f, 136.98f, 26.43f, 136.99f);
                trace_3572Path.cubicTo(25.48f, 138.52f, 24.5f, 140.03f, 23.54f, 141.51f);
                trace_3572Path.cubicTo(22.4f, 143.27f, 22.8f, 146.4f, 22.91f, 146.78f);
                trace_3572Path.lineTo(22.94f, 146.8f);
                trace_3572Path.cubicTo(22.45f, 146.43f, 21.92f, 146.1f, 21.36f, 145.83f);
                trace_3572Path.cubicTo(18.8f, 135.82f, 24.87f, 128.28f, 25.35f, 117.98f);
                trace_3572Path.lineTo(25.34f, 118.05f);
                trace_3572Path.cubicTo(25.46f, 114.88f, 25.32f, 111.7f, 24.93f, 108.54f);
                trace_3572Path.lineTo(24.93f, 108.85f);
                trace_3572Path.cubicTo(26.58f, 110.24f, 27.9f, 111.98f, 28.77f, 113.95f);
                trace_3572Path.lineTo(28.81f, 114.02f);
                trace_3572Path.lineTo(28.78f, 113.97f);
                trace_3572Path.cubicTo(29.45f, 115.39f, 29.92f, 116.9f, 30.19f, 118.45f);
                trace_3572Path.lineTo(30.22f, 118.62f);
                trace_3572Path.cubicTo(30.98f, 123.07f, 30.41f, 129.13f, 26.44f, 136.97f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorForearms);
                canvas.drawPath(trace_3572Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3572Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3574
            {
                RectF trace_3574Rect = CacheForBackBodyMap.trace_3574Rect;
                trace_3574Rect.set(12.31f, 120.96f, 17.51f, 144.72f);

                Path trace_3574Path = CacheForBackBodyMap.trace_3574Path;
                trace_3574Path.reset();
                trace_3574Path.moveTo(14.54f, 144.52f);
                trace_3574Path.lineTo(14.53f, 144.52f);
                trace_3574Path.cubicTo(13.79f, 144.53f, 13.04f, 144.6f, 12.31f, 144.72f);
                trace_3574Path.cubicTo(12.4f, 144.7f, 14.7f, 130.49f, 16.41f, 120.96f);
                // Unlike the mirrored right-side shape, this path is not closed, so the white
                // outline leaves the closing edge undrawn here.
                trace_3574Path.cubicTo(19.9f, 132.09f, 13.94f, 135.37f, 14.54f, 144.52f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorForearms);
                canvas.drawPath(trace_3574Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3574Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3576
            {
                RectF trace_3576Rect = CacheForBackBodyMap.trace_3576Rect;
                trace_3576Rect.set(23.37f, 77.64f, 31.3f, 104.91f);

                Path trace_3576Path = CacheForBackBodyMap.trace_3576Path;
                trace_3576Path.reset();
                trace_3576Path.moveTo(31.28f, 77.65f);
                trace_3576Path.lineTo(29.13f, 92.43f);
                trace_3576Path.lineTo(27.31f, 104.91f);
                trace_3576Path.lineTo(23.37f, 98.98f);
                trace_3576Path.cubicTo(23.51f, 96.5f, 23.52f, 93.91f, 23.57f, 92.14f);
                trace_3576Path.cubicTo(23.76f, 84.34f, 25.23f, 81.54f, 25.23f, 81.54f);
                trace_3576Path.lineTo(25.13f, 81.57f);
                trace_3576Path.cubicTo(27.49f, 80.8f, 29.61f, 79.45f, 31.3f, 77.64f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorTriceps);
                canvas.drawPath(trace_3576Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3576Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3578
            {
                RectF trace_3578Rect = CacheForBackBodyMap.trace_3578Rect;
                trace_3578Rect.set(14.6f, 98.53f, 25.38f, 145.81f);

                Path trace_3578Path = CacheForBackBodyMap.trace_3578Path;
                trace_3578Path.reset();
                trace_3578Path.moveTo(25.35f, 117.98f);
                trace_3578Path.cubicTo(24.87f, 128.28f, 18.8f, 135.82f, 21.3f, 145.8f);
                trace_3578Path.lineTo(21.31f, 145.81f);
                trace_3578Path.cubicTo(19.22f, 144.88f, 16.95f, 144.44f, 14.66f, 144.52f);
                trace_3578Path.cubicTo(13.94f, 135.37f, 19.9f, 132.09f, 16.41f, 120.96f);
                trace_3578Path.cubicTo(17.1f, 117.11f, 17.69f, 114.02f, 18, 112.94f);
                trace_3578Path.cubicTo(19.05f, 109.19f, 21.48f, 108.45f, 22.63f, 104.42f);
                trace_3578Path.lineTo(22.68f, 104.2f);
                trace_3578Path.cubicTo(23.11f, 102.34f, 23.34f, 100.44f, 23.38f, 98.53f);
                trace_3578Path.lineTo(23.42f, 99.23f);
                trace_3578Path.cubicTo(24.12f, 102.54f, 24.65f, 105.88f, 25, 109.24f);
                trace_3578Path.lineTo(24.92f, 108.54f);
                trace_3578Path.cubicTo(25.31f, 111.7f, 25.45f, 114.88f, 25.34f, 118.06f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorForearms);
                canvas.drawPath(trace_3578Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3578Path, paint);
                }
                canvas.restore();
            }
            

            //// trace 3580
            {
                RectF trace_3580Rect = CacheForBackBodyMap.trace_3580Rect;
                trace_3580Rect.set(6.42f, 144.51f, 23.09f, 157);

                Path trace_3580Path = CacheForBackBodyMap.trace_3580Path;
                trace_3580Path.reset();
                trace_3580Path.moveTo(22.6f, 152.08f);
                trace_3580Path.lineTo(22.66f, 151.92f);
                trace_3580Path.cubicTo(22.02f, 153.57f, 21.55f, 155.27f, 21.25f, 157);
                trace_3580Path.cubicTo(7.9f, 155.47f, 6.42f, 150.09f, 6.42f, 150.09f);
                trace_3580Path.cubicTo(7.25f, 148.74f, 12.4f, 144.7f, 12.4f, 144.7f);
                trace_3580Path.lineTo(12.31f, 144.72f);
                trace_3580Path.cubicTo(13.04f, 144.6f, 13.78f, 144.54f, 14.53f, 144.52f);
                trace_3580Path.lineTo(14.66f, 144.52f);
                trace_3580Path.cubicTo(16.95f, 144.44f, 19.22f, 144.88f, 21.31f, 145.81f);
                trace_3580Path.lineTo(21.36f, 145.84f);
                trace_3580Path.cubicTo(21.92f, 146.11f, 22.45f, 146.43f, 22.94f, 146.8f);
                trace_3580Path.lineTo(22.91f, 146.83f);
                trace_3580Path.cubicTo(23.22f, 148.58f, 23.11f, 150.39f, 22.59f, 152.09f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(gray);
                canvas.drawPath(trace_3580Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3580Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3582
            {
                RectF trace_3582Rect = CacheForBackBodyMap.trace_3582Rect;
                trace_3582Rect.set(0.32f, 150.08f, 21.23f, 172.55f);

                Path trace_3582Path = CacheForBackBodyMap.trace_3582Path;
                trace_3582Path.reset();
                trace_3582Path.moveTo(21.23f, 157.08f);
                trace_3582Path.cubicTo(21.09f, 157.77f, 20.95f, 158.44f, 20.84f, 159.03f);
                trace_3582Path.lineTo(20.84f, 159.03f);
                trace_3582Path.cubicTo(20.84f, 159.04f, 20.83f, 159.06f, 20.83f, 159.07f);
                trace_3582Path.cubicTo(20.62f, 160.15f, 20.48f, 160.94f, 20.44f, 161.04f);
                trace_3582Path.cubicTo(20.34f, 161.35f, 19.24f, 169.43f, 18.83f, 169.64f);
                trace_3582Path.lineTo(18.82f, 169.64f);
                trace_3582Path.cubicTo(18.32f, 169.86f, 17.72f, 169.64f, 17.5f, 169.13f);
                trace_3582Path.cubicTo(17.49f, 169.11f, 17.48f, 169.08f, 17.47f, 169.06f);
                trace_3582Path.cubicTo(17.26f, 168.44f, 17.89f, 161.82f, 17.89f, 161.35f);
                trace_3582Path.cubicTo(17.89f, 160.88f, 17.37f, 161.25f, 17.11f, 161.45f);
                trace_3582Path.cubicTo(16.85f, 161.65f, 14.87f, 171.2f, 14.5f, 171.72f);
                trace_3582Path.lineTo(14.5f, 171.72f);
                trace_3582Path.cubicTo(14.19f, 172.14f, 13.63f, 172.29f, 13.15f, 172.08f);
                trace_3582Path.cubicTo(12.83f, 171.93f, 12.52f, 171.51f, 12.47f, 170.62f);
                trace_3582Path.cubicTo(12.42f, 169.74f, 14.55f, 161.92f, 14.5f, 161.19f);
                trace_3582Path.cubicTo(14.45f, 160.46f, 13.41f, 160.82f, 13.04f, 160.82f);
                trace_3582Path.cubicTo(12.68f, 160.82f, 10.28f, 170, 10.07f, 170.88f);
                trace_3582Path.cubicTo(9.86f, 171.77f, 9.45f, 172.55f, 9.03f, 172.55f);
                trace_3582Path.cubicTo(8.61f, 172.55f, 8.09f, 172.4f, 7.93f, 171.35f);
                trace_3582Path.cubicTo(7.78f, 170.31f, 10.38f, 160.51f, 10.38f, 159.88f);
                trace_3582Path.cubicTo(10.38f, 159.25f, 10.12f, 159.31f, 9.6f, 159.2f);
                trace_3582Path.cubicTo(9.08f, 159.1f, 5.48f, 167.75f, 5.12f, 168.43f);
                trace_3582Path.cubicTo(4.75f, 169.11f, 3.76f, 169.68f, 3.14f, 169.21f);
                trace_3582Path.cubicTo(2.51f, 168.74f, 2.98f, 167.75f, 2.98f, 167.75f);
                trace_3582Path.lineTo(8.72f, 153.42f);
                trace_3582Path.cubicTo(8.72f, 153.42f, 3.87f, 158, 2.72f, 158.42f);
                trace_3582Path.lineTo(2.74f, 158.42f);
                trace_3582Path.cubicTo(1.89f, 158.61f, 1.01f, 158.42f, 0.32f, 157.9f);
                // The hand shape's last curve returns toward the wrist region's edge at (6.42,
                // 150.08), which the wrist shape above also touches.
                trace_3582Path.cubicTo(0.32f, 157.9f, 5.58f, 151.43f, 6.42f, 150.08f);
                trace_3582Path.cubicTo(6.42f, 150.08f, 7.89f, 155.46f, 21.23f, 157.07f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(gray);
                // Mirror of the right hand; also always gray.
                canvas.drawPath(trace_3582Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3582Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3586
            {
                RectF trace_3586Rect = CacheForBackBodyMap.trace_3586Rect;
                trace_3586Rect.set(84.6f, 18.97f, 88.44f, 30.97f);

                Path trace_3586Path = CacheForBackBodyMap.trace_3586Path;
                trace_3586Path.reset();
                trace_3586Path.moveTo(84.6f, 30.94f);
                trace_3586Path.cubicTo(84.75f, 30.99f, 85.07f, 31.02f, 85.54f, 30.65f);
                trace_3586Path.cubicTo(87.6f, 29.05f, 89.26f, 22.99f, 88, 19.54f);
                trace_3586Path.cubicTo(87.6f, 18.44f, 86.7f, 19.2f, 86.36f, 19.55f);
                trace_3586Path.cubicTo(86.36f, 19.6f, 86.36f, 19.65f, 86.35f, 19.7f);
                trace_3586Path.lineTo(86.35f, 19.7f);
                trace_3586Path.cubicTo(86.26f, 21.61f, 86.05f, 23.49f, 85.8f, 25.25f);
                trace_3586Path.lineTo(85.81f, 25.14f);
                trace_3586Path.cubicTo(85.58f, 26.97f, 85.22f, 28.78f, 84.71f, 30.55f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(gray);
                canvas.drawPath(trace_3586Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3586Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3596
            {
                RectF trace_3596Rect = CacheForBackBodyMap.trace_3596Rect;
                trace_3596Rect.set(55.1f, 18.97f, 58.94f, 30.97f);

                Path trace_3596Path = CacheForBackBodyMap.trace_3596Path;
                trace_3596Path.reset();
                trace_3596Path.moveTo(58.94f, 30.94f);
                trace_3596Path.cubicTo(58.79f, 31, 58.47f, 31.02f, 58, 30.66f);
                trace_3596Path.cubicTo(55.94f, 29.06f, 54.28f, 22.99f, 55.54f, 19.54f);
                trace_3596Path.cubicTo(55.94f, 18.44f, 56.84f, 19.2f, 57.18f, 19.55f);
                trace_3596Path.cubicTo(57.18f, 19.6f, 57.18f, 19.65f, 57.19f, 19.7f);
                trace_3596Path.lineTo(57.19f, 19.7f);
                trace_3596Path.cubicTo(57.28f, 21.61f, 57.49f, 23.49f, 57.74f, 25.25f);
                trace_3596Path.lineTo(57.73f, 25.14f);
                trace_3596Path.cubicTo(57.95f, 26.97f, 58.32f, 28.78f, 58.83f, 30.56f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(gray);
                canvas.drawPath(trace_3596Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3596Path, paint);
                }
                canvas.restore();
            }
           

            //// trace 3598
            {
                RectF trace_3598Rect = CacheForBackBodyMap.trace_3598Rect;
                trace_3598Rect.set(57.14f, 2, 86.39f, 31.06f);

                Path trace_3598Path = CacheForBackBodyMap.trace_3598Path;
                trace_3598Path.reset();
                trace_3598Path.moveTo(86.36f, 19.48f);
                trace_3598Path.cubicTo(86.36f, 19.53f, 86.36f, 19.58f, 86.35f, 19.63f);
                trace_3598Path.lineTo(86.35f, 19.63f);
                trace_3598Path.cubicTo(86.26f, 21.53f, 86.05f, 23.41f, 85.79f, 25.17f);
                trace_3598Path.lineTo(85.81f, 25.05f);
                trace_3598Path.cubicTo(85.58f, 26.9f, 85.21f, 28.72f, 84.7f, 30.51f);
                trace_3598Path.lineTo(84.61f, 30.8f);
                trace_3598Path.cubicTo(84.61f, 30.82f, 84.6f, 30.84f, 84.59f, 30.86f);
                trace_3598Path.cubicTo(84.59f, 30.88f, 84.58f, 30.9f, 84.58f, 30.92f);
                trace_3598Path.cubicTo(81.63f, 28.29f, 73.14f, 30.36f, 71.77f, 30.35f);
                trace_3598Path.cubicTo(70.39f, 30.35f, 61.9f, 28.29f, 58.96f, 30.92f);
                trace_3598Path.lineTo(58.94f, 30.86f);
                trace_3598Path.lineTo(59, 31.06f);
                trace_3598Path.cubicTo(58.4f, 29.1f, 57.98f, 27.1f, 57.73f, 25.08f);
                trace_3598Path.cubicTo(57.48f, 23.41f, 57.27f, 21.53f, 57.19f, 19.62f);
                trace_3598Path.lineTo(57.19f, 19.62f);
                trace_3598Path.cubicTo(57.19f, 19.58f, 57.19f, 19.52f, 57.18f, 19.48f);
                trace_3598Path.cubicTo(57.01f, 15.51f, 57.36f, 11.44f, 58.84f, 8.16f);
                trace_3598Path.cubicTo(61.93f, 1.36f, 71.77f, 2.02f, 71.77f, 2.02f);
                trace_3598Path.cubicTo(71.77f, 2.02f, 81.6f, 1.36f, 84.69f, 8.16f);
                trace_3598Path.cubicTo(86.18f, 11.44f, 86.52f, 15.51f, 86.36f, 19.48f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(gray);
                // The head is always gray, whatever flags are passed.
                canvas.drawPath(trace_3598Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trace_3598Path, paint);
                }
                canvas.restore();
            }
           

            //// dos 6 D
            {
                RectF dos_6_DRect = CacheForBackBodyMap.dos_6_DRect;
                dos_6_DRect.set(91.46f, 117.18f, 96.42f, 134.79f);

                Path dos_6_DPath = CacheForBackBodyMap.dos_6_DPath;
                dos_6_DPath.reset();
                dos_6_DPath.moveTo(95.76f, 128.9f);
                dos_6_DPath.lineTo(95.75f, 128.33f);
                dos_6_DPath.cubicTo(95.75f, 124.6f, 95.95f, 120.88f, 96.34f, 117.18f);
                dos_6_DPath.lineTo(96.19f, 117.35f);
                dos_6_DPath.cubicTo(94.52f, 118.23f, 92.94f, 119.26f, 91.46f, 120.42f);
                // The cubic bends toward (96.42, 134.79), which is also a corner of the
                // neighbouring obliques and lower-back shapes.
                dos_6_DPath.cubicTo(93.43f, 123.25f, 96.42f, 134.79f, 96.42f, 134.79f);
                dos_6_DPath.cubicTo(96.2f, 132.83f, 95.98f, 130.86f, 95.76f, 128.9f);
                dos_6_DPath.close();

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorObliques);
                canvas.drawPath(dos_6_DPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);

                    canvas.drawPath(dos_6_DPath, paint);
                }
                canvas.restore();
            }

            //// dos 7 D
            {
                RectF dos_7_DRect = CacheForBackBodyMap.dos_7_DRect;
                dos_7_DRect.set(84.01f, 120.25f, 96.43f, 134.78f);

                Path dos_7_DPath = CacheForBackBodyMap.dos_7_DPath;
                dos_7_DPath.reset();
                dos_7_DPath.moveTo(84.01f, 129.98f);
                dos_7_DPath.cubicTo(89.23f, 133.9f, 96.43f, 134.78f, 96.43f, 134.78f);
                dos_7_DPath.cubicTo(96.43f, 134.78f, 93.43f, 123.25f, 91.67f, 120.25f);
                dos_7_DPath.cubicTo(88.78f, 122.45f, 85.37f, 125.79f, 84.01f, 129.98f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorObliques);
                canvas.drawPath(dos_7_DPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(dos_7_DPath, paint);
                }
                canvas.restore();
            }

            //// dos 5 D Dorsaux
            {
                RectF dos_5_D_DorsauxRect = CacheForBackBodyMap.dos_5_D_dorsaux_DRect;
                dos_5_D_DorsauxRect.set(71.77f, 85.49f, 104.33f, 130.02f);

                Path dos_5_D_DorsauxPath = CacheForBackBodyMap.dos_5_D_dorsaux_DPath;
                dos_5_D_DorsauxPath.reset();
                // The lats start at the centre line (71.77, 101.04). This is the same point where
                // the trapeze and inner-back regions end, so the back regions meet at one vertex.
                dos_5_D_DorsauxPath.moveTo(71.77f, 101.04f);
                dos_5_D_DorsauxPath.cubicTo(71.77f, 101.04f, 76.19f, 120.01f, 80.73f, 126.64f);
                dos_5_D_DorsauxPath.lineTo(80.73f, 126.63f);
                dos_5_D_DorsauxPath.cubicTo(81.64f, 127.93f, 82.76f, 129.08f, 84.05f, 130.02f);
                dos_5_D_DorsauxPath.cubicTo(85.37f, 125.78f, 88.78f, 122.45f, 91.68f, 120.25f);
                dos_5_D_DorsauxPath.lineTo(91.46f, 120.42f);
                dos_5_D_DorsauxPath.cubicTo(92.94f, 119.26f, 94.53f, 118.23f, 96.19f, 117.35f);
                dos_5_D_DorsauxPath.cubicTo(96.45f, 115.82f, 96.58f, 114.39f, 96.71f, 113.11f);
                dos_5_D_DorsauxPath.lineTo(96.71f, 113.11f);
                dos_5_D_DorsauxPath.cubicTo(96.88f, 111.37f, 97.05f, 109.9f, 97.2f, 108.99f);
                dos_5_D_DorsauxPath.cubicTo(97.2f, 108.99f, 97.2f, 108.97f, 97.21f, 108.94f);
                dos_5_D_DorsauxPath.cubicTo(97.26f, 108.7f, 97.46f, 108.01f, 97.73f, 107.05f);
                dos_5_D_DorsauxPath.cubicTo(98.05f, 105.98f, 98.46f, 104.58f, 98.89f, 103.13f);
                dos_5_D_DorsauxPath.cubicTo(99.98f, 99.5f, 101.18f, 95.52f, 101.21f, 95.41f);
                dos_5_D_DorsauxPath.lineTo(101.32f, 95.18f);
                dos_5_D_DorsauxPath.cubicTo(102.56f, 92.51f, 103.57f, 89.74f, 104.33f, 86.9f);
                dos_5_D_DorsauxPath.cubicTo(104.24f, 87.23f, 90.41f, 89.47f, 83.25f, 85.49f);
                dos_5_D_DorsauxPath.lineTo(71.77f, 101.04f);
                dos_5_D_DorsauxPath.close();

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorLats);
                canvas.drawPath(dos_5_D_DorsauxPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(dos_5_D_DorsauxPath, paint);
                }
                canvas.restore();
            }

            //// dos 8 D Lombaires
            {
                RectF dos_8_D_LombairesRect = CacheForBackBodyMap.dos_8_D_lombaires_DRect;
                dos_8_D_LombairesRect.set(71.77f, 101.04f, 96.95f, 143.05f);

                Path dos_8_D_LombairesPath = CacheForBackBodyMap.dos_8_D_lombaires_DPath;
                dos_8_D_LombairesPath.reset();
                // The left edge runs along x = 71.77 from 101.04 to 143.03, which is the shared
                // border with the mirrored left lower-back region.
                dos_8_D_LombairesPath.moveTo(71.77f, 143.03f);
                dos_8_D_LombairesPath.lineTo(71.77f, 143.05f);
                dos_8_D_LombairesPath.cubicTo(72.96f, 139.58f, 75.46f, 136.7f, 78.73f, 135.04f);
                dos_8_D_LombairesPath.lineTo(78.56f, 135.12f);
                dos_8_D_LombairesPath.cubicTo(81.36f, 133.76f, 84.51f, 133.31f, 87.58f, 133.85f);
                dos_8_D_LombairesPath.lineTo(87.7f, 133.87f);
                dos_8_D_LombairesPath.lineTo(87.87f, 133.9f);
                dos_8_D_LombairesPath.cubicTo(91.08f, 134.47f, 94.16f, 135.62f, 96.95f, 137.3f);
                // The lower-back outline follows the obliques edge back to (84.01, 129.98), so
                // these two regions share a border.
                dos_8_D_LombairesPath.cubicTo(96.61f, 136.36f, 96.52f, 135.57f, 96.43f, 134.78f);
                dos_8_D_LombairesPath.cubicTo(96.34f, 134, 89.23f, 133.89f, 84.01f, 129.98f);
                dos_8_D_LombairesPath.lineTo(84.06f, 130.02f);
                dos_8_D_LombairesPath.cubicTo(82.77f, 129.08f, 81.64f, 127.94f, 80.73f, 126.63f);
                dos_8_D_LombairesPath.cubicTo(76.19f, 120.01f, 71.97f, 101.89f, 71.77f, 101.04f);
                dos_8_D_LombairesPath.lineTo(71.77f, 143.03f);
                dos_8_D_LombairesPath.close();

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorLowerBack);
                canvas.drawPath(dos_8_D_LombairesPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(dos_8_D_LombairesPath, paint);
                }
                canvas.restore();
            }

            //// dos 6 G
            {
                RectF dos_6_GRect = CacheForBackBodyMap.dos_6_GRect;
                dos_6_GRect.set(47.12f, 117.18f, 52.08f, 134.79f);

                Path dos_6_GPath = CacheForBackBodyMap.dos_6_GPath;
                dos_6_GPath.reset();
                dos_6_GPath.moveTo(47.78f, 128.9f);
                dos_6_GPath.lineTo(47.78f, 128.33f);
                dos_6_GPath.cubicTo(47.78f, 124.6f, 47.59f, 120.88f, 47.2f, 117.18f);
                dos_6_GPath.lineTo(47.35f, 117.35f);
                dos_6_GPath.cubicTo(49.02f, 118.23f, 50.6f, 119.26f, 52.08f, 120.42f);
                dos_6_GPath.cubicTo(50.11f, 123.25f, 47.12f, 134.79f, 47.12f, 134.79f);
                dos_6_GPath.cubicTo(47.34f, 132.82f, 47.56f, 130.86f, 47.78f, 128.9f);
                dos_6_GPath.close();

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorObliques);
                canvas.drawPath(dos_6_GPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                // This outline is 1.5 units wide while most regions use 1, so this left-side
                // region gets a visibly heavier border than its right-side mirror.
                paint.setStrokeWidth(1.5f);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(dos_6_GPath, paint);
                }
                canvas.restore();
            }

            //// dos 7 G
            {
                RectF dos_7_GRect = CacheForBackBodyMap.dos_7_GRect;
                dos_7_GRect.set(47.12f, 120.25f, 59.53f, 134.79f);

                Path dos_7_GPath = CacheForBackBodyMap.dos_7_GPath;
                dos_7_GPath.reset();
                dos_7_GPath.moveTo(59.53f, 129.99f);
                dos_7_GPath.cubicTo(54.31f, 133.9f, 47.12f, 134.79f, 47.12f, 134.79f);
                dos_7_GPath.cubicTo(47.12f, 134.79f, 50.11f, 123.26f, 51.87f, 120.25f);
                dos_7_GPath.cubicTo(54.76f, 122.45f, 58.18f, 125.79f, 59.53f, 129.98f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorObliques);
                canvas.drawPath(dos_7_GPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(dos_7_GPath, paint);
                }
                canvas.restore();
            }

            //// dos 5 G Dorsaux
            {
                RectF dos_5_G_DorsauxRect = CacheForBackBodyMap.dos_5_G_dorsaux_GRect;
                dos_5_G_DorsauxRect.set(39.21f, 85.49f, 71.77f, 130.02f);

                Path dos_5_G_DorsauxPath = CacheForBackBodyMap.dos_5_G_dorsaux_GPath;
                dos_5_G_DorsauxPath.reset();
                dos_5_G_DorsauxPath.moveTo(71.77f, 101.04f);
                dos_5_G_DorsauxPath.cubicTo(71.77f, 101.04f, 67.36f, 120.01f, 62.81f, 126.64f);
                dos_5_G_DorsauxPath.lineTo(62.82f, 126.63f);
                dos_5_G_DorsauxPath.cubicTo(61.9f, 127.94f, 60.78f, 129.08f, 59.49f, 130.02f);
                dos_5_G_DorsauxPath.cubicTo(58.18f, 125.78f, 54.76f, 122.45f, 51.87f, 120.25f);
                dos_5_G_DorsauxPath.lineTo(52.08f, 120.42f);
                dos_5_G_DorsauxPath.cubicTo(50.6f, 119.26f, 49.02f, 118.23f, 47.35f, 117.35f);
                dos_5_G_DorsauxPath.cubicTo(47.09f, 115.82f, 46.96f, 114.39f, 46.84f, 113.11f);
                dos_5_G_DorsauxPath.lineTo(46.84f, 113.11f);
                dos_5_G_DorsauxPath.cubicTo(46.66f, 111.37f, 46.49f, 109.9f, 46.34f, 108.99f);
                dos_5_G_DorsauxPath.cubicTo(46.34f, 108.99f, 46.34f, 108.97f, 46.33f, 108.94f);
                dos_5_G_DorsauxPath.cubicTo(46.28f, 108.71f, 46.09f, 108.01f, 45.81f, 107.05f);
                dos_5_G_DorsauxPath.cubicTo(45.5f, 105.98f, 45.09f, 104.58f, 44.65f, 103.13f);
                dos_5_G_DorsauxPath.cubicTo(43.57f, 99.5f, 42.36f, 95.52f, 42.34f, 95.41f);
                dos_5_G_DorsauxPath.lineTo(42.23f, 95.18f);
                dos_5_G_DorsauxPath.cubicTo(40.98f, 92.51f, 39.98f, 89.74f, 39.21f, 86.9f);
                dos_5_G_DorsauxPath.cubicTo(39.3f, 87.23f, 53.14f, 89.47f, 60.3f, 85.49f);
                dos_5_G_DorsauxPath.lineTo(71.77f, 101.04f);
                dos_5_G_DorsauxPath.close();

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorLats);
                canvas.drawPath(dos_5_G_DorsauxPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(dos_5_G_DorsauxPath, paint);
                }
                canvas.restore();
            }

            //// dos 4 D
            {
                RectF dos_4_DRect = CacheForBackBodyMap.dos_4_DRect;
                dos_4_DRect.set(83.19f, 66.4f, 107.24f, 87.85f);

                Path dos_4_DPath = CacheForBackBodyMap.dos_4_DPath;
                dos_4_DPath.reset();
                dos_4_DPath.moveTo(83.25f, 85.49f);
                dos_4_DPath.cubicTo(90.41f, 89.46f, 104.24f, 87.23f, 104.24f, 87.23f);
                dos_4_DPath.lineTo(104.21f, 87.31f);
                dos_4_DPath.cubicTo(104.68f, 85.69f, 104.95f, 84.01f, 105.01f, 82.32f);
                dos_4_DPath.cubicTo(105.01f, 81.74f, 105.02f, 81.33f, 105.04f, 80.93f);
                dos_4_DPath.lineTo(105.02f, 81.25f);
                dos_4_DPath.cubicTo(105.22f, 77.36f, 105.97f, 73.51f, 107.24f, 69.82f);
                dos_4_DPath.cubicTo(107.18f, 69.19f, 107.04f, 68.78f, 106.91f, 68.35f);
                dos_4_DPath.lineTo(106.9f, 68.33f);
                dos_4_DPath.cubicTo(106.67f, 67.63f, 106.33f, 66.98f, 105.9f, 66.4f);
                dos_4_DPath.lineTo(105.81f, 66.53f);
                dos_4_DPath.cubicTo(100.87f, 75.43f, 92.82f, 82.19f, 83.19f, 85.51f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorUpperBack);
                canvas.drawPath(dos_4_DPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(dos_4_DPath, paint);
                }
                canvas.restore();
            }

            //// dos 3 D
            {
                RectF dos_3_DRect = CacheForBackBodyMap.dos_3_DRect;
                dos_3_DRect.set(83.19f, 58.44f, 105.8f, 85.51f);

                Path dos_3_DPath = CacheForBackBodyMap.dos_3_DPath;
                dos_3_DPath.reset();
                dos_3_DPath.moveTo(83.25f, 85.49f);
                dos_3_DPath.lineTo(83.19f, 85.51f);
                dos_3_DPath.cubicTo(92.81f, 82.19f, 100.87f, 75.43f, 105.8f, 66.53f);
                // The point (92.95, 58.44) is shared with the shoulder and trapeze outlines.
                // Keeping it identical avoids slivers between the regions.
                dos_3_DPath.cubicTo(102.38f, 61.66f, 92.87f, 59.51f, 92.95f, 58.44f);
                dos_3_DPath.lineTo(83.25f, 85.49f);
                dos_3_DPath.close();

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorUpperBack);
                canvas.drawPath(dos_3_DPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(dos_3_DPath, paint);
                }
                canvas.restore();
            }

            //// dos 4 G
            {
                RectF dos_4_GRect = CacheForBackBodyMap.dos_4_GRect;
                dos_4_GRect.set(36.3f, 66.4f, 60.35f, 87.85f);

                Path dos_4_GPath = CacheForBackBodyMap.dos_4_GPath;
                dos_4_GPath.reset();
                dos_4_GPath.moveTo(60.29f, 85.49f);
                dos_4_GPath.cubicTo(53.13f, 89.46f, 39.3f, 87.23f, 39.3f, 87.23f);
                dos_4_GPath.lineTo(39.33f, 87.31f);
                dos_4_GPath.cubicTo(38.86f, 85.69f, 38.59f, 84.01f, 38.53f, 82.32f);
                dos_4_GPath.cubicTo(38.53f, 81.74f, 38.52f, 81.33f, 38.5f, 80.93f);
                dos_4_GPath.lineTo(38.52f, 81.25f);
                dos_4_GPath.cubicTo(38.32f, 77.36f, 37.57f, 73.51f, 36.3f, 69.82f);
                dos_4_GPath.cubicTo(36.36f, 69.19f, 36.5f, 68.78f, 36.63f, 68.35f);
                dos_4_GPath.lineTo(36.64f, 68.33f);
                dos_4_GPath.cubicTo(36.87f, 67.63f, 37.21f, 66.98f, 37.64f, 66.4f);
                dos_4_GPath.lineTo(37.73f, 66.53f);
                dos_4_GPath.cubicTo(42.67f, 75.43f, 50.73f, 82.19f, 60.35f, 85.51f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorUpperBack);
                canvas.drawPath(dos_4_GPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(dos_4_GPath, paint);
                }
                canvas.restore();
            }

            //// dos 3 G
            {
                RectF dos_3_GRect = CacheForBackBodyMap.dos_3_GRect;
                dos_3_GRect.set(37.74f, 58.44f, 60.35f, 85.51f);

                Path dos_3_GPath = CacheForBackBodyMap.dos_3_GPath;
                dos_3_GPath.reset();
                dos_3_GPath.moveTo(60.29f, 85.49f);
                dos_3_GPath.lineTo(60.35f, 85.51f);
                dos_3_GPath.cubicTo(50.73f, 82.19f, 42.67f, 75.43f, 37.74f, 66.53f);
                dos_3_GPath.cubicTo(41.16f, 61.66f, 50.67f, 59.51f, 50.59f, 58.44f);
                dos_3_GPath.lineTo(60.29f, 85.49f);
                dos_3_GPath.close();

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorUpperBack);
                canvas.drawPath(dos_3_GPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                // This also uses 1.5 units, unlike the matching right-side region, which uses 1.
                paint.setStrokeWidth(1.5f);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(dos_3_GPath, paint);
                }
                canvas.restore();
            }

            //// dos 8 G lombaires
            {
                RectF dos_8_G_LombairesRect = CacheForBackBodyMap.dos_8_G_lombaires_GRect;
                dos_8_G_LombairesRect.set(46.59f, 101.04f, 71.78f, 143.05f);

                Path dos_8_G_LombairesPath = CacheForBackBodyMap.dos_8_G_lombaires_GPath;
                dos_8_G_LombairesPath.reset();
                dos_8_G_LombairesPath.moveTo(71.77f, 143.03f);
                dos_8_G_LombairesPath.lineTo(71.78f, 143.05f);
                dos_8_G_LombairesPath.cubicTo(70.58f, 139.58f, 68.08f, 136.7f, 64.81f, 135.04f);
                dos_8_G_LombairesPath.lineTo(64.98f, 135.12f);
                dos_8_G_LombairesPath.cubicTo(62.18f, 133.76f, 59.03f, 133.31f, 55.97f, 133.85f);
                dos_8_G_LombairesPath.lineTo(55.85f, 133.87f);
                dos_8_G_LombairesPath.lineTo(55.68f, 133.9f);
                dos_8_G_LombairesPath.cubicTo(52.46f, 134.47f, 49.38f, 135.62f, 46.59f, 137.3f);
                // The left side uses a straight line where the right side uses a curve here, so
                // the two lower-back shapes are not exact mirrors.
                dos_8_G_LombairesPath.lineTo(47.11f, 134.78f);
                dos_8_G_LombairesPath.cubicTo(47.11f, 134.78f, 54.31f, 133.89f, 59.53f, 129.98f);
                dos_8_G_LombairesPath.lineTo(59.49f, 130.02f);
                dos_8_G_LombairesPath.cubicTo(60.78f, 129.08f, 61.9f, 127.94f, 62.81f, 126.63f);
                dos_8_G_LombairesPath.cubicTo(67.36f, 120.01f, 71.57f, 101.89f, 71.77f, 101.04f);
                dos_8_G_LombairesPath.lineTo(71.77f, 143.03f);
                dos_8_G_LombairesPath.close();

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorLowerBack);
                canvas.drawPath(dos_8_G_LombairesPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(dos_8_G_LombairesPath, paint);
                }
                canvas.restore();
            }

            //// trapeze G dos 2
            {
                RectF trapeze_G_dos_2Rect = CacheForBackBodyMap.trapeze_G_dos_2_GRect;
                trapeze_G_dos_2Rect.set(40.32f, 29.6f, 71.78f, 101.04f);

                Path trapeze_G_dos_2Path = CacheForBackBodyMap.trapeze_G_dos_2_GPath;
                trapeze_G_dos_2Path.reset();
                trapeze_G_dos_2Path.moveTo(67.03f, 61.25f);
                trapeze_G_dos_2Path.cubicTo(67.03f, 58.06f, 61.23f, 57.12f, 62.47f, 55.04f);
                trapeze_G_dos_2Path.cubicTo(67.02f, 47.4f, 68.94f, 31.71f, 68.21f, 29.88f);
                trapeze_G_dos_2Path.lineTo(68.2f, 29.88f);
                trapeze_G_dos_2Path.cubicTo(66.51f, 29.64f, 64.8f, 29.55f, 63.1f, 29.61f);
                trapeze_G_dos_2Path.lineTo(63.32f, 29.61f);
                trapeze_G_dos_2Path.cubicTo(61.79f, 29.56f, 60.28f, 30, 59.02f, 30.88f);
                trapeze_G_dos_2Path.lineTo(58.94f, 30.94f);
                trapeze_G_dos_2Path.cubicTo(59.25f, 31.94f, 60.28f, 34.36f, 60.33f, 34.46f);
                trapeze_G_dos_2Path.lineTo(60.33f, 34.46f);
                trapeze_G_dos_2Path.cubicTo(60.43f, 34.67f, 60.53f, 34.88f, 60.64f, 35.08f);
                trapeze_G_dos_2Path.lineTo(60.64f, 35.09f);
                trapeze_G_dos_2Path.cubicTo(61.03f, 36.42f, 61.1f, 37.83f, 60.86f, 39.2f);
                trapeze_G_dos_2Path.lineTo(60.87f, 39.14f);
                trapeze_G_dos_2Path.cubicTo(60.87f, 39.14f, 60.87f, 39.16f, 60.86f, 39.2f);
                trapeze_G_dos_2Path.lineTo(60.81f, 39.47f);
                trapeze_G_dos_2Path.cubicTo(60.53f, 40.88f, 60.18f, 42.28f, 59.76f, 43.67f);
                trapeze_G_dos_2Path.cubicTo(59.19f, 45.52f, 58.3f, 47.73f, 57.15f, 48.77f);
                trapeze_G_dos_2Path.cubicTo(55.88f, 49.9f, 52.71f, 51.1f, 49.61f, 52.08f);
                trapeze_G_dos_2Path.cubicTo(47.75f, 52.67f, 45.92f, 53.18f, 44.54f, 53.54f);
                trapeze_G_dos_2Path.cubicTo(43.16f, 53.9f, 42.24f, 54.13f, 42.19f, 54.15f);
                trapeze_G_dos_2Path.lineTo(42.19f, 54.15f);
                trapeze_G_dos_2Path.cubicTo(41.87f, 54.18f, 41.21f, 54.15f, 40.32f, 54.16f);
                trapeze_G_dos_2Path.cubicTo(45.37f, 54.93f, 46.38f, 55.42f, 46.38f, 55.42f);
                trapeze_G_dos_2Path.lineTo(46.41f, 55.44f);
                trapeze_G_dos_2Path.cubicTo(47.99f, 56.11f, 49.41f, 57.12f, 50.56f, 58.4f);
                // The outline reuses corner points shared with neighbouring back regions, such as
                // (60.3, 85.48) and (71.78, 101.04). The regions only tile without gaps while
                // these coordinates are kept identical.
                trapeze_G_dos_2Path.lineTo(60.3f, 85.48f);
                trapeze_G_dos_2Path.lineTo(71.78f, 101.04f);
                // Ends on the curve shared with the left inner-back region drawn next, so the two
                // regions fit together exactly along that edge.
                trapeze_G_dos_2Path.cubicTo(69.21f, 94.22f, 67.05f, 73.23f, 67.03f, 61.25f);
                trapeze_G_dos_2Path.close();

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorTrapeze);
                canvas.drawPath(trapeze_G_dos_2Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(trapeze_G_dos_2Path, paint);
                }
                canvas.restore();
            }

            //// dos 1 G
            {
                RectF dos_1_GRect = CacheForBackBodyMap.dos_1_GRect;
                dos_1_GRect.set(62.3f, 29.88f, 71.77f, 101.04f);

                Path dos_1_GPath = CacheForBackBodyMap.dos_1_GPath;
                dos_1_GPath.reset();
                dos_1_GPath.moveTo(71.77f, 30.35f);
                // Straight down the body's centre line at x = 71.77, which is the midpoint of the
                // 144-unit-wide design frame used by the scale above.
                dos_1_GPath.lineTo(71.77f, 101.04f);
                dos_1_GPath.cubicTo(69.21f, 94.22f, 67.05f, 73.23f, 67.03f, 61.24f);
                dos_1_GPath.cubicTo(67.03f, 58.06f, 61.23f, 57.12f, 62.47f, 55.04f);
                dos_1_GPath.cubicTo(67.02f, 47.4f, 68.94f, 31.71f, 68.21f, 29.88f);
                dos_1_GPath.cubicTo(69.91f, 30.1f, 71.28f, 30.35f, 71.77f, 30.35f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorTrapeze);
                canvas.drawPath(dos_1_GPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(dos_1_GPath, paint);
                }
                canvas.restore();
            }

            //// dos 1 D
            {
                RectF dos_1_DRect = CacheForBackBodyMap.dos_1_DRect;
                dos_1_DRect.set(71.77f, 29.88f, 81.24f, 101.04f);

                Path dos_1_DPath = CacheForBackBodyMap.dos_1_DPath;
                dos_1_DPath.reset();
                // Mirror of the left inner-back region across x = 71.77; edits to one side should
                // be mirrored on the other to keep the body symmetric.
                dos_1_DPath.moveTo(71.77f, 30.35f);
                dos_1_DPath.lineTo(71.77f, 101.04f);
                dos_1_DPath.cubicTo(74.33f, 94.22f, 76.49f, 73.23f, 76.51f, 61.24f);
                dos_1_DPath.cubicTo(76.51f, 58.06f, 82.31f, 57.12f, 81.07f, 55.04f);
                dos_1_DPath.cubicTo(76.52f, 47.4f, 74.6f, 31.71f, 75.33f, 29.88f);
                dos_1_DPath.cubicTo(73.63f, 30.1f, 72.26f, 30.35f, 71.77f, 30.35f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorTrapeze);
                canvas.drawPath(dos_1_DPath, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    canvas.drawPath(dos_1_DPath, paint);
                }
                canvas.restore();
            }

            //// trapeze D dos 2
            {
                RectF trapeze_D_dos_2Rect = CacheForBackBodyMap.trapeze_D_dos_2_DRect;
                trapeze_D_dos_2Rect.set(71.78f, 29.6f, 103.23f, 101.06f);

                Path trapeze_D_dos_2Path = CacheForBackBodyMap.trapeze_D_dos_2_DPath;
                trapeze_D_dos_2Path.reset();
                trapeze_D_dos_2Path.moveTo(101.36f, 54.15f);
                trapeze_D_dos_2Path.lineTo(101.36f, 54.15f);
                trapeze_D_dos_2Path.cubicTo(101.31f, 54.14f, 100.39f, 53.91f, 99.01f, 53.55f);
                trapeze_D_dos_2Path.cubicTo(97.63f, 53.19f, 95.79f, 52.68f, 93.93f, 52.09f);
                trapeze_D_dos_2Path.cubicTo(90.83f, 51.11f, 87.66f, 49.91f, 86.4f, 48.77f);
                trapeze_D_dos_2Path.cubicTo(85.25f, 47.74f, 84.36f, 45.53f, 83.73f, 43.49f);
                trapeze_D_dos_2Path.lineTo(83.79f, 43.68f);
                trapeze_D_dos_2Path.cubicTo(83.37f, 42.3f, 83.02f, 40.89f, 82.74f, 39.47f);
                trapeze_D_dos_2Path.cubicTo(82.68f, 39.17f, 82.68f, 39.15f, 82.68f, 39.15f);
                trapeze_D_dos_2Path.lineTo(82.68f, 39.15f);
                trapeze_D_dos_2Path.lineTo(82.69f, 39.2f);
                trapeze_D_dos_2Path.cubicTo(82.45f, 37.84f, 82.52f, 36.43f, 82.9f, 35.09f);
                trapeze_D_dos_2Path.cubicTo(83.01f, 34.89f, 83.11f, 34.68f, 83.22f, 34.47f);
                trapeze_D_dos_2Path.lineTo(83.22f, 34.47f);
                trapeze_D_dos_2Path.cubicTo(83.27f, 34.36f, 84.29f, 31.94f, 84.6f, 30.95f);
                trapeze_D_dos_2Path.lineTo(84.58f, 30.93f);
                trapeze_D_dos_2Path.lineTo(84.63f, 30.96f);
                trapeze_D_dos_2Path.cubicTo(83.39f, 30.06f, 81.88f, 29.59f, 80.35f, 29.61f);
                trapeze_D_dos_2Path.lineTo(80.45f, 29.62f);
                trapeze_D_dos_2Path.cubicTo(78.74f, 29.56f, 77.03f, 29.65f, 75.34f, 29.89f);
                trapeze_D_dos_2Path.cubicTo(74.6f, 31.72f, 76.53f, 47.41f, 81.07f, 55.05f);
                trapeze_D_dos_2Path.cubicTo(82.31f, 57.13f, 76.52f, 58.07f, 76.51f, 61.26f);
                trapeze_D_dos_2Path.cubicTo(76.5f, 73.24f, 74.33f, 94.23f, 71.78f, 101.06f);
                // Shares the corner points (83.26, 85.5) and (92.96, 58.46) with the right lats
                // and upper-back shapes, so moving them opens gaps between the regions.
                trapeze_D_dos_2Path.lineTo(83.26f, 85.5f);
                trapeze_D_dos_2Path.lineTo(92.96f, 58.46f);
                trapeze_D_dos_2Path.lineTo(93.01f, 58.39f);
                trapeze_D_dos_2Path.cubicTo(94.16f, 57.11f, 95.58f, 56.1f, 97.16f, 55.43f);
                trapeze_D_dos_2Path.cubicTo(97.17f, 55.43f, 98.17f, 54.94f, 103.23f, 54.16f);
                trapeze_D_dos_2Path.cubicTo(102.33f, 54.15f, 101.68f, 54.18f, 101.36f, 54.15f);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Style.FILL);
                paint.setColor(colorTrapeze);
                canvas.drawPath(trapeze_D_dos_2Path, paint);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(1);
                paint.setStrokeJoin(Join.ROUND);
                paint.setStrokeCap(Cap.ROUND);
                canvas.save();
                {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(white);
                    // Last region drawn, so its white outline is painted over the edges it shares
                    // with the regions drawn earlier.
                    canvas.drawPath(trapeze_D_dos_2Path, paint);
                }
                canvas.restore();
            }

        }
        // Pops the translate/scale pushed before resizing. Every inner save has its own restore,
        // so this restore always pairs with the first save.
        canvas.restore();

    }


}
