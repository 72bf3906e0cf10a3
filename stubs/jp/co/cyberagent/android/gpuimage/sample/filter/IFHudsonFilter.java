// Stand-in for GPUImage's IFHudsonFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: cool blue tint.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFHudsonFilter extends GPUImageFilter {

    public IFHudsonFilter(Context context) {
        super(new float[] {
            0.9f, 0f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f, 5f,
            0f, 0f, 1.2f, 0f, 20f,
            0f, 0f, 0f, 1f, 0f});
    }
}
