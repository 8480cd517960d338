/*
 * Drives a device panorama capture over Wi-Fi. It turns Wi-Fi on, finds and joins networks whose
 * SSID has a set prefix, then starts a socket session, downloads two images and converts one,
 * reporting each stage through a ScanListener. A BroadcastReceiver sets volatile flags that pool
 * threads poll every 500 ms, and scan_handler carries results from pool and download threads back
 * to the thread that built the manager. Callers set a listener and register the receiver before
 * scan(), and feed the user's network choice back through onDeviceWifiSelect or setWifiPassword.
 */
package com.belronia.sdk.ipano2.manager;

import static com.belronia.sdk.ipano2.config.Config.SOCKET_ERROR_START;
import static com.belronia.sdk.ipano2.config.Config.SOCKET_SCAN_FINISH;
import static com.belronia.sdk.ipano2.config.Config.SOCKET_START_SUCCESS;
import static com.belronia.sdk.ipano2.config.Config.WIFI_CONNECT_SUCCESS;
import static com.belronia.sdk.ipano2.config.Config.WIFI_CONNECT_TIMEOUT;
import static com.belronia.sdk.ipano2.config.Config.WIFI_SCAN;
import static com.belronia.sdk.ipano2.config.Config.WIFI_SCAN_TIMEOUT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.belronia.sdk.ipano2.config.Config;
import com.belronia.sdk.ipano2.task.StartSocketTask;
import com.belronia.sdk.ipano2.utils.BitmapMatHelper;
import com.belronia.sdk.ipano2.utils.LogUtils;
import com.belronia.sdk.ipano2.utils.WifiAdmin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** 用户控制扫描的各种状态变化的管理器 */
public class ScanManager {
	/**
	 * Called on every path without a null check, so setScanListener must run before scan or any
	 * Wi-Fi method.
	 */
	private ScanListener myScanListener = null;// 用于传递消息给上层业务逻辑
	private BitmapMatHelper bmpHelper;// bitmap图片生成全景图片管理
	private Context mContext;
	private WifiAdmin wa = null;// wifi控制器
	/**
	 * Filled by parseWifiList and passed to AddWifiConfig in setWifiPassword, so it holds whatever
	 * the last parseWifiList found.
	 */
	private List<ScanResult> mWifiList;// 扫描到的wifilist集合

	// 扫描状态变量 start
	private int socket_curr_state = -1;//0,1,2扫描步骤
	public String target = null;
	public String name = null;
	/**
	 * The receiver writes these four flags on the main thread and pool threads read them, hence
	 * volatile. Each CHECK flag arms the receiver, and the receiver clears it as it sets the
	 * matching result, so repeated broadcasts yield one result.
	 */
	public volatile boolean CHECK_WIFI_CONNECT = false;//控制打开后连接WIFI检查线程是否进行
	public volatile boolean WIFI_CONNECT_FINISH = false;//控制WIFI连接成功
	public volatile boolean CHECK_WIFI_SCAN = false;//控制扫描状态监听
	public volatile boolean WIFI_SCAN_RESULT = false;//控制扫描成功
	// 扫描状态变量 end

	private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
    /*
    *  扫描状态监听-------主要是WIFI状态被打开--我们去连接WIFI或提示
    *  再次监听WIFI状态--当已经去连接WIFI时--监听到连接成功的状态时--提示
    *  ，并跳转到扫描界面
    *  这里需要考虑onReceive有可能收到多个
    * */
			// 扫描状态变化
			if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				if (CHECK_WIFI_SCAN) {
					// 当前wifi状态变化
					WIFI_SCAN_RESULT = true;
					CHECK_WIFI_SCAN = false;
				}
			}
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				Parcelable parcelableExtra = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					boolean isConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
					if (isConnected) {
						WifiAdmin wa = new WifiAdmin(mContext);
						Log.d("http", "isConnected--------isD-"
								+ wa.isWifiOfDevice());
						// A connection alone is not enough: it must be the device network, and
						// only an attempt started by this class, which armed CHECK_WIFI_CONNECT,
						// sets WIFI_CONNECT_FINISH.
						if (wa.isWifiOfDevice()) {
							if (CHECK_WIFI_CONNECT) {
								CHECK_WIFI_CONNECT = false;
								WIFI_CONNECT_FINISH = true;
							}
						}
					}
				}
			}

		}
	};

	private ThreadPoolProxy mPool;// 线程池--长期运行的线程池

	/**
	 * 打开的wifi超时检查次数
	 */
	public int wifiOpenTimeout = 8;

	/**
	 * 设置打开的wifi超时时间
	 * 
	 * @param value
	 */
	public void setWifiOpenTimeout(int value) {
		// Converts seconds to 500 ms polls: setWifiOpenTimeout(5) gives 10 polls, about 5 seconds.
		wifiOpenTimeout = value * 2;
	}

	/**
	 * 连接的wifi超时检查次数
	 */
	public int wifiConnectTimeout = 8;

	/**
	 * 设置连接的wifi超时时间
	 * 
	 * @param value
	 */
	public void setWifiConnectTimeout(int value) {
		// Same seconds-to-polls rule. A value of 2 or less yields at most 4 polls, all spent in
		// the opening sleep, so the task ends with WIFI_CONNECT_TIMEOUT.
		wifiConnectTimeout = value * 2;
	}

	public ScanManager(Context context) {
		this.mContext = context;
		bmpHelper = new BitmapMatHelper();// 图片转全景图片工具
		mPool = ThreadManager.getLongRunPool();
		wa = new WifiAdmin(mContext);
	}

	/** 关闭线程池 */
	private void stopMySocketPool() {
		// Once shut down, the pool proxy builds a new executor on its next execute, so later tasks
		// still run.
		if (mPool != null)// 关闭线程池
			mPool.shutdown();
	}

	/** 发起扫描处理--判断打开wifi及连接wifi哪一步操作 */
	public void scan(String target, String name) {// target路径---name表示全景图标题
		// There are three outcomes. On the device network, the scan starts. With Wi-Fi on but
		// elsewhere, candidate networks are listed. With Wi-Fi off, the code tries to enable it
		// and then waits for scan results.
		wa.refresh();
		if (wa.isWifiEnable()) {// wifi已被打开---检查是否连接好
			if (wa.isWifiOfDevice()) {// wifi已经连接好
				go2Scan(target, name);
			} else {// 未连接wifi
				parseWifiList();
			}
		} else {
			if (!wa.openWifi()) {// 现在打开失败 回调给上层
				myScanListener.handle_wifi_error(0);
			} else {
				// 打开成功发送消息
				myScanListener.handle_wifi_open(0);
				// Armed before the poll task starts, so a scan broadcast that arrives quickly is
				// still caught.
				CHECK_WIFI_SCAN = true;
				mPool.execute(new TimeWifiOpenCheck());
			}
		}
	}

	/** wifi开关监听开始 */
	public void registerWifiReceiver() {
		IntentFilter mfilter = new IntentFilter();
		mfilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		mfilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// Without this registration the flags are never set, and both poll tasks end in timeout.
		mContext.registerReceiver(mWifiReceiver, mfilter);
	}

	/** wifi开关监听暂停 */
	public void unregisterWifiReceiver() {
		// Must pair with registerWifiReceiver; Android throws IllegalArgumentException when
		// unregistering a receiver that is not registered.
		mContext.unregisterReceiver(mWifiReceiver);
	}

	/** 解析wifi列表操作 */
	private void parseWifiList() {
		wa.refresh();
		wa.startScan();
		mWifiList = wa.getWifiList();
		// Error 3 means no networks were returned at all; error 1 means none passed the name
		// filter.
		if (null != mWifiList && 0 != mWifiList.size()) {
			// 过滤wifiName
			List<ScanResult> mArrayList = filterWifiName(mWifiList);
			if (null == mArrayList || 0 == mArrayList.size()) {
				// siki被过滤掉啦
				myScanListener.handle_wifi_error(1);
			} else {
				myScanListener.handle_filter_wifilist(mArrayList);
			}
		} else {
			// wifi列表--无法扫出
			myScanListener.handle_wifi_error(3);
		}
	}

	/** 根据SIFI找出我们设备--go到扫描 */
	private void go2Scan(String target, String name) {
		// Stored for PanoDownloadTask, which builds both save paths from target.
		this.target = target;
		this.name = name;

		File targetDir = new File(target);
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		// The second folder is target plus the ONETOTWO suffix and receives the second downloaded
		// image.
		StringBuilder target2 = new StringBuilder();
		target2.append(target);
		target2.append(Config.ONETOTWO);

		File target2Dir = new File(target2.toString());
		if (!target2Dir.exists()) {
			target2Dir.mkdirs();
		}

		myScanListener.handle_scan_init();
		// StartSocketTask reports through scan_handler. Its SOCKET_START_SUCCESS messages carry
		// the step under "count" and the reply text under "content".
		mPool.execute(new StartSocketTask(scan_handler));
	}

	/** 过滤出以STI开头wifi名称 */
	private List<ScanResult> filterWifiName(List<ScanResult> wifiList) {
		List<ScanResult> mArrayList = new ArrayList<ScanResult>();
		for (ScanResult scanResult : wifiList) {
			// Android may report the SSID wrapped in double quotes, so both the bare and the
			// quoted prefix are accepted; empty SSIDs are skipped.
			if (!TextUtils.isEmpty(scanResult.SSID)) {
				if (scanResult.SSID.startsWith("STI")
						|| scanResult.SSID.startsWith("\"STI")) {// 名称可能是字符串为STI...或"STI..."
					mArrayList.add(scanResult);
				}
			}
		}
		return mArrayList;
	}

	private class TimeWifiOpenCheck implements Runnable {
		@Override
		public void run() {
			// Stops early with WIFI_SCAN once the receiver reports results; otherwise sends
			// WIFI_SCAN_TIMEOUT after wifiOpenTimeout polls.
			for (int i = 0; i < wifiOpenTimeout; i++) {
				if (WIFI_SCAN_RESULT) {
					// 找到可用SIFI
					WIFI_SCAN_RESULT = false;
					scan_handler.sendEmptyMessage(WIFI_SCAN);
					return;
				} else {
					SystemClock.sleep(500);
				}
			}
			scan_handler.sendEmptyMessage(WIFI_SCAN_TIMEOUT);
		}
	}

	/*
	 * ssid //wifi名称 password //连接 wifi密码 mWifiList //wifi 列表
	 * WifiAdmin.AddWifiConfig是内部自己维护的一个与下面连接wifi有点像的操作
	 */
	public void setWifiPassword(String ssid, String password) {
		// 添加一个wifi配置信息
		int wcgID = wa.AddWifiConfig(mWifiList, ssid, password);
		// -1 means the configuration could not be added. That case and a failed connect both
		// report error 2.
		if (-1 != wcgID) {
			wa.getConfiguration();// 获取配置后可以直接连接
			if (wa.ConnectWifi(wcgID)) {
				// 监控wifi是否真的连接上了
				CHECK_WIFI_CONNECT = true;
				myScanListener.handle_wifi_open(3);
				mPool.execute(new TimeWifiConnectTask());
			} else {
				// wifi连接失败--检查wifi密码是否有误
				myScanListener.handle_wifi_error(2);
			}
		} else {
			// wifi连接失败--检查wifi密码是否有误
			myScanListener.handle_wifi_error(2);
		}
	}

	private class TimeWifiConnectTask implements Runnable {
		@Override
		public void run() {
			for (int i = 0; i < wifiConnectTimeout; i++) {
				if (i < 4) {// 前两秒一般连接都不上--所以直接进睡眠
					SystemClock.sleep(500);
				} else {
					if (WIFI_CONNECT_FINISH) {
						// // 当前是我们设备wifi
						Log.d("http", "WIFI_CONNECT_SUCCESS");
						WIFI_CONNECT_FINISH = false;
						scan_handler.sendEmptyMessage(WIFI_CONNECT_SUCCESS);
						return;
					} else {
						SystemClock.sleep(500);
					}
				}
			}
			// Reached when the receiver never set WIFI_CONNECT_FINISH within the allowed polls.
			scan_handler.sendEmptyMessage(WIFI_CONNECT_TIMEOUT);
		}
	}

	/**
	 * siki列表点击事件
	 * 
	 * @param ssid
	 * @param useDefaultPassword
	 */
	public void onDeviceWifiSelect(String ssid, boolean useDefaultPassword) {
		wa.refresh();
		wa.getConfiguration();
		// 状态变为正在连接wifi
		int wcgID = wa.IsConfiguration("\"" + ssid + "\"");// 判断该wifi是否已被连接
		if (-1 != wcgID) {// 当前wifi已连接--直接连接即可
			if (wa.ConnectWifi(wcgID)) {
				// 监控wifi是否真的连接上了 x秒
				CHECK_WIFI_CONNECT = true;
				myScanListener.handle_wifi_open(3);
				mPool.execute(new TimeWifiConnectTask());
			} else {
				myScanListener.handle_wifi_error(2);
			}
		} else {// 暂未连接--去连接
			if (useDefaultPassword) {
				setWifiPassword(ssid, Config.WIFI_PASSWORD);
			} else {
				// Asks the listener for this SSID's password. setWifiPassword is the public method
				// that accepts one.
				myScanListener.handle_wifi_password_set(ssid);
			}
		}
	}

	/**
	 * 下面是扫描socket整个交流的地方
	 *************************** START
	 * *************************************************
	 * 整个过程以
	 * socketFinger.start_cmd发送start指令后监听回复---receiveCmdListener回掉后发handler
	 * 通信--handler用来同步到主线程的通信 start
	 */
	private Handler scan_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			LogUtils.d("http", "scan_handler--" + msg.what);
			// handle_wifi_open receives 0 after Wi-Fi is enabled, 1 when scan results are ready, 2
			// on scan timeout, 3 while connecting, 4 when connected and 5 on connect timeout.
			switch (msg.what) {
			case SOCKET_ERROR_START:// 高抽成error的回调--各种Error
				// Error messages carry the error type as an Integer in obj; One2SixTask sends 4.
				int errorType = (Integer) msg.obj;
				handleFailed(errorType);
				break;
			case SOCKET_START_SUCCESS://
				Bundle mBundle = msg.getData();
				int socket_curr_state2 = mBundle.getInt("count");
				String content = mBundle.getString("content");
				handleSuccess(socket_curr_state2, content);
				break;
			case SOCKET_SCAN_FINISH:
				// 如果当前状态正在扫描--扫描中APP断网也会走到这里
				// 主要是扫描和拼图过程连接socket失败也会调用到这里
				myScanListener.handle_scan_finish();
				break;
			case WIFI_SCAN:
				myScanListener.handle_wifi_open(1);
				wa.refresh();
				parseWifiList();
				break;
			case WIFI_CONNECT_SUCCESS:
				wa.refresh();
				myScanListener.handle_wifi_open(4);
				myScanListener.handle_wifi_connectSuccess(wa.getWifiName());
				break;

			case WIFI_SCAN_TIMEOUT:// 扫描超时
				myScanListener.handle_wifi_open(2);
				break;
			case WIFI_CONNECT_TIMEOUT:// 链接超时
				myScanListener.handle_wifi_open(5);
				break;

			default:
				break;
			}

		};
	};

	/** 扫描步骤成功 */
	private void handleSuccess(int socket_curr_state2, String content) {
		// startSocket:0--scaning:1--stitching:2
		socket_curr_state = socket_curr_state2;
		// Each step passes only if the reply contains its keyword. A failed step reports its own
		// number (0, 1 or 2) as the error type, and a passed stitch step starts the download.
		switch (socket_curr_state) {
		case 0: // "CMD START"
			if (content.contains("START")) {// 整个扫描流程正在启动
				myScanListener.handle_start_ok();
			} else {// 启动有问题--干掉进程重启
				handleFailed(SOCKET_ERROR_START);
			}
			break;
		case 1: // 监听扫描是否好了--content
			if (content.contains("Scan ok")) {// 扫描完成
				myScanListener.handle_scan_ok();
			} else {// 扫描有问题--干掉进程重启
				handleFailed(1);
			}
			break;
		case 2: // 监听拼图是否好了--content
			if (content.contains("STITCH OK")) {//
				myScanListener.handle_stitch_ok();
				go2DownloadPano();
			} else {// 拼图有问题--干掉进程重启
				handleFailed(2);
			}
			break;

		}
	}

	/*************************************************************************
	 * 优秀的分割线 从服务器拖下来一个照片数据 指定存储位置 注意这个方法不能在主线程使用 START
	 *************************************************************************/
	private void write2Local(String src_url, final String loction)
			throws Exception {
		URL url = null;
		HttpURLConnection connection = null;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try {
			url = new URL(src_url);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			in = new BufferedInputStream(connection.getInputStream());
			out = new BufferedOutputStream(new FileOutputStream(loction));
			byte[] data = new byte[1024];
			int len;
			// Copies in 1 KB chunks until read returns -1 at end of stream. Exceptions reach the
			// caller after the finally block disconnects and closes both streams.
			while (-1 != (len = in.read(data))) {
				out.write(data, 0, len);
			}
		} finally {
			if (connection != null)
				connection.disconnect();
			if (out != null)
				out.close();
			if (in != null)
				in.close();
		}

	}

	/** 跳转到下载数据 */
	private void go2DownloadPano() {
		new PanoDownloadTask().execute();
	}

	/**
	 * bitmap转全景图片管理 rotateUpAndDown(String 保存的文件夹名称) 图片上下调换
	 * */
	public void rotateUpAndDown(String folderName) throws Exception {
		// Delegates to BitmapMatHelper, and any exception from it reaches the caller.
		bmpHelper.RotateUpAndDown(folderName);
	}

	/***************************************************************
	 * 优秀的分割线----------------下载文件线程Start--
	 **************************************************************/

	/** 下载服务器数据线程 */
	class PanoDownloadTask extends AsyncTask<Void, Void, Void> {
		private String url, download_target;
		private String url2, download_target2;

		private boolean isOK = true;

		@Override
		protected void onPreExecute() {
			// Appending the current time makes each request URL unique, so no cached copy is
			// reused. The trailing "2" keeps the second URL distinct from the first even within
			// the same millisecond.
			url = Config.URL_PANO + "?" + System.currentTimeMillis();
			download_target = target + File.separator + "out_pant.jpg";
			LogUtils.d("http", "---1：6图保存地址=" + download_target + "---");
			url2 = Config.URL_PANO2 + "?" + System.currentTimeMillis() + "2";
			download_target2 = target + Config.ONETOTWO + File.separator
					+ "one2two_pant.jpg";
			LogUtils.d("http", "---1：2图保存地址=" + download_target2 + "---");

			// Both target files are created up front; a failure here reports error type 3.
			File file = new File(download_target);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					LogUtils.d("http", "------IOException----createNewFile---1：6");
					e.printStackTrace();
					handleFailed(3);
				}
			}
			File file2 = new File(download_target2);
			if (!file2.exists()) {
				try {
					file2.createNewFile();
				} catch (IOException e) {
					LogUtils.d("http", "-----IOException-----createNewFile---1：2");
					e.printStackTrace();
					handleFailed(3);
				}
			}

		};

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The second download runs only if the first succeeds. Any exception clears isOK
				// and reports error type 3.
				write2Local(url, download_target);
				write2Local(url2, download_target2);
			} catch (Exception e) {
				LogUtils.d("http", "----IOException------write2Local---");
				isOK = false;
				e.printStackTrace();
				handleFailed(3);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread and queues the conversion on the pool only when both
			// downloads finished.
			if (isOK) {
				// 拿完了数据了--t
				mPool.execute(new One2SixTask(target));
			}
		}
	}

	/*******************************************************************
	 * 优秀的分割线----------------下载文件线程END--
	 ********************************************************************/

	class One2SixTask implements Runnable {
		private String path;

		public One2SixTask(String path) {
			this.path = path;
		}

		@Override
		public void run() {
			try {
				// On failure the listener gets error type 4. In either case it then gets
				// handle_scan_finish, because both messages are queued in that order.
				bmpHelper.doBmapPano2Six(path);
			} catch (Exception e) {
				LogUtils.d("http", "----" + "SOCKET_ERROR_START");
				Message message = Message.obtain();
				message.what = SOCKET_ERROR_START;
				message.obj = 4;
				scan_handler.sendMessage(message);
			}
			LogUtils.d("http", "----" + "SOCKET_SCAN_FINISH");

			scan_handler.sendEmptyMessage(SOCKET_SCAN_FINISH);
		}
	}

	private void handleFailed(int errorType) {
		// The error type sits in socket_curr_state only during the callback, then is reset to -1
		// for the next run. Shutting the pool lets queued tasks finish but refuses new ones until
		// the next execute rebuilds it.
		socket_curr_state = errorType;
		stopMySocketPool();
		myScanListener.handleFailed(socket_curr_state);
		socket_curr_state = -1;
	}

	/** 扫描结束一系列监听接口 */
	public interface ScanListener {
		public void handle_scan_ok();// 扫描成功

		public void handle_stitch_ok();// 拼图成功

		public void handleFailed(int errorType);

		public void handle_start_ok();// 起瓢成功

		public void handle_scan_init();// 扫描初始化

		public void handle_scan_finish();// 全景结束--不论成功与否

		public void handle_wifi_open(int flag);

		public void handle_wifi_error(int flag);

		public void handle_wifi_connectSuccess(String sikiName2Show);

		public void handle_wifi_password_set(String scanResult);// 需要输入该wifi的密码

		public void handle_filter_wifilist(List<ScanResult> mArrayList);
	}

	public void setScanListener(ScanListener scanListener) {
		this.myScanListener = scanListener;
	}
}
