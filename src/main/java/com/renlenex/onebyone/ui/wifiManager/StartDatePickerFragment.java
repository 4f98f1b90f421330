/*
 * Date picker dialog for the start of the sales-record range, mirroring the end-date picker. It
 * opens on the date in the start-time view, or on today when that view is empty. A picked date no
 * later than the end-time view's date is shown and reloads sales through reloadSales. A later date
 * restores startTime from the view and shows a warning toast. It reads and writes the activity's
 * startTime and endTime fields directly.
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

public class StartDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    SalesRecordActivity activity;

    /**
     * Flips on each onDateSet call, so the first callback is handled, the next ignored, and so on;
     * a new fragment starts at false.
     */
    private boolean skipDateSet;

    /**
     * Used by the system to re-create the picker, after a rotation for one; onAttach then sets the
     * activity.
     */
    public StartDatePickerFragment() {
    }

    StartDatePickerFragment(SalesRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Re-binds activity after re-creation; the cast throws ClassCastException for a host that
        // is not a SalesRecordActivity.
        activity = (SalesRecordActivity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String dateStr = (String) activity.startTimeView.getText();
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(dateStr)) {
            calendar.setTime(DateUtils.parseDate(dateStr, "yyyy-MM-dd"));
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        return new DatePickerDialog(activity, this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (skipDateSet) {
            skipDateSet = false;
        } else {
            skipDateSet = true;
            activity.startTime = DateUtils.formatDate(year, month, day, "yyyy-MM-dd");
            // endTime is refreshed from the view, so the comparison uses the end date currently
            // displayed.
            activity.endTime = activity.endTimeView.getText().toString().trim();

            int comparison =
                    DateUtils.compareDates(activity.startTime, activity.endTime,
                            "yyyy-MM-dd");

            // Only a result of -1 or 0 keeps the new start; any other value rejects it.
            if (comparison == -1 || comparison == 0) {
                activity.startTimeView.setText(activity.startTime);
                activity.reloadSales();
            } else {
                activity.startTime = activity.startTimeView.getText().toString().trim();
                Toast.makeText(activity, "开始时间大于结束时间了！！", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
