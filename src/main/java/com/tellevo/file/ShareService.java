/*
 * Sends one file over TCP to the address and port held by ServerService, resuming at an offset the
 * receiver supplies, and shows progress in a notification. startSend records the file on the
 * running instance and runs the transfer on a new thread while holding the instance's monitor, so
 * transfers started through it run one after another. run() writes a one-line header, reads the
 * receiver's reply, then streams the rest of the file. Every 100 chunks it posts the byte count to
 * handler, which draws the progress, and when it finishes it cancels the notification.
 */
package com.tellevo.file;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.talbetor.common.VersionUtils;

import com.tellevo.base.TimedService;

import java.io.File;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.Random;

import lan.FileTransferHelper;
import lan.SocketUtils;

public class ShareService extends TimedService implements Runnable{
	public static final String TAG = "ShareService";
	public static ShareService instance;
	/**
	 * Random per process so it rarely clashes with ServerService's id; one id lets every progress
	 * update replace the previous one.
	 */
	public static int notificationId = new Random().nextInt();

	public FileTransferHelper transferHelper;

	public NotificationManager notificationManager;
	public Notification notification;
	public File file;
	public long fileSize;

	public static NotificationManager getNotificationManager(
			ShareService instance) {
		return instance.notificationManager;
	}

	public static Notification getNotification(ShareService instance) {
		return instance.notification;
	}

	public static void setNotification(ShareService instance,
			Notification notification2) {
		instance.notification = notification2;
	}
	public static int getNotificationId(){
		return notificationId;
	}
	
	public static ShareService getInstance6(){
		return instance;
	}
	/**
	 * Relies on onCreate having set instance. If it has not, the lock in the new thread throws
	 * NullPointerException. A null or missing file is ignored without any message.
	 */
	public static void startSend(final File file){
		if(file != null && file.exists()){
			final ShareService service = instance;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// run and handler read file and fileSize, so holding the lock keeps a second
					// send from replacing them during a transfer.
					synchronized (service) {
						service.file = file;
						service.fileSize = file.length();
						service.run();
					}
				}
			}).start();
		}
	}
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		instance = this;
		transferHelper = new FileTransferHelper(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		super.onCreate();
	}

	@Override
	public void onDestroy() {	
		notificationManager.cancel(notificationId);	
		super.onDestroy();
	}
	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
	}
	@Override
	public void run() {
		Socket socket = null;
		RandomAccessFile raf = null;
		try {
			// The helper's stored id for this file, or null on a first send; null is sent as an
			// empty value.
			String sourceId = transferHelper.getSourceId(file);
			
			// For example, a 2048-byte a.txt sent for the first time gives
			// Content-Length=2048;filename=a.txt;sourceid= followed by CRLF.
			String head = 
					"Content-Length="+file.length()+";"+
					"filename="+file.getName()+";"+
					"sourceid="+(sourceId==null?"":sourceId)+"\r\n";
					
			socket = new Socket(ServerService.getServerIp(),ServerService.getPort());
			OutputStream outStream = socket.getOutputStream();   
			outStream.write(head.getBytes());
			
			
			PushbackInputStream inStream = new PushbackInputStream(socket.getInputStream());
			String response = SocketUtils.readLine(inStream);  
			// The reply must hold at least two ;-separated fields, each read after its first '='.
			// With values 7 and 1024, 7 is saved as the source id on a first send, and sending
			// resumes at byte 1024. Fewer fields throw and end the transfer in the catch.
			String[] items = response.split(";"); 
			String responseSourceid = items[0].substring(items[0].indexOf("=")+1);  
			String position = items[1].substring(items[1].indexOf("=")+1);  
		
			if(sourceId == null){
				transferHelper.saveSourceId(responseSourceid, file);
			}
			raf = new RandomAccessFile(file, "r");
			raf.seek(Long.valueOf(position));
			
			byte[] buffer = new byte[ServerService.BUFFER_SIZE];
			int len = 0;
			// Counts from the resume offset, so progress and the completion check cover the whole
			// file, not only this session's bytes.
			long length = Long.valueOf(position);
			int count = 0;
			while((len = raf.read(buffer)) != -1){
				count ++;
				outStream.write(buffer, 0, len);
				length += len;

				// With 4096-byte chunks this posts about every 409600 bytes.
				if((count % 100) == 0)
				{
					Message msg = handler.obtainMessage();
					msg.obj = Long.valueOf(length);
					handler.sendMessage(msg);
				}
			}
			raf.close();
			outStream.close();   
			inStream.close();  
			socket.close();
			
			// Completion is recorded only when the byte count reaches the file's current length.
			if(length == file.length())
			{
				transferHelper.onSendComplete(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { if(raf != null) raf.close(); } catch (Exception e) { e.printStackTrace(); }
			try { if(socket != null) socket.close(); } catch (Exception e) { e.printStackTrace(); }
			// Posted to the handler so the cancel runs after any progress messages already queued;
			// otherwise a late update could bring the notification back.
			handler.post(new Runnable() {
				@Override
				public void run() {
					notificationManager.cancel(notificationId);
				}
			});
		}
		
		
		
	}
	
	/**
	 * Uses the looper of the thread that creates the service, so notification updates run there.
	 * msg.obj must be a Long.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			long size = (Long) msg.obj; 
			

			if (getNotification(ShareService.this) == null) {
				notification = new Notification(R.drawable.ic_launcher, "发送文件",
						System.currentTimeMillis());
				notification.icon = R.drawable.ic_launcher;
				notification.flags = Notification.FLAG_INSISTENT;
				notification.contentView = new RemoteViews(getPackageName(),
						R.layout.notification_share);
				notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
				Intent shareIntent = new Intent(ShareService.this, Whale.class);
				int flag = 0;
				if(VersionUtils.supportsImmutableFlag()){
					flag |= PendingIntent.FLAG_IMMUTABLE;
				}
				PendingIntent pi = PendingIntent.getActivity(ShareService.this, 0,
						shareIntent, flag);
				notification.contentIntent = pi; 
			}
			// Percent of the whole file, from float division. For example, 409600 of 1638400 bytes
			// gives 25.
			int p = (int)((float)size/(float)fileSize*100);
			notification.contentView.setProgressBar(R.id.pb,100,p,false);
			String tickerText = p+"% of "+fileSize;
			notification.tickerText = tickerText;
			// Mebibytes come from integer division, so a file under 1 MiB shows 0M, followed by
			// the exact byte count.
			notification.contentView.setTextViewText(R.id.down_tv,p+"% of "+(fileSize/1024/1024)+"M("+fileSize+"bytes)");
			notificationManager.notify(notificationId, notification);
			
			super.handleMessage(msg);
		}
	};
	
}
