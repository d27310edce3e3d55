/*
 * ORMLite's create, query, update and delete calls for LastKey rows, through the helper's
 * connection.
 */
package com.norvidor.rmt.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.data.LastKey;

import java.sql.SQLException;

public class LastKeyDao extends BaseDaoImpl<LastKey, Long> {

    public LastKeyDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), LastKey.class);
    }
}
