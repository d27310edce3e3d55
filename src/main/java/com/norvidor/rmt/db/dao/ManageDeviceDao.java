/*
 * ORMLite's create, query, update and delete calls for ManageDevice rows, through the helper's
 * connection.
 */
package com.norvidor.rmt.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.data.ManageDevice;

import java.sql.SQLException;

public class ManageDeviceDao extends BaseDaoImpl<ManageDevice, Long> {

    public ManageDeviceDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), ManageDevice.class);
    }
}
