// Stand-in for haibin CalendarView 3.7's CalendarView: draws the current month as a week-by-week grid of days,
// today highlighted.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Calendar month = Calendar.getInstance();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurYear() { return month.get(Calendar.YEAR); }
    public int getCurMonth() { return month.get(Calendar.MONTH) + 1; }
    public int getCurDay() { return month.get(Calendar.DAY_OF_MONTH); }

    /** Shows the month of the given day (month 1-based) with that day marked. */
    public void setSelectStartCalendar(int year, int monthOfYear, int day) {
        month.set(year, monthOfYear - 1, day);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(w, resolveSize(w * 7 / 8, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f, cellH = getHeight() / 8f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(cellH * 0.4f);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(month.getTime()), getWidth() / 2f, cellH * 0.7f, paint);
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int first = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH), today = month.get(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            int cell = first + d - 1;
            float x = (cell % 7 + 0.5f) * cellW, y = (cell / 7 + 2) * cellH;
            if (d == today) {
                paint.setColor(Color.rgb(33, 150, 243));
                canvas.drawCircle(x, y - paint.getTextSize() / 3, Math.min(cellW, cellH) * 0.45f, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.BLACK);
            }
            canvas.drawText(String.valueOf(d), x, y, paint);
        }
    }
}
