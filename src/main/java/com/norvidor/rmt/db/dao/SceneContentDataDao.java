/*
 * ORMLite DAO for SceneContentData rows, with a query and a delete that both select rows by
 * sceneId.
 */
package com.norvidor.rmt.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.data.SceneContentData;

import java.sql.SQLException;
import java.util.List;

public class SceneContentDataDao extends BaseDaoImpl<SceneContentData, Long> {

    public SceneContentDataDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), SceneContentData.class);
    }

    /** The scene's actions in their saved order. */
    public List<SceneContentData> querySceneContentBySceneId(long sceneId) throws SQLException {
        // Ascending on contentOrder; an unknown sceneId gives an empty list.
        return queryBuilder().orderBy("contentOrder", true).where().eq("sceneId", sceneId).query();
    }

    public void deleteSceneContentBySceneId(long sceneId) throws SQLException {
        DeleteBuilder<SceneContentData, Long> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("sceneId", sceneId);
        // Removes every row of the scene in one statement and does nothing when the scene has
        // none.
        deleteBuilder.delete();
    }
}
