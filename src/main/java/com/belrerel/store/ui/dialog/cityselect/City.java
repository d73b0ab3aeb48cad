/*
 * Mutable holder for the picked province and city names.
 */
package com.belrerel.store.ui.dialog.cityselect;

/**
 * 选择的省市，默认为空
 */
public class City {

	public String province = "";
	public String city = "";
}
