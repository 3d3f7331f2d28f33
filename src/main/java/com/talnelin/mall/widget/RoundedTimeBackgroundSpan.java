/*
 * Draws its text range as white characters on a rounded rectangle of a chosen color, with corner,
 * insets and default text size scaled by display density. The color is given as an int, or as a
 * string parsed by Color.parseColor, which throws IllegalArgumentException for a string it does
 * not recognize. getSize reserves the text width at the paint's incoming size, and draw then
 * paints the box and the smaller text into that slot.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.talnelin.mall.R;

public class RoundedTimeBackgroundSpan extends ReplacementSpan {
	private int backgroundColor = 0;
	private int textColor = 0;
	public int paddingLeft, paddingRight;
	public float textSize;
	private float scale;
	/**
	 * Two dp in pixels, truncated: at density 3 this is 6.
	 */
	private int CORNER_RADIUS;
	
    
    public RoundedTimeBackgroundSpan(Context context, int color ) {
        super();
        backgroundColor = color;
        textColor = context.getResources().getColor(R.color.white);
        scale = context.getResources().getDisplayMetrics().density;
        CORNER_RADIUS = (int) (2 * scale);
    }

    public RoundedTimeBackgroundSpan(Context context, String color ) {
        super();
        backgroundColor = Color.parseColor(color);
        textColor = context.getResources().getColor(R.color.white);
        scale = context.getResources().getDisplayMetrics().density;
        CORNER_RADIUS = (int) (2 * scale);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        // The box runs from 1 dp right of x to the text width minus 5 dp plus 4 dp, and from 4 dp
        // below the line top to 1 dp above its bottom; at density 2 with 40 px of text, that is
        // x+2 to x+38.
        RectF rect = new RectF(x + dip2px(1), top + dip2px(4), x+measureText(paint, text, start, end)-5*scale+dip2px(4), bottom- dip2px(1));
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
        paint.setColor(textColor);

        // A set textSize is drawn at 80 percent; left at 0, the text uses 9 dp, which is 27 px at
        // density 3.
        if(textSize != 0) {
        	paint.setTextSize(textSize*0.8f);
        }else {
        	paint.setTextSize(9*scale);
        }
        
        canvas.drawText(text, start, end, x + dip2px(2), y, paint);

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end));
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
    
    public int dip2px(float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 1 dp at density
        // 1.5 gives 2.
        return (int) (dpValue * scale + 0.5f);
    }
}
