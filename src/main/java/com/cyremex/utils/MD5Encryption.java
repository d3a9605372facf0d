/*
 * Builds a request signature from the caller's parameter map, topped up with the login token and
 * user id stored in Hawk. The map is sorted by key, its values are joined in that order with the
 * app key appended, and the result is hashed to an MD5 hex string. The two signing methods differ
 * only in that the second also signs the timestamp.
 */
package com.cyremex.utils;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class MD5Encryption {
	/***
	 *
	 * @param parameter :请求参数，键值对
	 * @param ts : 请求时间戳
	 * @param appKey: 应用标识
	 * @return :返回sign
	 */
	public static String getSecretKey(Map<String, Object> parameter, String ts, String appKey) {
		String str = "";
		String loginToken = "";
		String userId = "";
		if (Hawk.get("LOGINTOKEN")!=null){
			loginToken = Hawk.get("LOGINTOKEN");
		}
		if (Hawk.get("USERID")!=null){
			userId = Hawk.get("USERID");
		}

		// These puts modify the caller's map itself, overwriting any loginToken or userId entry
		// already there; each falls back to an empty string when Hawk holds nothing.
		parameter.put("loginToken", loginToken);
		parameter.put("userId", userId);
		ArrayList<String> arrayList = new ArrayList<>();
		Iterator<Map.Entry<String, Object>> iter = parameter.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			arrayList.add(entry.getKey() + "");
		}
		// Natural String order, which is case-sensitive, so a key starting with a capital letter
		// sorts before any lowercase key. Only the values are joined, never the keys.
		Collections.sort(arrayList);
		for (int i = 0; i < arrayList.size(); i++) {
			Object object = parameter.get(arrayList.get(i));
			// Array values must be String arrays, and their null or empty elements are skipped. A
			// null non-array value is appended as the text null.
			if (object != null && object.getClass().isArray()) {
				String[] objects = (String[]) object;
				for (int j = 0; j < objects.length; j++) {
					if (!TextUtils.isEmpty(objects[j])) {
						str += objects[j];
					}
				}
			} else {
				str += parameter.get(arrayList.get(i));
			}
		}


		String prepareStr = str+appKey;


		String sign = encryption(prepareStr);


		return sign;
	}

	public static String getSecretKeyA(Map<String, Object> parameter, String ts, String appKey) {
		String str = "";
		String loginToken = "";
		String userId = "";

		if (Hawk.get("LOGINTOKEN")!=null){
			loginToken = Hawk.get("LOGINTOKEN");
		}
		if (Hawk.get("USERID")!=null){
			userId = Hawk.get("USERID");
		}

		parameter.put("loginToken", loginToken);
		parameter.put("userId", userId);
		// Example: map {a=1}, token T, user U, ts 100 and appKey K sort to a, loginToken, ts,
		// userId, so the signed text is 1T100UK.
		parameter.put("ts", ts);
		ArrayList<String> arrayList = new ArrayList<>();
		Iterator<Map.Entry<String, Object>> iter = parameter.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			arrayList.add(entry.getKey() + "");
		}
		Collections.sort(arrayList);
		for (int i = 0; i < arrayList.size(); i++) {
			Object object = parameter.get(arrayList.get(i));
			if (object != null && object.getClass().isArray()) {
				String[] objects = (String[]) object;
				for (int j = 0; j < objects.length; j++) {
					if (!TextUtils.isEmpty(objects[j])) {
						str += objects[j];
					}
				}
			} else {
				str += parameter.get(arrayList.get(i));
			}
		}


		String prepareStr = str+appKey;


		String sign = encryption(prepareStr);


		return sign;
	}





	/**
	 * MD5加密
	 *
	 * @param plainText:需要加密的字符串
	 * @return :返回32位加密后的信息
	 */
	public static String encryption(String plainText) {
		String re_md5 = new String();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset.
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Bytes are signed, so -1 becomes 255 and prints ff. Values below 16 get a leading
				// zero, so 10 prints 0a, which keeps the 16-byte digest at 32 hex characters.
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			re_md5 = buf.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Stays empty when MD5 is unavailable.
		return re_md5;
	}

}
