// Stand-in for the RenderScript support library (android.support.v8.renderscript.Element): the
// pixel format tag (RGBA 8888) the blur script is created with.
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
