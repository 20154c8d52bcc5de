package com.belrario.agent.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * @description 表情文字处理
 */
public class SmileUtils {

	/**
	 * @description 将文本转成 Spannable
	 */
	public static Spannable getSmiledText(Context context, String text) {
		// 应用没有自带表情图片, 所以不替换任何文字
		return new SpannableString(text);
	}
}
