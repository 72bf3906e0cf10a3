// Stand-in for GPUImage's IFInkwellFilter (sample filter, OpenGL shader), which cannot run here.
// Software approximation: greyscale.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFInkwellFilter extends GPUImageFilter {

    public IFInkwellFilter(Context context) {
        matrix.setSaturation(0f);
    }
}
