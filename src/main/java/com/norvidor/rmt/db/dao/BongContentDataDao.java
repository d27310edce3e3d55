/*
 * ORMLite DAO for BongContentData rows, bound to the connection source of the DatabaseHelper it is
 * given.
 */
package com.norvidor.rmt.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.data.BongContentData;

import java.sql.SQLException;
import java.util.List;

public class BongContentDataDao extends BaseDaoImpl<BongContentData, Long> {

    public BongContentDataDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), BongContentData.class);
    }

    public List<BongContentData> queryBongContentByBongId(long bongId) throws SQLException {
        // The column name must equal the field name in BongContentData; gives an empty list when
        // nothing matches.
        return queryForEq("bongId", bongId);
    }
}
