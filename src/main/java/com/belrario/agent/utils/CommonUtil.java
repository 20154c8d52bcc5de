/*
 * Static Android helpers with no shared state: a short toast, dp-to-pixel conversion from display
 * density, a screen size lookup, full-width to half-width character folding, and two bitmap
 * transforms (a centered square crop and rounded corners).
 */
package com.belrario.agent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * @description 通用工具类
 */
public class CommonUtil {

	/**
	 * @description 短时间提示
	 */
	public static void alert(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @description dp 转 px (四舍五入)
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds half up for positive values. At density 1.5, 5 dp
		// gives 7.5 + 0.5 = 8.0, so 8, and 1 dp gives 1.5 + 0.5 = 2.0, so 2.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * @description 屏幕尺寸
	 * @return {宽, 高} 单位 px
	 */
	public static int[] getDisplayMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Index 0 is width and index 1 is height, both in pixels as the resources report them.
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * @description 屏幕高度 px
	 */
	public static int getScreenHight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * @description 全角转半角
	 */
	public static String toDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space U+3000 lies outside the full-width block, so it is mapped
			// separately to an ASCII space.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * @description 取图片中间的正方形
	 */
	public static Bitmap imageCrop(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int size = Math.min(w, h);
		// The offsets center the square. A 400 x 300 bitmap gives size 300 at x 50, y 0; a square
		// input yields offsets 0, 0.
		return Bitmap.createBitmap(bitmap, (w - size) / 2, (h - size) / 2, size, size);
	}

	/**
	 * @description 圆角图片
	 * @param pixels
	 *            圆角半径 px
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as the mask, with the same radius on both axes.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN keeps the source bitmap only where the mask is opaque, so the corners outside the
		// rounded shape stay transparent in the ARGB_8888 output.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
