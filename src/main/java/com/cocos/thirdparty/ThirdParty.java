/*
 * Connects the game engine's calls to Android services: WeChat sharing and login through
 * WeChatApi, camera and gallery intents, the Wi-Fi address, AMap location, the distance between
 * two points, and voice recording and playback. Results go back through DMMJsbBridge callbacks.
 * One eagerly created instance holds the activity passed to init, and each instance method that
 * touches that context relies on it. Location is the most involved path: configThirdParty with
 * AMAP builds the shared option, then requestLocation creates a fresh client and listener, runs
 * staged strategies and retries on the main-thread handler, and answers with JSON built through
 * putJSONValue. A success flag and a five-minute cache of the last good position decide which
 * delayed tasks still act and which fallback is sent.
 */
package com.cocos.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cocos.game.DMMJsbBridge;
import com.cocos.utils.VoicePlayer;
import com.cocos.utils.VoiceRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

import geoutil.DistanceCalculator;
import geo.GeoPoint;
import wechat.AuthRequest;
import wechat.SendMessageRequest;
import wechat.ImageMediaObject;
import wechat.MediaMessage;
import wechat.TextMediaObject;
import wechat.WebPageMediaObject;

import androidx.core.content.FileProvider;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.utils.MP3Recorder;
import org.json.JSONException;
import org.json.JSONObject;

import wechatapi.WeChatApi;

/**
 * Instance methods assume init has run; the static voice methods and destroy do not read the
 * activity.
 */
public class ThirdParty {
	private static final String TAG = "ThirdParty";
	/**
	 * toNumber reports the number each constant carries, and configThirdParty logs that number.
	 */
	public enum PLATFORM {
		INVALIDPLAT(-1), WECHAT(0), AMAP(1), PLATFORM_COUNT(2), IM(3);
		private int nNum;
	    PLATFORM(int n) {
	        nNum = n;
	    }
	    /**
	     * Maps 0 to 3 to their constants and anything else, such as -1 or 7, to INVALIDPLAT, so
	     * intToEnum(c.toNumber()) returns c for every constant.
	     */
	    public static PLATFORM intToEnum(int num) {
			switch(num){
				case 0:
					return WECHAT;
				case 1:
					return AMAP;
				case 2:
					return PLATFORM_COUNT;
				case 3:
					return IM;
			}
			return INVALIDPLAT;
		}
		public int toNumber() { return nNum; }
	}
	

	/**
	 * Set only by init and null until then, so any instance call made earlier fails when it
	 * reaches the context.
	 */
	private AppActivity m_Context;
	/**
	 * Created when the class loads, so getInstance never returns null and every caller shares the
	 * same location state.
	 */
	private static ThirdParty m_tInstance = new ThirdParty();
	private WeChatApi m_weChatApi;
	/**
	 * Edge length in pixels of the square thumbnail built in shareWeChatImage.
	 */
	private static final int THUMB_SIZE = 50;
	// Request codes of takePicture and pickImage, answered in AppActivity.onActivityResult.
	public static final int REQUEST_TAKE_PICTURE = 200;
	public static final int REQUEST_PICK_IMAGE = 201;
	/**
	 * Target of the last takePicture call, kept so the activity result handler can find the photo
	 * through getPictureFile; a second call replaces it.
	 */
	private File pictureFile;

	// 高德定位相关成员变量
	private AMapLocationClient locationClient = null;
	/**
	 * Built by doConfigAMAP and shared across requests. Strategies and error adjustments change it
	 * in place, so those changes carry into the next request until doConfigAMAP runs again.
	 */
	private AMapLocationClientOption locationOption = null;
	private AMapLocationListener locationListener = null;
	private LocationManager locationManager;
	/**
	 * Bound to the main looper, so every retry, strategy and timeout below runs on the main
	 * thread; requestLocation and destroy clear all of its pending tasks at once.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Shared by the null-result retry path and the error retry path, so together they allow at
	 * most MAX_LOCATION_RETRY restarts per request.
	 */
	private int locationRetryCount = 0;
	private static final int MAX_LOCATION_RETRY = 5;
	/**
	 * Set only by handleSuccessLocation and reset by requestLocation; every delayed task checks
	 * it, so none of them acts after a position arrives.
	 */
	private boolean isLocationSuccess = false;
	/**
	 * Together with lastLocationTime, this is the app-level cache read by requestLocation and
	 * returnCacheLocation; it survives from one request to the next.
	 */
	private AMapLocation lastSuccessLocation = null;
	private long lastLocationTime = 0;
	/**
	 * 300000 ms: a position cached at time t is used up to t+299999 ms and ignored from t+300000
	 * ms.
	 */
	private static final long CACHE_VALID_TIME = 5 * 60 * 1000; // 5分钟缓存有效时间

	// 记录语音保存路径
	private static String headPath = null;
	private static MP3Recorder recorder = null;

	public static ThirdParty getInstance() {
		return m_tInstance;
	}

	/**
	 * Must run before any other instance method. It also records the AMap privacy state as shown
	 * and agreed before any location client exists; a failure there is only logged.
	 */
	public void init(final AppActivity context) {
		m_Context = context;
		m_weChatApi = new WeChatApi(context, ThirdDefine.WeixinAppID);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// 初始化隐私合规状态
		try {
			AMapLocationClient.updatePrivacyShow(context, true, true);
			AMapLocationClient.updatePrivacyAgree(context, true);
		} catch (Exception e) {
			Log.e(TAG, "初始化高德隐私协议失败：" + e.getMessage());
		}
	}

	/**
	 * For WECHAT it looks up the WeChat package; a NameNotFoundException leaves applicationInfo
	 * null, so the result is false instead of an exception.
	 */
	public boolean isPlatformInstalled(PLATFORM platform) {
		String packageName = platform == PLATFORM.WECHAT ? "com.tencent.mm" : "";
		ApplicationInfo applicationInfo = null;
		PackageManager packageManager = m_Context.getPackageManager();
		try {
			applicationInfo = packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {

		}
		return applicationInfo != null;
	}

	public void doScreenChangeH() {
		Log.i(TAG, "切换为横屏");
		m_Context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void doScreenChangeV() {
		Log.i(TAG, "切换为竖屏");
		m_Context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Only AMAP does work here, rebuilding the location option that requestLocation needs; WECHAT
	 * and IM only log, and INVALIDPLAT and PLATFORM_COUNT match no case.
	 */
	public void configThirdParty(ThirdParty.PLATFORM plat, String szConfigStr) {
		Log.i(TAG, "configThirdParty: " + szConfigStr + ", plat: " + plat.toNumber());
		switch (plat) {
		case WECHAT:
			break;
		case AMAP:
			doConfigAMAP();
			break;
		case IM:
			break;
		}
	}

	public void shareWeChatText(String szText, int nShareType) {
		// Null or empty text returns before anything is built or sent.
		if (null == szText || szText.length() == 0)
			return;

		TextMediaObject textObj = new TextMediaObject();
		textObj.text = szText;

		MediaMessage msg = new MediaMessage();
		msg.mediaObject = textObj;
		msg.title = szText;
		msg.description = "我是mediaTagName啊";

		SendMessageRequest req = new SendMessageRequest();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = nShareType;
		m_weChatApi.sendReq(req);
	}

	public void shareWeChatImage(String imagePath, int nShareType) {

		File file = new File(imagePath);
		// A missing file is logged and nothing is sent.
		if (!file.exists()) {
			Log.i(TAG, "shareWeChatImage path not exist: " + imagePath);
			return;
		}
		Bitmap srcBitmap = BitmapFactory.decodeFile(imagePath);

		ImageMediaObject imageObj = new ImageMediaObject(srcBitmap);

		MediaMessage msg = new MediaMessage();
		msg.mediaObject = imageObj;

		// The source bitmap is recycled right after this scaled 50 by 50 copy exists, because only
		// the copy is read for the thumbnail bytes.
		Bitmap bmp = Bitmap.createScaledBitmap(srcBitmap, THUMB_SIZE, THUMB_SIZE, true);
		srcBitmap.recycle();

		// Sized to hold every raw pixel row: at 4 bytes per pixel a row is 200 bytes, so the
		// buffer is 200*50 = 10000 bytes, and thumbData receives raw pixels, not an encoded image.
		ByteBuffer buf = ByteBuffer.allocate(bmp.getRowBytes() * bmp.getHeight());

		bmp.copyPixelsToBuffer(buf);
		msg.thumbData = buf.array();

		SendMessageRequest req = new SendMessageRequest();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = nShareType;
		req.appId = ThirdDefine.WeixinAppID;
		m_weChatApi.sendReq(req);
	}

	public void shareWeChatUrl(String url, String title, String description, int nShareType) {
		WebPageMediaObject webpage = new WebPageMediaObject();
		webpage.url = url;

		MediaMessage msg = new MediaMessage();
		msg.mediaObject = webpage;
		msg.title = title;
		msg.description = description;

		SendMessageRequest req = new SendMessageRequest();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = nShareType;
		m_weChatApi.sendReq(req);
	}

	/**
	 * Fire-and-forget: the method returns nothing and reads no reply.
	 */
	public void doWeChatLogin() {
		//微信登录
		AuthRequest req = new AuthRequest();
		req.scope = "snsapi_userinfo";
		req.state = "none";
		m_weChatApi.sendReq(req);
	}

	// The camera writes the picture to fileName; AppActivity.onActivityResult reads it back.
	public void takePicture(String fileName) throws IOException {
		// getCanonicalFile resolves links and ".." segments before FileProvider maps the path, and
		// its IOException propagates to the caller. getUriForFile throws IllegalArgumentException
		// if no provider with the authority package name plus ".fileprovider" covers that path.
		pictureFile = new File(fileName).getCanonicalFile();
		Uri uri = FileProvider.getUriForFile(m_Context, m_Context.getPackageName() + ".fileprovider", pictureFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		m_Context.startActivityForResult(intent, REQUEST_TAKE_PICTURE);
	}

	/**
	 * Opens the system content picker limited to image MIME types; the chosen item arrives in
	 * onActivityResult under REQUEST_PICK_IMAGE.
	 */
	public void pickImage(String fileName) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		m_Context.startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	public File getPictureFile() {
		return pictureFile;
	}


	public void getHostAdress() {
		try {
			WifiManager wifiManager = (WifiManager)m_Context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int intaddr = wifiInfo.getIpAddress();
			// getIpAddress packs the first octet into the lowest byte, so shifting by 0, 8, 16 and
			// 24 gives dotted order; for example 0x0100A8C0 becomes 192.168.0.1.
			String ipAddress = ((intaddr >> 0) & 0xFF) + "." +
					((intaddr >> 8) & 0xFF) + "." +
					((intaddr >> 16) & 0xFF)+ "." +
					((intaddr >> 24) & 0xFF);
			Log.i(TAG, "获取到IP地址: " + ipAddress);
			DMMJsbBridge.onHostAdressCallback(ipAddress);
		} catch (Exception e) {
			Log.e(TAG, "获取IP地址失败", e);
			DMMJsbBridge.onHostAdressCallback("0.0.0.0");
		}
	}

	/**
	 * The steps run in order: permission check, an optional early cached answer, reset, a fresh
	 * client, staged strategies, then a 45-second overall timeout. One request can produce more
	 * than one callback, for example a cached answer first and a fresh one later.
	 */
	public void requestLocation() {
		Log.i(TAG, "requestLocation: 开始请求定位（增强版）");

		// 先记录设备信息，帮助调试
		logDeviceInfo();

		// 1. 检查定位权限
		if (!checkLocationPermissions()) {
			// Without permission no client is created. The system's last known position is sent as
			// a non-error answer if one exists; otherwise an error is sent.
			Log.e(TAG, "缺少定位权限");
			// 尝试返回系统最后位置
			Location lastLocation = getLastKnownLocation();
			try {
				JSONObject errorJson = createSafeJSONObject();
				if (lastLocation != null) {
					putJSONValue(errorJson, "berror", false);
					putJSONValue(errorJson, "latitude", lastLocation.getLatitude());
					putJSONValue(errorJson, "longitude", lastLocation.getLongitude());
					putJSONValue(errorJson, "accuracy", (double)lastLocation.getAccuracy());
					putJSONValue(errorJson, "address", "");
					putJSONValue(errorJson, "isSystemLastKnown", true);
					putJSONValue(errorJson, "msg", "无定位权限，使用系统最后位置");
				} else {
					putJSONValue(errorJson, "berror", true);
					putJSONValue(errorJson, "msg", "缺少定位权限，请在设置中开启");
				}
				DMMJsbBridge.onAMapLocationCallback(errorJson.toString());
			} catch (Exception e) {
				Log.e(TAG, "权限检查回调异常", e);
			}
			return;
		}

		// 2. 检查定位开关
		String locationStatus = checkLocationProviders();
		// The "none" result is only logged; the request continues.
		if (locationStatus.equals("none")) {
			Log.w(TAG, "所有定位开关都未开启");
			// 继续尝试定位
		}

		// 3. 检查是否有缓存数据可用
		if (lastSuccessLocation != null &&
				System.currentTimeMillis() - lastLocationTime < CACHE_VALID_TIME) {
			// This answer does not end the request: a fresh result still follows as a second
			// callback.
			Log.i(TAG, "有可用的缓存定位数据，先返回缓存，同时继续获取新位置");

			try {
				JSONObject cacheJson = createSafeJSONObject();
				putJSONValue(cacheJson, "berror", false);
				putJSONValue(cacheJson, "latitude", lastSuccessLocation.getLatitude());
				putJSONValue(cacheJson, "longitude", lastSuccessLocation.getLongitude());
				putJSONValue(cacheJson, "accuracy", (double)lastSuccessLocation.getAccuracy());
				putJSONValue(cacheJson, "address", lastSuccessLocation.getAddress() != null ?
						lastSuccessLocation.getAddress() : "");
				putJSONValue(cacheJson, "isCache", true);
				putJSONValue(cacheJson, "msg", "返回缓存数据，正在获取新位置");

				DMMJsbBridge.onAMapLocationCallback(cacheJson.toString());
			} catch (Exception e) {
				Log.e(TAG, "返回缓存数据异常", e);
			}
		}

		// 4. 重置定位状态，并取消上次请求未执行的重试、策略和超时任务
		mainHandler.removeCallbacksAndMessages(null);
		// Both values are reset so the strategies and retries below count from zero for this
		// request.
		isLocationSuccess = false;
		locationRetryCount = 0;

		// 5. 销毁原有定位实例
		destroyLocationClient();

		// 6. 更新高德隐私协议状态
		try {
			AMapLocationClient.updatePrivacyShow(m_Context.getApplicationContext(), true, true);
			AMapLocationClient.updatePrivacyAgree(m_Context.getApplicationContext(), true);
		} catch (Exception e) {
			Log.e(TAG, "更新高德隐私协议状态失败", e);
		}

		// 7. 初始化定位监听器
		initLocationListener();

		// 8. 创建定位客户端
		try {
			locationClient = new AMapLocationClient(m_Context.getApplicationContext());
		} catch (Exception e) {
			Log.e(TAG, "创建定位客户端失败", e);
			returnCacheLocation("创建定位客户端失败");
			return;
		}

		// 9. 验证定位参数
		if (locationListener == null || locationOption == null) {
			// locationListener is always set just above, so this branch is taken when
			// locationOption is null, meaning configThirdParty with AMAP never ran.
			Log.e(TAG, "定位服务初始化失败");
			returnCacheLocation("定位服务初始化失败");
			return;
		}

		// 10. 设置定位参数和监听器
		locationClient.setLocationOption(locationOption);
		// startMultiLocationStrategy sets the option again, overriding the mode and GPS-first
		// settings.
		locationClient.setLocationListener(locationListener);

		// 11. 启动定位 - 使用多重策略
		startMultiLocationStrategy();

		// 12. 设置总超时处理
		mainHandler.postDelayed(new Runnable() {
			// Runs 45000 ms after the start. After a success the flag is true and it does nothing;
			// otherwise it stops the client and sends the cache fallback.
			@Override
			public void run() {
				if (!isLocationSuccess) {
					Log.e(TAG, "定位总超时（45秒）");
					stopLocation();
					returnCacheLocation("定位总超时");
				}
			}
		}, 45000); // 45秒
	}

	/**
	 * Expects the numeric keys myLatitude, myLongitude, otherLatitude and otherLongitude. A
	 * missing key or malformed JSON returns "0", which callers cannot tell apart from a zero
	 * distance.
	 */
	public String metersBetweenLocation(String locationJsonStr) {
		try {
			JSONObject locJson = new JSONObject(locationJsonStr);
			double dMyLat = locJson.getDouble("myLatitude");
			double dMyLng = locJson.getDouble("myLongitude");
			double dOtherLat = locJson.getDouble("otherLatitude");
			double dOtherLng = locJson.getDouble("otherLongitude");

			GeoPoint p1 = new GeoPoint(dMyLat, dMyLng);
			GeoPoint p2 = new GeoPoint(dOtherLat, dOtherLng);

			String szMeters = String.valueOf(DistanceCalculator.calculateDistance(p1, p2));
			Log.i(TAG, "距离计算: " + szMeters + "米");
			return szMeters;
		} catch (JSONException e) {
			Log.e(TAG, "距离计算参数解析失败", e);
		}
		return "0";
	}

	/**
	 * Returns true at the first matching heuristic; it reads only static Build fields, so the
	 * answer is fixed for a given device.
	 */
	private boolean isEmulator() {
		// 检查Build.FINGERPRINT
		String fingerprint = Build.FINGERPRINT;
		if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")) {
			return true;
		}

		// 检查Build.MODEL
		String model = Build.MODEL;
		if (model.contains("google_sdk") || model.contains("Emulator") ||
				model.contains("Android SDK built for x86")) {
			return true;
		}

		// 检查厂商、品牌、设备和产品
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer.contains("Genymotion") ||
				(Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
				"google_sdk".equals(Build.PRODUCT)) {
			return true;
		}

		return false;
	}

	private void logDeviceInfo() {
		Log.i(TAG, "====== 设备信息 ======");
		Log.i(TAG, "Manufacturer: " + Build.MANUFACTURER);
		Log.i(TAG, "Brand: " + Build.BRAND);
		Log.i(TAG, "Model: " + Build.MODEL);
		Log.i(TAG, "Product: " + Build.PRODUCT);
		Log.i(TAG, "Android Version: " + Build.VERSION.RELEASE);
		Log.i(TAG, "SDK Version: " + Build.VERSION.SDK_INT);
		Log.i(TAG, "====================");
	}

	// 检查定位权限
	private boolean checkLocationPermissions() {
		// Starts as true so that devices below API 23, where permissions are granted at install,
		// pass without a runtime check; from API 23 either fine or coarse permission is enough.
		boolean hasPermission = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Android 6.0及以上需要动态权限检查
			boolean fineLocationPermission = m_Context.checkSelfPermission(
					android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			boolean coarseLocationPermission = m_Context.checkSelfPermission(
					android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

			Log.i(TAG, "定位权限状态 - FINE: " + fineLocationPermission +
					", COARSE: " + coarseLocationPermission);

			hasPermission = fineLocationPermission || coarseLocationPermission;
		}

		return hasPermission;
	}

	// 检查定位提供商
	private String checkLocationProviders() {
		// The passive provider is logged but does not affect the returned label; for example, GPS
		// on and network off gives "gps_only".
		boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		boolean passiveEnabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);

		Log.i(TAG, "定位开关状态 - GPS: " + gpsEnabled +
				", Network: " + networkEnabled +
				", Passive: " + passiveEnabled);

		if (gpsEnabled && networkEnabled) {
			return "both";
		} else if (gpsEnabled) {
			return "gps_only";
		} else if (networkEnabled) {
			return "network_only";
		} else {
			return "none";
		}
	}

	// 多重定位策略
	private void startMultiLocationStrategy() {
		// The timeline from this call is: high accuracy now, battery saving at 8000 ms, device
		// sensors at 16000 ms, and the system's last known position at 25000 ms. Each later stage
		// is skipped once isLocationSuccess is true.
		Log.i(TAG, "启动多重定位策略，手机品牌: " + Build.MANUFACTURER.toLowerCase() +
				", 定位提供商: " + checkLocationProviders());

		// 策略1: 高精度定位（GPS+网络）
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Restores the GPS-first settings that a previous request or an error adjustment may have
		// changed on the shared option.
		locationOption.setGpsFirst(true);
		locationOption.setGpsFirstTimeout(10000); // GPS优先10秒
		locationClient.setLocationOption(locationOption);

		locationClient.startLocation();

		// 策略2: 8秒后尝试仅网络定位
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Each stage changes the shared option in place and restarts the same client.
				if (!isLocationSuccess && locationClient != null) {
					Log.i(TAG, "策略2: 尝试仅网络定位");
					locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
					locationOption.setGpsFirst(false);
					locationClient.setLocationOption(locationOption);
					locationClient.startLocation();
				}
			}
		}, 8000);

		// 策略3: 16秒后尝试仅GPS定位
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isLocationSuccess && locationClient != null) {
					Log.i(TAG, "策略3: 尝试仅GPS定位");
					locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
					locationOption.setGpsFirst(true);
					locationClient.setLocationOption(locationOption);
					locationClient.startLocation();
				}
			}
		}, 16000);

		// 策略4: 25秒后使用系统最后位置
		mainHandler.postDelayed(new Runnable() {
			// Unlike stages 2 and 3, this one sends a callback without setting isLocationSuccess,
			// so the AMap client keeps running and the 45-second timeout can still send another
			// answer. Nothing is sent when no last known position exists.
			@Override
			public void run() {
				if (!isLocationSuccess) {
					Log.i(TAG, "策略4: 获取系统最后已知位置");
					Location lastLocation = getLastKnownLocation();
					if (lastLocation != null) {
						try {
							JSONObject lastJson = createSafeJSONObject();
							putJSONValue(lastJson, "berror", false);
							putJSONValue(lastJson, "latitude", lastLocation.getLatitude());
							putJSONValue(lastJson, "longitude", lastLocation.getLongitude());
							putJSONValue(lastJson, "accuracy", (double)lastLocation.getAccuracy());
							putJSONValue(lastJson, "address", "");
							putJSONValue(lastJson, "isSystemLastKnown", true);
							putJSONValue(lastJson, "msg", "定位超时，使用系统最后位置");

							DMMJsbBridge.onAMapLocationCallback(lastJson.toString());
						} catch (Exception e) {
							Log.e(TAG, "策略4回调异常", e);
						}
					}
				}
			}
		}, 25000);
	}

	// 根据错误码调整定位参数
	private void adjustLocationOptionByError(int errorCode) {
		// Returns early when there is no option or client, for example after destroy.
		if (locationOption == null || locationClient == null) return;

		// Only codes 12, 13, 14 and 18, the ones shouldRetry accepts, change anything, and the
		// change stays on the shared option for later requests; any other code just re-applies the
		// option.
		switch (errorCode) {
			case 14: // GPS未开启
				Log.i(TAG, "GPS未开启，切换到仅网络定位模式");
				locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
				locationOption.setGpsFirst(false);
				break;
			case 13: // 网络异常
				Log.i(TAG, "网络异常，切换到仅设备定位模式");
				locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
				locationOption.setGpsFirst(true);
				break;
			case 12: // 定位超时
			case 18: // 定位失败
				Log.i(TAG, "定位超时/失败，延长超时时间");
				locationOption.setHttpTimeOut(40000);
				break;
		}

		locationClient.setLocationOption(locationOption);
	}

	// 销毁定位客户端
	private void destroyLocationClient() {
		// The delayed tasks test this field, so nulling it keeps a released client from being
		// restarted.
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
		}
	}

	// 获取位置类型字符串
	private String getLocationTypeStr(int type) {
		// Unknown codes keep their number in the label; for example, 7 gives 未知类型(7).
		switch (type) {
			case 1: return "GPS定位";
			case 2: return "WiFi定位";
			case 3: return "基站定位";
			case 4: return "缓存定位";
			default: return "未知类型(" + type + ")";
		}
	}

	// 获取最后已知位置
	private Location getLastKnownLocation() {
		// Keeps the smallest accuracy radius across enabled providers; for example, a 12 m GPS
		// position beats a 40 m network one. A SecurityException keeps whatever was found before
		// it.
		Location bestLocation = null;

		try {
			List<String> providers = locationManager.getProviders(true);
			for (String provider : providers) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
						bestLocation = location;
					}
				}
			}
		} catch (SecurityException e) {
			Log.e(TAG, "获取最后已知位置失败: " + e.getMessage());
		}

		if (bestLocation != null) {
			Log.i(TAG, "获取到最后已知位置: " +
					bestLocation.getLatitude() + "," +
					bestLocation.getLongitude() +
					", 精度: " + bestLocation.getAccuracy());
		}

		return bestLocation;
	}

	// 返回缓存数据
	private void returnCacheLocation(String reason) {
		// Falls back in three tiers: the app cache if it is younger than five minutes, then the
		// system's last known position with empty address fields and locationType -1, then an
		// error object. Each branch sends one callback.
		try {
			JSONObject cacheJson = createSafeJSONObject();

			if (lastSuccessLocation != null &&
					System.currentTimeMillis() - lastLocationTime < CACHE_VALID_TIME) {
				Log.i(TAG, "返回缓存的定位数据，原因: " + reason);
				putJSONValue(cacheJson, "berror", false);
				putJSONValue(cacheJson, "latitude", lastSuccessLocation.getLatitude());
				putJSONValue(cacheJson, "longitude", lastSuccessLocation.getLongitude());
				putJSONValue(cacheJson, "accuracy", (double)lastSuccessLocation.getAccuracy());
				putJSONValue(cacheJson, "address", lastSuccessLocation.getAddress() != null ?
						lastSuccessLocation.getAddress() : "");
				putJSONValue(cacheJson, "country", lastSuccessLocation.getCountry() != null ?
						lastSuccessLocation.getCountry() : "");
				putJSONValue(cacheJson, "province", lastSuccessLocation.getProvince() != null ?
						lastSuccessLocation.getProvince() : "");
				putJSONValue(cacheJson, "city", lastSuccessLocation.getCity() != null ?
						lastSuccessLocation.getCity() : "");
				putJSONValue(cacheJson, "district", lastSuccessLocation.getDistrict() != null ?
						lastSuccessLocation.getDistrict() : "");
				putJSONValue(cacheJson, "street", lastSuccessLocation.getStreet() != null ?
						lastSuccessLocation.getStreet() : "");
				putJSONValue(cacheJson, "streetNum", lastSuccessLocation.getStreetNum() != null ?
						lastSuccessLocation.getStreetNum() : "");
				putJSONValue(cacheJson, "locationType", lastSuccessLocation.getLocationType());
				putJSONValue(cacheJson, "isCache", true);
				putJSONValue(cacheJson, "cacheReason", reason);

				DMMJsbBridge.onAMapLocationCallback(cacheJson.toString());
			} else {
				// 尝试获取系统最后位置作为最后保底
				Location systemLast = getLastKnownLocation();
				if (systemLast != null) {
					putJSONValue(cacheJson, "berror", false);
					putJSONValue(cacheJson, "latitude", systemLast.getLatitude());
					putJSONValue(cacheJson, "longitude", systemLast.getLongitude());
					putJSONValue(cacheJson, "accuracy", (double)systemLast.getAccuracy());
					putJSONValue(cacheJson, "address", "");
					putJSONValue(cacheJson, "country", "");
					putJSONValue(cacheJson, "province", "");
					putJSONValue(cacheJson, "city", "");
					putJSONValue(cacheJson, "district", "");
					putJSONValue(cacheJson, "street", "");
					putJSONValue(cacheJson, "streetNum", "");
					putJSONValue(cacheJson, "locationType", -1);
					putJSONValue(cacheJson, "provider", systemLast.getProvider() != null ?
							systemLast.getProvider() : "unknown");
					putJSONValue(cacheJson, "isSystemLastKnown", true);
					putJSONValue(cacheJson, "cacheReason", reason);

					DMMJsbBridge.onAMapLocationCallback(cacheJson.toString());
				} else {
					putJSONValue(cacheJson, "berror", true);
					putJSONValue(cacheJson, "msg", reason + "，且无可用缓存位置");
					DMMJsbBridge.onAMapLocationCallback(cacheJson.toString());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "returnCacheLocation异常", e);
			// 即使返回缓存也发生异常，返回最基本的错误信息
			try {
				// Reached when building or sending the answer throws; it tries once more with a
				// minimal error object.
				JSONObject finalJson = createSafeJSONObject();
				putJSONValue(finalJson, "berror", true);
				putJSONValue(finalJson, "msg", "定位失败，无法获取位置");
				DMMJsbBridge.onAMapLocationCallback(finalJson.toString());
			} catch (Exception finalEx) {
				Log.e(TAG, "最后的保底方案也失败了", finalEx);
			}
		}
	}

	// 初始化定位监听器
	private void initLocationListener() {
		// A new listener is made for each request. errorCode 0 means a usable position; any other
		// code goes to handleFailureLocation.
		locationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(final AMapLocation location) {
				if (location != null) {
					// 定位结果处理
					if (location.getErrorCode() == 0) {
						Log.i(TAG, "定位成功，定位类型：" + getLocationTypeStr(location.getLocationType()) +
								", 精度: " + location.getAccuracy() +
								", 坐标: " + location.getLatitude() + "," + location.getLongitude());
						handleSuccessLocation(location);
					} else {
						handleFailureLocation(location);
					}
				} else {
					Log.e(TAG, "定位返回null");
					// A null result retries after a fixed 2000 ms without adjusting the option and
					// shares the retry count with the error path. Past the limit it falls back to
					// the cache but, unlike handleFailureLocation, does not stop the client.
					if (locationRetryCount < MAX_LOCATION_RETRY) {
						locationRetryCount++;
						Log.i(TAG, "准备第 " + locationRetryCount + " 次重试定位");
						mainHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (locationClient != null && !isLocationSuccess) {
									locationClient.startLocation();
								}
							}
						}, 2000);
					} else {
						returnCacheLocation("定位返回null");
					}
				}
			}
		};
	}

	// 处理定位成功
	private void handleSuccessLocation(AMapLocation location) {
		// 标记定位成功
		isLocationSuccess = true;
		// Setting the flag first turns every pending strategy, retry and timeout into a no-op.
		locationRetryCount = 0;

		// 缓存定位结果
		lastSuccessLocation = location;
		// The cache timestamp is the phone clock at delivery, not location.getTime, which is sent
		// separately as "time".
		lastLocationTime = System.currentTimeMillis();

		try {
			JSONObject json = createSafeJSONObject();
			putJSONValue(json, "berror", false);
			putJSONValue(json, "latitude", location.getLatitude());
			putJSONValue(json, "longitude", location.getLongitude());
			putJSONValue(json, "accuracy", (double)location.getAccuracy());
			putJSONValue(json, "address", location.getAddress() != null ? location.getAddress() : "");
			putJSONValue(json, "country", location.getCountry() != null ? location.getCountry() : "");
			putJSONValue(json, "province", location.getProvince() != null ? location.getProvince() : "");
			putJSONValue(json, "city", location.getCity() != null ? location.getCity() : "");
			putJSONValue(json, "district", location.getDistrict() != null ? location.getDistrict() : "");
			putJSONValue(json, "street", location.getStreet() != null ? location.getStreet() : "");
			putJSONValue(json, "streetNum", location.getStreetNum() != null ? location.getStreetNum() : "");
			putJSONValue(json, "locationType", location.getLocationType());
			putJSONValue(json, "provider", getLocationTypeStr(location.getLocationType()));
			putJSONValue(json, "time", location.getTime());
			putJSONValue(json, "isCache", false);

			String locationStr = json.toString();
			Log.i(TAG, "定位成功: " + locationStr);
			DMMJsbBridge.onAMapLocationCallback(locationStr);

		} catch (Exception e) {
			Log.e(TAG, "定位数据处理异常", e);
			returnCacheLocation("定位数据处理异常");
		}

		// Needed because the option requests continuous updates every 2000 ms; without it the
		// listener would keep receiving results. It also runs when building the JSON failed.
		stopLocation();
	}

	// 处理定位失败
	private void handleFailureLocation(AMapLocation location) {
		int errorCode = location.getErrorCode();
		String errorInfo = location.getErrorInfo();

		Log.e(TAG, "定位失败 - 错误码: " + errorCode +
				", 错误信息: " + errorInfo +
				", 详细错误: " + location.getLocationDetail());

		// 重试机制
		if (shouldRetry(errorCode)) {
			// The option is adjusted before the delay, so each restart uses the new mode. The five
			// delays add up to 15000 ms, which fits inside the 45-second overall timeout.
			if (locationRetryCount < MAX_LOCATION_RETRY) {
				locationRetryCount++;

				// 递增延迟：1秒、2秒、3秒、4秒、5秒
				long delay = locationRetryCount * 1000;
				Log.i(TAG, "准备第 " + locationRetryCount + " 次重试定位，延迟 " + delay + "ms");

				// 根据错误码调整定位参数
				adjustLocationOptionByError(errorCode);

				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (locationClient != null && !isLocationSuccess) {
							Log.i(TAG, "开始第 " + locationRetryCount + " 次重试");
							locationClient.startLocation();
						}
					}
				}, delay);

				return;
			}
		}

		// 达到最大重试次数或无需重试，返回缓存数据
		returnCacheLocation("定位失败: " + errorInfo + "(错误码:" + errorCode + ")");
		// stopLocation only stops updates; pending strategy tasks are not cleared and can start
		// the client again if no position has arrived.
		stopLocation();
	}

	// 判断是否应该重试
	private boolean shouldRetry(int errorCode) {
		// 这些错误码会重试
		return errorCode == 12 || // 定位超时
				errorCode == 13 || // 网络异常
				errorCode == 14 || // GPS未开启
				errorCode == 18;   // 定位失败
	}

	// 配置高德地图
	private void doConfigAMAP() {
		// Must run before requestLocation. It replaces the option object, discarding changes made
		// by strategies or error handling.
		Log.i(TAG, "doConfigAMAP: 初始化高德定位参数（增强版）");

		locationOption = new AMapLocationClientOption();

		// 核心参数
		locationOption.setNeedAddress(true);          // 需要地址信息
		// In continuous mode results keep arriving until stopLocation, which handleSuccessLocation
		// calls after the first good result.
		locationOption.setOnceLocation(false);        // 连续定位
		locationOption.setOnceLocationLatest(true);   // 连续定位时取最新数据

		// 超时时间
		locationOption.setHttpTimeOut(30000);          // 30秒
		// The HTTP timeout stays at 30000 ms until error code 12 or 18 raises it to 40000 ms on
		// the shared option.
		locationOption.setInterval(2000);               // 定位间隔2秒

		// 缓存和传感器
		locationOption.setLocationCacheEnable(true);
		locationOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		locationOption.setSensorEnable(true);

		// 允许模拟定位
		locationOption.setMockEnable(true);

		// 定位模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationOption.setGpsFirst(true);              // GPS优先
		locationOption.setGpsFirstTimeout(10000);      // GPS优先超时时间

		Log.i(TAG, "doConfigAMAP: 定位参数配置完成");
	}

	// 创建JSON对象
	private JSONObject createSafeJSONObject() {
		return new JSONObject();
	}

	// 安全的JSON put操作
	private void putJSONValue(JSONObject json, String key, Object value) {
		// The listed boxed types are stored as JSON values and anything else becomes its toString.
		// That is why callers cast the float accuracy to double; otherwise it would arrive as a
		// string such as "12.5".
		try {
			if (value == null) {
				json.put(key, JSONObject.NULL);
			} else if (value instanceof String) {
				json.put(key, value);
			} else if (value instanceof Integer) {
				json.put(key, value);
			} else if (value instanceof Long) {
				json.put(key, value);
			} else if (value instanceof Double) {
				json.put(key, value);
			} else if (value instanceof Boolean) {
				json.put(key, value);
			} else {
				json.put(key, value.toString());
			}
		} catch (JSONException e) {
			Log.e(TAG, "JSON put失败: " + key + " = " + value, e);
		}
	}

	public void saveCompressedImage(Bitmap bitmap) {
		// headPath is the directory set by setPath; a random UUID name makes a clash unlikely, so
		// the delete below rarely runs.
		String tmpFileName = UUID.randomUUID() + ".jpg";
		File desFile = new File(headPath, tmpFileName);
		if (desFile.exists()) {
			desFile.delete();
		}

		try {
			FileOutputStream fos = new FileOutputStream(desFile);
			// Writes JPEG at quality 100. On success the path goes to onSelectImageCallBack; on
			// failure only a log entry is written and no callback fires.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();

			Log.i(TAG, "图片保存成功: " + desFile.getPath());
			DMMJsbBridge.onSelectImageCallBack(desFile.getPath());
		} catch (Exception e) {
			Log.e(TAG, "保存图片失败", e);
		}
	}

	private String buildTransaction(final String type) {
		// The result is the tag followed by the current milliseconds, for example "img" plus the
		// millisecond count, or the bare number for a null type; two calls with the same tag in
		// the same millisecond give equal strings.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	// 开启录音
	public static void prepare(String content) {
		VoiceRecorder.prepare(content);
		Log.i(TAG, "准备录音: " + content);
	}

	// 取消录音
	public static void cancel() {
		VoiceRecorder.cancel();
		Log.i(TAG, "取消录音");
	}

	// 播放语音片段
	public static void play(String content) {
		VoicePlayer.play(content);
		Log.i(TAG, "播放语音: " + content);
	}

	// 释放语音资源
	public static void release() {
		VoiceRecorder.release();
		Log.i(TAG, "释放录音资源");
	}

	// 设置语音储存路径
	public static void setPath(String path) {
		VoiceRecorder.setStorageDir(path);
		// The same directory is where saveCompressedImage writes images.
		headPath = path;
		Log.i(TAG, "设置语音存储路径: " + path);
	}

	// Releases the location client, its pending retries and timeouts, and a recording in progress.
	public static void destroy() {
		m_tInstance.mainHandler.removeCallbacksAndMessages(null);
		m_tInstance.destroyLocationClient();
		VoiceRecorder.cancel();
	}

	public void stopLocation() {
		Log.i(TAG, "停止定位");
		// Stops updates but keeps the client and its listener, so a pending task that calls
		// startLocation resumes it; destroyLocationClient is what releases the client.
		if(locationClient != null) {
			locationClient.stopLocation();
		}
	}

	/**
	 * Opens the system location settings screen from the stored activity.
	 */
	private void openLocationSettings() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		m_Context.startActivity(intent);
	}
}
