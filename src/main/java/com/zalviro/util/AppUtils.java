/*
 * Static helpers shared across the app: a context for resource strings, one lazily built Gson
 * instance used for JSON conversion, string read/write in private SharedPreferences files, and
 * setting a view background on any API level.
 */
package com.zalviro.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppUtils {
	public static Context appContext;
	public static Gson gson;
	
	public static String getResString(int resId) { 
		// Returns an empty string until appContext has been assigned.
		return appContext != null ? appContext.getString(resId) : "";
	}
	
	public static boolean isBlank(String str) {
		return str == null || str.trim().equals("") || str.length() == 0;
	}
	
	public static Gson getGson() {
		// Built on first use; dates are read and written like "2014-03-05T10:20:30".
		if(gson == null) gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		return gson;
	}
	 
	public static String toJson(Object obj) {
		return getGson().toJson(obj);
	}
	
	public static <T> Object fromJson(String json, Class<T> classOfT) { 
		Object obj = null;
		try { 
			// A parse failure prints the stack trace and returns null; callers cast the result
			// themselves.
			obj = getGson().fromJson(json, classOfT);
		} catch(Exception e) {
			e.printStackTrace();
		} 
		return obj;
	}
	
	public static boolean putPreference(Context context, String fileName, String prefName, String val) {
		boolean ok = false;
		try { 
			SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit(); 
			editor.putString(prefName, val);
			// commit writes synchronously and reports success; any exception leaves the result
			// false.
			ok = editor.commit();
		} catch(Exception e) {
			// si falla se devuelve false
		}
		return ok;
	}
	
	public static String getPreference(Context context, String fileName, String prefName) { 
		// A missing key yields an empty string.
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(prefName, "");
	}
	
	@SuppressLint("NewApi")
	public static void setBackground(View v, Drawable drawable) {
		// setBackground only exists from Jelly Bean, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackgroundDrawable(drawable);
		}else {
			v.setBackground(drawable);
		}
	}

}
