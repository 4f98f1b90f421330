/*
 * Timer task that ends the grade screen: when it runs, it dismisses the loading dialog, submits
 * the grade and finishes the activity.
 */
package com.renlenex.onebyone.ui;

import com.renlenex.onebyone.ui.widget.LoadingDialog;

import java.util.TimerTask;

class GradeExitTask extends TimerTask {

    final GradeActivity activity;
    
    private final LoadingDialog dialog;
    
    GradeExitTask(GradeActivity activity,LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        // A null dialog, or one already closed, skips the dismiss.
        if (null != dialog && dialog.isShowing())
            dialog.dismiss();
        activity.submitGrade();
        activity.finish();
    }
}
