/*
 * An ImageView that shows a blurred snapshot of another view under a fixed translucent black tint.
 * setBlurredView turns the view into a bitmap with a helper, blurs it with a RenderScript
 * intrinsic and sets the result as the image. The RenderScript context is created in the
 * constructor, destroyed on detach and created again on attach.
 */
package com.raldenia.houser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.raldenia.common.utils.DensityUtil;

public class BlurringView extends ImageView {

    private RenderScript renderScript;
     /**
      * Drawn over the image on every draw, after the bitmap itself.
      */
     private final int overlayColor;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the blurred bitmap to fill the view bounds, whatever size the snapshot has.
        setScaleType(ScaleType.FIT_XY);
        overlayColor = Color.parseColor("#98000000");
        initRenderScript(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Painting the tint after super.onDraw puts it on top of the blurred image.
        canvas.drawColor(overlayColor);
    }

    public void setBlurredView(View view) {
        Bitmap snapshot = DensityUtil.viewToBitmap(view, 0.7f);
        // Uses radius 25, the largest radius that ScriptIntrinsicBlur accepts.
        setImageBitmap(blur(25, snapshot));
    }

    /**
     * level is passed straight on as the blur radius, which ScriptIntrinsicBlur limits to above 0
     * and at most 25. The output allocation is copied back into the input, so the bitmap passed in
     * is overwritten and the same object is returned.
     */
    public Bitmap blur(int level, Bitmap bitmap) {
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        ScriptIntrinsicBlur blurEffect = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blurEffect.setRadius(level);
        blurEffect.setInput(inputAllocation);
        blurEffect.forEach(outputAllocation);
        outputAllocation.copyTo(bitmap);
        return bitmap;
    }

    private void initRenderScript(Context context) {
        renderScript = RenderScript.create(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach destroys the context, so reattaching has to build a new one before the next
        // blur.
        if (renderScript == null) {
            initRenderScript(getContext());
        }
    }

    /**
     * The RenderScript context is released here and created again when the view is attached
     * again, and blur must not run while the view is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }
}
