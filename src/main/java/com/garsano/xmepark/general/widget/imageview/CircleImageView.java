/*
 * Clips the image to a circle: the view always uses center-crop, and each draw clips the canvas to
 * the largest circle centred in the view before the normal drawing runs.
 */
package com.garsano.xmepark.general.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形ImageView：图片居中裁剪后按圆形显示（用于头像）
 */
public class CircleImageView extends ImageView {

    private Path mClipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mClipPath.reset();
        // The radius is the smaller half-size. For example, a 200x120 view gets a circle of radius
        // 60 centred at (100, 60).
        mClipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
