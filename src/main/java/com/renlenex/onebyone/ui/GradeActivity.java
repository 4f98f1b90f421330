package com.renlenex.onebyone.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseActivity;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.widget.LoadingDialog;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;
import com.renlenex.onebyone.utils.UtilToast.ToastDisplayTime;

import java.util.Timer;

/**
 * This class is used for grading itinerary.
 */
public class GradeActivity extends BaseActivity implements View.OnClickListener,ResponseListener{
    /**
     * The current itinerary's member id, sent with the ratings as memberId.
     */
    private long memberId;
    /**
     * The current itinerary's tour group id, sent with the ratings as tourGroupId.
     */
    private String tourGroupId;
    /**
     * The five bars are sent in this order as the five scores of the grade request.
     */
    private RatingBar ratingBar1;
    private RatingBar ratingBar2;
    private RatingBar ratingBar3;
    private RatingBar ratingBar4;
    private RatingBar ratingBar5;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.grade_layout);
        initRatingBars();
        // Both ids come from the current itinerary stored in preferences and are sent with the
        // grade.
        memberId = PreferenceUtils.getCurrentItineraryMemberId(this);
        tourGroupId = PreferenceUtils.getCurrentItineraryTourGroupId(this);
        ImageView cur = (ImageView) findViewById(R.id.cur);
        cur.setBackgroundResource(R.drawable.grade_commit_button);
        cur.setOnClickListener(this);
        TextView currentText = (TextView) findViewById(R.id.currText);
        currentText.setText(R.string.grade);
        showItineraryName();
    }
    /**
     * This method is used for get itinerary name then it displayed on the grade page.
     */
    private void showItineraryName(){
        TextView itineraryName = (TextView) findViewById(R.id.itineraryName);
        if(itineraryName != null){
            itineraryName.setText(PreferenceUtils.getItineraryName(this));
        }
    }
    /**
     * This method is used for initialize rating bars.
     */
    private void initRatingBars(){
        ratingBar1 = (RatingBar) findViewById(R.id.ratingbar1);
        ratingBar2 = (RatingBar) findViewById(R.id.ratingbar2);
        ratingBar3 = (RatingBar) findViewById(R.id.ratingbar3);
        ratingBar4 = (RatingBar) findViewById(R.id.ratingbar4);
        ratingBar5 = (RatingBar) findViewById(R.id.ratingbar5);
    }
    @Override
    public void onSuccess(ResponseData response) {
        // The grade counts as accepted only when a result is present and status is "T". Anything
        // else shows the failure toast.
        if(response.result != null && "T".equals(response.status)){
            UtilToast.showToast(R.string.graded_success, ToastDisplayTime.TOAST_DISPLAY_LONG);
        } else {
            UtilToast.showToast(R.string.graded_fail, ToastDisplayTime.TOAST_DISPLAY_LONG);
        }
    }
    @Override
    public void onError(ResponseData response) {
        UtilToast.showShortToast(response.errorMsg);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cur:
                commitGrade();
                break;
           default:
               break;
        }
    }
    /**
     * Send request.
     */
    private void sendRequest(ResponseListener responseListener,Request request){
        OneByOneTravelApplication.instance.sendPost(responseListener,request);
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();

    }
    /**
     * This method is used for submit the grade of itinerary via http request.
     */
    protected void submitGrade(){
        // Each star rating is doubled before sending, so 3.5 stars are sent as 7.0.
        sendRequest(this,GenerateRequest.sendGradeRequest(tourGroupId, memberId, 1,
                ratingBar1.getRating() * 2, ratingBar2.getRating() * 2, ratingBar3.getRating() * 2,
                ratingBar4.getRating() * 2, ratingBar5.getRating() * 2 ));
    }
    /**
     * This method is used for check over all itinerary is graded or not.
     * @return Boolean
     */
    private boolean allRated() {
        // A rating of 0 means a bar was left untouched, so every one of the five must be above
        // zero.
        if (ratingBar1.getRating() > 0
                && ratingBar2.getRating() > 0 &&
                ratingBar3.getRating() > 0
                && ratingBar4.getRating() > 0 &&
                ratingBar5.getRating() > 0) {
            return true;
        }
        return false;
    }
    /**
     * This method is used for commit grade to server,before it will check over all the graded
     * is fully completed,then it shows a loading dialog and schedules the task after one second.
     */
    private void commitGrade() {
        // Nothing is sent unless all bars are rated. The user gets a prompt instead.
        if (!allRated()) {
            UtilToast.showShortToast(R.string.graded_prompt);
            return;
        }
        LoadingDialog ld = new LoadingDialog(this);
        ld.show();
        // GradeExitTask runs after 1000 ms on the Timer's own thread, not the UI thread. It
        // receives the dialog so it can close it, and any view work it does must be posted to the
        // UI thread.
        Timer timer = new Timer();
        timer.schedule(new GradeExitTask(GradeActivity.this,ld), 1000);
    }
}
