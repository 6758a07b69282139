/*
 * Each DisplayImage call starts its own AsyncTask. It opens the URL and decodes a Bitmap in the
 * background, then on the UI thread scales it into the ImageView and hides the ProgressBar.
 * Nothing is cached, so every call downloads again.
 */
package com.valrarix.st1.snepi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image off the UI thread, shows it resized in the view and hides the spinner.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView, final int width,
			final int height, final ProgressBar progress) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					// getResizedBitmap takes height before width, hence this argument order.
					imageView.setImageBitmap(Utils.getResizedBitmap(bitmap, height, width));
				}
				progress.setVisibility(View.GONE);
			}
		}.execute();
	}
}
