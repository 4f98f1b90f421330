/*
 * Shows a paged list of sales records for the phone number stored in preferences, filtered by a
 * start and an end date. The date views start at the first day of the current month and at today,
 * and have StartDateClickListener and EndDateClickListener attached. The PushListView drives
 * loading: onRefresh resets to page 0 and requests with refreshListener, while onLoadMore moves to
 * the next page and requests with loadMoreListener. reloadSales restarts from the first page, and
 * stopRefreshing ends both loading indicators.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.adapter.SalesRecordsAdapter;
import com.renlenex.onebyone.ui.widget.pushlist.PushListView;
import com.renlenex.onebyone.ui.widget.pushlist.PushLoadListener;
import com.renlenex.onebyone.utils.DateUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 销售记录
 */
public class SalesRecordActivity extends BaseFragmentActivity implements
        PushLoadListener {
    private TextView titleView;
    private String userId;
    PushListView salesList;
    SalesRecordsAdapter salesAdapter;
    TextView startTimeView;
    String startTime,endTime;
    TextView endTimeView;
    private String defaultStartDate, defaultEndDate;
    /**
     * Page number sent with each request: 0 after a refresh, then raised by one for each
     * load-more.
     */
    private int pageIndex = 0;
    TextView totalMoneyView;
    private TextView connectErrorInfoView;
    LinearLayout netErrorLayout;
    TextView noSalesView;
    Gson gson = new Gson();
    ResponseListener refreshListener , loadMoreListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshListener = new SalesRecordLoadListener(this);
        // refreshListener receives first-page replies and loadMoreListener receives later pages,
        // as requestFirstPage and requestNextPage show.
        loadMoreListener = new SalesRecordRefreshListener(this);
        setContentView(R.layout.salesrecords_list);
        // initDates must run before initViews, which writes the default dates into the date views.
        initDates();
        initViews();
        salesAdapter = new SalesRecordsAdapter(SalesRecordActivity.this, new ArrayList<>());
        salesList.setAdapter(salesAdapter);
        salesList.enableLoadMore();
        salesList.setonRefreshListener(this);
        salesList.startRefresh();
    }

    private void initDates() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        // Setting the day to 1 gives the first day of the current month. For example, opened on
        // the 17th, the range runs from the 1st to the 17th.
        calendar.set(Calendar.DATE, 1);
        defaultStartDate = format.format(calendar.getTime());
        defaultEndDate = DateUtils.formatMillis(System.currentTimeMillis(),"yyyy-MM-dd");
    }

    private void initViews() {
        noSalesView = (TextView) findViewById(R.id.nosalesrecords);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_connect_error_layout);
        salesList = (PushListView) findViewById(R.id.salesrecords_list);
        startTimeView = (TextView) findViewById(R.id.select_start_time);
        startTimeView.setOnClickListener(new StartDateClickListener(this));
        startTimeView.setText(defaultStartDate);
        endTimeView = (TextView) findViewById(R.id.select_end_time);
        endTimeView.setOnClickListener(new EndDateClickListener(this));
        endTimeView.setText(defaultEndDate);
        totalMoneyView = (TextView) findViewById(R.id.totlesalemoney);
        titleView = (TextView) findViewById(R.id.currText);
        titleView.setText("销售记录");
        connectErrorInfoView = (TextView) findViewById(R.id.connect_error_info_bold);
        connectErrorInfoView.getPaint().setFakeBoldText(true);
        userId = PreferenceUtils.getPhone(this);

    }

    /** 请求第一页 */
    private void requestFirstPage() {
        // The dates are read from the views only here. requestNextPage reuses them, so every page
        // of one listing has the same range even if the views change.
        startTime = startTimeView.getText().toString().trim();
        endTime = endTimeView.getText().toString().trim();
        Request request = GenerateRequest.getSalesRecordsRequest(startTime,
                endTime, userId, pageIndex);
        requestWithListener(refreshListener, request);
        showLoading();
    }

    /** 请求下一页 */
    private void requestNextPage() {
        Request request = GenerateRequest.getSalesRecordsRequest(startTime,
                endTime, userId, pageIndex);
        requestWithListener(loadMoreListener, request);
        showLoading();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        requestFirstPage();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so after a refresh on page 0 the first load-more asks
        // for page 1 and the next for page 2.
        pageIndex = pageIndex + 1;
        requestNextPage();
    }

    /** 按新的起止日期从第一页重新加载 */
    void reloadSales() {
        // Load-more is enabled again before refreshing from the first page.
        salesList.enableLoadMore();
        salesList.startRefresh();
    }

    /**
     * Ends both the refresh and the load-more indicator, whichever is running.
     */
    final void stopRefreshing() {
            salesList.onRefreshComplete();
            salesList.onLoadMoreComplete();
    }
}
