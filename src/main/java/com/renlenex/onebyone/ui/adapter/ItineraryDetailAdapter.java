/*
 * Flattens an itinerary's day routes into one list of stop rows, so each flat position maps to a
 * route and an index inside it. getCount sums the route sizes, routeIndexOf finds the route
 * holding a flat position, and routeStartIndex gives that route's first flat position.
 * getRouteItem, getView and getItemView combine these to pick the stop, show a day header on a
 * route's first row and number stops from 1 within each day. Gathering stops get a button that
 * opens the point in Baidu Maps or Google Maps through RouteItemClickListener.
 */
package com.renlenex.onebyone.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.ItineraryDetail;
import com.renlenex.onebyone.data.model.ItineraryRoute;
import com.renlenex.onebyone.data.model.RouteItem;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.map.googlemap.GoogleMapUtil;
import com.renlenex.onebyone.utils.TextViewUtils;
import com.renlenex.onebyone.utils.UtilToast;

import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class ItineraryDetailAdapter extends BaseAdapter {

	/**
	 * Public and read on every call, so replacing it changes what rows show after the next redraw.
	 * Apart from getCount and formatDate, the methods expect it and its routeItems to be non-null.
	 */
	public ItineraryDetail detail;
	Context context;

	public ItineraryDetailAdapter(ItineraryDetail detail, Context context) {
		super();
		this.detail = detail;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Null routes and routes with a null stop list add nothing, matching routeIndexOf and
		// routeStartIndex, which count them as size 0.
		int count = 0;
		if (detail != null && detail.routeItems != null && !detail.routeItems.isEmpty()) {
			for (int i = 0; i < detail.routeItems.size(); i++) {
				if(detail.routeItems.get(i) == null){
					continue;
				}
				ItineraryRoute route = detail.routeItems.get(i);
				if(route.routeItems == null){
					continue;
				}
				count += route.routeItems.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getRouteItem(position);
	}

	public RouteItem getRouteItem(int position) {
		// Example: with routes of 3 and 2 stops, position 4 lies in route 1. That route starts at
		// 3, so the stop is its index 1.
		int routeIndex = routeIndexOf(position);
		ItineraryRoute route = detail.routeItems.get(routeIndex);
		return route.routeItems.get(position - routeStartIndex(routeIndex));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is bound first so the view carries its holder tag before bindHeader reads it.
		View view = getItemView(position, convertView, parent);
		// Example: with routes of 3 and 2 stops, only positions 0 and 3 are route starts and get a
		// header.
		boolean isRouteStart = routeStartIndex(routeIndexOf(position)) == position;
		bindHeader(view, position, isRouteStart);
		return view;
	}

	protected void bindHeader(View view, int position, boolean isRouteStart) {
		ItineraryItemViewHolder holder = (ItineraryItemViewHolder) view
				.getTag();
		if (isRouteStart) {
			holder.headView.setVisibility(View.VISIBLE);
			int routeIndex = routeIndexOf(position);
			ItineraryRoute route = detail.routeItems.get(routeIndex);
			holder.headTitleView.setText("DAY " + route.dayIndex);
			// formatDate gives an empty string for a missing or unexpected date, leaving the date
			// line blank.
			holder.headDateView.setText(formatDate(route.scheduleDate));
			holder.screenShotView.setVisibility(View.GONE);
			// A fresh listener is set on each bind because the header view may be reused from
			// another row.
			holder.headView.setOnClickListener(new ItineraryHeadClickListener(this));
		} else {
			// Hidden on non-first rows so a recycled view that was a route start does not keep its
			// header.
			holder.headView.setVisibility(View.GONE);
		}
	}

	public View getItemView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row looks up its views; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.itinerary_item, null);
			ItineraryItemViewHolder holder = new ItineraryItemViewHolder();
			holder.headTitleView = (TextView) convertView.findViewById(R.id.head_title);
			holder.headDateView = (TextView) convertView.findViewById(R.id.head_date);
			holder.headView = convertView.findViewById(R.id.itineray_item_head);
			holder.tourSeeView = (ImageView) convertView.findViewById(R.id.tour_see);
			holder.screenShotView = (ImageView) convertView.findViewById(R.id.screen_shot);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.nameView = (TextView) convertView.findViewById(R.id.title);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.textView1);
			holder.indexView = (TextView) convertView.findViewById(R.id.icon_index);
			holder.gatherView = (TextView) convertView.findViewById(R.id.gather);
			convertView.setTag(holder);
		}

		ItineraryItemViewHolder holder = (ItineraryItemViewHolder) convertView.getTag();
		RouteItem item = getRouteItem(position);
		holder.nameView.setText(item.name);
		holder.subtitleView.setVisibility(View.GONE);
		// An empty itemId or "-1" hides the icon; INVISIBLE keeps its space in the layout.
		if (TextUtils.isEmpty(item.itemId) || "-1".equals(item.itemId.trim())) {
			holder.tourSeeView.setVisibility(View.INVISIBLE);
		} else {
			holder.tourSeeView.setVisibility(View.VISIBLE);
		}
		// Applied after the itemId test, so the icon shows only for type 2 stops with a real
		// itemId.
		if (item.itemType != 2) {
			holder.tourSeeView.setVisibility(View.INVISIBLE);
		}
		// Type 1 rows append the number to the trimmed name and show the start time as the
		// subtitle.
		if (item.itemType == 1) {// 显示编号与出发时间
			holder.nameView.setText(item.name.trim() + " : " + item.number);
			holder.subtitleView.setText("出发 : " + item.startTime);
			holder.subtitleView.setVisibility(View.VISIBLE);
		}else{
			holder.subtitleView.setVisibility(View.GONE);
		}
		
		// Reset to visible because the type 5 branch below hides it, and this view may have shown
		// such a row before.
		holder.timeView.setVisibility(View.VISIBLE);
		// Example: "2:05" becomes 2小时5分钟. Whether the result is blank decides whether the time
		// view is hidden.
		String formatSpendTime = formatSpendTime(item.spendTime);
		TextViewUtils.setTextOrHide(holder.timeView, TextViewUtils.isBlank(formatSpendTime), "花费时间" + formatSpendTime);
		
		// 设置数字 or 集
		int routeStartIndex = routeStartIndex(routeIndexOf(position));
		// Cleared first so a recycled row never keeps its old label.
		holder.indexView.setText("");
		if (item.itemType == 5) {
			holder.indexView.setBackgroundResource(R.drawable.ic_tour_detail_gather);
			holder.indexView.setTextColor(convertView.getResources().getColorStateList(R.drawable.ic_tour_detail_gather_color));
			holder.indexView.setText("集");
		} else {
			holder.indexView.setBackgroundResource(R.drawable.ic_tour_detail_index);
			holder.indexView.setTextColor(convertView.getResources().getColorStateList(R.drawable.ic_tour_detail_blue_color));
			// Example: in a route that starts at flat position 3, position 4 shows 2. Gathering
			// rows show 集 but still take a place in this numbering.
			holder.indexView.setText(""+(position - routeStartIndex + 1) );
		}

		if (TextUtils.isEmpty(item.remark)) {
			holder.contentView.setVisibility(View.GONE);
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(item.remark);
		}
		// Type 5 overrides the name and subtitle set above: it shows a single-line name, the
		// gathering time, no spend time, and a gather button bound to this stop.
		if (item.itemType == 5) {
			holder.nameView.setText(item.name);
			holder.nameView.setSingleLine(true);
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText("集合时间" + " : " + item.startTime);
			holder.timeView.setVisibility(View.GONE);
			holder.gatherView.setVisibility(View.VISIBLE);
			// A new listener per bind, so the button opens the stop this row now shows.
			holder.gatherView.setOnClickListener(new RouteItemClickListener(this, item));
		} else if (item.itemType == 1) {
			holder.gatherView.setVisibility(View.GONE);
		} else {
			holder.gatherView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Checks in order for a null stop, Baidu Maps not installed, then a zero Baidu latitude or
	 * longitude, and shows a toast for each. Otherwise it starts Baidu Maps with a marker at the
	 * stop's Baidu coordinates, titled with its name.
	 */
	protected void openBaiduMap(RouteItem routeItem) {
		if (routeItem == null) {
			UtilToast.showShortToast(context.getResources().getString(R.string.data_null));
			return;
		}
		boolean isInstallBaiduMap = GoogleMapUtil.isPackageInstalled(context, "com.baidu.BaiduMap");
		if (!isInstallBaiduMap) {
			UtilToast.showShortToast(context.getResources().getString(
					R.string.app_uninstall_bmap));
		} else {
			// A zero in either coordinate is treated as no location.
			if (routeItem.latitudeBaidu == 0 || routeItem.longitudeBaidu == 0) {
				UtilToast.showShortToast(context.getResources().getString(
						R.string.aim_data_null));
				return;
			}
			Intent intent;
			// Intent.getIntent parses the intent: URI; a URISyntaxException is only logged and
			// nothing opens.
			try {
				// 在百度地图中标注该点的经纬度
				intent = Intent
								.getIntent("intent://map/marker?location="
												+ routeItem.latitudeBaidu
												+ ","
												+ routeItem.longitudeBaidu
												+ "&title="
												+ routeItem.name
												+ "&content= &zoom=23&src=ExampleTravel#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				context.startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens only when GoogleMapUtil returns a package name other than the empty string, and shows
	 * no toast when none is found. The stop's Google coordinates, with its name in brackets, are
	 * sent as the query to that package's MapsActivity.
	 */
	protected void openGoogleMap(RouteItem routeItem) {
		if (routeItem == null) {
			UtilToast.showShortToast(context.getResources().getString(R.string.data_null));
			return;
		}
		String packageName = GoogleMapUtil.findMapsPackage(context);
		if (!"".equals(packageName)) {
			String uri = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + routeItem.latitudeGoogle + ","
							+ routeItem.longitudeGoogle + "(" + routeItem.name + ")";
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
			intent.addFlags(0);
			intent.setClassName(packageName, "com.google.android.maps.MapsActivity");
			context.startActivity(intent);
		}
	}

	/**
	 * Returns an empty string unless detail is set and the trimmed date is four, two and two
	 * digits joined by hyphens. A matching date becomes month and day without leading zeros, as
	 * M月d日. A parse failure is logged and also yields an empty string.
	 */
	public String formatDate(String date) {
		String ret = "";
		if (detail != null && !TextUtils.isEmpty(date)) {
			date = date.trim();
			if (Pattern.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}", date)) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				SimpleDateFormat monthDayFormat = new SimpleDateFormat("M月d日", Locale.CHINA);
				try {
					ret = monthDayFormat.format(dateFormat.parse(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Accepts only one or two digits, a colon, then one or two digits; anything else gives an
	 * empty string. Example: "0:45" gives 45分钟, and "0:00" gives an empty string because zero
	 * parts are dropped.
	 */
	public String formatSpendTime(String spendTime){
		String ret = "";
		if(TextUtils.isEmpty(spendTime)){
			return ret;
		}
		boolean matches = spendTime.matches("[0-9]{1,2}:[0-9]{1,2}");
		if (!matches) {
			return ret;
		}
		String[] numbers = spendTime.split(":");
		if (numbers.length != 2) {
			return spendTime;
		}
		if (!TextUtils.isEmpty(numbers[0])) {
			int hour = Integer.parseInt(numbers[0].trim());
			if (hour > 0) {
				ret += "" + hour + "小时";
			}
		}
		if (!TextUtils.isEmpty(numbers[1])) {
			int minute = Integer.parseInt(numbers[1].trim());
			if (minute > 0) {
				ret += "" + minute + "分钟";
			}
		}
		return ret;
	}
	
	/**
	 * 求出第itemIndex个route的首个item在全部item中的位置，itemIndex会被限制在有效范围内
	 */
	public int routeStartIndex(int itemIndex) {
		// Example: routes of 3, 2 and 4 items give 0, 3 and 5, and index 7 is clamped to the last
		// route and gives 5. With no routes it gives 0; a null route or item list counts as empty.
		if (itemIndex < 0) {
			itemIndex = 0;
		}
		if (itemIndex >= detail.routeItems.size()) {
			itemIndex = detail.routeItems.size() - 1;
		}
		int ret = 0;
		for (int i = 0; i < detail.routeItems.size(); i++) {
			// Stops before adding route itemIndex itself, so the sum covers routes 0 to
			// itemIndex-1 only.
			if (itemIndex == i) {
				break;
			}
			ItineraryRoute route = detail.routeItems.get(i);
			ret += route == null || route.routeItems == null ? 0 : route.routeItems.size();
		}
		return ret;
	}

	/**
	 * 求出totalIndex所在的route的index，找不到时返回-1
	 */
	public int routeIndexOf(final int totalIndex) {
		// A route with no items (or a null route or item list) never matches, so it never gets a
		// header row.
		int ret = -1;
		int start = 0;
		for (int i = 0; i < detail.routeItems.size(); i++) {
			ItineraryRoute route = detail.routeItems.get(i);
			int size = route == null || route.routeItems == null ? 0 : route.routeItems.size();
			// Each route covers flat positions start to start+size-1; sizes 3 and 2 give 0-2 and
			// 3-4. Position 5 or beyond, or a negative position, matches nothing and returns -1.
			if (totalIndex >= start && totalIndex < start + size) {
				ret = i;
				break;
			}
			start += size;
		}
		return ret;
	}
}
