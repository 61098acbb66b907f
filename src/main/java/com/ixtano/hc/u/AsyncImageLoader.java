/*
 * Downloads an image on a new background thread for every call and always delivers the result on
 * the main thread. The callback receives null when the download or decoding fails.
 */
package com.ixtano.hc.u;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * 在后台线程加载网络图片，主线程回调
 */
public class AsyncImageLoader {

	public void loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		// The handler is tied to the main looper, so imageLoaded can touch views no matter which
		// thread called loadDrawable.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null if opening the URL or decoding throws, and that null is still passed
				// to the callback.
				Drawable drawable = null;
				try {
					InputStream in = new URL(imageUrl).openStream();
					drawable = Drawable.createFromStream(in, imageUrl);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Drawable result = drawable;
				// The final copy lets the inner Runnable capture the result after the try block.
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoaded(result, imageUrl);
					}
				});
			}
		}).start();
	}

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
