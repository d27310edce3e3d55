package com.norvidor.rmt.view;

/**
 * The app's alert dialogs tell their listener which button was pressed (0 for yes).
 */
public class BLAlert {

    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }
}
