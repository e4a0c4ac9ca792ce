/*
 * Contract for supplying device identifiers, brand, model and OS release as strings.
 */
package com.tencent.edu.utils;

public interface IDevInfo {

	public String getAndroidID();

	public String getBrand();

	public String getDeviceId();

	public String getModel();

	public String getRelease();
}
