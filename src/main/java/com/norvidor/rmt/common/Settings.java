/*
 * Builds every folder path once, when the class loads, under a RmRemote folder at the root of
 * external storage.
 */
package com.norvidor.rmt.common;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on the external storage.
 */
public class Settings {

    /**
     * The external storage root is read a single time, so later storage changes do not alter these
     * constants.
     */
    public static final String BASE_PATH             = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "RmRemote";
    public static final String CACHE_PATH            = BASE_PATH + File.separator + "cache";
    public static final String TEMP_PATH             = BASE_PATH + File.separator + "temp";
    public static final String IR_DATA_PATH          = BASE_PATH + File.separator + "irData";
    /** The ad pictures, one file per language. */
    public static final String AD_IMAGE_PATH         = BASE_PATH + File.separator + "ad";
    /**
     * Another name for AD_IMAGE_PATH.
     */
    public static final String adImagePath           = AD_IMAGE_PATH;
    /** The scene pictures. */
    public static final String SCENE_BACKGROUND_PATH = BASE_PATH + File.separator + "scene";
    /**
     * Scene icons and scene backgrounds share one folder.
     */
    public static final String SCENE_ICON_PATH       = SCENE_BACKGROUND_PATH;
    /**
     * A third name for the same scene folder.
     */
    public static final String scenePath             = SCENE_BACKGROUND_PATH;
}
