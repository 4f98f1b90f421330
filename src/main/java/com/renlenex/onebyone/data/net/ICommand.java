/*
 * Contract for a network call that carries its Request, its ResponseData and a ResponseListener,
 * and is run by execute.
 */
package com.renlenex.onebyone.data.net;

public interface ICommand {

	void setRequest(Request request);

	void setResponse(ResponseData response);

	Request getRequest();

	ResponseData getResponse();

	void execute();

	ResponseListener getResponseListner();

	void setResposeListner(ResponseListener resposeListner);

}
