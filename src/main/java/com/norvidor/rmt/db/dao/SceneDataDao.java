/*
 * ORMLite's create, query, update and delete calls for SceneData rows, through the helper's
 * connection.
 */
package com.norvidor.rmt.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.data.SceneData;

import java.sql.SQLException;

public class SceneDataDao extends BaseDaoImpl<SceneData, Long> {

    public SceneDataDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), SceneData.class);
    }
}
