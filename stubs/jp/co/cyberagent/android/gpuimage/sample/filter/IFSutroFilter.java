// Stand-in for GPUImage's IFSutroFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: dark, desaturated, purplish.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFSutroFilter extends GPUImageFilter {

    public IFSutroFilter(Context context) {
        super(new float[] {
            0.6f, 0.15f, 0.05f, 0f, 0f,
            0.1f, 0.55f, 0.1f, 0f, 0f,
            0.1f, 0.1f, 0.65f, 0f, 10f,
            0f, 0f, 0f, 1f, 0f});
    }
}
