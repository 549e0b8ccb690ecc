/*
 * Holds the locals of a suspended execute call (request, fetcher, interceptor, results, step) so
 * the loader can resume it; resuming stores the incoming value and re-enters the loader's method
 * with this object.
 */
package app.imageloader;

import ge.c_2;
import ge.e_2;

import app.imageloader.j_2;
import app.imageloader.m_2;
import app.imageloader.w_2;

import x3.f_2;

/**
 * Holds the state of a suspended execute call between its resumptions.
 */
@e_2(c = "coil3.RealImageLoader", f = "RealImageLoader.kt", l = {117, 129, 133}, m = "execute")
public final class ImageExecuteContinuation extends c_2 {
    public x3.n_2 request;
    public int pendingStep;
    public f_2 fetcher;
    public j_2 interceptor;
    public m_2 result;
    public Object result2;
    public int label;
    public final w_2 loader;
    public ImageExecuteContinuation(w_2 loader, c_2 completion) {
        super(completion);
        this.loader = loader;
    }


    @Override
    public final Object n(Object obj) {
        this.result2 = obj;
        // Sets the sign bit and keeps the step in the lower bits.
        this.label |= Integer.MIN_VALUE;
        int i = w_2.f;
        return loader.d(null, 0, this);
    }
}
