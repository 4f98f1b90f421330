/*
 * Sends every command as a JSON POST to one fixed service endpoint and turns the JSON reply into a
 * ResponseData. preExecute creates the HttpPost, and addHeader casts that stored request.
 * addHeader then sets JSON headers and a body holding the Request's command number, device and app
 * details and its params map. getSuccesData decodes the reply and marks it as an error unless the
 * server's status is "T" with a result.
 */
package com.renlenex.onebyone.data.net;

import com.google.gson.Gson;
import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.AppVersionUtils;
import com.renlenex.onebyone.utils.DeviceUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.ResponseParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostCommand extends BaseHttpCommand {
	
	

	@Override
	public void preExecute() {
		super.preExecute();
		this.setHttpRequest(new HttpPost("https://api.tour-service.example/api/services"));
	}

	@Override
	public void addHeader() {
		super.addHeader();
		
		HttpPost httpPost = (HttpPost) this.getHttpRequest();
		httpPost.setHeader("content-type", "application/json");
		httpPost.setHeader("Accept", "application/json");
		httpPost.getParams().setParameter("ISO-8859-1","utf-8");
		
		// These key names form the body the server reads; the Request's params map goes under
		// "param" and is left out entirely when null.
		Map<String, Object> parms = new HashMap<String, Object>();
		try {
			//请求Command,请求参数,平台类型
			parms.put("command", getRequest().command);
			parms.put("platformType", "android");
			parms.put("deviceId", PreferenceUtils.getDeviceId(OneByOneTravelApplication.appContext));
			parms.put("simId", DeviceUtils.getSimSerialNumber(OneByOneTravelApplication.appContext));
			parms.put("softVersion", AppVersionUtils.getVersionName(OneByOneTravelApplication.appContext));
			parms.put("telephone", PreferenceUtils.getPhone(OneByOneTravelApplication.appContext));
			parms.put("phoneModel", DeviceUtils.getDeviceModel());
			parms.put("serviceProvider", DeviceUtils.getOperatorCode(OneByOneTravelApplication.appContext));
			parms.put("networkType",  DeviceUtils.getNetworkTypeCode(OneByOneTravelApplication.appContext));
			
			if (getRequest().params !=null){
				parms.put("param", getRequest().params);   
			}
			// The map is serialized once for the debug log and again for the UTF-8 body, so the
			// log shows exactly what is sent.
			Gson gson = new Gson();
			AppLog.debug("HttpPostCommand", "request="+ gson.toJson(parms));
			StringEntity strEntity = new StringEntity(gson.toJson(parms), "UTF-8");
			
			strEntity.setContentType("application/json");
			httpPost.setEntity(strEntity);	
					
		} catch (Exception e) {		
			e.printStackTrace();
		} 
		this.setHttpRequest(httpPost);
	}

	@Override
	public ResponseData getSuccesData(HttpResponse response) throws IOException {
		ResponseData responseData = new ResponseData();
		//转化成字符串  
		String retrunStr = EntityUtils.toString(response.getEntity(), "UTF-8");
		AppLog.debug("HttpPostCommand", "response="+ retrunStr);
        //把得到的JSON字符串存到JSONbject中解析  
        JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(retrunStr);
			responseData = ResponseParser.parseResponse(jsonobject);
			responseData.isError = false;
		} catch (JSONException e) {
			responseData.isError = true;
			responseData.errorMsg = "json 解析异常";
			e.printStackTrace();
		}
		
		// This check runs after both branches: a JSON failure leaves status null, so its message
		// is replaced here too. Example: status " T " with a non-null result trims to "T" and
		// keeps isError false.
		if (responseData.status == null || !"T".equals(responseData.status.trim()) || responseData.result == null){
			responseData.isError = true;
			responseData.errorMsg = "服务器数据异常";
		}
		
		return responseData;
	}

}
