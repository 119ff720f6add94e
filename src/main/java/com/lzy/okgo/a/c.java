/*
 * Callback for Bitmap results: convertSuccess delegates to a(Response), which closes the response
 * after obtaining the bitmap, so subclasses implement only onSuccess.
 */
package com.lzy.okgo.a;

import android.graphics.Bitmap;

import okhttp3.Response;

public abstract class c extends a<Bitmap> {

    @Override
    public Bitmap convertSuccess(Response response) throws Exception {
        return a(response);
    }

    public Bitmap a(Response response) throws Exception {
        Bitmap bitmap = com.lzy.okgo.convert.a.a().a(response);
        response.close();
        return bitmap;
    }
}
