/*
 * ORMLite DAO for BongData rows, with one lookup by bracelet trigger.
 */
package com.norvidor.rmt.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.data.BongData;

import java.sql.SQLException;
import java.util.List;

public class BongDataDao extends BaseDaoImpl<BongData, Long> {

    public BongDataDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), BongData.class);
    }

    public List<BongData> queryBongDataByBongTrigger(int bongTrigger) throws SQLException {
        // Returns every row with that trigger, so several actions sharing a trigger all come back;
        // an empty list means none.
        return queryForEq("bongTrigger", bongTrigger);
    }
}
