/*
 * ORMLite's create, query, update and delete calls for SubIRTableData rows, through the helper's
 * connection.
 */
package com.norvidor.rmt.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.data.SubIRTableData;

import java.sql.SQLException;

public class SubIRTableDataDao extends BaseDaoImpl<SubIRTableData, Long> {

    public SubIRTableDataDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), SubIRTableData.class);
    }
}
