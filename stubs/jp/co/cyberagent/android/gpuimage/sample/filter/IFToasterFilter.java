// Stand-in for GPUImage's IFToasterFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: red burn, cooler blues.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFToasterFilter extends GPUImageFilter {

    public IFToasterFilter(Context context) {
        super(new float[] {
            1.3f, 0f, 0f, 0f, 10f,
            0f, 1f, 0f, 0f, -10f,
            0f, 0f, 0.8f, 0f, -20f,
            0f, 0f, 0f, 1f, 0f});
    }
}
