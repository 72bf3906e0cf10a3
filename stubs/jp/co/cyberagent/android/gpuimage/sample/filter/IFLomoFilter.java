// Stand-in for GPUImage's IFLomoFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: boosted saturation, slightly darker.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFLomoFilter extends GPUImageFilter {

    public IFLomoFilter(Context context) {
        super(new float[] {
            1.4f, -0.3f, -0.1f, 0f, -10f,
            -0.1f, 1.3f, -0.2f, 0f, -10f,
            -0.1f, -0.3f, 1.4f, 0f, -10f,
            0f, 0f, 0f, 1f, 0f});
    }
}
