// Stand-in for GPUImage's IFEarlybirdFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: warm, faded, slightly desaturated.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFEarlybirdFilter extends GPUImageFilter {

    public IFEarlybirdFilter(Context context) {
        super(new float[] {
            0.9f, 0.1f, 0f, 0f, 25f,
            0.05f, 0.85f, 0.05f, 0f, 20f,
            0f, 0.1f, 0.7f, 0f, 15f,
            0f, 0f, 0f, 1f, 0f});
    }
}
