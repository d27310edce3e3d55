package com.norvidor.rmt.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.data.ButtonData;

import java.sql.SQLException;
import java.util.List;

public class ButtonDataDao extends BaseDaoImpl<ButtonData, Long> {

    public ButtonDataDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), ButtonData.class);
    }

    /** The sub remote's button with that index, or null. */
    public ButtonData checkButtonExist(long subId, int index) throws SQLException {
        return queryBuilder().where().eq("subIRId", subId).and().eq("index", index).queryForFirst();
    }

    /** The custom remote's buttons in their grid order. */
    public List<ButtonData> queryCoustomButtonBySubId(long subId) throws SQLException {
        return queryBuilder().orderBy("order", true).where().eq("subIRId", subId).query();
    }
}
