/*
 * Carries one call's outcome: HttpPostCommand sets isError and errorMsg from status and result,
 * while HttpGetCommand sets only httpEntity.
 */
package com.renlenex.onebyone.data.net;

import java.util.Map;

import org.apache.http.HttpEntity;

public class ResponseData {

	public String errorMsg;
	public boolean isError = false;
	public Object tag;
	public Integer command;
	public String status;
	public String message;
	public Object argument;
	public Map<String, Object> result;
	public String data;
	public HttpEntity httpEntity;
	
	@Override
	public String toString() {
		return "{ command=" + command + ", status=" + status + ", message="+message + ", result="+result+ "}";
	}
}
