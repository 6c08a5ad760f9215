package com.evdevex.charts;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Given to a series (ChartSeries.setDataMarker), it shows each point's value as a label, and a
 * marker at the point when setShowMarker(true).
 */
public class ChartDataMarker {
    ChartSeries series;
    final LabelStyle labelStyle = new LabelStyle();
    private final ConnectorLineStyle connectorLineStyle = new ConnectorLineStyle();
    private boolean showMarker;
    /**
     * Marker sizes are used directly as canvas units, while the text size below is scaled by
     * density.
     */
    float markerWidth = 10;
    float markerHeight = 10;

    public boolean isShowMarker() {
        return showMarker;
    }

    public void setShowMarker(boolean showMarker) {
        this.showMarker = showMarker;
        // Until setDataMarker attaches this marker to a series, invalidate does nothing and the
        // change is only stored.
        invalidate();
    }

    public LabelStyle getLabelStyle() {
        return labelStyle;
    }

    public ConnectorLineStyle getConnectorLineStyle() {
        return connectorLineStyle;
    }

    void invalidate() {
        if (series != null)
            series.updateArea();
    }

    /**
     * How a label looks and where it sits around its anchor.
     */
    public class LabelStyle {
        /**
         * Auto is the default placement.
         */
        DataMarkerLabelPosition labelPosition = DataMarkerLabelPosition.Auto;
        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /** Space between the anchor and the label. */
        float padding = 5;

        LabelStyle() {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Scaled by the system display density from Resources.getSystem, not by a view's
            // context.
            textPaint.setTextSize(12 * Resources.getSystem().getDisplayMetrics().density);
        }

        public void setLabelPosition(DataMarkerLabelPosition labelPosition) {
            this.labelPosition = labelPosition;
            invalidate();
        }
    }

    /**
     * The line drawn from a point to its label when its height is above 0.
     */
    public class ConnectorLineStyle {
        private float connectorHeight;

        public float getConnectorHeight() {
            return connectorHeight;
        }

        public void setConnectorHeight(float connectorHeight) {
            this.connectorHeight = connectorHeight;
            invalidate();
        }
    }
}
