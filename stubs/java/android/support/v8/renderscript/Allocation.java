// Stand-in for the RenderScript support library (android.support.v8.renderscript.Allocation):
// pixel memory backed by a Bitmap.
package android.support.v8.renderscript;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

public class Allocation {
    private final Type type;
    Bitmap bitmap;

    private Allocation(Type type, Bitmap bitmap) {
        this.type = type;
        this.bitmap = bitmap;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()), bitmap);
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type, Bitmap.createBitmap(type.width, type.height, Bitmap.Config.ARGB_8888));
    }

    public Type getType() {
        return type;
    }

    /**
     * Draws this allocation's pixels into the bitmap.
     */
    public void copyTo(Bitmap target) {
        // This stub draws with no size check and skips its own bitmap; the library copies pixels
        // and rejects mismatched sizes.
        if (target != bitmap) {
            Canvas canvas = new Canvas(target);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
