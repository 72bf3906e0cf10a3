// Stand-in for GPUImage's IFNashvilleFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: peach fade, low contrast.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFNashvilleFilter extends GPUImageFilter {

    public IFNashvilleFilter(Context context) {
        super(new float[] {
            0.85f, 0f, 0f, 0f, 45f,
            0f, 0.8f, 0f, 0f, 35f,
            0f, 0f, 0.7f, 0f, 60f,
            0f, 0f, 0f, 1f, 0f});
    }
}
