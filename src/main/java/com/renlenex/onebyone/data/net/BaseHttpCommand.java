/*
 * Subclasses supply the request, usually through setHttpRequest in preExecute, and turn a 200
 * response into data; execute handles the transport, the errors and the listener dispatch. Only
 * IOException is caught. Any other exception from the hooks or the client leaves execute before
 * setResponse, AfterExecute or the listener run.
 */
package com.renlenex.onebyone.data.net;

import com.renlenex.onebyone.log.AppLog;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Runs one HTTP request on the calling thread: preExecute builds the request, addHeader fills
 * it, a 200 reply goes through getSuccesData, anything else becomes an error ResponseData. Then
 * AfterExecute runs, and last the listener gets onSuccess or onError.
 */
public abstract class BaseHttpCommand extends AbstractCommand {

	private HttpRequestBase httpRequest;

	public HttpRequestBase getHttpRequest() {
		return httpRequest;
	}

	public void setHttpRequest(HttpRequestBase httpRequest) {
		this.httpRequest = httpRequest;
	}

	public void preExecute() {
	}

	public void addHeader() {
	}

	public abstract ResponseData getSuccesData(HttpResponse response) throws IOException;

	public void AfterExecute() {
	}

	@Override
	public void execute() {
		ResponseData data;
		try {
			preExecute();
			addHeader();
			// A new client per call, with a 20-second connect timeout and a 20-second socket-read
			// timeout.
			HttpClient client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
			// httpRequest must be set by this point, since execute never builds it itself.
			HttpResponse response = client.execute(httpRequest);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				data = getSuccesData(response);
			} else {
				AppLog.warn("BaseHttpCommand", "status=" + code + ", url=" + httpRequest.getURI());
				// Consumes the error body so the connection is released. The message carries the
				// status, e.g. 500 gives 服务器异常(500).
				EntityUtils.consumeQuietly(response.getEntity());
				data = new ResponseData();
				data.isError = true;
				data.errorMsg = "服务器异常(" + code + ")";
			}
		} catch (IOException e) {
			AppLog.warn("BaseHttpCommand", "request failed: " + e);
			data = new ResponseData();
			data.isError = true;
			data.errorMsg = "网络连接异常，请稍后再试";
		}
		// The response is stored before AfterExecute, so that hook can read or change it. The
		// listener then reads it through getResponse and sees any such change.
		setResponse(data);
		AfterExecute();
		ResponseListener l = getResponseListner();
		if (l != null) {
			if (getResponse().isError) {
				l.onError(getResponse());
			} else {
				l.onSuccess(getResponse());
			}
		}
	}
}
