/*
 * Applies the shared typeface from JJSAgentAplication when built with attributes, as in XML
 * inflation. The one-argument constructor keeps the default font. Drawing is passed on to TextView
 * after a zero-degree rotation.
 */
package com.belrario.agent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrario.agent.activity.JJSAgentAplication;

public class TypefaceTextView extends TextView {
	
	public TypefaceTextView(Context context) {
		super(context);
	}

	public TypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			setTypeface(JJSAgentAplication.getInstance().typeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override 
    protected void onDraw(Canvas canvas) { 
        // A zero-degree rotation about the center leaves the canvas unchanged, so the text draws
        // exactly as in TextView.
        canvas.rotate(0, getMeasuredWidth()/2, getMeasuredHeight()/2);
        super.onDraw(canvas); 
    } 
	
}
