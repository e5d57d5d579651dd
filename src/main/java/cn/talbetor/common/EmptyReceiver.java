/*
 * Broadcast receiver whose onReceive ignores every intent it is given.
 */
package cn.talbetor.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EmptyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
