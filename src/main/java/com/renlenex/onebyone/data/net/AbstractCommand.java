/*
 * Holds a command's request, response and response listener behind plain getters and setters,
 * leaving the other ICommand methods to subclasses.
 */
package com.renlenex.onebyone.data.net;

public abstract class AbstractCommand implements ICommand {
	protected Request request;
	protected ResponseData response;
	/**
	 * Null until setResposeListner is called.
	 */
	protected ResponseListener listener;

	@Override
	public Request getRequest() {
		return this.request;
	}

	@Override
	public ResponseData getResponse() {
		return this.response;
	}

	@Override
	public void setRequest(Request r) {
		this.request = r;
	}

	@Override
	public void setResponse(ResponseData resp) {
		this.response = resp;
	}
	
	@Override
	public void setResposeListner(ResponseListener listener) {
		this.listener = listener;
	}
	
	@Override
	public ResponseListener getResponseListner() {
		return this.listener;
	}

}
