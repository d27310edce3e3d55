/*
 * ORMLite's create, query, update and delete calls for stored M1NetRadioInfo rows, through the
 * helper's connection.
 */
package com.norvidor.rmt.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.data.M1NetRadioInfo;

import java.sql.SQLException;

public class M1NetRadioInfoDao extends BaseDaoImpl<M1NetRadioInfo, Long> {

    public M1NetRadioInfoDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), M1NetRadioInfo.class);
    }
}
