/*
 * Callback methods for reporting elapsed time, a ready output file with its position, frame size,
 * and encoder or general errors.
 */
package recorder;

public interface RecorderListener {
    void onElapsed(long elapsed);

    void onFileReady(String targetDirectory, String fileName, long position);


    void onEncoderError(Throwable e, long frameIndex);

    void onException(Exception e);

    void onFrameSize(int width, int height);
}
