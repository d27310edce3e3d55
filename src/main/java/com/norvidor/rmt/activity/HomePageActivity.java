/*
 * Shows the shared titled page layout under the home page title, with no logic of its own.
 */
package com.norvidor.rmt.activity;

import android.os.Bundle;

import com.norvidor.rmt.R;

public class HomePageActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_titled_page);
        setTitle(R.string.str_home_page);
    }
}
