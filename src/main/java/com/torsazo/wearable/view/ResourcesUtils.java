/*
 * Static helpers that load string-array resources into a HashMap or HashSet; an empty array logs a
 * warning and yields an empty, non-null collection.
 */
package com.torsazo.wearable.view;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;

public class ResourcesUtils {
	private static String TAG = "ResourcesUtils";
	
	public static HashMap<String, String> convertArraryToMap(Context context, int keyArryId, int valueArrayId) {
		String[] keys = context.getResources().getStringArray(keyArryId);
		String[] values = context.getResources().getStringArray(valueArrayId);
		HashMap<String, String> keyValues = new HashMap<String, String>();
		
		if (keys == null || keys.length == 0 || values ==null || values.length == 0) {
			Log.w(TAG, "The resource array is empty.");
		} else {
			// Pairs keys and values by index up to the shorter array and drops the extras; a
			// repeated key keeps the value of its last occurrence.
			int minLen = (keys.length > values.length) ? values.length : keys.length;
			for (int i = 0; i < minLen; i++) {
				keyValues.put(keys[i], values[i]);
			}
		}
		return keyValues;
	}
	
	public static HashSet<String> convertArraryToSet(Context context, int valueArrayId) {
		String[] vals = context.getResources().getStringArray(valueArrayId);
		HashSet<String> valueSet = new HashSet<String>();
		if (vals == null || vals.length == 0) {
			Log.w(TAG, "The resource array is empty.");
		} else {
			// Duplicate strings collapse to one entry.
			for (String val : vals) {
				valueSet.add(val);
			}
		}
		return valueSet;
	}

}
