/*
 * Draws scaled vector illustrations onto an Android Canvas: a man or a woman body map with a
 * tinted background picture, leader lines and bullet markers, plus a round checkbox. Each public
 * draw call maps its fixed design frame into the caller's target rectangle through
 * resizingBehaviorApply, then draws in design units between a canvas save and restore. A body-map
 * leader line takes the tint color when its boolean flag is true and the shared gray normalColor
 * otherwise, while drawBullet paints every bullet in the tint color regardless of the flags.
 * Paints, paths and rectangles come from static per-drawing cache classes that each call
 * overwrites, so calls must not overlap across threads.
 */
package com.torlano.fizzup.controller.activity.immersive_signup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Stack;

/**
 * All members are static. Every drawing method takes a Canvas owned by the caller and leaves its
 * save/restore stack balanced, so the caller's own transforms and clips survive each call.
 */
public class RegisterStyleKit {

//// Drawing Methods

    public static int normalColor =Color.argb(255,206,206,206); 

    /**
     * Uses the 125x376 design frame itself as the target with AspectFit. resizingBehaviorApply
     * sees equal frames and returns the original, so the drawing comes out at one canvas unit per
     * design unit, anchored at the canvas origin.
     */
    public static void    drawManBodyMap(Canvas canvas, Context context, int ilustrationBackImageTintColor, Bitmap ilustrationBackImageTarget, boolean WSBlueLeg, boolean WSBlueSholder, boolean WSBrownCase, boolean WSGoldLowBack, boolean WSOrangeUpperLeg, boolean WSOrangeLowBack, boolean WSPurpurMidBack, boolean WSRedMidBack, float ilustrationBackImageTargetHeight, float lineWidth) {
        drawManBodyMap(canvas, context, new RectF(0, 0, 125, 376), ResizingBehavior.AspectFit, ilustrationBackImageTintColor, ilustrationBackImageTarget, WSBlueLeg, WSBlueSholder, WSBrownCase, WSGoldLowBack, WSOrangeUpperLeg, WSOrangeLowBack, WSPurpurMidBack, WSRedMidBack, ilustrationBackImageTargetHeight, lineWidth);
    }
    
    /**
     * Draws in this order: background picture, eight leader lines, six bullets, so later items
     * paint over earlier ones. lineWidth and ilustrationBackImageTargetHeight are in design units
     * because they are applied after the frame scale; with a target twice the design size, a
     * lineWidth of 1 strokes 2 canvas units wide.
     */
    public static void    drawManBodyMap(Canvas canvas, Context context, RectF targetFrame, ResizingBehavior resizing, int ilustrationBackImageTintColor, Bitmap ilustrationBackImageTarget, boolean WSBlueLeg, boolean WSBlueSholder, boolean WSBrownCase, boolean WSGoldLowBack, boolean WSOrangeUpperLeg, boolean WSOrangeLowBack, boolean WSPurpurMidBack, boolean WSRedMidBack, float ilustrationBackImageTargetHeight, float lineWidth) {
        //// General Declarations

        float density = context.getResources().getDisplayMetrics().density;
        // Starts from an identity matrix; each bullet's offset is post-concatenated onto the top
        // matrix alongside the matching canvas translate.
        Stack<Matrix> stack = new Stack<>();
        stack.push(new Matrix());
        // One Paint is shared by every element of this drawing, so each element calls reset first;
        // otherwise the picture's shader or an earlier stroke setting would carry over into the
        // next element.
        Paint paint = CacheForManBodyMap.paint;

        //// General Declarations
        PaintCodeBitmap bm_man=GlobalCache.bodyMan.get(ilustrationBackImageTarget);
        // Each flag selects between two colors for one leader line. For example, WSBrownCase true
        // gives the line at the top right the tint color, and false gives it normalColor gray.
        int traceColor3043=WSBrownCase?ilustrationBackImageTintColor:normalColor;
        int traceColor3042=WSPurpurMidBack?ilustrationBackImageTintColor:normalColor;
        int traceColor3041=WSOrangeLowBack?ilustrationBackImageTintColor:normalColor;
        int traceColor3040=WSGoldLowBack?ilustrationBackImageTintColor:normalColor;
        int traceColor3045=WSBlueLeg?ilustrationBackImageTintColor:normalColor;
        int traceColor3039=WSOrangeUpperLeg?ilustrationBackImageTintColor:normalColor;
        int traceColor3046=WSBlueSholder?ilustrationBackImageTintColor:normalColor;
        // All six bullet colors equal the tint, whatever the flags, so bullets look the same
        // whichever areas are selected.
        int symbolColor=ilustrationBackImageTintColor;
        int symbolColor2=ilustrationBackImageTintColor;
        int symbolColor3=ilustrationBackImageTintColor;
        int symbolColor4=ilustrationBackImageTintColor;
        int symbolColor5=ilustrationBackImageTintColor;
        int symbolColor6=ilustrationBackImageTintColor;
        int traceColor3044=WSRedMidBack?ilustrationBackImageTintColor:normalColor;

        //// man Drawing
        canvas.save();

		// The resized frame is written into a cached RectF, which avoids allocating on every draw.
		RectF resizedFrame = CacheForManBodyMap.resizedFrame;
		resizingBehaviorApply(resizing, CacheForManBodyMap.originalFrame, targetFrame, resizedFrame);
		canvas.translate(resizedFrame.left, resizedFrame.top);
		// The scale maps design units onto the resized frame. For example, AspectFit into a
		// 250x500 target gives a 166.2x500 frame, so both factors are about 1.33 and the drawing
		// keeps its proportions.
		canvas.scale(resizedFrame.width() / 125.0f, resizedFrame.height() / 376.0f);

        RectF pictureRect=CacheForManBodyMap.pictureRect;
        // The picture band runs from x -5 to 130, five units past each side of the 125-wide frame,
        // and starts 4 units down. A height of 300 puts its bottom at 304. The overhang is drawn
        // unless the caller has clipped the canvas.
        pictureRect.set(-5.0f,4.0f,130.0f,4.0f+ilustrationBackImageTargetHeight);
        Path picturePath=CacheForManBodyMap.picturePath;
        picturePath.reset();
        picturePath.moveTo(pictureRect.left, pictureRect.top);
        picturePath.lineTo(pictureRect.right, pictureRect.top);
        picturePath.lineTo(pictureRect.right, pictureRect.bottom);
        picturePath.lineTo(pictureRect.left, pictureRect.bottom);
        picturePath.close();


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The shader from the bitmap wrapper supplies the pixels; drawPaint below fills the whole
        // current clip with it.
        paint.setShader(bm_man.getShader());
        canvas.save();
        // First clip limits the fill to the band rectangle in design units.
        canvas.clipPath(picturePath);
        // Moves the origin to the band's top-left corner, (-5, 4), so the shader starts there.
        canvas.translate(pictureRect.left,pictureRect.top);
        // Divides the scale by display density. At density 2.0, 200 shader units span 100 design
        // units.
        canvas.scale(1.0f/density,1.0f/density);
        // The second clip is applied in the density-scaled space and intersects with the band
        // clip, so the fill stops at whichever edge comes first.
        canvas.clipRect(bm_man.getBounds());
        canvas.drawPaint(paint);
        // Undoes both clips and the density scale before the lines are stroked in plain design
        // units.
        canvas.restore();



        //// traceColor3043 Drawing
        RectF trace_3043Rect=CacheForManBodyMap.trace_3043Rect;
        trace_3043Rect.set(92.5f,28.0f,125.0f,79.0f);
        Path trace_3043Path=CacheForManBodyMap.trace_3043Path;
        trace_3043Path.reset();
        // Open polyline, never closed: it runs from the right edge at y 28 left to x 92.5, then
        // down to (93, 79). It is only stroked, never filled.
        trace_3043Path.moveTo(125.0f,28.0f);
        trace_3043Path.lineTo(92.5f,28.0f);
        trace_3043Path.lineTo(93.0f,79.0f);

        // Reset drops the picture shader; without it, every line would be painted with the bitmap
        // instead of its color.
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        // Shows the tint when WSBrownCase is true, otherwise gray.
        paint.setColor(traceColor3043);

        canvas.drawPath(trace_3043Path,paint);

        canvas.restore();

        //// traceColor3046 Drawing
        RectF trace_3046Rect=CacheForManBodyMap.trace_3046Rect;
        trace_3046Rect.set(77.0f,257.0f,125.0f,326.0f);
        Path trace_3046Path=CacheForManBodyMap.trace_3046Path;
        trace_3046Path.reset();
        // Runs from the right edge at y 326 left to x 77, then up 69 units to y 257.
        trace_3046Path.moveTo(125.0f,326.0f);
        trace_3046Path.lineTo(77.0f,326.0f);
        trace_3046Path.lineTo(77.0f,257.0f);


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        // Colored by WSBlueSholder.
        paint.setColor(traceColor3046);

        canvas.drawPath(trace_3046Path,paint);

        canvas.restore();

        //// traceColor3039 Drawing
        RectF trace_3039Rect=CacheForManBodyMap.trace_3039Rect;
        trace_3039Rect.set(0.0f,28.0f,22.5f,99.0f);
        Path trace_3039Path=CacheForManBodyMap.trace_3039Path;
        trace_3039Path.reset();
        // Runs from the left edge at y 28 right to x 22.5, then down to y 99.
        trace_3039Path.moveTo(0.0f,28.0f);
        trace_3039Path.lineTo(22.5f,28.0f);
        trace_3039Path.lineTo(22.5f,99.0f);


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
        // A round join softens the right-angle corner at (22.5, 28). This line is the only one in
        // the man map that sets it.
        paint.setStrokeJoin(Paint.Join.ROUND);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        // Colored by WSOrangeUpperLeg.
        paint.setColor(traceColor3039);

        canvas.drawPath(trace_3039Path,paint);

        canvas.restore();

        //// traceColor3040 Drawing
        RectF trace_3040Rect=CacheForManBodyMap.trace_3040Rect;
        trace_3040Rect.set(0.0f,129.5f,19.5f,129.5f);
        Path trace_3040Path=CacheForManBodyMap.trace_3040Path;
        trace_3040Path.reset();
        // A single horizontal segment at y 129.5, from the left edge to x 19.5.
        trace_3040Path.moveTo(0.0f,129.5f);
        trace_3040Path.lineTo(19.5f,129.5f);


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        // Colored by WSGoldLowBack.
        paint.setColor(traceColor3040);

        canvas.drawPath(trace_3040Path,paint);

        canvas.restore();

        //// traceColor3041 Drawing
        RectF trace_3041Rect=CacheForManBodyMap.trace_3041Rect;
        trace_3041Rect.set(0.0f,229.5f,40.5f,229.5f);
        Path trace_3041Path=CacheForManBodyMap.trace_3041Path;
        trace_3041Path.reset();
        // A single horizontal segment at y 229.5, from the left edge to x 40.5.
        trace_3041Path.moveTo(0.0f,229.5f);
        trace_3041Path.lineTo(40.5f,229.5f);


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        // Colored by WSOrangeLowBack.
        paint.setColor(traceColor3041);

        canvas.drawPath(trace_3041Path,paint);

        canvas.restore();

        //// traceColor3042 Drawing
        RectF trace_3042Rect=CacheForManBodyMap.trace_3042Rect;
        trace_3042Rect.set(0.0f,306.5f,45.0f,326.0f);
        Path trace_3042Path=CacheForManBodyMap.trace_3042Path;
        trace_3042Path.reset();
        // Runs from the left edge at y 326 right to x 45, then up to y 306.5.
        trace_3042Path.moveTo(0.0f,326.0f);
        trace_3042Path.lineTo(45.0f,326.0f);
        trace_3042Path.lineTo(45.0f,306.5f);


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        // Colored by WSPurpurMidBack.
        paint.setColor(traceColor3042);

        canvas.drawPath(trace_3042Path,paint);

        canvas.restore();

        //// traceColor3044 Drawing
        RectF trace_3044Rect=CacheForManBodyMap.trace_3044Rect;
        trace_3044Rect.set(79.5f,112.5f,125.0f,129.5f);
        Path trace_3044Path=CacheForManBodyMap.trace_3044Path;
        trace_3044Path.reset();
        // A three-segment step: right from (79.5, 112.5) to x 106, down 17 units to y 129.5, then
        // right to the frame edge at x 125.
        trace_3044Path.moveTo(79.5f,112.5f);
        trace_3044Path.lineTo(106.0f,112.5f);
        trace_3044Path.lineTo(106.0f,129.5f);
        trace_3044Path.lineTo(125.0f,129.5f);


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        // Colored by WSRedMidBack.
        paint.setColor(traceColor3044);

        canvas.drawPath(trace_3044Path,paint);

        canvas.restore();

        //// traceColor3045 Drawing
        RectF trace_3045Rect=CacheForManBodyMap.trace_3045Rect;
        trace_3045Rect.set(63.5f,156.0f,125.0f,227.5f);
        Path trace_3045Path=CacheForManBodyMap.trace_3045Path;
        trace_3045Path.reset();
        // Runs from the right edge at y 227.5 left to x 63.5, then up to y 156.
        trace_3045Path.moveTo(125.0f,227.5f);
        trace_3045Path.lineTo(63.5f,227.5f);
        trace_3045Path.lineTo(63.5f,156.0f);


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        // Colored by WSBlueLeg.
        paint.setColor(traceColor3045);

        canvas.drawPath(trace_3045Path,paint);

        canvas.restore();

        //// symbol Drawing
        canvas.save();
        // The anchor (17, 105) becomes the bullet's bottom-left corner, because the symbol box
        // below spans y -11 to 0 around it.
        canvas.translate(17.0f,105.0f);
        stack.peek().postTranslate(17.0f,105.0f);


        RectF symbolRect=CacheForManBodyMap.symbolRect;
        // An 11x11 box sitting above and to the right of the anchor.
        symbolRect.set(0.0f,-11.0f,11.0f,0.0f);
        canvas.save();
		// The clip keeps the bullet within its box. It is released by the restore below, before
		// the next symbol is drawn.
		canvas.clipRect(symbolRect);
		// Moves the origin to the box's top-left corner, (0, -11), so drawBullet can draw from its
		// own (0, 0).
		canvas.translate(symbolRect.left, symbolRect.top);

		RectF symbolTargetRect = CacheForManBodyMap.symbolTargetRect;
		// The target (0, 0, 11, 11) equals the bullet's original frame. resizingBehaviorApply
		// therefore returns before looking at Stretch, and the bullet is drawn at scale 1.
		symbolTargetRect.set(0, 0, symbolRect.width(), symbolRect.height());
		drawBullet(canvas, symbolTargetRect, ResizingBehavior.Stretch, symbolColor);

		canvas.restore();


        // Removes the anchor translate, so the next symbol's offset is measured from the frame
        // origin and not from this bullet.
        canvas.restore();

        //// symbol2 Drawing
        canvas.save();
        // Same pattern as the first bullet, anchored at (58, 158), just above where the WSBlueLeg
        // line ends at (63.5, 156).
        canvas.translate(58.0f,158.0f);
        stack.peek().postTranslate(58.0f,158.0f);


        RectF symbol2Rect=CacheForManBodyMap.symbol2Rect;
        symbol2Rect.set(0.0f,-11.0f,11.0f,0.0f);
        canvas.save();
		canvas.clipRect(symbol2Rect);
		canvas.translate(symbol2Rect.left, symbol2Rect.top);

		RectF symbol2TargetRect = CacheForManBodyMap.symbol2TargetRect;
		symbol2TargetRect.set(0, 0, symbol2Rect.width(), symbol2Rect.height());
		drawBullet(canvas, symbol2TargetRect, ResizingBehavior.Stretch, symbolColor2);

		canvas.restore();


        canvas.restore();

        //// symbol3 Drawing
        canvas.save();
        // Anchored at (74, 118), near the start of the WSRedMidBack step at (79.5, 112.5).
        canvas.translate(74.0f,118.0f);
        stack.peek().postTranslate(74.0f,118.0f);


        RectF symbol3Rect=CacheForManBodyMap.symbol3Rect;
        symbol3Rect.set(0.0f,-11.0f,11.0f,0.0f);
        canvas.save();
		canvas.clipRect(symbol3Rect);
		canvas.translate(symbol3Rect.left, symbol3Rect.top);

		RectF symbol3TargetRect = CacheForManBodyMap.symbol3TargetRect;
		symbol3TargetRect.set(0, 0, symbol3Rect.width(), symbol3Rect.height());
		drawBullet(canvas, symbol3TargetRect, ResizingBehavior.Stretch, symbolColor3);

		canvas.restore();


        canvas.restore();

        //// symbol4 Drawing
        canvas.save();
        // Anchored at (15, 135), just below the end of the WSGoldLowBack line at x 19.5.
        canvas.translate(15.0f,135.0f);
        stack.peek().postTranslate(15.0f,135.0f);


        RectF symbol4Rect=CacheForManBodyMap.symbol4Rect;
        symbol4Rect.set(0.0f,-11.0f,11.0f,0.0f);
        canvas.save();
		canvas.clipRect(symbol4Rect);
		canvas.translate(symbol4Rect.left, symbol4Rect.top);

		RectF symbol4TargetRect = CacheForManBodyMap.symbol4TargetRect;
		symbol4TargetRect.set(0, 0, symbol4Rect.width(), symbol4Rect.height());
		drawBullet(canvas, symbol4TargetRect, ResizingBehavior.Stretch, symbolColor4);

		canvas.restore();


        canvas.restore();

        //// symbol5 Drawing
        canvas.save();
        // Anchored at (35, 235), just below the WSOrangeLowBack line, which ends at x 40.5.
        canvas.translate(35.0f,235.0f);
        stack.peek().postTranslate(35.0f,235.0f);


        RectF symbol5Rect=CacheForManBodyMap.symbol5Rect;
        symbol5Rect.set(0.0f,-11.0f,11.0f,0.0f);
        canvas.save();
		canvas.clipRect(symbol5Rect);
		canvas.translate(symbol5Rect.left, symbol5Rect.top);

		RectF symbol5TargetRect = CacheForManBodyMap.symbol5TargetRect;
		symbol5TargetRect.set(0, 0, symbol5Rect.width(), symbol5Rect.height());
		drawBullet(canvas, symbol5TargetRect, ResizingBehavior.Stretch, symbolColor5);

		canvas.restore();


        canvas.restore();

        //// symbol6 Drawing
        canvas.save();
        // Anchored at (39, 311), beside the top of the WSPurpurMidBack line's vertical arm at x
        // 45.
        canvas.translate(39.0f,311.0f);
        stack.peek().postTranslate(39.0f,311.0f);


        RectF symbol6Rect=CacheForManBodyMap.symbol6Rect;
        symbol6Rect.set(0.0f,-11.0f,11.0f,0.0f);
        canvas.save();
		canvas.clipRect(symbol6Rect);
		canvas.translate(symbol6Rect.left, symbol6Rect.top);

		RectF symbol6TargetRect = CacheForManBodyMap.symbol6TargetRect;
		symbol6TargetRect.set(0, 0, symbol6Rect.width(), symbol6Rect.height());
		drawBullet(canvas, symbol6TargetRect, ResizingBehavior.Stretch, symbolColor6);

		canvas.restore();


        canvas.restore();

        // Matches the save made before the frame transform. This returns the caller's canvas to
        // the state it was in on entry.
        canvas.restore();

    }

    /**
     * Uses an 11x11 target equal to the bullet's design frame, so it draws one 11-unit disk at the
     * canvas origin.
     */
    private static void drawBullet(Canvas canvas, int bulletColor) {
        drawBullet(canvas, new RectF(0,0,11,11), ResizingBehavior.AspectFit, bulletColor);
    }

    /**
     * Draws a filled circle in bulletColor. The canvas transform active at the call decides where
     * it lands; the body maps place it with their own translate and clip.
     */
    private static void drawBullet(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int bulletColor) {
        //// General Declarations
        Paint paint = CacheForBullet.paint;

        //// ellipse_356 Drawing
        canvas.save();

		RectF resizedFrame = CacheForBullet.resizedFrame;
		// With the 11x11 target used by the body maps, the frames are equal, so both scale factors
		// below are 1.
		resizingBehaviorApply(resizing, CacheForBullet.originalFrame, targetFrame, resizedFrame);
		canvas.translate(resizedFrame.left, resizedFrame.top);
		canvas.scale(resizedFrame.width() / 11.0f, resizedFrame.height() / 11.0f);

        RectF ellipse_356Rect=CacheForBullet.ellipse_356Rect;
        ellipse_356Rect.set(0.0f,0.0f,11.0f,11.0f);
        Path ellipse_356Path=CacheForBullet.ellipse_356Path;
        ellipse_356Path.reset();
        // An oval inscribed in an 11x11 square is a circle of radius 5.5 centered at (5.5, 5.5).
        ellipse_356Path.addOval(ellipse_356Rect, Path.Direction.CW);

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bulletColor);

        // Style is FILL, so the disk is solid, with no outline.
        canvas.drawPath(ellipse_356Path,paint);


        canvas.restore();

    }

    /**
     * Uses the 150x376 design frame as the target with AspectFit, which gives an unscaled drawing
     * at the origin. Note that WSOrangeUpperLeg comes last here, unlike the man overload's order.
     */
    public static void    drawWomanBodyMap(Canvas canvas, Context context, int ilustrationBackImageTintColor, Bitmap ilustrationBackImageTarget, boolean WSBlueLeg, boolean WSBlueSholder, boolean WSGoldLowBack, boolean WSOrangeLowBack, float ilustrationBackImageTargetHeight, float lineWidth, boolean WSOrangeUpperLeg) {
        drawWomanBodyMap(canvas, context, new RectF(0, 0, 150, 376), ResizingBehavior.AspectFit, ilustrationBackImageTintColor, ilustrationBackImageTarget, WSBlueLeg, WSBlueSholder, WSGoldLowBack, WSOrangeLowBack, ilustrationBackImageTargetHeight, lineWidth, WSOrangeUpperLeg);
    }

    /**
     * Draws in this order: background picture, five leader lines, four tinted bullets. Everything
     * uses a 150-wide design frame instead of the man map's 125.
     */
    public static void    drawWomanBodyMap(Canvas canvas, Context context, RectF targetFrame, ResizingBehavior resizing, int ilustrationBackImageTintColor, Bitmap ilustrationBackImageTarget, boolean WSBlueLeg, boolean WSBlueSholder, boolean WSGoldLowBack, boolean WSOrangeLowBack, float ilustrationBackImageTargetHeight, float lineWidth, boolean WSOrangeUpperLeg) {
        //// General Declarations

        float density = context.getResources().getDisplayMetrics().density;
        Stack<Matrix> stack = new Stack<>();
        stack.push(new Matrix());
        Paint paint = CacheForWomanBodyMap.paint;

        //// General Declarations
        PaintCodeBitmap bm_woman=GlobalCache.bodyWoman.get(ilustrationBackImageTarget);
        int traceColor3041=WSOrangeLowBack?ilustrationBackImageTintColor:normalColor;
        int traceColor3040=WSOrangeUpperLeg?ilustrationBackImageTintColor:normalColor;
        int traceColor3039=WSGoldLowBack?ilustrationBackImageTintColor:normalColor;
        int traceColor3054=WSBlueLeg?ilustrationBackImageTintColor:normalColor;
        int traceColor3055=WSBlueSholder?ilustrationBackImageTintColor:normalColor;
        // All four bullets take the tint color regardless of the flags.
        int symbolColor=ilustrationBackImageTintColor;
        int symbolColor2=ilustrationBackImageTintColor;
        int symbolColor3=ilustrationBackImageTintColor;
        int symbolColor4=ilustrationBackImageTintColor;

        //// woman Drawing
        canvas.save();

		RectF resizedFrame = CacheForWomanBodyMap.resizedFrame;
		resizingBehaviorApply(resizing, CacheForWomanBodyMap.originalFrame, targetFrame, resizedFrame);
		canvas.translate(resizedFrame.left, resizedFrame.top);
		// Divides by 150 and 376, the same size as CacheForWomanBodyMap.originalFrame; changing
		// one without the other would misplace the drawing.
		canvas.scale(resizedFrame.width() / 150.0f, resizedFrame.height() / 376.0f);

        RectF pictureRect=CacheForWomanBodyMap.pictureRect;
        // Unlike the man map, the picture band starts at the frame origin and spans exactly the
        // frame width.
        pictureRect.set(0.0f,0.0f,150.0f,ilustrationBackImageTargetHeight);
        Path picturePath=CacheForWomanBodyMap.picturePath;
        picturePath.reset();
        picturePath.moveTo(pictureRect.left, pictureRect.top);
        picturePath.lineTo(pictureRect.right, pictureRect.top);
        picturePath.lineTo(pictureRect.right, pictureRect.bottom);
        picturePath.lineTo(pictureRect.left, pictureRect.bottom);
        picturePath.close();


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The shader from the woman wrapper supplies the pixels; drawPaint below fills the current
        // clip with it.
        paint.setShader(bm_woman.getShader());
        canvas.save();
        canvas.clipPath(picturePath);
        canvas.translate(pictureRect.left,pictureRect.top);
        // Same density division as the man map: at density 3.0, 300 shader units cover 100 design
        // units.
        canvas.scale(1.0f/density,1.0f/density);
        canvas.clipRect(bm_woman.getBounds());
        canvas.drawPaint(paint);
        // Drops both clips and the density scale before the lines are stroked.
        canvas.restore();



        //// traceColor3055 Drawing
        RectF trace_3055Rect=CacheForWomanBodyMap.trace_3055Rect;
        trace_3055Rect.set(112.0f,195.0f,150.0f,230.0f);
        Path trace_3055Path=CacheForWomanBodyMap.trace_3055Path;
        trace_3055Path.reset();
        // A four-point path: from the right edge at y 230 left to x 126, up to y 195, then left to
        // x 112.
        trace_3055Path.moveTo(150.0f,230.0f);
        trace_3055Path.lineTo(126.0f,230.0f);
        trace_3055Path.lineTo(126.0f,195.0f);
        trace_3055Path.lineTo(112.0f,195.0f);


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        // Colored by WSBlueSholder.
        paint.setColor(traceColor3055);

        canvas.drawPath(trace_3055Path,paint);

        canvas.restore();

        //// traceColor3039 Drawing
        RectF trace_3039Rect=CacheForWomanBodyMap.trace_3039Rect;
        trace_3039Rect.set(-1.0f,28.0f,35.5f,99.0f);
        Path trace_3039Path=CacheForWomanBodyMap.trace_3039Path;
        trace_3039Path.reset();
        // Starts at x -1, one unit past the left edge, so the stroke's end is not visible inside
        // the frame.
        trace_3039Path.moveTo(-1.0f,28.0f);
        trace_3039Path.lineTo(35.5f,28.0f);
        trace_3039Path.lineTo(35.5f,99.0f);


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        // Colored by WSGoldLowBack.
        paint.setColor(traceColor3039);

        canvas.drawPath(trace_3039Path,paint);

        canvas.restore();

        //// traceColor3040 Drawing
        RectF trace_3040Rect=CacheForWomanBodyMap.trace_3040Rect;
        trace_3040Rect.set(0.0f,129.5f,61.5f,130.0f);
        Path trace_3040Path=CacheForWomanBodyMap.trace_3040Path;
        trace_3040Path.reset();
        // Nearly horizontal: it drops half a unit, from y 130 at the left edge to y 129.5 at x
        // 61.5.
        trace_3040Path.moveTo(0.0f,130.0f);
        trace_3040Path.lineTo(61.5f,129.5f);


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        // Colored by WSOrangeUpperLeg.
        paint.setColor(traceColor3040);

        canvas.drawPath(trace_3040Path,paint);

        canvas.restore();

        //// traceColor3041 Drawing
        RectF trace_3041Rect=CacheForWomanBodyMap.trace_3041Rect;
        trace_3041Rect.set(-1.0f,229.5f,53.5f,230.0f);
        Path trace_3041Path=CacheForWomanBodyMap.trace_3041Path;
        trace_3041Path.reset();
        // Same slight slope as the previous line, from (-1, 230) to (53.5, 229.5).
        trace_3041Path.moveTo(-1.0f,230.0f);
        trace_3041Path.lineTo(53.5f,229.5f);


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        // Colored by WSOrangeLowBack.
        paint.setColor(traceColor3041);

        canvas.drawPath(trace_3041Path,paint);

        canvas.restore();

        //// traceColor3054 Drawing
        RectF trace_3054Rect=CacheForWomanBodyMap.trace_3054Rect;
        trace_3054Rect.set(79.5f,129.5f,150.0f,156.5f);
        Path trace_3054Path=CacheForWomanBodyMap.trace_3054Path;
        trace_3054Path.reset();
        // Runs from the right edge at y 129.5 left to x 79.5, then down to y 156.5.
        trace_3054Path.moveTo(150.0f,129.5f);
        trace_3054Path.lineTo(79.5f,129.5f);
        trace_3054Path.lineTo(79.5f,156.5f);


        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(lineWidth);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        // Colored by WSBlueLeg.
        paint.setColor(traceColor3054);

        canvas.drawPath(trace_3054Path,paint);

        canvas.restore();

        //// symbol Drawing
        canvas.save();
        // Each bullet follows the man-map pattern: the anchor is the bottom-left of an 11x11 box,
        // and here it is (49, 235).
        canvas.translate(49.0f,235.0f);
        stack.peek().postTranslate(49.0f,235.0f);


        RectF symbolRect=CacheForWomanBodyMap.symbolRect;
        symbolRect.set(0.0f,-11.0f,11.0f,0.0f);
        canvas.save();
		canvas.clipRect(symbolRect);
		canvas.translate(symbolRect.left, symbolRect.top);

		RectF symbolTargetRect = CacheForWomanBodyMap.symbolTargetRect;
		symbolTargetRect.set(0, 0, symbolRect.width(), symbolRect.height());
		drawBullet(canvas, symbolTargetRect, ResizingBehavior.Stretch, symbolColor);

		canvas.restore();


        canvas.restore();

        //// symbol2 Drawing
        canvas.save();
        // Anchored at (74, 160), just below where the WSBlueLeg line ends at (79.5, 156.5).
        canvas.translate(74.0f,160.0f);
        stack.peek().postTranslate(74.0f,160.0f);


        RectF symbol2Rect=CacheForWomanBodyMap.symbol2Rect;
        symbol2Rect.set(0.0f,-11.0f,11.0f,0.0f);
        canvas.save();
		canvas.clipRect(symbol2Rect);
		canvas.translate(symbol2Rect.left, symbol2Rect.top);

		RectF symbol2TargetRect = CacheForWomanBodyMap.symbol2TargetRect;
		symbol2TargetRect.set(0, 0, symbol2Rect.width(), symbol2Rect.height());
		drawBullet(canvas, symbol2TargetRect, ResizingBehavior.Stretch, symbolColor2);

		canvas.restore();


        canvas.restore();

        //// symbol3 Drawing
        canvas.save();
        // Anchored at (56, 135), just below the end of the WSOrangeUpperLeg line.
        canvas.translate(56.0f,135.0f);
        stack.peek().postTranslate(56.0f,135.0f);


        RectF symbol3Rect=CacheForWomanBodyMap.symbol3Rect;
        symbol3Rect.set(0.0f,-11.0f,11.0f,0.0f);
        canvas.save();
		canvas.clipRect(symbol3Rect);
		canvas.translate(symbol3Rect.left, symbol3Rect.top);

		RectF symbol3TargetRect = CacheForWomanBodyMap.symbol3TargetRect;
		symbol3TargetRect.set(0, 0, symbol3Rect.width(), symbol3Rect.height());
		drawBullet(canvas, symbol3TargetRect, ResizingBehavior.Stretch, symbolColor3);

		canvas.restore();


        canvas.restore();

        //// symbol4 Drawing
        canvas.save();
        // Anchored at (30, 105), just left of the lower end of the WSGoldLowBack line at x 35.5.
        canvas.translate(30.0f,105.0f);
        stack.peek().postTranslate(30.0f,105.0f);


        RectF symbol4Rect=CacheForWomanBodyMap.symbol4Rect;
        symbol4Rect.set(0.0f,-11.0f,11.0f,0.0f);
        canvas.save();
		canvas.clipRect(symbol4Rect);
		canvas.translate(symbol4Rect.left, symbol4Rect.top);

		RectF symbol4TargetRect = CacheForWomanBodyMap.symbol4TargetRect;
		symbol4TargetRect.set(0, 0, symbol4Rect.width(), symbol4Rect.height());
		drawBullet(canvas, symbol4TargetRect, ResizingBehavior.Stretch, symbolColor4);

		canvas.restore();


        canvas.restore();

        // Matches the opening save and undoes the frame transform.
        canvas.restore();

    }



// drawCheckbox() helpers
    public static void drawCheckbox(Canvas canvas, int checkboxColor, int backColor, boolean boxChecked) {
        // Uses a 33x33 target equal to the design frame, so the checkbox is drawn unscaled at the
        // canvas origin.
        drawCheckbox(canvas, new RectF(0,0,33,33), ResizingBehavior.AspectFit, checkboxColor, backColor, boxChecked);
    }

    /**
     * Always fills a background disk. It then adds either a gray ring when unchecked or a filled
     * checkmark when checked, never both.
     */
    public static void    drawCheckbox(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int checkBoxColor, int bgInCheckBox, boolean checkInside) {
        //// General Declarations
        Paint paint = CacheForCheckbox.paint;
        // The negation makes the ring and the checkmark mutually exclusive.
        boolean bnlOut=!checkInside;

        //// check box Drawing
        canvas.save();

		RectF resizedFrame = CacheForCheckbox.resizedFrame;
		resizingBehaviorApply(resizing, CacheForCheckbox.originalFrame, targetFrame, resizedFrame);
		canvas.translate(resizedFrame.left, resizedFrame.top);
		// For example, AspectFit into a 66x66 target gives a factor of 2, so the 23-unit disk is
		// drawn 46 canvas units wide.
		canvas.scale(resizedFrame.width() / 33.0f, resizedFrame.height() / 33.0f);

        //// Oval
        {
            RectF ovalRect=CacheForCheckbox.backRect;
            // A disk of radius 11.5 centered at (16.5, 16.5), leaving a 5-unit margin inside the
            // 33-unit frame.
            ovalRect.set(5.0f,5.0f,28.0f,28.0f);
            Path ovalPath=CacheForCheckbox.backPath;
            ovalPath.reset();
            ovalPath.addOval(ovalRect, Path.Direction.CW);

            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bgInCheckBox);

            // This fill is drawn in both states, so bgInCheckBox stays visible behind the
            // checkmark as well.
            canvas.drawPath(ovalPath,paint);
        }


        //// out
        {
            // Unchecked state: the ring reuses the disk's oval, and its 2-unit stroke straddles
            // the edge, from radius 10.5 to 12.5.
            if(bnlOut){

                RectF outRect=CacheForCheckbox.borderRect;
                outRect.set(5.0f,5.0f,28.0f,28.0f);
                Path outPath=CacheForCheckbox.borderPath;
                outPath.reset();
                outPath.addOval(outRect, Path.Direction.CW);

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(2.0f);

                paint.setStrokeMiter(10.0f);

                canvas.save();
                paint.setStyle(Paint.Style.STROKE);
                // The ring takes the shared normalColor, not checkBoxColor, so only the checked
                // state shows the caller's color.
                paint.setColor(normalColor);

                canvas.drawPath(outPath,paint);

                canvas.restore();


            }
        }


                    //// in
                    {
            //// check2 Drawing
            if(checkInside){
                // The checkmark spans about x 10 to 23.25 and y 12 to 22.15, which keeps it inside
                // the disk.
                RectF check2Rect=CacheForCheckbox.checkmarkRect;
                check2Rect.set(10.0f,12.0f,23.2f,22.15f);
                Path check2Path=CacheForCheckbox.checkmarkPath;
                check2Path.reset();
                // A closed outline with small cubic curves rounding each corner. It goes from the
                // short arm's outer end down to the bottom vertex near (14.57, 22.15), then up the
                // long arm to about (23, 12.9), and back.
                check2Path.moveTo(10.15f,17.58f);
                check2Path.cubicTo(10.05f,17.48f,10.0f,17.33f,10.0f,17.23f);
                check2Path.cubicTo(10.0f,17.13f,10.05f,16.98f,10.15f,16.87f);
                check2Path.lineTo(10.86f,16.16f);
                check2Path.cubicTo(11.07f,15.96f,11.37f,15.96f,11.57f,16.16f);
                check2Path.lineTo(11.62f,16.21f);
                check2Path.lineTo(14.42f,19.21f);
                check2Path.cubicTo(14.52f,19.31f,14.67f,19.31f,14.77f,19.21f);
                check2Path.lineTo(21.58f,12.15f);
                check2Path.lineTo(21.63f,12.15f);
                check2Path.cubicTo(21.83f,11.95f,22.13f,11.95f,22.34f,12.15f);
                check2Path.lineTo(23.05f,12.86f);
                check2Path.cubicTo(23.25f,13.07f,23.25f,13.37f,23.05f,13.57f);
                check2Path.lineTo(14.92f,22.0f);
                check2Path.cubicTo(14.82f,22.1f,14.72f,22.15f,14.57f,22.15f);
                check2Path.cubicTo(14.42f,22.15f,14.32f,22.1f,14.21f,22.0f);
                check2Path.lineTo(10.25f,17.74f);
                check2Path.lineTo(10.15f,17.58f);
                check2Path.lineTo(10.15f,17.58f);
                check2Path.close();

                paint.reset();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                // Filled, not stroked, in the caller's check color.
                paint.setColor(checkBoxColor);

                canvas.drawPath(check2Path,paint);
            }

                        }


        // Matches the save made before the frame transform.
        canvas.restore();

    }


//// General Methods

    public enum ResizingBehavior {
        /** The content is proportionally resized to fit into the target rectangle. */
        AspectFit,
        /** The content is proportionally resized to completely fill the target rectangle. */
        AspectFill,
        /** The content is stretched to match the entire target rectangle. */
        Stretch,
        /** The content is centered in the target rectangle, but it is NOT resized. */
        Center
    }

    /**
     * Writes into resultFrame the rectangle in which content designed for originalFrame should be
     * drawn inside targetFrame. It does not return a value; callers then translate and scale the
     * canvas from originalFrame to the result.
     */
    public static void resizingBehaviorApply(ResizingBehavior resizing, RectF originalFrame, RectF targetFrame, RectF resultFrame) {
        // Equal frames or a null target mean no resizing. The equals test runs first and is false
        // for a null target, so it never dereferences null. originalFrame itself must be non-null.
        if (originalFrame.equals(targetFrame) || targetFrame == null) {
            resultFrame.set(originalFrame);
            return;
        }
        // Stretch copies the target as is, so the content's aspect ratio changes to the target's.
        if (resizing == ResizingBehavior.Stretch) {
            resultFrame.set(targetFrame);
            return;
        }

        // Taking the absolute value keeps the factors positive even if a frame has its left edge
        // right of its right edge.
        float resizedWidthFactor = Math.abs(targetFrame.width() / originalFrame.width());
        float resizedHeightFactor = Math.abs(targetFrame.height() / originalFrame.height());

        float resizeFactor = 0.0F;
        // Example with a 125x376 original in a 250x500 target: the factors are 2 and about 1.33.
        // AspectFit takes 1.33 and fits inside, AspectFill takes 2 and overflows vertically, and
        // Center takes 1 and keeps the design size.
        switch (resizing){
            case AspectFit:
                resizeFactor = Math.min(resizedWidthFactor, resizedHeightFactor);
                break;
            case AspectFill:
                resizeFactor = Math.max(resizedWidthFactor, resizedHeightFactor);
                break;
            case Center:
                resizeFactor = 1;
                break;
        }
        // With AspectFit in the example above, the width is 125 times 1.33, about 166.2, and the
        // height is 500.
        float width = Math.abs(originalFrame.width() * resizeFactor);
        float height = Math.abs(originalFrame.height() * resizeFactor);

        // The result is centered on the target. In that example, a target centered at x 125 gives
        // left about 41.9 and right about 208.1. With AspectFill, the 752-unit height starts 126
        // units above a target whose top is at 0.
        resultFrame.set(
                targetFrame.centerX() - width / 2,
                targetFrame.centerY() - height / 2,
                targetFrame.centerX() + width / 2,
                targetFrame.centerY() + height / 2);
    }


//// Cache Buffer

    private static class GlobalCache {
        /**
         * One wrapper per figure is shared by every call to the matching body map; each call hands
         * it the bitmap passed in.
         */
        static PaintCodeBitmap bodyMan=new PaintCodeBitmap();
        static PaintCodeBitmap bodyWoman=new PaintCodeBitmap();


    }

    /**
     * Objects reused and overwritten on every man-map call, which avoids allocating during
     * drawing. Two calls running at the same time would overwrite each other's paths and paint
     * settings.
     */
    private static class CacheForManBodyMap {

        private static Paint paint=new Paint();


        /**
         * The man map's design size. It must match the 125 and 376 divisors in the frame scale,
         * and the convenience overload's default target.
         */
        private static RectF originalFrame=new RectF(0,0,125,376);
        private static RectF resizedFrame=new RectF();

        private static RectF pictureRect=new RectF();
        private static Path picturePath=new Path();

        private static RectF trace_3043Rect=new RectF();
        private static Path trace_3043Path=new Path();

        private static RectF trace_3046Rect=new RectF();
        private static Path trace_3046Path=new Path();

        private static RectF trace_3039Rect=new RectF();
        private static Path trace_3039Path=new Path();

        private static RectF trace_3040Rect=new RectF();
        private static Path trace_3040Path=new Path();

        private static RectF trace_3041Rect=new RectF();
        private static Path trace_3041Path=new Path();

        private static RectF trace_3042Rect=new RectF();
        private static Path trace_3042Path=new Path();

        private static RectF trace_3044Rect=new RectF();
        private static Path trace_3044Path=new Path();

        private static RectF trace_3045Rect=new RectF();
        private static Path trace_3045Path=new Path();


        private static RectF symbolRect=new RectF();
        private static RectF symbolTargetRect=new RectF();


        private static RectF symbol2Rect=new RectF();
        private static RectF symbol2TargetRect=new RectF();


        private static RectF symbol3Rect=new RectF();
        private static RectF symbol3TargetRect=new RectF();


        private static RectF symbol4Rect=new RectF();
        private static RectF symbol4TargetRect=new RectF();


        private static RectF symbol5Rect=new RectF();
        private static RectF symbol5TargetRect=new RectF();


        private static RectF symbol6Rect=new RectF();
        private static RectF symbol6TargetRect=new RectF();


    }

    private static class CacheForWomanBodyMap {

        private static Paint paint=new Paint();


        /**
         * The woman map's design size. Like the man map, it must match the divisors used in the
         * frame scale.
         */
        private static RectF originalFrame=new RectF(0,0,150,376);
        private static RectF resizedFrame=new RectF();

        private static RectF pictureRect=new RectF();
        private static Path picturePath=new Path();

        private static RectF trace_3055Rect=new RectF();
        private static Path trace_3055Path=new Path();

        private static RectF trace_3039Rect=new RectF();
        private static Path trace_3039Path=new Path();

        private static RectF trace_3040Rect=new RectF();
        private static Path trace_3040Path=new Path();

        private static RectF trace_3041Rect=new RectF();
        private static Path trace_3041Path=new Path();

        private static RectF trace_3054Rect=new RectF();
        private static Path trace_3054Path=new Path();

        private static RectF symbolRect=new RectF();
        private static RectF symbolTargetRect=new RectF();


        private static RectF symbol2Rect=new RectF();
        private static RectF symbol2TargetRect=new RectF();


        private static RectF symbol3Rect=new RectF();
        private static RectF symbol3TargetRect=new RectF();


        private static RectF symbol4Rect=new RectF();
        private static RectF symbol4TargetRect=new RectF();


    }

    /**
     * Shared by every bullet of both body maps, since drawBullet is called once for each symbol.
     */
    private static class CacheForBullet {

        private static Paint paint=new Paint();


        /**
         * The bullet's design size. The body maps pass a target equal to it, so resizing returns
         * immediately.
         */
        private static RectF originalFrame=new RectF(0,0,11,11);
        private static RectF resizedFrame=new RectF();
        private static RectF ellipse_356Rect=new RectF();
        private static Path ellipse_356Path=new Path();


    }

    /**
     * Reused and overwritten on every checkbox draw. backPath and borderPath hold the same circle
     * but are kept as separate objects.
     */
    private static class CacheForCheckbox {

        private static Paint paint=new Paint();

        /**
         * The checkbox's design size. It matches the 33 divisors in the frame scale and the
         * convenience overload's default target.
         */
        private static RectF originalFrame=new RectF(0,0,33,33);
        private static RectF resizedFrame=new RectF();

        private static RectF backRect=new RectF();
        private static Path backPath=new Path();

        private static RectF borderRect=new RectF();
        private static Path borderPath=new Path();

        private static RectF checkmarkRect=new RectF();
        private static Path checkmarkPath=new Path();

    }
}
