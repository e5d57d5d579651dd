/*
 * Result sink for HttpCallback: a failure gets a code, and a success gets the body text.
 */
package app.net;

public interface ResultCallback {
    void onFailure(int code, Exception e);

    void onSuccess(String body);
}
