// Stand-in for the RenderScript support library (android.support.v8.renderscript.RenderScript):
// a context object only. This stand-in renders nothing: the blur script copies its input unchanged.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
