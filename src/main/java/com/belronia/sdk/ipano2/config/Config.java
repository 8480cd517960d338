/*
 * Constants for the device connection, the two downloaded image URLs and their folder suffix, the
 * message codes handled by ScanManager's scan_handler, and the server API paths and page size.
 */
package com.belronia.sdk.ipano2.config;

public class Config {

	/** http://完整的网络地址 **/
	public static final String URL_PANO = "http://192.168.12.1/panosix.jpg";
	public static final String URL_PANO2 = "http://192.168.12.1/pano.jpg";
	/** 设备主机 */
	public static final String HOST_V2 = "192.168.12.1";

	/** 端口号 */
	public static final int PORT = 8848;
	/** ok flag */
	public static final int SOCKET_START_SUCCESS = 1;
	/**
	 * Codes 0 to 6 are distinct values used as Message.what in scan_handler. SOCKET_ERROR_START
	 * also serves as error type 0 when the start reply fails.
	 */
	public static final int SOCKET_ERROR_START = 0;
	public static final int SOCKET_SCAN_FINISH = 2;
	public static final int WIFI_SCAN = 3;
	public static final int WIFI_CONNECT_SUCCESS = 4;
	public static final int WIFI_SCAN_TIMEOUT = 5;
	public static final int WIFI_CONNECT_TIMEOUT = 6;
	/**
	 * Used by ScanManager.onDeviceWifiSelect when the caller asks for the default password.
	 */
	public static final String WIFI_PASSWORD = "12345678";
	/**
	 * Suffix appended to the scan target to form the second download folder.
	 */
	public static final String ONETOTWO = "_one2two";

	/**********************************************************************************************************************
	 * ************************************Server
	 * API-start******************************* ********************
	 * **********************************************************************
	 * ***********************************************
	 */

	public static final int PAGE_SIZE = 10;

	public static final String domain = "http://203.0.113.10";
	// 登陆接口 POST
	public static final String LOGIN_URL = "/login";

	public static final String ROMAING_URL = "/romaing?type=json";
	public static final String ROMAING_EDIT_URL = "/romaing/list?groupkey=";
	public static final String ROMAING_DELETE_URL = "/romaing/delete";

	public static final String UPLOAD_URL = "/upload/token";

	public static final String DELETE_URL = "/works/delete";
	public static final String CLOUD_IMG_URL = "http://cloud-img.example/images/scenes/";

}
