package com.norvidor.rmt.activity;

/**
 * Starts the device network off the UI thread while the splash shows.
 */
final class ConfigLoadRunnable implements Runnable {

    final LoadingActivity activity;

    ConfigLoadRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoadingActivity.initNetwork(activity);
    }
}
