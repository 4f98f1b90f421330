/*
 * Date picker dialog for the end of the sales-record range. It opens on the date shown in the
 * activity's end-time view, or on today when that view is empty. When a date is picked, it
 * compares that date with the start-time view's date. A date on or after the start is shown and
 * triggers reloadSales; an earlier one restores endTime from the view and shows a warning toast.
 * The fragment reads and writes the activity's startTime and endTime fields directly.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.Toast;

import com.renlenex.onebyone.utils.DateUtils;

import java.util.Calendar;

public class EndDatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    SalesRecordActivity activity;
    /**
     * Flips on each onDateSet call; it starts false, so the first callback on a new fragment is
     * handled.
     */
    private boolean skipDateSet;

    /**
     * Used by the system to re-create the picker, after a rotation for one; onAttach then sets the
     * activity.
     */
    public EndDatePickerFragment() {
    }

    EndDatePickerFragment(SalesRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Re-binds activity after the fragment is re-created; the cast throws ClassCastException
        // if the host is not a SalesRecordActivity.
        activity = (SalesRecordActivity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String dateStr = (String) activity.endTimeView.getText();
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(dateStr)) {
            calendar.setTime(DateUtils.parseDate(dateStr, "yyyy-MM-dd"));
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, the same as DatePickerDialog expects, so the value
        // passes through unchanged; a March date opens on month index 2.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(activity, this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // every second callback is ignored
        if (skipDateSet) {
            skipDateSet = false;
        } else {
            skipDateSet = true;
            activity.endTime = DateUtils.formatDate(year, month, day, "yyyy-MM-dd");
            activity.startTime = activity.startTimeView.getText().toString()
                    .trim();

            int comparison =
                    DateUtils.compareDates(activity.endTime, activity.startTime, "yyyy-MM-dd");

            // Only a result of 1 or 0 keeps the new date; on rejection, endTime is reset to the
            // text still shown, so the field and the view stay in step.
            if (comparison == 1 || comparison == 0) {
                activity.endTimeView.setText(activity.endTime);
                activity.reloadSales();
            } else {
                activity.endTime = activity.endTimeView.getText().toString().trim();
                Toast.makeText(activity, "结束时间小于开始时间了！！", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
