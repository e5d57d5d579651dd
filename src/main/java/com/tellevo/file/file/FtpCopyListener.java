/*
 * Reports FTP copy progress to the debug log under the "FtpFile" tag: the per-chunk callback logs
 * the running byte total, and the event callback logs the event's string form.
 */
package com.tellevo.file.file;

import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

import app.logging.Logger2;
import textutil.Strings;

public class FtpCopyListener implements CopyStreamListener{
	public FtpCopyListener(){
		
	}

	@Override
	public void bytesTransferred(long totalBytesTransferred, int bytesTransferred,
                                 long streamSize) {
		Logger2.tag("FtpFile").
					debug(Strings.join("", totalBytesTransferred));
	}

	@Override
	public void bytesTransferred(CopyStreamEvent copyStreamEvent) {
		String event = copyStreamEvent.toString();
		Logger2.tag("FtpFile").debug(""+event.toString());
		
	}

}
