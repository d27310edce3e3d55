/*
 * ORMLite DAO for CodeData rows, mainly to fetch the codes that belong to one button.
 */
package com.norvidor.rmt.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.data.CodeData;

import java.sql.SQLException;
import java.util.List;

public class CodeDataDao extends BaseDaoImpl<CodeData, Long> {

    public CodeDataDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), CodeData.class);
    }

    /** The button's codes in sending order. */
    public List<CodeData> queryCodeByButtonId(long buttonId) throws SQLException {
        // Sorts ascending on the order column, so lower values come first.
        return queryBuilder().orderBy("order", true).where().eq("buttonId", buttonId).query();
    }
}
