package com.norvidor.rmt.view;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    /** The length of the longest item, in characters, used to size the wheel. */
    int getMaximumLength();
}
