package com.torlano.fizzup.programpage.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Draws front and back muscle maps onto a Canvas. Shapes are authored in a 144 x 288 design space,
 * and each shape is scaled into the caller's target rectangle.
 */
public class ProgramStyleKit {

	// Resizing Behavior
	public enum ResizingBehavior {
		AspectFit,
		AspectFill,
		Stretch,
		Center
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

}
