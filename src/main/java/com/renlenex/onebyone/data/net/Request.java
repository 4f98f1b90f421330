/*
 * Holds one call's inputs: HttpGetCommand reads url, HttpPostCommand reads command and params, and
 * InitDownLoadCommand reads tag.
 */
package com.renlenex.onebyone.data.net;

import java.util.HashMap;
import java.util.Map;

public class Request {

	public String url;// get请求接口地址
	public int command;// post命令号
	public Object tag;
	public HashMap<String,Object> params;//参数
	public Object argument;
	public Map<String, Object> param;
	public boolean isPost;
	
}
