/*
 * Draws the legend list from SfMaps as coloured boxes with labels. Each legend gets a filled box
 * at its position, sized by its icon size times DENSITY / 1.5, followed by its label in black.
 * Nothing is drawn while maps is null.
 */
package com.evdevex.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

class MapLegendRenderer extends View {

	SfMaps maps;
	Paint paint = new Paint();

	public MapLegendRenderer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapLegendRenderer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapLegendRenderer(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (maps != null) {
			paint.setAntiAlias(true);
			paint.setAlpha(255);
			for (int legendIndex = 0; legendIndex < maps.mapLegends.size(); legendIndex++) {
				paint.setStyle(Paint.Style.FILL);
				Legend legend = maps.mapLegends.get(legendIndex);
				paint.setColor(legend.mFillColor);
				float scale;
				// At display density 3 the scale is 2, so a 20-unit icon becomes 40 px and the
				// text size 36 px.
				scale = SfMaps.DENSITY / 1.5f;
				canvas.drawRect(legend.mPosition.x, legend.mPosition.y,
						legend.mPosition.x + legend.mIconwidth * scale,
						legend.mPosition.y + legend.mIconheight * scale, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.BLACK);
				paint.setTextSize(18f * scale);
				Rect bounds = new Rect();
				paint.getTextBounds(legend.mLabel, 0, legend.mLabel.length(),
						bounds);
				// The label starts 10 px right of the box. Its baseline is the box's middle minus
				// half of bounds.top, which is negative: with scale 2, icon height 10 and
				// bounds.top -24, the baseline is at y + 10 + 12.
				canvas.drawText(
						legend.mLabel,
						legend.mPosition.x + 10 + legend.mIconwidth * scale,
						legend.mPosition.y + (legend.mIconheight / 2f * scale - bounds.top / 2),
						paint);

			}
		}
	}
}
