package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's listener of network and key errors, called by BMapManager.
 */
public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
