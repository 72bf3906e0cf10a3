// Stand-in for GPUImage (1.x API), which renders on the GPU with OpenGL and cannot run here.
// Filtering is done in software by GPUImageFilter.apply, synchronously on the calling thread.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class GPUImage {

    public interface ResponseListener<T> {
        void response(T item);
    }

    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    /** Returns a new bitmap: the image set, with the current filter applied. */
    public Bitmap getBitmapWithFilterApplied() {
        return filter.apply(image);
    }

    /** Calls listener.response once per filter, in list order, with bitmap filtered by it. */
    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
            ResponseListener<Bitmap> listener) {
        for (GPUImageFilter f : filters) {
            listener.response(f.apply(bitmap));
        }
    }
}
