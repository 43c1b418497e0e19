package com.torlano.fizzup.programpage.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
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

    public enum ResizingBehavior {
        AspectFit,
        AspectFill,
        Stretch,
        Center
    }

    //// Cache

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

    private static class CacheForChevron {
        private static Paint paint = new Paint();
        private static RectF originalFrame = new RectF(0, 0, 18, 9);
        private static RectF resizedFrame = new RectF();
        private static RectF trace_1055Rect = new RectF();
        private static Path trace_1055Path = new Path();
    }

    private static class CacheForStar {
        private static Paint paint = new Paint();
        private static RectF originalFrame = new RectF(0, 0, 12, 12);
        private static RectF resizedFrame = new RectF();
        private static RectF bezierRect = new RectF();
        private static Path bezierPath = new Path();
    }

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

}
