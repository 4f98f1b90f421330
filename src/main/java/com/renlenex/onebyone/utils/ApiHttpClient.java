/*
 * Sends blocking HTTP GET requests described by a Request and returns the response body as a UTF-8
 * string. execute builds the URL from the request's parameters, creates a fresh Apache client for
 * each attempt, and sends the cached cookie and User-Agent headers. It returns the body on HTTP
 * 200 and throws an ExceptionFactory status exception for any other code. IOExceptions are retried
 * up to three attempts in total, with a one-second pause between attempts. The cookie and
 * User-Agent are static, so all callers share them; each is filled lazily on first use.
 */
package com.renlenex.onebyone.utils;

import android.os.Build;

import com.renlenex.onebyone.core.exception.ExceptionFactory;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class ApiHttpClient {
	
	/**
	 * Filled from the app config key "cookie". Once it is non-null and non-empty it is reused for
	 * every request and never re-read here.
	 */
	private static String cookie;
	private static String userAgent;	
	/**
	 * Captured when the class loads, so OneByOneTravelApplication.instance must already be set
	 * before any method of this class runs.
	 */
	private static OneByOneTravelApplication app = OneByOneTravelApplication.instance;
	
    private static String getCookie() {
    	if(null == cookie || cookie == "") cookie = app.getConfig("cookie");
    	return cookie;
    }
	
    private static String getUserAgent() {
    	if(null == userAgent || userAgent == "") {
    		// Produces
    		// "<prefix>/<versionName>_<versionCode>/Android/<release>/<model>/<uniqueId>". For
    		// example, version "1.2" with code 5 on Android 4.4 gives ".../1.2_5/Android/4.4/...".
    		// The value is built once and cached in the static field.
    		StringBuilder ua = new StringBuilder("travelapp.example");
    		ua.append('/'+app.getPackageInfo().versionName+'_'+app.getPackageInfo().versionCode);//app version
    		ua.append("/Android");//手机系统平台
    		ua.append("/"+android.os.Build.VERSION.RELEASE);//手机系统版本
    		ua.append("/"+android.os.Build.MODEL); //手机型号
    		ua.append("/"+app.getUniqueId());//客户端唯一标识
    		userAgent = ua.toString();
    	}
    	return userAgent;
    }
	
	private static HttpClient createHttpClient(){
		HttpClient httpClient = new DefaultHttpClient();
		// Browser-compatible cookie handling, a 20-second socket read timeout and a 20-second
		// connect timeout, all set on the client.
		HttpClientParams.setCookiePolicy(httpClient.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 20000);
		httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 20000);
		httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
		return httpClient;
	}
	
	private static HttpGet buildGetRequest(String url, String cookie, String userAgent) {
		HttpGet get = new HttpGet(url);
		// The same 20-second timeouts are also set on each request's own parameters.
		get.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		get.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		get.setHeader("Connection", "Keep-Alive");
		get.setHeader("Cookie", cookie);
		get.setHeader("User-Agent", userAgent);
		return get;
	}

	/**
	 * Adds '?' if the URL has none, then "&key=value" per entry, each URL-encoded as UTF-8, and
	 * collapses "?&" to "?". E.g. "/p" with {a=1} gives "/p?a=1". Values go through
	 * String.valueOf, so null becomes "null", and order follows the map's key order.
	 */
	private static String appendParams(String url, Map<String, Object> params) throws UnsupportedEncodingException {
		if (null != params && params.isEmpty() == false ) {
			StringBuilder fullUrl = new StringBuilder(url);
			if (fullUrl.indexOf("?") < 0)
				fullUrl.append('?');
			for(String key : params.keySet()) {
				fullUrl.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
			}
			return fullUrl.toString().replace("?&", "?");
		}
		return url;
	}

	/**
	 * Returns the body of a 200 response, or throws once retries run out or the server answers
	 * with a non-200 status. The call blocks for up to three attempts, each limited by the
	 * 20-second timeouts, plus up to two one-second pauses.
	 */
	public static String execute(Request req) {
        int retryCount = 0;
        HttpGet httpGet = null;
        HttpClient httpClient = null;
        String result = "";
        String cookie = getCookie();//获取cookie
        String userAgent = getUserAgent();
        
        // 最多尝试3次，IO异常时间隔1秒重试
        while (retryCount++ < 3) {
			try {
				// This runs inside the try, so an UnsupportedEncodingException, which is an
				// IOException, goes through the same retry path.
				String url = appendParams(req.url, req.params);
	        	httpClient = createHttpClient();
	            httpGet = buildGetRequest(url, cookie, userAgent);
	            HttpResponse httpResponse = httpClient.execute(httpGet);
	            int statusCode = httpResponse.getStatusLine().getStatusCode();
	            if (statusCode == HttpStatus.SC_OK) {
	            	// The entity is read fully into a string here, before the finally block aborts
	            	// the request and shuts down the client.
	            	return result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                } else {
                	// The exception is thrown inside the try. It is retried only if the factory's
                	// exception type is an IOException.
                	throw ExceptionFactory.createStatusException(statusCode);
                }
            } catch (IOException e) {
            	if( retryCount >= 3 ){
            		e.printStackTrace();
            		throw ExceptionFactory.createIoException(e);
            	}else{
            		try {
            			// An interrupt during the pause is swallowed, and the next attempt still
            			// runs.
            			Thread.sleep(1000);
            		} catch (InterruptedException ie) {}
            	}
            } finally {
            	// Runs after every attempt, including a successful return, so each attempt's
            	// connection and client are released before the next one starts.
            	httpGet.abort();
            	
            	if( httpClient != null ){
            		httpClient.getConnectionManager().shutdown();
            		httpClient = null;
            	}
            }
		}
        return result;
    }
}
