/*
 * Describes a device and the running app, filling itself from the local device at construction and
 * converting to and from a JSON object. Its keys match the field names except osType, which is
 * stored as "os". The constructor sets brand and model at once when a device name is available and
 * otherwise falls back to Build values. It takes sdk from Build and the package and version fields
 * from the Context returned by vFISHv.getInstance().
 */
package app.message;

import android.content.Context;
import android.os.Build;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;

import com.tellevo.file.vFISHv;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
	
	public static int OS_UNKNOWN = 0;
	public static int OS_ANDROID = 1;
	public static int OS_IOS = 2;
	public static int OS_WEB = 3;
	public static int OS_OTHER = 4;

	public String userName;
	public String ip;
	public String brand;
	public String model;
	public int osType = OS_UNKNOWN;
	public int sdk;
	public long versionCode;
	public String packageName;
	public String versionName;

	public String getBrand() {
		return brand;
	}

	public String getIp() {
		return ip;
	}

	public String getModel() {
		return model;
	}

	public int getOsType() {
		return osType;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getSdk() {
		return sdk;
	}
	
	public String getDisplayName() {
		// TextUtils.isEmpty treats null and "" alike, so either falls back to model, a space and
		// VersionUtils.getAndroidName(sdk). A null model appears as the text null, since
		// StringBuffer.append prints it that way.
		if (!android.text.TextUtils.isEmpty(userName)) {
			return userName;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(model).append(' ').append(VersionUtils.getAndroidName(sdk));
		return sb.toString();
	}
	
	public String getUserName() {
		return userName;
	}

	public long getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOsType(int osType) {
		this.osType = osType;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSdk(int sdk) {
		this.sdk = sdk;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVersionCode(long versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public DeviceInfo(String userName) {
		this.userName = userName;
		String deviceName = null;
		try {
			// A failure of the synchronous lookup is only printed, leaving deviceName null so the
			// Build fallback and the asynchronous request run.
			deviceName = com.jaredrummler.android.device.DeviceName.getDeviceName();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		if (deviceName != null) {
			model = deviceName;
			brand = "";
		} else {
			brand = Build.BRAND;
			model = Build.MODEL;
			// the device name may arrive later; it then replaces brand and model
			com.jaredrummler.android.device.DeviceName.with(vFISHv.getInstance()).request((result, error) -> {
				if (result != null && !android.text.TextUtils.isEmpty(result.getName())) {
					model = result.getName();
					brand = "";
				}
			});
		}
		
		sdk = android.os.Build.VERSION.SDK_INT;
		Context context = vFISHv.getInstance();
		versionCode = AppUtil.getVersionCode(context);
		packageName = context.getPackageName();
		versionName = StringUtils2.getVersionName(context);
	}
	
	public static DeviceInfo fromJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// The constructor first fills every field from the local device, and then each field
			// is overwritten from JSON. Absent keys become "" for strings and 0 for numbers, so a
			// missing os gives OS_UNKNOWN. Malformed JSON prints the exception and returns null.
			DeviceInfo info = new DeviceInfo(obj.optString("userName"));
			info.ip = obj.optString("ip");
			info.brand = obj.optString("brand");
			info.model = obj.optString("model");
			info.osType = obj.optInt("os");
			info.sdk = obj.optInt("sdk");
			info.packageName = obj.optString("packageName");
			info.versionCode = obj.optLong("versionCode");
			info.versionName = obj.optString("versionName");
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String toJson() {
		JSONObject obj = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so null fields are left out and
			// fromJson reads them back as empty strings.
			obj.put("userName", userName);
			obj.put("ip", ip);
			obj.put("brand", brand);
			obj.put("model", model);
			obj.put("os", osType);
			obj.put("sdk", sdk);
			obj.put("packageName", packageName);
			obj.put("versionCode", versionCode);
			obj.put("versionName", versionName);
			return obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSONException, the keys added before the failure are still returned.
		return obj.toString();
	}

}
