// Replacement for the maker's ScalingUtilities: decodes a drawable at about the wanted size and scales a bitmap to fit.
package com.ts.social;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ScalingUtilities {

	public enum ScalingLogic { FIT }

	public static Bitmap decodeResource(Resources res, int resId, int dstWidth, int dstHeight, ScalingLogic logic) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, o);
		o.inJustDecodeBounds = false;
		int w = Math.max(o.outWidth, 1), h = Math.max(o.outHeight, 1);
		int dw = Math.max(dstWidth, 1), dh = Math.max(dstHeight, 1);
		o.inSampleSize = Math.max(1, (float) w / h > (float) dw / dh ? w / dw : h / dh);
		return BitmapFactory.decodeResource(res, resId, o);
	}

	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic logic) {
		float srcAspect = (float) src.getWidth() / src.getHeight();
		int w = Math.max(dstWidth, 1), h = Math.max(dstHeight, 1);
		if (srcAspect > (float) w / h)
			h = Math.max(1, Math.round(w / srcAspect));
		else
			w = Math.max(1, Math.round(h * srcAspect));
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(src, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}
}
