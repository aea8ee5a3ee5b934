/*
 * Draws one filled, anti-aliased white circle of a fixed radius at a chosen point inside its own
 * bounds.
 */
package co.il.cybevel.group.consumers.activities.receipt.shared;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CircleDotView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int radius;
	/**
	 * Public so callers can move the dot; a new position shows only after the view is invalidated
	 * and redrawn.
	 */
	public float centerX, centerY;

	public CircleDotView(Context context, float x, float y, int radius) {
		super(context);
		paint.setColor(Color.WHITE);
		this.centerX = x;
		this.centerY = y;
		this.radius = radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draw the circle
		canvas.drawCircle(centerX, centerY, radius, paint);
	}
}
