/*
 * Constants kept in an interface, so classes such as ManualCarProcess and GetProductTask implement
 * it and use the names unqualified. They cover API endpoints, the reference screen size, markup
 * tags, preference keys, and the string codes for car type and content type.
 */
package com.dordefen.app.carmanual.config;

public interface ConstantConfig {
	public static final String app_version = "1.20160323.1";
	public static final int standScreenWidth = 1080;
	public static final int standScreenHeight = 1920;
	public static final String api_getCarBooks = "http://api.vendor.example/carApp/index.php/getCarBooks";
	public static final String api_chkCarBooksVersion = "http://api.vendor.example/carApp/index.php/chkCarBooksVersion/index";
	//參數手冊中一定要新增或隱藏的樣板HTML字串
	public static final String TAG_COLOR_START = "<CMCCOLOR:";
	public static final String TAG_COLOR_END = "</CMCCOLOR>";

	//紀錄手冊版本使用
	public static final String PREFE_CARBOOKS = "CARBOOKS";
	public static final String PREFE_MYFAVORITE = "MYFAVORITE";
	public static final String PRE_VER_VERSION = "VERSION";
	public static final String PRE_VER_CARBOOKS = "CARBOOKS";
	public static final String PRE_VER_MYFAVORITE = "MYFAVORITE";

	public static final String API_VAR_VERSIONLIST = "/versionList/";
	public static final String API_VAR_PRODUCTLIST = "/productList/";
	/**
	 * Car-type and content-type codes are strings, so callers compare them with equals.
	 * Act_ProductList falls back to CARTPE_CAR, and ManualCarProcess downloads only CONTENT_PIC
	 * entries.
	 */
	public static final String CARTPE_CAR = "1";	//汽車
	public static final String CARTPE_RV = "2";		//休旅車
	public static final String CARTPE_VAN = "3";	//商用車
	public static final String CONTENT_TEXT = "1";	//文章
	public static final String CONTENT_PIC = "2";	//圖片
	public static final String CONTENT_VIDEO = "3";	//影片

	//測試模式
	public static final boolean debugTestFlag = false;
	//觸動類別
	public static final String TYPEDEFAULT = "1";	//螢幕觸控
}
