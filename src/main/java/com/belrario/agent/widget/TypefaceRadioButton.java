/*
 * Applies the shared typeface from JJSAgentAplication in the constructor that takes attributes, as
 * used by XML inflation. The other constructors keep the default font.
 */
package com.belrario.agent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.belrario.agent.activity.JJSAgentAplication;

public class TypefaceRadioButton extends RadioButton{
	public TypefaceRadioButton(Context context) {
		super(context);
	}
	public TypefaceRadioButton(Context context, AttributeSet attrs) {
		super(context,attrs);
		// Exceptions from reading or applying the typeface are printed and ignored, leaving the
		// default font.
		try {
			setTypeface(JJSAgentAplication.getInstance().typeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TypefaceRadioButton(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
}
