/*
 * Appends a half circle from start to end to a Path, using the segment between them as its
 * diameter and two cubic Bézier segments of a quarter circle each. Because cubicTo begins at the
 * path's current point, the caller must have already moved the path to start. Equal x values bulge
 * left or right; any other pair is drawn as if the diameter were horizontal, bulging up or down.
 */
package com.ixranor.widget;

import android.graphics.Path;
import android.graphics.PointF;

public class DrawHelperUtils {

    /**
     * 用两段三次贝塞尔曲线近似绘制以start、end为直径端点的半圆
     * @param start 开始点
     * @param end 结束点
     * @param path 要添加的path
     * @param clockWise 是否是顺时针
     */
    public static void drawPartCircle(PointF start, PointF end, Path path, boolean clockWise) {
        // The center is the midpoint and the radius is half the distance: start (0,0) and end
        // (0,100) give center (0,50) and radius 50.
        PointF center = new PointF(start.x + (end.x - start.x) / 2, start.y + (end.y - start.y) / 2);
        float radiusX = (float)Math.sqrt(Math.pow(center.x - start.x, 2) + Math.pow(center.y - start.y, 2));
        float radiusY = radiusX;

        // 贝塞尔曲线逼近四分之一圆弧的控制点系数
        float control = 0.55191505f;
        if (start.x == end.x) {
            // The sign flips the bulge so that clockWise means the same on-screen turn whichever
            // way the diameter runs. For start (0,0) and end (0,100) with clockWise true, sign is
            // 1, the first curve ends at (50,50) and the second at (0,100), passing by the right.
            int sign = (end.y - start.y) > 0 ? 1 : -1;
            if (clockWise) {
                path.cubicTo(start.x + radiusX * control * sign, start.y, center.x + radiusX * sign, center.y - radiusY * control * sign, center.x + radiusX * sign, center.y);
                path.cubicTo(center.x + radiusX * sign, center.y + radiusY * control * sign, end.x + radiusX * control * sign, end.y, end.x, end.y);
            } else {
                path.cubicTo(start.x - radiusX * control * sign, start.y, center.x - radiusX * sign, center.y - radiusY * control * sign, center.x - radiusX * sign, center.y);
                path.cubicTo(center.x - radiusX * sign, center.y + radiusY * control * sign, end.x - radiusX * control * sign, end.y, end.x, end.y);
            }
        } else {
            // For start (0,0) and end (100,0) with clockWise true, sign is 1 and the apex is
            // (50,-50), above the diameter in screen coordinates where y grows downward.
            int sign = (end.x - start.x) > 0 ? 1 : -1;
            if (clockWise) {
                path.cubicTo(start.x, start.y - radiusX * control * sign, center.x - radiusX * control * sign, center.y - radiusY * sign, center.x, center.y - radiusY * sign);
                path.cubicTo(center.x + radiusX * control * sign, center.y - radiusY * sign, end.x, end.y - radiusX * control * sign, end.x, end.y);
            } else {
                path.cubicTo(start.x, start.y + radiusX * control * sign, center.x - radiusX * control * sign, center.y + radiusY * sign, center.x, center.y + radiusY * sign);
                path.cubicTo(center.x + radiusX * control * sign, center.y + radiusY * sign, end.x, end.y + radiusX * control * sign, end.x, end.y);
            }
        }
    }
}
