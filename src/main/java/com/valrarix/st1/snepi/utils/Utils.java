package com.valrarix.st1.snepi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;

public class Utils {

	private static final String PREFS = "st1";

	private static final String PUSH_ID = "push_id";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Null until savePushId has stored an id, even an empty one.
	 */
	public static String getRegisteredId(Context context) {
		return prefs(context).getString(PUSH_ID, null);
	}

	public static void savePushId(String regId, Context context) {
		prefs(context).edit().putString(PUSH_ID, regId).commit();
	}

	public static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * A null bitmap, as from a failed download, comes back null.
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
}
