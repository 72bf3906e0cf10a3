// Stand-in for GPUImage's IFSierraFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: faded, low contrast, muted.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFSierraFilter extends GPUImageFilter {

    public IFSierraFilter(Context context) {
        super(new float[] {
            0.8f, 0.05f, 0.05f, 0f, 30f,
            0.05f, 0.8f, 0.05f, 0f, 25f,
            0.05f, 0.05f, 0.8f, 0f, 25f,
            0f, 0f, 0f, 1f, 0f});
    }
}
