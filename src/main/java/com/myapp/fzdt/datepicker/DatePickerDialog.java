/*
 * Dialog of five NumberPicker wheels whose ranges are recomputed after every change, so the chosen
 * moment cannot leave begin..end. The constructor parses the bounds, and the setters must be
 * called before show. show builds the wheels, seeds them from the clamped current time and, on 确定,
 * passes the picked moment in milliseconds to the listener. Text that cannot be parsed falls back
 * to the present moment.
 */
package com.myapp.fzdt.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date and, with precise time, an hour and minute, kept within begin..end. Times are
 * given and shown as "yyyy年MM月dd日 HH:mm" (DateUtils.formatTime).
 */
public class DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(long timestamp);
    }

    private static final String PATTERN = "yyyy年MM月dd日 HH:mm";
    // Calendar fields of the five wheels, largest first.
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final Context context;
    private final OnDateSetListener listener;
    /**
     * begin and end are parsed once in the constructor; updateRanges compares the wheels against
     * them after every wheel change.
     */
    private final Calendar begin = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /**
     * Filled only by show, so updateRanges and the confirm click must not run before show has
     * built the wheels.
     */
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    private boolean cancelable = true;
    private boolean canShowPreciseTime = true;
    private boolean scrollLoop = false;
    private boolean canShowAnim = true;

    public DatePickerDialog(Context context, OnDateSetListener listener, String beginTime, String endTime) {
        this.context = context;
        this.listener = listener;
        begin.setTimeInMillis(parse(beginTime));
        end.setTimeInMillis(parse(endTime));
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Without precise time only the date wheels show.
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    /**
     * Wheels wrap around from their last value to their first.
     */
    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * Opens the wheels at the given time, moved into begin..end.
     */
    public void show(String currentTime) {
        // Clamps the start time into begin..end. Example: with begin 2020年01月01日 00:00, end
        // 2020年12月31日 23:59 and current 2021年03月05日 08:00, min picks end and max keeps it, so the
        // wheels open at 2020-12-31 23:59.
        long current = Math.max(begin.getTimeInMillis(), Math.min(end.getTimeInMillis(), parse(currentTime)));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateRanges();
                }
            });
            // Wheels 3 and 4 are hour and minute. Hidden wheels still exist and keep their seeded
            // or clamped values, which the confirm click reads.
            if (i >= 3 && !canShowPreciseTime) {
                pickers[i].setVisibility(View.GONE);
            }
            layout.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Set the wheels top-down, each after its range follows the wheels above it.
        pickers[0].setMinValue(begin.get(Calendar.YEAR));
        pickers[0].setMaxValue(end.get(Calendar.YEAR));
        // The year wheel's range was set just above; updateRanges never changes the year bounds,
        // only the bounds of the wheels below it.
        for (int i = 0; i < FIELDS.length; i++) {
            // Ranges are refreshed before each setValue so the value is moved into bounds that
            // already reflect the wheels above it. Without this, a day could be set against the
            // range of another month.
            updateRanges();
            pickers[i].setValue(valueOf(calendar, i));
        }
        updateRanges();

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择时间")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // clear() zeroes seconds and milliseconds, so the timestamp falls on a
                        // whole minute.
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        // The month wheel shows 1-12 while Calendar months count from 0, hence the
                        // minus 1.
                        picked.set(pickers[0].getValue(), pickers[1].getValue() - 1, pickers[2].getValue(),
                                pickers[3].getValue(), pickers[4].getValue());
                        listener.onDateSet(picked.getTimeInMillis());
                    }
                })
                .create();
        dialog.setCancelable(cancelable);
        // Passing 0 as the window animation resource means no animation.
        dialog.getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_Dialog : 0);
        dialog.show();
    }

    /**
     * Limits each wheel below the year to what begin and end allow for the wheels above it.
     */
    private void updateRanges() {
        // atBegin and atEnd stay true only while every wheel so far sits exactly on the bound's
        // value; only then is the next wheel limited by that bound. Example: with begin 2020-03-15
        // 10:30, year 2020 and month 3 give a day minimum of 15, but month 4 turns atBegin false,
        // so day starts at 1 and hour at 0.
        boolean atBegin = pickers[0].getValue() == begin.get(Calendar.YEAR);
        boolean atEnd = pickers[0].getValue() == end.get(Calendar.YEAR);
        pickers[0].setWrapSelectorWheel(scrollLoop);
        for (int i = 1; i < FIELDS.length; i++) {
            int min = atBegin ? valueOf(begin, i) : lowest(i);
            int max = atEnd ? valueOf(end, i) : highest(i);
            // Each setter moves the value into the new bound.
            pickers[i].setMinValue(min);
            pickers[i].setMaxValue(max);
            pickers[i].setWrapSelectorWheel(scrollLoop);
            // Reads the value after the new min and max have been applied, so a wheel that was
            // pushed onto the bound counts as sitting on it.
            atBegin = atBegin && pickers[i].getValue() == min;
            atEnd = atEnd && pickers[i].getValue() == max;
        }
    }

    /**
     * Month and day start at 1; hour and minute start at 0.
     */
    private int lowest(int index) {
        return index == 1 || index == 2 ? 1 : 0;
    }

    private int highest(int index) {
        switch (index) {
            case 1:
                return 12;
            case 2:
                // Gives the days in the wheel's current year and month, e.g. 29 for 2024/2 and 28
                // for 2023/2. pickers[1] has already been bounded earlier in the same updateRanges
                // pass.
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    // Wheel values: months count from 1.
    private int valueOf(Calendar calendar, int index) {
        // Example: January is Calendar.MONTH 0, which becomes wheel value 1; the other fields pass
        // through unchanged.
        return calendar.get(FIELDS[index]) + (index == 1 ? 1 : 0);
    }

    private static long parse(String time) {
        try {
            // A new formatter is built on each call. Only ParseException falls back to now, so
            // time must not be null.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
