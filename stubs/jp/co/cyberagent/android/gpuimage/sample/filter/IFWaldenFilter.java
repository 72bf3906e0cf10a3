// Stand-in for GPUImage's IFWaldenFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: yellow wash, brighter.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFWaldenFilter extends GPUImageFilter {

    public IFWaldenFilter(Context context) {
        super(new float[] {
            1f, 0f, 0f, 0f, 25f,
            0f, 1.05f, 0f, 0f, 20f,
            0f, 0f, 0.85f, 0f, -5f,
            0f, 0f, 0f, 1f, 0f});
    }
}
