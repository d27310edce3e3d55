/*
 * Lists the stored devices and the sub remotes in two lists and turns a selection into a scene
 * action for the caller. Tapping a device opens a choice dialog whose entries and handler depend
 * on the device type. Tapping a sub remote goes through SubIRTableItemClickListener, and
 * showSubRemoteButtons offers that remote's buttons. showOutletChoices serves as a second dialog
 * for one outlet. The sub remote result and back both leave with the roll-down animation.
 */
package com.norvidor.rmt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvidor.rmt.DeviceType;
import com.norvidor.rmt.R;
import com.norvidor.rmt.adapter.RmTempAdapter;
import com.norvidor.rmt.db.dao.ButtonDataDao;
import com.norvidor.rmt.db.dao.ManageDeviceDao;
import com.norvidor.rmt.db.dao.SubIRTableDataDao;
import com.norvidor.rmt.db.data.ButtonData;
import com.norvidor.rmt.db.data.ManageDevice;
import com.norvidor.rmt.db.data.SubIRTableData;
import com.norvidor.rmt.view.DialogHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses one action of a scene: the stored devices and the sub remotes are listed, a device's
 * choices are offered in a dialog, and the chosen device, action and name go back as the result
 * (INTENT_DEVICE_ID, INTENT_ACTION, INTENT_NAME).
 */
public class SelectDeviceActivity extends TitleActivity {

    private ListView             mDeviceListView;
    private ListView             mSubIRListView;
    private List<ManageDevice>   mDeviceList    = new ArrayList<ManageDevice>();
    /**
     * This list is package-private, unlike the device list, so other classes in this package can
     * read it.
     */
    List<SubIRTableData>         subIRTableList = new ArrayList<SubIRTableData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_device_layout);
        setBackVisible();
        setTitle(R.string.select_device);

        mDeviceListView = (ListView) findViewById(R.id.device_listview);
        mSubIRListView = (ListView) findViewById(R.id.sub_ir_listview);

        // names is filled from mDeviceList in order, so row n of the device list is entry n of
        // mDeviceList.
        List<String> names = new ArrayList<String>();
        try {
            mDeviceList.addAll(new ManageDeviceDao(getHelper()).queryForAll());
            subIRTableList.addAll(new SubIRTableDataDao(getHelper()).queryForAll());
        } catch (SQLException e) {
            // A failed query is only logged; the screen still opens with whatever was loaded
            // before the error.
            e.printStackTrace();
        }
        for (ManageDevice device : mDeviceList) {
            names.add(device.getDeviceName());
        }
        mDeviceListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDeviceList directly, which holds because the adapter was
                // built from names in the same order.
                showDeviceChoices(mDeviceList.get(position));
            }
        });

        mSubIRListView.setAdapter(new RmTempAdapter(this, subIRTableList, getHelper()));
        // The sub remote listener gets this activity, so it can reach subIRTableList and
        // showSubRemoteButtons.
        mSubIRListView.setOnItemClickListener(new SubIRTableItemClickListener(this));
    }

    /**
     * The choices follow the actions that a scene sends to each device type: a switch takes
     * 0 (off) and 1 (on), a power strip one outlet's off/on or all off (8) and all on (9), the M1
     * pause (-1) or play, a curtain close or open.
     */
    private void showDeviceChoices(ManageDevice device) {
        String name = device.getDeviceName();
        String[] items;
        // Types not matched fall to default and show no dialog, so tapping them does nothing.
        switch (device.getDeviceType()) {
        case DeviceType.SP1:
        case DeviceType.SP2:
        case 10009:
        case 10010:
        case DeviceType.SP_MINI:
        case DeviceType.SP_MINI_V2:
        case DeviceType.SP_MINI_PLUS:
            items = getResources().getStringArray(R.array.scene_switch_array);
            // All the switch types above share one item array and one listener class.
            DialogHelper.showSelectDialog(this, name, items, new SwitchActionClickListener(this, items, device));
            break;
        case DeviceType.SP_MINI_CC:
            items = getResources().getStringArray(R.array.scene_sp_light_array);
            // SP_MINI_CC alone uses its own item array and DeviceItemClickListener.
            DialogHelper.showSelectDialog(this, name, items, new DeviceItemClickListener(this, items, device));
            break;
        case 10019:
            items = getResources().getStringArray(R.array.scene_strip_array);
            DialogHelper.showSelectDialog(this, name, items, new SelectOptionClickListener(this, device, items));
            break;
        case 10015:
            // The two items are built here from the device name in pause-then-play order, so
            // position 0 is pause.
            items = new String[] { getString(R.string.format_m1_pause, name), getString(R.string.format_m1_play, name) };
            DialogHelper.showSelectDialog(this, name, items, new ActionOffsetClickListener(this, items, device));
            break;
        case 45:
        case 20045:
            // Close comes first and open second, so position 0 is close.
            items = new String[] { getString(R.string.format_curtain_close, name),
                    getString(R.string.format_curtain_open, name) };
            DialogHelper.showSelectDialog(this, name, items, new DeviceOptionClickListener(this, items, device));
            break;
        default:
            break;
        }
    }

    /** An outlet chosen: its off or on, as action index * 2 + option. */
    static void showOutletChoices(SelectDeviceActivity activity, ManageDevice device, String prefix, int index) {
        // A single outlet reuses the switch's off/on array.
        String[] items = activity.getResources().getStringArray(R.array.scene_switch_array);
        // The title appends prefix directly to the device name, with no separator added here.
        DialogHelper.showSelectDialog(activity, device.getDeviceName() + prefix, items,
                new IndexedOptionClickListener(activity, items, device, index, prefix));
    }

    /**
     * A sub remote chosen: its buttons are offered; a scene sends the codes of the chosen button,
     * so the button's id is the action.
     */
    static void showSubRemoteButtons(final SelectDeviceActivity activity, final SubIRTableData subIRTableData) {
        try {
            // The query runs on the calling thread each time a sub remote is chosen.
            final List<ButtonData> buttons = new ButtonDataDao(activity.getHelper())
                    .queryCoustomButtonBySubId(subIRTableData.getId());
            // items[i] is the name of button i, so the index the dialog returns picks the button
            // directly; a remote with no buttons gives an empty dialog.
            String[] items = new String[buttons.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = buttons.get(i).getName();
            }
            DialogHelper.showSelectDialog(activity, subIRTableData.getName(), items, new DialogHelper.OnSelectListener() {

                @Override
                public void onClick(int index) {
                    Intent intent = new Intent();
                    // The device id comes from the sub remote's row, so the action targets the
                    // device that hosts that remote.
                    intent.putExtra("INTENT_DEVICE_ID", subIRTableData.getDeviceId());
                    // The action carries the button's database id, not its stored index or list
                    // position.
                    intent.putExtra("INTENT_ACTION", buttons.get(index).getId());
                    // The label joins the remote's name and the button's name with a space: "TV"
                    // and "Power" give "TV Power".
                    intent.putExtra("INTENT_NAME", subIRTableData.getName() + " " + buttons.get(index).getName());
                    activity.setResult(RESULT_OK, intent);
                    activity.finish();
                    // This roll-down exit matches the one in back().
                    activity.overridePendingTransition(0, R.anim.roll_down);
                }
            });
        } catch (SQLException e) {
            // If the buttons can't be read, no dialog is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void back() {
        // Leaving with back plays the same roll-down exit as a completed selection.
        super.back();
        overridePendingTransition(0, R.anim.roll_down);
    }
}
