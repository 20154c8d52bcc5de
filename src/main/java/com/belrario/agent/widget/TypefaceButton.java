/*
 * Applies the application-wide typeface from JJSAgentAplication, but only in the two-argument
 * constructor used when inflating from XML. The one- and three-argument constructors keep the
 * default font.
 */
package com.belrario.agent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.belrario.agent.activity.JJSAgentAplication;

public class TypefaceButton extends Button {
	public TypefaceButton(Context context) {
		super(context);
	}

	public TypefaceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Any exception while reading or applying the shared typeface is printed and swallowed,
		// and the default font stays.
		try {
			setTypeface(JJSAgentAplication.getInstance().typeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TypefaceButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
