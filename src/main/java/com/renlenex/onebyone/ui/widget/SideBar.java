/*
 * Vertical index strip that draws A to Z and '#' in equal slots and maps a touch's Y position to a
 * slot. While the finger is down it shows a background, reports each newly entered letter, shows
 * it in the optional TextView and highlights it. ACTION_UP clears the selection and hides the
 * TextView, and every event is consumed.
 */
package com.renlenex.onebyone.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renlenex.onebyone.travel.R;

/**
 * sidebar view that provides letter selection and shows the selected letter
 * 
 */
public class SideBar extends View
{
    /**
     * Both drawing and touch mapping divide the view height by this array's length.
     */
    public static String[] LETTERS =
    { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#" };

    private OnLetterChangedListener listener;

    // index of the selected letter, -1 if none
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView textView;

    public SideBar(Context context)
    {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textView)
    {
        this.textView = textView;
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 540 gives 20 px slots for 27 letters, and any remainder is
        // left blank at the bottom.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++)
        {
            paint.setColor(Color.rgb(0x01, 0x83, 0xCA));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(20);
            // 选中
            if (i == selectedIndex)
            {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // center the letter horizontally
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The text baseline sits at the bottom of slot i, so letter 0 is drawn within
            // 0..singleHeight.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // reset clears the colour, size and bold flags, so the highlight reaches only the
            // selected letter; the loop sets them again for each letter.
            paint.reset();
        }

    }

    /*
     * (non Javadoc)
     * 
     * @see android.view.View#dispatchTouchEvent(android.view.MotionEvent)
     */
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = selectedIndex;
        final OnLetterChangedListener listener = this.listener;
        // Maps Y to a slot by proportion: y = 100 on a 540 px view gives 100/540*27 = 5, which is
        // "F". Truncation toward zero maps a Y just above the view to 0, and a Y far outside can
        // fall outside 0..26.
        final int c = (int) (y / getHeight() * LETTERS.length);

        switch (action)
        {
        case MotionEvent.ACTION_UP:
            setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            selectedIndex = -1;
            invalidate();
            if (textView != null)
            {
                textView.setVisibility(View.INVISIBLE);
            }
            break;
        // Every action except ACTION_UP, including down, move and cancel, comes here.
        default:
            setBackgroundResource(R.drawable.sidebar_background);
            // The listener fires only when the slot changes, so moving within one letter reports
            // it once.
            if (oldChoose != c)
            {
                // Indexes outside the array are ignored, which leaves the previous selection in
                // place.
                if (c >= 0 && c < LETTERS.length)
                {
                    if (listener != null)
                    {
                        listener.onLetterChanged(LETTERS[c]);
                    }
                    if (textView != null)
                    {
                        textView.setText(LETTERS[c]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = c;
                    invalidate();
                }
            }
            break;
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnLetterChangedListener listener)
    {
        this.listener = listener;
    }
}
