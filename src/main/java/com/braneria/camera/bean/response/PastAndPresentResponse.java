/*
 * Pairs a generated Bitmap with the position of its template; both are fixed at construction and
 * are only read afterwards.
 */
package com.braneria.camera.bean.response;

import android.graphics.Bitmap;

/** The past-life portrait for one template. */
public class PastAndPresentResponse {
    private final Bitmap image;
    private final int position;

    public PastAndPresentResponse(Bitmap image, int position) {
        this.image = image;
        this.position = position;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }
}
