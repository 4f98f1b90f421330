/*
 * Binder that carries a GPS instance to clients that bind the service.
 */
package com.renlenex.onebyone.travel.service;

import android.os.Binder;

public class GpsBinder extends Binder {

	final GPS gps;
	
	public GpsBinder(GPS gps) {
		this.gps = gps;
	}

}
