/*
 * Paints a red dot on this radio button while a flag is set: notify stores the flag and
 * invalidates the view, and onDraw draws the button first, then the dot by the top drawable.
 */
package com.jaldador.Weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Radio button that can draw a red notification dot beside its top drawable.
 */
public class NotifyRadioButton extends androidx.appcompat.widget.AppCompatRadioButton {
	Paint paint;
	float radius;
	boolean notify;
	
	public NotifyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		// With COMPLEX_UNIT_PX the value comes back unchanged, so the radius is 12 pixels at any
		// density.
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 12, context.getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (notify) {
			Drawable drawable = getCompoundDrawables()[1];
			Rect rect = drawable.getBounds();
			// Example: width 200, a 60x60 drawable and top padding 10 give x = 100 + 30 - 6 = 124
			// and y = 10 + 15 = 25.
			canvas.drawCircle(getMeasuredWidth() / 2 + rect.width() / 2 - radius / 2, getPaddingTop() + rect.height() / 4, radius, paint);
		}
		
	}
	
	public void notify(boolean is) {
		notify = is;
		invalidate();
	}
}
