package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.Visibility;

/** @hide */

public class DataMarkerRenderer extends View implements ChartRenderer {
    RectF mClipRect;
    ChartSeries mSeries;

    public DataMarkerRenderer(Context context, ChartSeries series) {
        super(context);
        mSeries = series;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A clip rectangle set through setClipBounds stops markers and labels from drawing outside
        // the plot area.
        if (mClipRect != null) {
            canvas.clipRect(mClipRect);
        }

        // Drawing is skipped when there is no data, no data marker, a hidden series or a hidden
        // view. The enum is named in full: inside a View, android-all's hidden View.Visibility
        // would take the plain name.
        if (mSeries.mDataCount > 0 && mSeries.dataMarker != null && mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Visible && this.getView().getVisibility() == View.VISIBLE) {
            mSeries.drawMarkerAndLabel(canvas);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setClipBounds(RectF clipRect) {
        if(mClipRect != clipRect)
            mClipRect = clipRect;
    }
}
