/*
 * Starts, stops, or reports the end of the WebDAV server service in response to three broadcast
 * actions. A start request attaches the saved settings to a WebdavService intent and starts it as
 * a foreground service only when no server is reported running. A server-stopped notice from this
 * same package posts a StatusCodes event on EventBus. Any exception is logged, and the receiver
 * returns normally.
 */
package com.tellevo.file.webdav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tellevo.file.WebdavService;

import app.event.EventBus;
import app.event.StatusCodes;

public class WebDAVReceiver extends BroadcastReceiver {

    public static final String TAG = "WebDAVReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v(TAG, "Received: " + intent.getAction());

        String action = intent.getAction();

        try
        {
            if ("com.tellevo.file.webdav.WebDAVReceiver.ACTION_START_SERVER".equals(action))
            {
                Intent startServer = new Intent(context, WebdavService.class);
                // Settings are attached before the running check, so the intent already carries
                // them whenever a start happens.
                WebDAVTileService.Companion.putSavedSettings(context, startServer);
                // If the fragment's static check reports a running server, the request is dropped
                // and nothing else happens.
                if (!WebDAVServerFragment.isServerRunning())
                {
                    context.startForegroundService(startServer);

                }
            }
            else if ("com.tellevo.file.webdav.WebDAVReceiver.ACTION_STOP_SERVER".equals(action))
            {
                Intent stopServer = new Intent(context, WebdavService.class);
                context.stopService(stopServer);
            }
            else if ("com.tellevo.file.webdav.WebDAVReceiver.ACTION_SERVER_STOPPED".equals(action))
            {
                // A missing "pkg" extra or a name that differs from this app's package leaves the
                // broadcast ignored.
                String appName = intent.getStringExtra("pkg");
                if(appName != null){
                    if (appName.equals(context.getPackageName())){//这个广播是本应用发送的
                        EventBus.getDefault().post(new StatusCodes(10008));
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Start and stop failures from any branch end here as a log line only.
            Log.e(TAG, "Failed " + e.getMessage());
        }

    }

}
