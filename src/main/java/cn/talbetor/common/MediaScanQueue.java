/*
 * Scans queued paths one at a time over one MediaScannerConnection and forwards its events to an
 * optional client. enqueue connects when needed, and the connect callback starts scanNext. Each
 * completion removes its path and scans the next, until an empty queue disconnects.
 */
package cn.talbetor.common;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MediaScanQueue implements MediaScannerConnection.MediaScannerConnectionClient {

	public final MediaScannerConnection connection;
	public final MediaScannerConnection.MediaScannerConnectionClient listener;
	/**
	 * A path stays queued until its scan completes or it is cancelled, so the head of the queue is
	 * the path being scanned.
	 */
	public final ConcurrentLinkedQueue<String> pendingPaths;

	public MediaScanQueue(final Context context, final MediaScannerConnection.MediaScannerConnectionClient client) {
		listener = client;
		connection = new MediaScannerConnection(context, this);
		pendingPaths = new ConcurrentLinkedQueue<String>();
	}

	@Override
	public void onMediaScannerConnected() {
		if (listener != null) {
			listener.onMediaScannerConnected();
		}
		scanNext();
	}

	@Override
	public void onScanCompleted(final String path, final Uri uri) {
		// Removing the path first makes scanNext peek the following path instead of rescanning
		// this one.
		pendingPaths.remove(path);
		scanNext();
		if (listener != null) {
			listener.onScanCompleted(path, uri);
		}
	}

	public void enqueue(final String path) {
		if (path == null) {
			return;
		}

		if (pendingPaths.contains(path) == false) {
			pendingPaths.add(path);
		}

		synchronized (connection) {
			if (connection.isConnected() == false)
				connection.connect();
		}
	}

	public void cancel(final String path) {
		if (path != null)
			pendingPaths.remove(path);
	}

	public final void scanNext() {
		final String path;
		// The connection is held until the queue is drained; locking matches enqueue so a path added
		// meanwhile either gets scanned here or reconnects there.
		synchronized (connection) {
			path = pendingPaths.peek();
			if (path == null) {
				connection.disconnect();
				return;
			}
		}

		try {
			connection.scanFile(path, null);
		} catch (Exception e) {
			e.printStackTrace();
			// The failed path stays queued, so the next enqueue reconnects and retries it first.
			connection.disconnect();
		}
	}

}
