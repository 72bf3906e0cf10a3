// Stand-in for GPUImage's IFXprollFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: cross process: contrast, yellow highlights, blue shadows.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFXprollFilter extends GPUImageFilter {

    public IFXprollFilter(Context context) {
        super(new float[] {
            1.2f, 0f, 0f, 0f, -15f,
            0f, 1.1f, 0f, 0f, 0f,
            0f, 0f, 0.8f, 0f, 30f,
            0f, 0f, 0f, 1f, 0f});
    }
}
