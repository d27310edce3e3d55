/*
 * Creates the activity's deviceDao and queries three groups of device types. It calls a
 * SelectDistrictActivity accessor for each group that has devices. It then posts an
 * UpdateHintTextTask to the UI thread, which builds the hint from the activity's hasSp2, hasRm2
 * and hasA1 flags. An SQLException in any query is printed and ends the run before the hint is
 * posted.
 */
package com.norvidor.rmt.activity;

import com.norvidor.rmt.db.dao.ManageDeviceDao;
import com.norvidor.rmt.db.data.ManageDevice;

import java.sql.SQLException;
import java.util.List;

final class LoadDeviceListTask implements Runnable
{
    final SelectDistrictActivity activity;

    LoadDeviceListTask( SelectDistrictActivity activity0 )
    {
        activity = activity0;
    }

    @Override
    public final void run()
    {
        try
        {
            // The DAO is stored on the activity rather than kept in a local variable.
            activity.deviceDao = new ManageDeviceDao( activity.getHelper() );
            List<ManageDevice> deviceList = activity.deviceDao.getDeviceList( 10001 );

            if ( deviceList != null && !deviceList.isEmpty() )
            {
                // access$3200, access$3300 and access$3400 each receive only the activity.
                SelectDistrictActivity.access$3200( activity );
            }

            // The second group gathers fourteen type codes into one list. addAll adds to the list
            // returned for 10002.
            List<ManageDevice> deviceList2 = activity.deviceDao.getDeviceList( 10002 );
            deviceList2.addAll( activity.deviceDao.getDeviceList( 10115 ) );
            deviceList2.addAll( activity.deviceDao.getDeviceList( 10108 ) );
            deviceList2.addAll( activity.deviceDao.getDeviceList( 10026 ) );
            deviceList2.addAll( activity.deviceDao.getDeviceList( 10135 ) );
            deviceList2.addAll( activity.deviceDao.getDeviceList( 10123 ) );
            deviceList2.addAll( activity.deviceDao.getDeviceList( 10150 ) );
            deviceList2.addAll( activity.deviceDao.getDeviceList( 10119 ) );
            deviceList2.addAll( activity.deviceDao.getDeviceList( 10153 ) );
            deviceList2.addAll( activity.deviceDao.getDeviceList( 10141 ) );
            deviceList2.addAll( activity.deviceDao.getDeviceList( 10145 ) );
            deviceList2.addAll( activity.deviceDao.getDeviceList( 10039 ) );
            deviceList2.addAll( activity.deviceDao.getDeviceList( 10127 ) );
            deviceList2.addAll( activity.deviceDao.getDeviceList( 10146 ) );

            // A single device of any of these fourteen types is enough to trigger the call.
            if ( deviceList2 != null && !deviceList2.isEmpty() )
            {
                SelectDistrictActivity.access$3300( activity );
            }

            List<ManageDevice> deviceList3 = activity.deviceDao.getDeviceList( 10004 );

            if ( deviceList3 != null && !deviceList3.isEmpty() )
            {
                SelectDistrictActivity.access$3400( activity );
            }

            // The hint changes a view, so it is applied through runOnUiThread.
            activity.runOnUiThread( new UpdateHintTextTask( this ) );
        }

        catch ( SQLException e )
        {
            // A failure in any query skips the remaining queries and the hint update.
            e.printStackTrace();
        }
    }
}
