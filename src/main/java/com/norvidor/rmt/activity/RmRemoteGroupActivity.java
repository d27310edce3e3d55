package com.norvidor.rmt.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

/**
 * The frame a remote's screen runs embedded in (the remote screens call getParent()); its extras
 * are handed to the embedded RmCustomRFActivity.
 */
public class RmRemoteGroupActivity extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, RmCustomRFActivity.class).putExtras(getIntent());
        setContentView(getLocalActivityManager().startActivity("remote", intent).getDecorView());
    }
}
