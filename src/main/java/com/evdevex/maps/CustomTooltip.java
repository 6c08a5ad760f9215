/*
 * Draws a white rounded box with a small triangular tail and the label text onto a canvas near a
 * given point. The width and height fields must hold the drawing area's size before DrawTooltip
 * runs. The method tests the point and the measured label width against them to choose among
 * placements, tried in order, and draws nothing if no test passes. DrawTooltip moves the passed
 * PointF in place, so the caller's point is changed after the call.
 */
package com.evdevex.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * CustomTooltip part of Maps Component
 */
class CustomTooltip {
    CustomTooltip() {
    }

    float width;
    float height;

    //Code for Tooltipbuble
    void DrawTooltip(Canvas canvas, PointF mTranslatePoint, String label) {
        // Raises the anchor by 35 pixels before any placement test, so every test below uses the
        // raised y.
        mTranslatePoint.y -= 35;
        Paint bubble = new Paint();
        Paint tail = new Paint();
        bubble.setColor(Color.WHITE);
        tail.setColor(Color.WHITE);
        float cornerx = 10;
        float cornery = 10;
        // Bubble height in pixels. Each outline's straight vertical sides are tplHeight minus two
        // corner radii, which is 35 here.
        float tplHeight = 55;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path tailPath = new Path();
        Path tpath = new Path();
        textPaint.setTextSize(15);
        // Measured with textPaint, the paint that draws the text at size 15.
        float length = textPaint.measureText(label);
        // Adds 10 pixels of padding. Each branch then adjusts length again to fit its own outline.
        length = length + 10;
        bubble.setColor(Color.WHITE);
        //Right Feeding
        if ((width > mTranslatePoint.x + 20 + length) && (mTranslatePoint.y + 45 > tplHeight)) {
            // This is the first placement, which needs room on the right and y above 10. Example:
            // with width 400, x 100 and a label measuring 60, length is 70; since 400 > 190, this
            // branch runs and length drops to 50.
            length = length - 20;
            mTranslatePoint.x -= 10;
            // The outline starts on the left edge, one corner radius below the top, and runs
            // clockwise with corners of radius 10. The top edge is length + 20 long, so the box is
            // length + 40 wide and spans y - 10 to y + tplHeight - 10.
            tpath.moveTo(mTranslatePoint.x, mTranslatePoint.y);
            tpath.rQuadTo(0, -(cornery), cornerx, -(cornery));
            tpath.rLineTo((cornerx * 2) + length, 0);
            tpath.rQuadTo(cornerx, 0, cornerx, (cornery));
            tpath.rLineTo(0, tplHeight - (2 * cornery));
            tpath.rQuadTo(0, cornery, -(cornerx), cornery);
            tpath.rLineTo(-((cornerx * 2) + length), 0);
            tpath.rQuadTo(-(cornerx), 0, -(cornerx), -(cornery));
            tpath.rLineTo(0, -(tplHeight - (2 * cornery)));
            // The tail is a triangle 12 wide and 15 deep, hanging from the box's bottom edge 10
            // pixels right of the anchor.
            tailPath.lineTo(mTranslatePoint.x + 10, mTranslatePoint.y + tplHeight - cornery);
            tailPath.lineTo(mTranslatePoint.x + 10, mTranslatePoint.y + tplHeight - cornery + 15);
            tailPath.lineTo(mTranslatePoint.x + 22, mTranslatePoint.y + tplHeight - cornery);
            tailPath.lineTo(mTranslatePoint.x + 10, mTranslatePoint.y + tplHeight - cornery);
            canvas.drawPath(tpath, bubble);
            canvas.drawPath(tailPath, tail);
            tailPath.close();
            tpath.close();
            // The baseline is at y + tplHeight / 2, which puts the text in the lower half of the
            // box.
            canvas.drawText(label, mTranslatePoint.x + 10, mTranslatePoint.y + tplHeight / 2, textPaint);
        } //Left feeding
        else if ((width < mTranslatePoint.x + 60 + length) && (mTranslatePoint.y > tplHeight)) {
            // This second placement runs when the label would pass the right edge and y is above
            // tplHeight. The box grows leftward from the anchor as a mirror of the first, with the
            // tail near its right end.
            mTranslatePoint.y -= 10;
            length += 15;
            // Here the box is exactly length wide, because the straight top edge is length minus
            // two corner radii.
            tpath.moveTo(mTranslatePoint.x, mTranslatePoint.y);
            tpath.rQuadTo(0, -(cornery), -(cornerx), -(cornery));
            tpath.rLineTo(-(length - (2 * cornerx)), 0);
            tpath.rQuadTo(-(cornerx), 0, -(cornerx), (cornery));
            tpath.rLineTo(0, tplHeight - (2 * cornery));
            tpath.rQuadTo(0, cornery, cornerx, cornery);
            tpath.rLineTo(length - (2 * cornerx), 0);
            tpath.rQuadTo(cornerx, 0, cornerx, -(cornery));
            tpath.rLineTo(0, -(tplHeight - (2 * cornery)));
            tailPath.lineTo(mTranslatePoint.x - 10, mTranslatePoint.y + tplHeight - cornery);
            tailPath.lineTo(mTranslatePoint.x - 10, mTranslatePoint.y + tplHeight - cornery + 15);
            tailPath.lineTo(mTranslatePoint.x - 22, mTranslatePoint.y + tplHeight - cornery);
            tailPath.lineTo(mTranslatePoint.x - 10, mTranslatePoint.y + tplHeight - cornery);
            canvas.drawPath(tpath, bubble);
            canvas.drawPath(tailPath, tail);
            tailPath.close();
            tpath.close();
            // The text starts 5 pixels inside the box's left edge, which lies at x - length.
            canvas.drawText(label, mTranslatePoint.x - length + 5, mTranslatePoint.y + tplHeight / 2, textPaint);
        } else if ((width < mTranslatePoint.x + length) && (height < mTranslatePoint.y + tplHeight)) {
            // Uses the same leftward box as the second placement, shifted 40 pixels further left.
            // It is reached when the second test failed on y and the point is near both the right
            // and bottom edges.
            mTranslatePoint.x -= 40;
            mTranslatePoint.y -= 10;
            length += 10;
            tpath.moveTo(mTranslatePoint.x, mTranslatePoint.y);
            tpath.rQuadTo(0, -(cornery), -(cornerx), -(cornery));
            tpath.rLineTo(-(length - (2 * cornerx)), 0);
            tpath.rQuadTo(-(cornerx), 0, -(cornerx), (cornery));
            tpath.rLineTo(0, tplHeight - (2 * cornery));
            tpath.rQuadTo(0, cornery, cornerx, cornery);
            tpath.rLineTo(length - (2 * cornerx), 0);
            tpath.rQuadTo(cornerx, 0, cornerx, -(cornery));
            tpath.rLineTo(0, -(tplHeight - (2 * cornery)));
            tailPath.lineTo(mTranslatePoint.x - 10, mTranslatePoint.y + tplHeight - cornery);
            tailPath.lineTo(mTranslatePoint.x - 10, mTranslatePoint.y + tplHeight - cornery + 15);
            tailPath.lineTo(mTranslatePoint.x - 22, mTranslatePoint.y + tplHeight - cornery);
            tailPath.lineTo(mTranslatePoint.x - 10, mTranslatePoint.y + tplHeight - cornery);
            canvas.drawPath(tpath, bubble);
            canvas.drawPath(tailPath, tail);
            tailPath.close();
            tpath.close();
            canvas.drawText(label, mTranslatePoint.x - length + 5, mTranslatePoint.y + tplHeight / 2, textPaint);
        }
        else if (((width > mTranslatePoint.x + 20 + length) && (mTranslatePoint.y > tplHeight))) {
            length -= 5;
            mTranslatePoint.y += 70;
            tpath.moveTo(mTranslatePoint.x, mTranslatePoint.y);
            tpath.rQuadTo(0, -(cornery), cornerx, -(cornery));
            tpath.rLineTo((cornerx * 2) + length, 0);
            tpath.rQuadTo(cornerx, 0, cornerx, (cornery));
            tpath.rLineTo(0, tplHeight - (2 * cornery));
            tpath.rQuadTo(0, cornery, -(cornerx), cornery);
            tpath.rLineTo(-((cornerx * 2) + length), 0);
            tpath.rQuadTo(-(cornerx), 0, -(cornerx), -(cornery));
            tpath.rLineTo(0, -(tplHeight - (2 * cornery)));
            tailPath.lineTo(mTranslatePoint.x + 10, mTranslatePoint.y + tplHeight - cornery);
            tailPath.lineTo(mTranslatePoint.x + 10, mTranslatePoint.y + tplHeight - cornery + 15);
            tailPath.lineTo(mTranslatePoint.x + 22, mTranslatePoint.y + tplHeight - cornery);
            tailPath.lineTo(mTranslatePoint.x + 10, mTranslatePoint.y + tplHeight - cornery);
            canvas.drawPath(tpath, bubble);
            canvas.drawPath(tailPath, tail);
            tailPath.close();
            tpath.close();
            canvas.drawText(label, mTranslatePoint.x + 10, mTranslatePoint.y + tplHeight / 2, textPaint);
        }
        else if (((width < mTranslatePoint.x + 20 + length) && (mTranslatePoint.y < tplHeight))) {
            // This placement is for a point near the top with too little room on the right. The
            // box moves 93 pixels down and 165 left, below the point.
            mTranslatePoint.y += 93;
            mTranslatePoint.x -= 165;
            length -= 5;
            tpath.moveTo(mTranslatePoint.x, mTranslatePoint.y);
            tpath.rQuadTo(0, -(cornery), cornerx, -(cornery));
            tpath.rLineTo((cornerx * 2) + length, 0);
            tpath.rQuadTo(cornerx, 0, cornerx, (cornery));
            tpath.rLineTo(0, tplHeight - (2 * cornery));
            tpath.rQuadTo(0, cornery, -(cornerx), cornery);
            tpath.rLineTo(-((cornerx * 2) + length), 0);
            tpath.rQuadTo(-(cornerx), 0, -(cornerx), -(cornery));
            tpath.rLineTo(0, -(tplHeight - (2 * cornery)));
            // The tail rises 25 pixels from the start point, 15 above the top edge, near the box's
            // right end, which is at x + length + 40.
            tailPath.lineTo(mTranslatePoint.x + length + 10, mTranslatePoint.y);
            tailPath.lineTo(mTranslatePoint.x + length + 10, mTranslatePoint.y - 25);
            tailPath.lineTo(mTranslatePoint.x + length + 22, mTranslatePoint.y);
            tailPath.lineTo(mTranslatePoint.x + length + 10, mTranslatePoint.y);
            canvas.drawPath(tpath, bubble);
            canvas.drawPath(tailPath, tail);
            tailPath.close();
            tpath.close();
            canvas.drawText(label, mTranslatePoint.x + 10, mTranslatePoint.y + tplHeight / 2, textPaint);
        }
        else if ((mTranslatePoint.y < tplHeight) && ((mTranslatePoint.x + 60 + length) < width)) {
            // Used near the top when there is room on the right: the box is 50 tall and is moved
            // 90 pixels down and 45 right.
            tplHeight -= 5;
            length -= 20;
            mTranslatePoint.y += 90;
            mTranslatePoint.x += 45;
            tpath.moveTo(mTranslatePoint.x, mTranslatePoint.y);
            tpath.rQuadTo(0, -(cornery), cornerx, -cornery);
            tpath.rLineTo((cornerx * 2) + length, 0);
            tpath.rQuadTo(cornerx, 0, cornerx, (cornery));
            tpath.rLineTo(0, tplHeight - (2 * cornery));
            tpath.rQuadTo(0, cornery, -cornerx, cornery);
            tpath.rLineTo(-((cornerx * 2) + length), 0);
            tpath.rQuadTo(-(cornerx), 0, -(cornerx), -(cornery));
            tpath.rLineTo(0, -(tplHeight - (2 * cornery)));
            tailPath.lineTo(mTranslatePoint.x + 10, mTranslatePoint.y + tplHeight - cornery);
            tailPath.lineTo(mTranslatePoint.x + 10, mTranslatePoint.y + tplHeight - cornery + 15);
            tailPath.lineTo(mTranslatePoint.x + 22, mTranslatePoint.y + tplHeight - cornery);
            tailPath.lineTo(mTranslatePoint.x + 10, mTranslatePoint.y + tplHeight - cornery);
            canvas.drawPath(tpath, bubble);
            canvas.drawPath(tailPath, tail);
            tailPath.close();
            tpath.close();
            canvas.drawText(label, mTranslatePoint.x + 10, mTranslatePoint.y + tplHeight / 2, textPaint);
        }

    }

}
