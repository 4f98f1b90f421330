/*
 * Holds two string arrays, devices and deposit, and nothing here checks that their lengths match.
 */
package com.renlenex.onebyone.data.model;

public class DevicesData {
	public String[] devices;
	public String[] deposit;
}
