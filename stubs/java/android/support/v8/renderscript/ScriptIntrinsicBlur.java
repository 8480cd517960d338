// Stand-in for the RenderScript support library (android.support.v8.renderscript.ScriptIntrinsicBlur):
// with no renderer, forEach copies the input to the output unblurred.
package android.support.v8.renderscript;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

public class ScriptIntrinsicBlur {
    private Allocation input;
    private float radius;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        // Unchecked and unused here; the library throws for radii outside (0, 25].
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        if (input == null || output.bitmap == input.bitmap) {
            return;
        }
        Canvas canvas = new Canvas(output.bitmap);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(input.bitmap, 0, 0, null);
    }
}
