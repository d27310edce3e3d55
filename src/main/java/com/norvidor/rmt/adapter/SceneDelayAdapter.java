/*
 * Feeds a wheel view with evenly spaced float values that start at min and step by spaceValue, and
 * reports the widest label length.
 */
package com.norvidor.rmt.adapter;

import com.norvidor.rmt.view.WheelAdapter;

public class SceneDelayAdapter implements WheelAdapter{

	private float min;
	
	private float max;
	
	private float spaceValue;
	
	public SceneDelayAdapter(float min, float max, float spaceValue) {
		this.min = min;
		this.max = max;
		this.spaceValue = spaceValue;
	}
	
	@Override
	public int getItemsCount() {
		// The count is truncated, so max itself is never offered. With min 0, max 10 and step 0.5
		// there are 20 items, from "0.0" to "9.5".
		return (int) ((max - min) / spaceValue);
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(min + index * spaceValue);

	}

	@Override
	public int getMaximumLength() {
		int max = Math.max(Math.abs((int) this.max), Math.abs((int) this.min));
		int maxLen = Integer.toString(max).length();
		// Items are float strings, so the point and the step's decimals count too: "9.5" for 0.5.
		String step = String.valueOf(spaceValue);
		maxLen += step.length() - step.indexOf('.');
		if(this.min < 0){
			maxLen ++;
		}
		return maxLen;
	}

}
