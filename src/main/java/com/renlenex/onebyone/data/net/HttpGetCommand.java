/*
 * Builds and sends an HTTP GET for the Request's url. preExecute creates the HttpGet and stores
 * it. addHeader casts that stored request, so it relies on preExecute having run first, and
 * replaces its headers. getSuccesData hands back the response entity unread.
 */
package com.renlenex.onebyone.data.net;

import android.text.TextUtils;

import com.renlenex.onebyone.log.AppLog;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicHeader;

public class HttpGetCommand extends BaseHttpCommand {

	@Override
	public void preExecute() {
		super.preExecute();
		
		HttpGet httpGet = null;
		if (!TextUtils.isEmpty(getRequest().url)
				&& getRequest().url.trim().indexOf("http://") < 0) {
			httpGet = new HttpGet("http://image.tour-service.example" + getRequest().url);
		} else {
			httpGet = new HttpGet(getRequest().url);			
		}
		AppLog.debug("HttpGetCommand", "url="+httpGet.getURI().toString());
		this.setHttpRequest(httpGet);
	}
	
	@Override
	public void addHeader() {
		super.addHeader();
		HttpGet httpGet = (HttpGet) this.getHttpRequest();
		// setHeaders drops any headers already on the request and installs exactly the four built
		// below.
		httpGet.setHeaders(initHeaderParameters());
		httpGet.getParams().setParameter("ISO-8859-1","utf-8");
		this.setHttpRequest(httpGet);
	}

	@Override
	public ResponseData getSuccesData(HttpResponse response) {
		ResponseData responseData = new ResponseData();
		// Only the entity is stored and its body stays unread, so whoever receives this
		// ResponseData must consume httpEntity.
		responseData.httpEntity = response.getEntity();
		return responseData;
	}
	
	/**
	 * 初始化HTTP HEADER 参数
	 */
	private BasicHeader[] initHeaderParameters() {
		ArrayList<BasicHeader> headers = new ArrayList<BasicHeader>();
		
		headers.add(new BasicHeader("Cache-Control","private"));
		headers.add(new BasicHeader("Accept-Encoding","application/json;charset='UTF-8'"));
		headers.add(new BasicHeader("Content-Type","application/json;charset='UTF-8'"));
		headers.add(new BasicHeader("Cookie","hiker_cookies"));
		
		return headers.toArray(new BasicHeader[headers.size()]);
	}
}
