/*
 * Maps each index from 0 to max - min onto one number from min to max and formats it. The longest
 * text is the width hint for the wheel.
 */
package com.norvidor.rmt.view;

/**
 * The whole numbers from min to max, both included, each written with the given format.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int    mMinValue;
    private int    mMaxValue;
    private String mFormat;

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 0 to 59 gives 60 items.
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            // Indices outside the range return null rather than a formatted number.
            return null;
        }
        return String.format(mFormat, mMinValue + index);
    }

    @Override
    public int getMaximumLength() {
        // Both ends are measured, because either may be longer: with "%d" from -10 to 5, "-10"
        // gives 3 while "5" gives only 1.
        return Math.max(String.format(mFormat, mMaxValue).length(), String.format(mFormat, mMinValue).length());
    }
}
