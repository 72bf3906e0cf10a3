// Stand-in for GPUImage's IFBrannanFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: high contrast, yellowish.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFBrannanFilter extends GPUImageFilter {

    public IFBrannanFilter(Context context) {
        super(new float[] {
            1.3f, 0f, 0f, 0f, -30f,
            0f, 1.25f, 0f, 0f, -35f,
            0f, 0f, 1.1f, 0f, -45f,
            0f, 0f, 0f, 1f, 0f});
    }
}
