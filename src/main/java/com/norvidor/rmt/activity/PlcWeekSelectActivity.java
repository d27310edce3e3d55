package com.norvidor.rmt.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.norvidor.rmt.R;

/**
 * Picks the days a timer repeats on. Extra and result "WEEK": seven ints, Monday to Sunday, 1 for
 * a chosen day; Save answers with result code 200.
 */
public class PlcWeekSelectActivity extends TitleActivity {

    CheckBox[] dayBoxes = new CheckBox[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.plc_week_select_layout);
        setBackVisible();
        setTitle(R.string.plc_repeat);
        setRightButtonOnClick(R.string.save, new PlcWeekSaveListener(this));

        int[] week = getIntent().getIntArrayExtra("WEEK");
        String[] names = getResources().getStringArray(R.array.plc_week_array);
        LinearLayout weekLayout = (LinearLayout) findViewById(R.id.layout_week);
        for (int i = 0; i < dayBoxes.length; i++) {
            dayBoxes[i] = new CheckBox(this);
            dayBoxes[i].setText(names[i]);
            dayBoxes[i].setChecked(week != null && week[i] == 1);
            weekLayout.addView(dayBoxes[i]);
        }
    }
}
