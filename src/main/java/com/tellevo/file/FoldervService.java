/*
 * A bound service that gives every onBind caller the same FoldervServiceStub binder, created once
 * per service instance. Its lifecycle callbacks call FileUtil2.getProcessNameByPid with the
 * service as context and otherwise keep the default Service behavior.
 */
package com.tellevo.file;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.copy.FileUtil2;

public class FoldervService extends Service {

	public static final String SERVICE_TAG = FoldervService.class.getSimpleName();

	public final com.tellevo.file.aidl.FoldervService2.FoldervServiceStub2 binder = new FoldervServiceStub();

	@Override
	public @Nullable
	IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		FileUtil2.getProcessNameByPid(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FileUtil2.getProcessNameByPid(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		FileUtil2.getProcessNameByPid(this);
		return super.onStartCommand(intent, flags, startId);
	}

}
