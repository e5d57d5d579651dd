/*
 * A StreamSource with no content: it carries only the total passed in and reads nothing.
 */
package app.io2;

public class EmptyStream extends StreamSource {
    public EmptyStream(long total) {
        this.total = total;
    }

    @Override
    public int read(byte[] b) {
        return 0;
    }

    @Override
    public int available() {
        return 0;
    }

    @Override
    public void skip(int i) {

    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
