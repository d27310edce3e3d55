/*
 * Tests the bong broadcast path under Robolectric. Each test stores one device, trigger 5 and a
 * link asking that device for action 1. It then sends the event broadcast and checks which
 * service, if any, gets started. The first test also runs that service and expects the plug to
 * reach state 1; the others expect nothing to start.
 */
package com.norvidor.rmt.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.com.broadlink.blnetworkunit.BLNetworkUnit;
import cn.com.broadlink.blnetworkunit.SpDevice;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.rmt.db.DatabaseHelper;
import com.norvidor.rmt.db.dao.BongContentDataDao;
import com.norvidor.rmt.db.dao.BongDataDao;
import com.norvidor.rmt.db.dao.ManageDeviceDao;
import com.norvidor.rmt.db.data.BongContentData;
import com.norvidor.rmt.db.data.BongData;
import com.norvidor.rmt.db.data.ManageDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BongReceiverTest {

    private static final String MAC = "b4:43:0d:00:00:01";

    private Application app;
    private SpDevice plug;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = new DatabaseHelper(app);
        // Registering the helper makes code that asks OpenHelperManager for one share this same
        // database.
        OpenHelperManager.setHelper(helper);
        ManageDevice sp2 = new ManageDevice();
        sp2.setDeviceMac(MAC);
        sp2.setDeviceType(0x2711);
        new ManageDeviceDao(helper).create(sp2);
        BongData bong = new BongData();
        bong.setBongTrigger(5);
        new BongDataDao(helper).create(bong);
        BongContentData content = new BongContentData();
        // The link row is created last because it needs the ids the trigger and device received
        // when they were created.
        content.setBongId(bong.getId());
        content.setDeviceId(sp2.getId());
        content.setAction(1);
        new BongContentDataDao(helper).create(content);
        plug = new SpDevice(0);
        // The plug sits under the stored device's MAC, so sendData to that MAC reaches it.
        BLNetworkUnit.getInstanceBlNetworkUnit(app).placeDevice(MAC, plug);
    }

    private Intent broadcast(String type, int trigger) {
        app.sendBroadcast(new Intent("com.glzjin.openbong.event").putExtra("msg_type", type)
                .putExtra("msg_body", new byte[] {0, (byte) trigger}));
        // The trigger travels in the body's second byte, and idling runs the receivers before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void storedTriggerSwitchesItsDevice() {
        Intent started = broadcast("bong_msg", 5);
        assertNotNull(started);
        // Runs AsyncTask work on the calling thread, so the switch packet is sent before the
        // looper idles again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildService(BongService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, plug.getState());
    }

    @Test
    public void triggerWithoutActionsStartsNothing() {
        // Only trigger 5 has a stored row, so 6 starts nothing.
        assertNull(broadcast("bong_msg", 6));
    }

    @Test
    public void otherMessageTypeIsIgnored() {
        assertNull(broadcast("other_msg", 5));
    }
}
