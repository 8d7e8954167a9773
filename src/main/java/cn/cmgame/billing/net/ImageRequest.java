package cn.cmgame.billing.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * Downloads an image off the UI thread; onSuccess gets the decoded Bitmap on the UI thread, onError a
 * message when it can't be fetched or decoded.
 */
public abstract class ImageRequest {
    public abstract String getUrl();

    public String getBody() {
        return "";
    }

    public abstract void onSuccess(Bitmap response);

    public abstract void onError(String errorMessage);

    public void execute() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error;
                try {
                    byte[] data = ApiRequest.fetch(getUrl(), "GET", getBody(), "");
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    error = bitmap == null ? "Not an image: " + getUrl() : null;
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final Bitmap image = bitmap;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            onSuccess(image);
                        } else {
                            onError(message);
                        }
                    }
                });
            }
        }, "ImageRequest");
        worker.setDaemon(true);
        worker.start();
    }
}
