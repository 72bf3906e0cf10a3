// Stand-in for GPUImage's IFValenciaFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: 30% sepia blend, slight warm lift.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFValenciaFilter extends GPUImageFilter {

    public IFValenciaFilter(Context context) {
        super(new float[] {
            0.818f, 0.231f, 0.057f, 0f, 10f,
            0.105f, 0.906f, 0.05f, 0f, 5f,
            0.082f, 0.16f, 0.739f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f});
    }
}
