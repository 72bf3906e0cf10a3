// Stand-in for GPUImage's IFLordKelvinFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: strong orange tint.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFLordKelvinFilter extends GPUImageFilter {

    public IFLordKelvinFilter(Context context) {
        super(new float[] {
            1.2f, 0.1f, 0f, 0f, 20f,
            0f, 1f, 0f, 0f, 10f,
            0f, 0f, 0.7f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f});
    }
}
