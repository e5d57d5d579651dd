/*
 * MediaItem2 subclass that adds an integer count with a plain getter and setter.
 */
package app.ui2;

public class CountHolder extends MediaItem2 {

    public int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
