/*
 * Applies the shared typeface from JJSAgentAplication in the XML-inflation constructor, taking
 * context and attributes. The other two constructors leave the font unchanged.
 */
package com.belrario.agent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.belrario.agent.activity.JJSAgentAplication;

public class TypefaceEditText extends EditText{
	public TypefaceEditText(Context context) {
		super(context);
	}
	public TypefaceEditText(Context context, AttributeSet attrs) {
		super(context,attrs);
		// A failure to get or set the typeface only prints its stack trace, and the field keeps
		// its default font.
		try {
			setTypeface(JJSAgentAplication.getInstance().typeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TypefaceEditText(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
}
