// Stand-in for GPUImage's IFHefeFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: strong contrast, warm.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFHefeFilter extends GPUImageFilter {

    public IFHefeFilter(Context context) {
        super(new float[] {
            1.4f, 0f, 0f, 0f, -40f,
            0f, 1.3f, 0f, 0f, -45f,
            0f, 0f, 1.2f, 0f, -60f,
            0f, 0f, 0f, 1f, 0f});
    }
}
