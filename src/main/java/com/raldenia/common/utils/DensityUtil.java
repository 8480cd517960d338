package com.raldenia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class DensityUtil {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** dp in whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating. For example, 1.5 dp at density 3 is 4.5, which becomes 5; a
        // negative dp truncates toward zero instead.
        return (int) (dp2px(context, dp) + 0.5f);
    }

    /** The activity the view's context belongs to, or null. */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Walks down the wrapper chain to the activity. Reaching a base that is not a
        // ContextWrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Draws the view into a bitmap; a view without a size (not laid out) is measured first. */
    public static Bitmap viewToBitmap(View view) {
        return viewToBitmap(view, 1f);
    }

    /** Draws the view scaled by {@code scale} into a bitmap. */
    public static Bitmap viewToBitmap(View view, float scale) {
        // An unlaid view is measured without limits and laid out at its wanted size at 0,0.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // At least 1x1, since createBitmap rejects a zero size. For example, 101 px at scale 0.5
        // rounds to 51.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(view.getWidth() * scale)),
                Math.max(1, Math.round(view.getHeight() * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas draws the view at its own size into the scaled bitmap.
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }
}
