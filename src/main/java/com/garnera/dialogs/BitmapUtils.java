package com.garnera.dialogs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapUtils
{
	/**
	 * Returns a copy of the bitmap with corners rounded by the given radius in pixels; a null
	 * bitmap, such as a failed download, gives null.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius)
	{
		if (bitmap == null)
			return null;

		// ARGB_8888 keeps an alpha channel, so the pixels outside the rounded corners stay
		// transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was just drawn. The
		// mask must therefore be drawn first; swapping these steps would leave square corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
}
