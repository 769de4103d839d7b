/*
 * An ImageView that resizes itself with a two-finger pinch. On each two-pointer move it measures
 * the finger distance and divides it by the previous distance. It then multiplies its current
 * width and height by that ratio through its layout params. A lastDistance of zero means there is
 * no baseline yet. ACTION_UP resets it to zero, so every new pinch starts from a fresh baseline.
 */
package com.ixranor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
    private float lastX;
    private float lastY;
    private float lastDistance;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 获取手指第一次接触屏幕
                lastX = event.getX();
                lastY = event.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // 手指在屏幕移动，改变横坐标x和纵坐标y
                // 判断是否有两根手指在移动
                if (event.getPointerCount() == 2) {
                    // 得到两根手指第一根于x轴的坐标值
                    float x1 = event.getX(0);
                    // 得到第一根手指于y轴的坐标值
                    float y1 = event.getY(0);
                    // 得到第二根手指于x轴的坐标值
                    float x2 = event.getX(1);
                    // 得到第二根手指于y轴的坐标值
                    float y2 = event.getY(1);

                    // 得到两根手指实时距离
                    float distance = (float) Math.sqrt((x1 - x2) * (x1 - x2)
                            + (y1 - y2) * (y1 - y2));
                    // The first two-finger move only records the baseline, which avoids dividing
                    // by zero.
                    if (lastDistance == 0) {
                        lastDistance = distance;
                    } else {
                        // 将手指实时距离除以手指之前距离得到的值scale
                        float scale = distance / lastDistance;

                        // 把最新次的距离设置为第一次距离
                        lastDistance = distance;
                        scaleImage(scale);
                    }

                }
            }
            break;

            case MotionEvent.ACTION_UP: {
                lastX = 0;
                lastY = 0;
                lastDistance = 0;
            }
            break;

        }
        // Returning true whatever super decides keeps the later MOVE and UP events coming to this
        // view.
        super.onTouchEvent(event);
        // ImageView相同时候实现事件监听函数，返回值是true
        return true;
    }

    /**
     * 取得放大的比例大的进行放大
     *
     * @param scale
     */
    private void scaleImage(float scale) {
        // The int casts truncate, so repeated small pinches can lose a pixel each step.
        int width = (int) (this.getWidth() * scale);
        int height = (int) (this.getHeight() * scale);
        // This needs the view to be attached to a parent; with no layout params the field writes
        // below would throw.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        this.setLayoutParams(layoutParams);
    }

}
