/*
 * Turns server JSON responses into ResponseData objects. parseResponse reads the command, status
 * and message fields, then passes the result object, or each object of a result array, to
 * parseResultMap. parseResultMap looks up each key in classMap and uses Gson to bind mapped keys
 * to model classes. Unmapped nested objects are flattened into the same map, and other unmapped
 * values are kept as strings. JSONExceptions are printed and skipped, but Gson's unchecked
 * exceptions propagate to the caller.
 */
package com.renlenex.onebyone.utils;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.model.BestRoute;
import com.renlenex.onebyone.data.model.BroadcastPoint;
import com.renlenex.onebyone.data.model.City;
import com.renlenex.onebyone.data.model.Complaint;
import com.renlenex.onebyone.data.model.Hotel;
import com.renlenex.onebyone.data.model.Itinerary;
import com.renlenex.onebyone.data.model.ItineraryRoute;
import com.renlenex.onebyone.data.model.ItineraryZip;
import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.data.model.Message;
import com.renlenex.onebyone.data.model.NormalSight;
import com.renlenex.onebyone.data.model.Rating;
import com.renlenex.onebyone.data.model.Regard;
import com.renlenex.onebyone.data.model.RescueServiceInfo;
import com.renlenex.onebyone.data.model.Scenic;
import com.renlenex.onebyone.data.model.ScenicMapLayer;
import com.renlenex.onebyone.data.model.ScenicRegion;
import com.renlenex.onebyone.data.model.ScenicRegionMap;
import com.renlenex.onebyone.data.model.ScenicRegionSlave;
import com.renlenex.onebyone.data.model.SpecialSight;
import com.renlenex.onebyone.data.model.VectorParam;
import com.renlenex.onebyone.data.net.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
	/**
	 * Maps result keys, matched after trimming, to the model class that Gson binds their values
	 * to. The map is public and static, so an entry added here applies to every later parse.
	 */
	public static HashMap<String,Class<? extends Object>> classMap =	new HashMap<String,Class<? extends Object>>();
	
	private static Gson gson =	new Gson();
	
	static{
		classMap.put("citys", City.class);
		classMap.put("scenicRegions", ScenicRegion.class);
		classMap.put("mapLayers", ScenicMapLayer.class);
		classMap.put("scenicRegionSlave", ScenicRegionSlave.class);
		classMap.put("vectorParams", VectorParam.class);
		classMap.put("bestRoutes", BestRoute.class);
		classMap.put("broadcasts", BroadcastPoint.class);
		classMap.put("citys", City.class);
		classMap.put("itineraries", Itinerary.class);
		classMap.put("map", ScenicRegionMap.class);
		classMap.put("scenicRegion", ScenicRegion.class);
		classMap.put("itineraryRoutes", ItineraryRoute.class);
		classMap.put("normalSights", NormalSight.class);
		classMap.put("specialSight", SpecialSight.class);
		classMap.put("resultScore", Rating.class);
		classMap.put("scenics", Scenic.class);
		classMap.put("feedback", Complaint.class);
		classMap.put("memberInfos", MemberInfo.class);
		classMap.put("messages", Message.class);
		classMap.put("value", Hotel.class);
		classMap.put("itineraryZips", ItineraryZip.class);
		classMap.put("regards", Regard.class);
		classMap.put("members", RescueServiceInfo.class);
	}
	
	/**解析请求返回的数据
	 */
	public static final ResponseData parseResponse(JSONObject json){
		// If a JSONException occurs, parsing stops there. The fields set so far are kept, and the
		// partly filled object is still returned.
		ResponseData responseData	=	new ResponseData();
		try {
			responseData.command	=	json.getInt("command");
			responseData.status	=	json.getString("status");
			responseData.message	=	json.getString("message");
			Object	obj	=	json.get("result");
			// A status of "F", ignoring surrounding whitespace, gives a null result. So does a
			// result that is neither an array nor an object, such as JSON null or a number.
			if( "F".equals(responseData.status.trim()) ||  obj == null || ( !(obj instanceof JSONArray) && !( obj instanceof JSONObject ) ) ){
				responseData.result	=	null;
			}else if( obj instanceof JSONArray ){
				// An array result is read as its objects, their keys merged into one map.
				JSONArray	array	=	(JSONArray)obj;
				// Objects are merged in array order, so when two elements share a key, the later
				// element's value wins.
				Map<String,Object>	map	=	new HashMap<String,Object>();
				for (int i = 0; i < array.length(); i++) {
					map.putAll(parseResultMap(array.getJSONObject(i)));
				}
				responseData.result = map;
				// data keeps the raw JSON text of the result so callers can parse it again
				// themselves.
				responseData.data = array.toString();
			}else{
				JSONObject	result	=	json.getJSONObject("result");
				responseData.result = parseResultMap(result);
				responseData.data = result.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return responseData;
	}
	
	
	/**
	 * Builds a key-to-value map from one JSON object. Nested unmapped objects are merged in
	 * recursively, so their keys can overwrite keys at the outer level.
	 */
	public static Map<String,Object> parseResultMap(JSONObject result){
		Map<String,Object> map	=	new HashMap<String,Object>();
		Iterator<String> it	=	result.keys();
		String key	=	null;
		JSONArray jsonArray	=	null;
		Object	obj	=	null;
		while( it.hasNext() ){
			key	=	it.next();
			try {
				// The lookup trims the key, but the value is stored under the untrimmed key.
				Class<? extends Object> clazz	=	classMap.get(key.trim());
				if ( clazz != null ) {
					obj	=	result.get(key);
					if(obj == null){
						map.put(key, null);
					}else if ( obj instanceof JSONArray ) {
						jsonArray = (JSONArray)obj;
						// A single non-null element is bound as one object, not as a list. For
						// example, "citys":[{...}] yields a City, while two elements, or an empty
						// array, yield a List<City>.
						if(jsonArray != null && jsonArray.length() == 1 && !jsonArray.isNull(0)){//说明就是一个对象
							map.put(key, fromJson(jsonArray.get(0).toString(), clazz));
						}else{//解析对象列表
							map.put(key, parseList(jsonArray,clazz));	
						}
					}else if( obj instanceof JSONObject){
						map.put(key, fromJson(obj.toString(), clazz));
					}else{
						// Mapped keys whose value is neither an array nor an object, such as
						// JSONObject.NULL or a number, are stored unchanged.
						map.put(key, obj);
					}
				} else if ( result.get(key) instanceof JSONObject ) {
					// A nested object without a mapped class has its keys merged into this map.
					map.putAll(parseResultMap(result.getJSONObject(key)));
				} else {
					// Other keys without a mapped class are kept as strings.
					map.put(key, result.getString(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Returns null for a null array. Null elements and elements that raise a JSONException are
	 * left out, so the list can be shorter than the array.
	 */
	public static <T>  List<T>  parseList(JSONArray jsonArray, Class<? extends T> clazz){
		if(jsonArray != null){
			List<T> list = new ArrayList<T>();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					if(!jsonArray.isNull(i))
						list.add(fromJson(jsonArray.get(i).toString(),clazz));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return list;
		}
		return null;
	}
	
	/**
	 * Gson reports malformed JSON with unchecked exceptions. Callers here catch only
	 * JSONException, so these exceptions propagate.
	 */
	public static <T> T fromJson(String json,Class<T> clazz){
		return gson.fromJson(json, clazz);
	}

}
