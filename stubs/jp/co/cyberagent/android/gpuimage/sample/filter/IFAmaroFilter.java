// Stand-in for GPUImage's IFAmaroFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: brighter, slightly cool.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFAmaroFilter extends GPUImageFilter {

    public IFAmaroFilter(Context context) {
        super(new float[] {
            1.1f, 0f, 0f, 0f, 15f,
            0f, 1.1f, 0f, 0f, 15f,
            0f, 0f, 1.2f, 0f, 10f,
            0f, 0f, 0f, 1f, 0f});
    }
}
