/*
 * Declares one callback method that receives a DirInfo and a FileTypeStats.
 */
package app.fileutil;

public interface Callback2 {

	void onComplete(DirInfo dir, FileTypeStats fileTypeStats);
}
