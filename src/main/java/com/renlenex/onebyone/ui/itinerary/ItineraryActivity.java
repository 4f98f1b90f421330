/*
 * Shows the day-by-day schedule of one itinerary, with a header for the guide's name and phone. A
 * pull refresh requests the itinerary from the server. On success its metadata is written to
 * preferences and its items to the local database, and the list is then rebuilt from the database.
 * On error the list is rebuilt from whatever is already cached. The itineraryId, adapter and
 * database fields carry state between these steps. After each rebuild the list scrolls to today's
 * day, and map points are derived for the map screen.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renlenex.Inject.Inject;
import com.renlenex.Inject.InjectActivity;
import com.renlenex.Inject.InjectView;
import com.renlenex.onebyone.data.db.ItenarayItemDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.ItenarayItem;
import com.renlenex.onebyone.data.model.ItineraryDetail;
import com.renlenex.onebyone.data.model.ItineraryRoute;
import com.renlenex.onebyone.data.model.RouteItem;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.adapter.ItineraryDetailAdapter;
import com.renlenex.onebyone.ui.adapter.ItineraryItemViewHolder;
import com.renlenex.onebyone.ui.map.Map2Activity;
import com.renlenex.onebyone.ui.map.baidumap.BaiduMapPoint;
import com.renlenex.onebyone.ui.widget.pushlist.PushListHelper;
import com.renlenex.onebyone.ui.widget.pushlist.PushListListener;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.TextViewUtils;
import com.renlenex.onebyone.utils.UtilToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

@InjectActivity(id = R.layout.activity_itinerary)
public class ItineraryActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener, ResponseListener, PushListListener {

    @InjectView(id = R.id.list)
    ListView listView;
    View headerView;
    TextView titleView, guideView, phoneView;
    PushListHelper pushListHelper;
    ItineraryDetailAdapter adapter;
    String itineraryId, itineraryName;
    ItenarayItemDatabase database;
    int itineraryCategory;
    ArrayList<BaiduMapPoint> mapPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Inject.inject(this);
        pushListHelper = new PushListHelper(listView, this);
        headerView = getLayoutInflater().inflate(R.layout.tour_detail_header,
                null);
        titleView = (TextView) headerView.findViewById(R.id.tour_detail_title);
        guideView = (TextView) headerView.findViewById(R.id.tour_detail_guide);
        phoneView = (TextView) headerView.findViewById(R.id.tour_detail_phone);
        itineraryId = getIntent().getStringExtra("itinerary_id");
        listView.addHeaderView(headerView);
        // An empty adapter is set so the list can be shown before data arrives. The adapter field
        // itself stays null until refreshList builds the real one.
        listView.setAdapter(new ItineraryDetailAdapter(new ItineraryDetail(), this));
        listView.setOnItemClickListener(this);
        // The header stays hidden until refreshList finds at least one cached item for the
        // itinerary.
        headerView.setVisibility(View.GONE);
        pushListHelper.refresh();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.complaint) {
            startActivity(new Intent(this, ComplaintEditActivity.class));
        } else if (view.getId() != R.id.cur) {
            buildMapPoints();
            if (mapPoints != null && !mapPoints.isEmpty()) {
                Intent intent = new Intent();
                intent.setClass(this, Map2Activity.class);
                // The day index comes from findTodayDayIndex, so it is -1 when no schedule date
                // equals today. That call also scrolls the list as a side effect.
                intent.putExtra("dayIndex", findTodayDayIndex());
                intent.putExtra("mapType", 1);
                intent.putExtra("itineraryId", itineraryId);
                startActivity(intent);
                finish();
            }
        } else {
            // The picked itinerary comes back through onActivityResult with result code 1.
            startActivityForResult(new Intent(this, ItineraryListActivity.class), 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries a new "itinerary_id" picked in ItineraryListActivity. The adapter
        // is reset and the header hidden so the old itinerary isn't shown while the new one loads.
        // Result code 2: the list could not be loaded and nothing is stored.
        if (resultCode == 1) {
            listView.setAdapter(new ItineraryDetailAdapter(
                    new ItineraryDetail(), this));
            itineraryId = data.getStringExtra("itinerary_id");
            headerView.setVisibility(View.GONE);
            pushListHelper.refresh();
        } else if (resultCode == 2) {
            showNetError(getString(R.string.itineraries_title));
        }
    }

    @Override
    public void onRefresh() {
        // A fresh database object is made on every refresh. saveItemsToDb and refreshList both use
        // this field, so a refresh must have started before either of them runs.
        database = new ItenarayItemDatabase();
        Request request = GenerateRequest.getItineraryRequest(itineraryId);
        requestWithListener(pushListHelper.wrapListener(this), request);
    }

    @Override
    public void onSuccess(ResponseData data) {
        if (data != null && data.result != null) {
            // The detail itself is parsed from the raw JSON in data.data; the result map is only
            // checked for being non-null.
            ItineraryDetail itineraryDetail = new Gson().fromJson(data.data,
                    ItineraryDetail.class);
            Object obj = data.result.get("itineraryRoutes");
            List<ItineraryRoute> itineraryRoutes = new ArrayList<>();
            if (obj instanceof ItineraryRoute) {
                itineraryRoutes.add((ItineraryRoute) obj);
            } else if (obj instanceof List) {
                List<ItineraryRoute> list = (List<ItineraryRoute>) data.result
                        .get("itineraryRoutes");
                itineraryRoutes.addAll(list);
            }
            // Preferences are written first because saveDetailToPrefs replaces itineraryId with
            // the id from the response. The database clear and write, and the refreshList read
            // that follows, then all use that same id.
            saveDetailToPrefs(itineraryDetail);
            saveItemsToDb(itineraryDetail);
            refreshList();
        } else {
            onError(data);
        }
    }

    private void saveDetailToPrefs(ItineraryDetail itineraryDetail) {
        itineraryName = itineraryDetail.itineraryName;
        itineraryCategory = itineraryDetail.itineraryCategory;
        // Any category other than 1 is stored as domestic under the "isChina" flag; see
        // isDomestic.
        PreferenceUtils.putBoolean(OneByOneTravelApplication.appContext,
                "isChina", isDomestic(itineraryCategory));
        itineraryId = itineraryDetail.itineraryId;
        PreferenceUtils.setCurrentItineraryId(
                OneByOneTravelApplication.appContext, itineraryId);
        PreferenceUtils.setCurrentItineraryStartDate(
                OneByOneTravelApplication.appContext,
                itineraryDetail.startDate);
        PreferenceUtils.setCurrentItineraryEndDate(
                OneByOneTravelApplication.appContext, itineraryDetail.endDate);
        // ComplaintEditActivity reads these member and tour group ids when it builds a complaint
        // request.
        PreferenceUtils.setCurrentItineraryMemberId(
                OneByOneTravelApplication.appContext, itineraryDetail.memberId);
        PreferenceUtils.setCurrentItineraryTourGroupId(
                OneByOneTravelApplication.appContext,
                itineraryDetail.tourGroupId);
    }

    private void saveItemsToDb(ItineraryDetail itineraryDetail) {
        if (itineraryDetail != null) {
            List<ItenarayItem> items = ItenarayItemDatabase
                    .convertToItems(itineraryDetail);
            try {
                // Rows for this itinerary are removed before the new ones are written, so items
                // dropped on the server do not linger. If the database cannot be opened, the error
                // is only logged and refreshList shows whatever was cached before.
                database.clearByItenararyId(itineraryId);
                database.updateAll(items);
            } catch (OpenDatabaseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(ResponseData data) {
        UtilToast.showShortToast(data.errorMsg);
        // With no id yet, such as a first load that failed, the nearest itinerary id saved in
        // preferences is used, so cached items can still be shown.
        if (TextUtils.isEmpty(itineraryId)) {
            itineraryId = PreferenceUtils
                    .getNearItineraryId(OneByOneTravelApplication.appContext);
        }
        if (!TextUtils.isEmpty(itineraryId)) {
            PreferenceUtils.setCurrentItineraryId(
                    OneByOneTravelApplication.appContext, itineraryId);
        }
        refreshList();
        // The network error appears only when the cache gave no rows either.
        if (adapter == null || adapter.getCount() <= 0) {
            showNetError(getString(R.string.itineraries_title));
        }
    }

    public void refreshList() {
        try {
            List<ItenarayItem> items = database
                    .getItemsByItenarayId(itineraryId);
            ItineraryDetail itineraryDetail = ItenarayItemDatabase
                    .convertToRoute(items);
            // The adapter is always rebuilt from the database, not from the network response, so
            // the success and error paths show the same data source.
            adapter = new ItineraryDetailAdapter(itineraryDetail, this);
            if (headerView != null && !items.isEmpty()) {
                ItenarayItem item = items.get(0);
                // itineraryName is set only in saveDetailToPrefs, so after a cache-only load from
                // onError the title shows as empty.
                TextViewUtils.setText(titleView,
                        TextViewUtils.nullToEmpty(itineraryName));

                StringBuffer sb = new StringBuffer();
                sb.append(getResources().getString(R.string.tour_detail_guide));
                sb.append(TextViewUtils.nullToEmpty(item.guideName));
                TextViewUtils.setText(guideView, sb.toString());

                sb.setLength(0);
                sb.append(getResources().getString(R.string.tour_detail_phone));
                sb.append(TextViewUtils.nullToEmpty(item.guidePhone));
                TextViewUtils.setText(phoneView, sb.toString());
                headerView.setVisibility(View.VISIBLE);
                // The category is taken again from the first cached item, so the "isChina" flag is
                // also updated when the network failed.
                itineraryCategory = item.itineraryCategory;
                PreferenceUtils.putBoolean(
                        OneByOneTravelApplication.appContext,
                        "isChina",
                        isDomestic(itineraryCategory));
            }
            listView.setAdapter(adapter);
            buildMapPoints();
            // The returned index is not needed here; the call is made for its scroll to today's
            // day.
            findTodayDayIndex();
        } catch (OpenDatabaseException e) {
            e.printStackTrace();
        }
    }

    private void buildMapPoints() {
        // The list is replaced on every call, so it is empty rather than null when the adapter has
        // no routes yet.
        mapPoints = new ArrayList<>();
        if (adapter != null && adapter.detail != null && adapter.detail.routeItems != null) {
            List<ItineraryRoute> itineraryRoutes = adapter.detail.routeItems;
            for (int i = 0; i < itineraryRoutes.size(); i++) {
                for (int j = 0; j < itineraryRoutes.get(i).routeItems.size(); j++) {
                    BaiduMapPoint mapPoint = new BaiduMapPoint();
                    mapPoint.scheduleDate = itineraryRoutes.get(i).scheduleDate;
                    mapPoint.longitude = itineraryRoutes.get(i).routeItems.get(j).longitudeBaidu;
                    mapPoint.latitude = itineraryRoutes.get(i).routeItems.get(j).latitudeBaidu;
                    mapPoint.itemType = itineraryRoutes.get(i).routeItems.get(j).itemType;
                    mapPoint.itemId = itineraryRoutes.get(i).routeItems.get(j).itemId;
                    mapPoint.name = itineraryRoutes.get(i).routeItems.get(j).name;
                    // A point is dropped only when both coordinates are 0. For example, (0, 0) is
                    // skipped, but longitude 0 with latitude 39.9 is kept.
                    if (!(mapPoint.longitude == 0 && mapPoint.latitude == 0)) {
                        mapPoints.add(mapPoint);
                    }
                }
            }
        }
    }

    private int findTodayDayIndex() {
        int dayIndex = -1;
        if (adapter == null || adapter.detail == null) {
            return dayIndex;
        }
        List<ItineraryRoute> items = adapter.detail.routeItems;
        if (adapter.detail != null && items.size() > 0) {
            int count = items.size();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar cal = Calendar.getInstance();
            // Formatting today and parsing it back gives the start of today, so the comparison
            // below ignores the time of day.
            String day = format.format(cal.getTime());
            String scheduleDate = "";
            // The scroll position starts after the header rows and counts one list row per route
            // item. With one header and a first day of 3 items, a match on the second day scrolls
            // to position 1 + 3 = 4.
            int scrollIndex = listView.getHeaderViewsCount();
            try {
                long date = format.parse(day).getTime();
                for (int i = 0; i < count; i++) {
                    scheduleDate = items.get(i).scheduleDate;
                    //正则表达式验证yyyy-mm-dd
                    String regEx = "[0-9]{4}-[0-9]{2}-[0-9]{2}";
                    // A schedule date that is not in yyyy-MM-dd form is never matched, but its
                    // items still advance scrollIndex.
                    boolean isDate = Pattern.matches(regEx, scheduleDate);
                    if (isDate && format.parse(scheduleDate).getTime() == date) {
                        listView.setSelectionFromTop(scrollIndex, 0);
                        // The route's own dayIndex is returned, not the loop index i. When no day
                        // matches, or a date fails to parse, -1 is returned.
                        return adapter.detail.routeItems.get(i).dayIndex;
                    }
                    scrollIndex += items.get(i).routeItems.size();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return dayIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted, so taps on the header give a negative position and are
        // ignored.
        position = position - listView.getHeaderViewsCount();
        if (position >= 0) {
            int routeIndex = adapter.routeIndexOf(position);
            // routeIndexOf finds the route containing the flat position, and subtracting that
            // route's start gives the item's offset within it.
            int i = position
                    - adapter.routeStartIndex(routeIndex);

            RouteItem item = adapter.detail.routeItems.get(routeIndex).routeItems.get(i);
            ItineraryItemViewHolder holder = (ItineraryItemViewHolder) view
                    .getTag();
            // A first tap on an item with a hidden remark only reveals the remark. Later taps open
            // the scenic detail, but only for an item with a real id other than "-1" whose see
            // view is shown.
            if (!TextUtils.isEmpty(item.remark)
                    && holder.contentView.getVisibility() == View.GONE) {
                holder.contentView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(item.itemId)
                    && holder.tourSeeView.isShown() && !"-1".equals(item.itemId)) {
                Intent intent = new Intent(this, ScenicDetailActivity.class);
                intent.putExtra("itemType", item.itemType);
                intent.putExtra("itemId", item.itemId);
                intent.putExtra("name", item.name);
                startActivity(intent);
            }
        }
    }

    public boolean isDomestic(int itineraryCategory) {
        // The result is false only for category 1. For example, 0 gives true, 1 gives false and 2
        // gives true.
        return (itineraryCategory == 0 || itineraryCategory != 1) ? true
                : false;
    }

}
