/*
 * Stores itinerary items in hk_itenarary_item and converts between the nested ItineraryDetail form
 * and flat ItenarayItem rows. convertToItems flattens a detail into one sorted row per route item.
 * convertToRoute regroups sorted rows into routes by dayIndex and rebuilds the detail. The query
 * and delete methods set the inherited selections and selectionArgs fields before passing them to
 * the base class, so each call overwrites that shared state.
 */
package com.renlenex.onebyone.data.db;

import com.renlenex.onebyone.data.db.composition.BaseDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.ItenarayItem;
import com.renlenex.onebyone.data.model.ItineraryDetail;
import com.renlenex.onebyone.data.model.ItineraryRoute;
import com.renlenex.onebyone.data.model.RouteItem;
import com.renlenex.onebyone.utils.CursorMapper;
import com.renlenex.onebyone.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItenarayItemDatabase extends BaseDatabase<ItenarayItem>{

	public ItenarayItemDatabase() {
		super(null);
		mTableName = "hk_itenarary_item";
	}

	/**
	 * Deletes every item row of one itinerary; deleteItenarayItemById runs the same delete.
	 */
	public void clearByItenararyId(String itineraryId) throws OpenDatabaseException{
		selections = "itineraryId = ?";
		selectionArgs = new String[]{itineraryId};
		this.deleteByParam(selections, selectionArgs);
	}
	public List<ItenarayItem> getItemsByItenarayId(String itineraryId) throws OpenDatabaseException {
		selections = "itineraryId = ?";
		selectionArgs = new String[]{itineraryId};
		return getPartByParam(selections, selectionArgs, null);
	}

	public void deleteItenarayItemById(String itineraryId) throws OpenDatabaseException {
		selections = "itineraryId = ?";
		selectionArgs = new String[]{itineraryId};
		deleteByParam(selections, selectionArgs);
	}

	@Override
	public Class<ItenarayItem> getFeildClass() {
		return ItenarayItem.class;
	}
	
	/**
	 * Returns null when the detail or its route list is null or empty; routes without items are
	 * skipped.
	 */
	public static List<ItenarayItem> convertToItems(ItineraryDetail detail){
		if(detail== null || detail.routeItems==null || detail.routeItems.isEmpty()){
			return null;
		}
		List<ItineraryRoute> routeItems = detail.routeItems;
		List<ItenarayItem> result = new ArrayList<ItenarayItem>();;
		for (ItineraryRoute itineraryRoute : routeItems) {
			if(itineraryRoute.routeItems == null || itineraryRoute.routeItems.isEmpty()){
				continue;
			}
			int size = itineraryRoute.routeItems.size();
			for (int i = 0; i < size; i++) {
				ItenarayItem item = new ItenarayItem();
				// Fields are copied from the route, then from the route item, then from the
				// detail; endDate is then set to the parsed millisecond value.
				CursorMapper.copyFields(itineraryRoute, item);
				CursorMapper.copyFields(itineraryRoute.routeItems.get(i), item);
				CursorMapper.copyFields(detail, item);
				item.endDate = DateUtils.parseToMillis(detail.endDate, "yyyy-MM-dd HH:mm:ss");
				result.add(item);
			}
		}
		Collections.sort(result);
		return result;
	}
	public static ItineraryDetail convertToRoute(List<ItenarayItem> input){
		if(input == null || input.isEmpty()){
			return null;
		}
		List<ItineraryRoute> resutList = new ArrayList<ItineraryRoute>();
		// Collections.sort reorders the caller's list in place.
		Collections.sort(input);
		ItineraryRoute route = new ItineraryRoute();
		route.routeItems = new ArrayList<RouteItem>();
		for (int i = 0; i < input.size(); i++) {
			ItenarayItem itenarayItem = input.get(i);
			// A new route starts when an item's dayIndex differs from the current route's
			// dayIndex, except while that is still -1. For example, sorted items with dayIndex 1,
			// 1, 2 give two routes once each route takes its dayIndex from its items. The last
			// route is added after the loop.
			if(itenarayItem.dayIndex != route.dayIndex && route.dayIndex != -1){
				resutList.add(route);
				route = new ItineraryRoute();
				route.routeItems = new ArrayList<RouteItem>();
			}
			CursorMapper.copyFields(itenarayItem, route);
			RouteItem item = new RouteItem();
			CursorMapper.copyFields(itenarayItem, item);
			route.routeItems.add(item);
		}
		resutList.add(route);
		ItineraryDetail itineraryDetail = new ItineraryDetail();
		if(input.size()>0){
			// Detail-level fields come from the first item after sorting; endDate goes back to
			// the "yyyy-MM-dd HH:mm:ss" text that convertToItems parsed.
			CursorMapper.copyFields(input.get(0), itineraryDetail);
			itineraryDetail.endDate = DateUtils.formatMillis(input.get(0).endDate, "yyyy-MM-dd HH:mm:ss");
		}
		itineraryDetail.routeItems = resutList;
		return itineraryDetail;
	}
}
