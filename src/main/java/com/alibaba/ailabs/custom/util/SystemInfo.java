/*
 * Gathers device and app facts: package presence and versions, network state, MAC addresses, SSID,
 * system properties, and storage and memory sizes. It also offers small helpers for file deletion,
 * HTTP reads, screenshots and command dispatch. Most helpers read the static mAppContext, so
 * setContext must run before them or they throw NullPointerException. Key injection and property
 * setting are not done here but forwarded as named commands to the FormatterHolder singleton
 * through executeCmd. Screen and Bluetooth states are plain static flags that other code sets and
 * reads; nothing in this class updates them itself.
 */
package com.alibaba.ailabs.custom.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ailabs.custom.transport.FormatterHolder;
import com.alibaba.ailabs.geniesdk.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Contain all kinds of system properties both info and flag.
 **/
public class SystemInfo {

	/**
	 * Shared by every static method that takes no Context parameter; it is set through setContext.
	 */
	public static Context mAppContext = null;
	/**
	 * Cache for getMemory; null or blank means not yet read.
	 */
	public static String memory;
	public static boolean isBluetoothConnected = false;
	/**
	 * In milliseconds, applied by getConnection as the connect timeout; SOCKET_TIMEOUT is its read
	 * timeout.
	 */
	public static final int CONNECTION_TIMEOUT = 2 * 1000;
	public static final int SOCKET_TIMEOUT = 4 * 1000;
    public static boolean isScreenOn = true;

	public static void setContext(Context ctx) {
		mAppContext = ctx;
	}

	public static Context getContext() {
		return mAppContext;
	}

	/**
	 * Returns true when the package manager knows the package. Otherwise it broadcasts a
	 * missing-app intent carrying the name in the "packageName" extra so a receiver can react, and
	 * returns false.
	 */
	public static boolean checkPackageExistAndNotify(String packageName) {
		try {
			mAppContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Intent intent = new Intent("alibaba.ailabs.genisdk.android.install.missapp");
			intent.putExtra("packageName", packageName);
			getContext().sendBroadcast(intent);
			LogUtils.i(packageName + " not found, send notification!");
			return false;
		}
	}

	/**
	 * Deletes a file, or a directory depth-first: children are removed before the directory
	 * itself, because deleting a non-empty directory fails. listFiles returns null on I/O error,
	 * in which case only the final delete is tried.
	 */
	public static void deleteFile(File file) {
		if (file == null) {
			return;
		}
		if (file.isFile()) {
			LogUtils.w("delete old file:" + file.delete() +
					", filePath=" + file.getPath(), SystemInfo.class);
		} else {
			File[] childFiles = file.listFiles();
			if (childFiles != null) {
				for (File child : childFiles) {
					deleteFile(child);
				}
			}
			file.delete();
		}
	}

	/**
	 * Keeps only originFile and clears the rest of its parent directory. Sibling directories are
	 * removed recursively, and sibling files are removed unless their absolute path equals
	 * originFile's. A null or directory argument is ignored.
	 */
	public static void deleteOtherFiles(File originFile) {
		if (originFile == null) {
			return;
		}
		if (originFile.isDirectory()) {
			return;
		}
		String originalFileFullName = originFile.getAbsolutePath();
		File directory = originFile.getParentFile();
		File[] childFiles = directory.listFiles();
		if (childFiles == null) {
			return;
		}
		for (File child : childFiles) {
			if (child.isDirectory()) {
				deleteFile(child);
			} else {
				String childFullName = child.getAbsolutePath();
				if (!childFullName.equals(originalFileFullName)) {
					child.delete();
				}
			}
		}
	}

	/**
	 * Passes the operation name and its arguments to the FormatterHolder singleton; what the
	 * operation does is up to that formatter.
	 */
	public static void executeCmd(String opt, Object... args) {
		FormatterHolder.getInstance().format(opt, args);
	}

	/**
	 * Returns null for a null context, an empty name, or any lookup failure, which is logged
	 * rather than thrown.
	 */
	public static PackageInfo getPackageInfo(Context ctx, String packageName) {
		if (ctx == null || TextUtils.isEmpty(packageName)) {
			return null;
		}
		PackageInfo pi = null;
		try {
			PackageManager pm = ctx.getPackageManager();
			pi = pm.getPackageInfo(packageName, 0);
		} catch (Exception e) {
			LogUtils.e("getPackageInfo failed, e=" + e, SystemInfo.class);
		}
		return pi;
	}

	// Query NetworkInfo
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager mgr;
		mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr == null) {
			return null;
		}
		return mgr.getActiveNetworkInfo();
	}

	public static void injectKey(int keyCode) {
		// The key code is sent as its decimal string, so 66 becomes "66".
		executeCmd("injectkey", String.valueOf(keyCode));
	}

	public static void setProperty(String name, String value) {
		executeCmd("setproperty", name, value);
	}

	public static boolean isBluetooehConnected() {
		return isBluetoothConnected;
	}

	public static void setBluetoothConnected(boolean connected) {
		isBluetoothConnected = connected;
	}

	/**
	 * False when there is no active network or it is not connected.
	 */
	public static boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetworkInfo(mAppContext);
		return info != null && info.isConnected();
	}

	/**
	 * Returns the package's launch intent with ACTION_MAIN and FLAG_ACTIVITY_NEW_TASK, the flag
	 * needed to start an activity from a non-activity context. Returns null if the package has no
	 * launchable entry.
	 */
	public static Intent getPackageEntry(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.setAction(Intent.ACTION_MAIN);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return intent;
		}
		return null;
	}

	/**
	 * Returns "" when the package can't be found; getAppVersionCode likewise returns 0.
	 */
	public static String getAppVersionName(Context context, String packageName) {
		String version = "";
		PackageInfo pi = getPackageInfo(context, packageName);
		if (pi != null) {
			version = pi.versionName;
		}

		return version;
	}

	public static int getAppVersionCode(Context context, String packageName) {
		int version = 0;
		PackageInfo pi = getPackageInfo(context, packageName);
		if (pi != null) {
			version = pi.versionCode;
		}

		return version;
	}

	public static String getAppVersionName() {

		return getAppVersionName(mAppContext, mAppContext.getPackageName());
	}

	public static String getVendor() {
		return "GenieSDK";
	}

	/**
	 * Below Android M the address comes from WifiManager and is null when no manager or connection
	 * info exists. From M on, the method walks all network interfaces instead.
	 */
	public static String getWifiMac() {
		String wifiMacAddr = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			WifiManager wifiMgr = (WifiManager) mAppContext.getSystemService(Context.WIFI_SERVICE);
			if (wifiMgr == null) {
				return wifiMacAddr;
			}

			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			if (wifiInfo == null) {
				return wifiMacAddr;
			}

			wifiMacAddr = wifiInfo.getMacAddress();
		} else {
			try {
				Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
				while (interfaces.hasMoreElements()) {
					NetworkInterface netInterface = interfaces.nextElement();
					byte[] macBytes = netInterface.getHardwareAddress();
					// Interfaces without a hardware address, such as loopback, are skipped.
					if (macBytes == null || macBytes.length == 0) {
						continue;
					}

					StringBuilder sb = new StringBuilder();
					for (byte b : macBytes) {
						// %02X on a byte prints two uppercase digits and treats negatives as
						// unsigned, so bytes 0 and -1 become "00:" and "FF:". The trailing colon
						// is removed below.
						sb.append(String.format("%02X:", b));
					}
					if (sb.length() > 0) {
						sb.deleteCharAt(sb.length() - 1);
					}

					// Each usable interface overwrites the result, so if none is named wlan0 the
					// last one listed wins.
					wifiMacAddr = sb.toString();
					if ("wlan0".equals(netInterface.getName())) {
						break;
					}
				}
			} catch (SocketException e) {
				LogUtils.e("get wifi mac failed, e=" + e);
				e.printStackTrace();
			}
		}

		return wifiMacAddr;
	}

	/**
	 * Same walk as getWifiMac but stops at eth0; returns "" instead of null when no interface has
	 * an address.
	 */
	public static String getEthernetMac() {
		String ethMacAddr = "";

		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface netInterface = interfaces.nextElement();
				byte[] macBytes = netInterface.getHardwareAddress();
				if (macBytes == null || macBytes.length == 0) {
					continue;
				}

				StringBuilder sb = new StringBuilder();
				for (byte b : macBytes) {
					sb.append(String.format("%02X:", b));
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}

				ethMacAddr = sb.toString();
				if ("eth0".equals(netInterface.getName())) {
					break;
				}
			}
		} catch (SocketException e) {
			LogUtils.e("get eth0 mac failed, e=" + e);
			e.printStackTrace();
		}

		return ethMacAddr;
	}

	/**
	 * Bounds connect to 2 s and read to 4 s, disables caches and sets a form-urlencoded content
	 * type. The connection is configured but not yet opened.
	 */
	public static URLConnection getConnection(URL url) throws IOException {  
        URLConnection conn = null;  
        conn = url.openConnection();  
  
        conn.setConnectTimeout(CONNECTION_TIMEOUT);  
        conn.setReadTimeout(SOCKET_TIMEOUT);  
        conn.setUseCaches(false);  
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  
        return conn;  
    }  
	
    /**
     * Decodes as UTF-8 and appends "\n" after every line, so a non-empty result ends with a
     * newline and CRLF endings become LF. The stream is not closed here.
     */
    public static String getResponseBody(InputStream inputStream) throws IOException  
    {  
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");  
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);  
            String readLine = "";  
            StringBuilder responseBody = new StringBuilder();  
             while((readLine = bufferedReader.readLine()) != null){  
                    responseBody.append(readLine).append("\n");  
            }  
             
            return responseBody.toString();  
    }  
	
	/**
	 * Returns the body of a GET only on HTTP 200; any other status or any exception gives "".
	 */
	public static String getIpInfo(){
        try {  
            URL url = new URL("http://ip.taobao.com/service/getIpInfo2.php?ip=myip");  
            HttpURLConnection conn = (HttpURLConnection) getConnection(url);  
            conn.setRequestMethod("GET");  
            conn.setDoInput(true);  
            conn.connect();  
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {  
                String response = getResponseBody(conn.getInputStream());  
                LogUtils.d("getIpInfo success:" + response);
                return response;  
            }  
        }  
        catch (Exception e) {  
        }  
		return "";
	}
	
	
	/**
	 * Returns "" when there is no WifiManager or connection info.
	 */
	public static String getSSID(){
		String ssid = "";
		
		WifiManager wifiManager = (WifiManager) mAppContext.getSystemService(Context.WIFI_SERVICE);
        
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			
			if (wifiInfo != null) {				
				ssid = wifiInfo.getSSID();
			}
		}
        
		return ssid;
	}

	
	/**
	 * Reads android.os.SystemProperties by reflection, since that class isn't public API. A blank
	 * result, or any reflection failure, yields "" rather than defValue.
	 */
	public static String getSystemProperty(String key, String defValue) {
		String value = "";
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			String result = (String) (get.invoke(null, key, defValue));
			if (!StringUtil.isBlank(result)) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("Get property of " + key + " error", SystemInfo.class, e);
		}
		return value;
	}

	/**
	 * Total size of the system root partition in MiB, truncated. For example, 4096-byte blocks
	 * times 262144 blocks is 1073741824 bytes, and dividing twice by 1024 gives "1024".
	 */
	public static String getSystemStorage() {
		File path = Environment.getRootDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		stat.getAvailableBlocks();
		totalBlocks = totalBlocks * blockSize  / 1024 / 1024;
		
		return String.valueOf(totalBlocks);
	}

	public static String getMemory() {

		// After a successful read, the cached value is returned on later calls. A failed read
		// leaves it null, so the next call retries.
		if (StringUtil.isBlank(memory)) {
			RandomAccessFile reader = null;
			try {
				String line = null;
				reader = new RandomAccessFile("/proc/meminfo", "r");
				line = reader.readLine();
				// The first line of /proc/meminfo is MemTotal in kB. For example, "MemTotal:
				// 2048000 kB" splits to "2048000", and dividing by 1024 gives "2000" MB.
				line = line.split("\\s+")[1];
				int memorialSize = Integer.valueOf(line).intValue() / 1024;
				memory = String.valueOf(memorialSize);
			} catch (IOException e) {
				LogUtils.e("read memory info error", SystemInfo.class);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						LogUtils.e("close reader error", SystemInfo.class);
					}
				}
			}
		}
		return memory;
	}

	/**
	 * set current screen on or off status
	 * 
	 */
	public static void setScreenOn(boolean screenOn) {
	    isScreenOn = screenOn;
	}

	/**
	 * Is current screen on or not
	 * 
	 */
	public static boolean isScreenOn() {
	    return isScreenOn;
	}

	public static void screenCap(View wnd) {

		// Writes a PNG named yyyy-MM-dd_HH-mm-ss.png under /sdcard/screencap/. FileOutputStream
		// does not create that directory, so it must already exist.
		String screenName = "/sdcard/screencap/";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());
        String screenTimeStr = formatter.format(curDate);
        String screenSuffix = ".png";
        screenName += screenTimeStr;
        screenName += screenSuffix;

        View v = wnd.getRootView();
        // The drawing cache is built from the root view, so the capture covers the whole window,
        // not just wnd.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();

        Bitmap bitmap = v.getDrawingCache();
        if (bitmap == null) {
            LogUtils.d("bitmap is NULL!");
            return;
        }

        System.out.println("bitmap got!");

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(screenName);
            // PNG is lossless, so compress ignores the quality value 20.
            bitmap.compress(Bitmap.CompressFormat.PNG, 20, fos);
            fos.close();
            LogUtils.d("file " + screenName + "output done.");
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

}
