// Stand-in for GPUImage's IF1977Filter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: pink lift, faded shadows.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IF1977Filter extends GPUImageFilter {

    public IF1977Filter(Context context) {
        super(new float[] {
            1.1f, 0f, 0f, 0f, 10f,
            0f, 0.95f, 0f, 0f, 5f,
            0f, 0f, 1f, 0f, 20f,
            0f, 0f, 0f, 1f, 0f});
    }
}
