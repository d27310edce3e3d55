/*
 * Opens rm_data.db through ORMLite and creates one table for each class in TABLES. Creation and
 * upgrade run the same loop, so tables missing after either step are added and existing tables
 * stay as they are. The DAOs take this helper to reach its connection source.
 */
package com.norvidor.rmt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norvidor.rmt.db.data.BongContentData;
import com.norvidor.rmt.db.data.BongData;
import com.norvidor.rmt.db.data.ButtonData;
import com.norvidor.rmt.db.data.CodeData;
import com.norvidor.rmt.db.data.LastKey;
import com.norvidor.rmt.db.data.M1NetRadioInfo;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.SceneContentData;
import com.norvidor.rmt.db.data.SceneData;
import com.norvidor.rmt.db.data.SubIRTableData;

import java.sql.SQLException;

/**
 * The phone's database: one table per entity of db/data.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The SQLite file name in the app's database folder.
     */
    private static final String DATABASE_NAME    = "rm_data.db";
    /**
     * Raising this number makes Android call onUpgrade when the database is next opened.
     */
    private static final int    DATABASE_VERSION = 1;

    /**
     * Adding a class here is enough to get its table, both on new installs and after a version
     * bump.
     */
    private static final Class<?>[] TABLES = {
            ManageDevice.class,
            SceneData.class,
            SceneContentData.class,
            SubIRTableData.class,
            BongData.class,
            BongContentData.class,
            ButtonData.class,
            CodeData.class,
            LastKey.class,
            M1NetRadioInfo.class,
    };

    public DatabaseHelper(Context context) {
        // null selects SQLite's default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // The IfNotExists form lets this loop run again over an existing database without
                // failing on tables already there.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // onCreate cannot throw checked exceptions, so a failed table creation is rethrown
            // unchecked and stops the database from opening.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Upgrading only adds tables that do not exist yet; it does not alter, drop or migrate
        // existing tables or rows.
        onCreate(database, connectionSource);
    }
}
