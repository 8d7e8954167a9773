/*
 * Reuses ApiRequest's thread and delivery but decodes a bitmap instead of parsing XML, and sends
 * no query parameters, so getUrl and getPath give the whole address.
 */
package cn.cmgame.billing.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Downloads an image as an ApiRequest does its XML: onSuccess gets the decoded Bitmap on the UI thread,
 * onError a message when it can't be fetched or decoded.
 */
public abstract class ImageRequest extends ApiRequest {
    public ImageRequest() {
        super(null);
    }

    public abstract void onSuccess(Bitmap response);

    @Override
    public void onSuccess(Object response) {
        onSuccess((Bitmap) response);
    }

    @Override
    protected Object parse(byte[] answer) throws IOException {
        // decodeByteArray returns null for bytes it can't decode; throwing turns that into onError
        // instead of onSuccess(null).
        Bitmap bitmap = BitmapFactory.decodeByteArray(answer, 0, answer.length);
        if (bitmap == null) {
            throw new IOException("Not an image: " + getUrl());
        }
        return bitmap;
    }
}
