package com.torlano.fizzup.programpage.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Static drawing kit: every method draws into a caller-supplied Canvas and keeps no state between
 * calls apart from the reusable Paint, Path and RectF objects held in its cache holder.
 */
public class ProgramStyleKit {
	/**
	 * How the 144 x 288 design frame is fitted into the target rectangle; the mapping itself is
	 * computed by resizingBehaviorApply, which fills the resized frame.
	 */
	public enum ResizingBehavior {
		AspectFit,
		AspectFill,
		Stretch,
		Center,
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
