// Stand-in for GPUImage's IFRiseFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: warm glow, brighter.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFRiseFilter extends GPUImageFilter {

    public IFRiseFilter(Context context) {
        super(new float[] {
            1.05f, 0.05f, 0f, 0f, 25f,
            0f, 1.05f, 0f, 0f, 15f,
            0f, 0f, 0.9f, 0f, 5f,
            0f, 0f, 0f, 1f, 0f});
    }
}
