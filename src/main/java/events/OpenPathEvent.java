package events;

/**
 * Asks a folder tab to open a path. tabId names the tab ("main", "main2"); without one the "main"
 * tab opens it. sessionId is the posting Whale's, fromIntent marks paths that came from an intent.
 */
public class OpenPathEvent {
    public String path;
    public String tabId;
    public String sessionId;
    public boolean fromIntent;
}
