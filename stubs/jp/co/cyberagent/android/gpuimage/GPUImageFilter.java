// Stand-in for GPUImage's GPUImageFilter (1.x API), which renders with OpenGL shaders and
// cannot run here. Each filter is one colour matrix applied in software.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class GPUImageFilter {

    protected final ColorMatrix matrix = new ColorMatrix();

    /** Identity filter: the picture comes back unchanged. */
    public GPUImageFilter() {
    }

    /** m is a 4x5 colour matrix (rows R, G, B, A; offsets on a 0-255 scale). */
    protected GPUImageFilter(float[] m) {
        matrix.set(m);
    }

    /** Returns a new ARGB_8888 bitmap of src's size with the colour matrix applied. */
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        float[] m = matrix.getArray();
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float a = c >>> 24;
            float r = (c >> 16) & 0xff;
            float g = (c >> 8) & 0xff;
            float b = c & 0xff;
            px[i] = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]) << 24
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]) << 16
                    | clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]) << 8
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(float v) {
        return v <= 0f ? 0 : v >= 255f ? 255 : Math.round(v);
    }
}
