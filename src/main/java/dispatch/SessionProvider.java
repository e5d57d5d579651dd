package dispatch;

import u7d6.FileEntry;

public interface SessionProvider {

    static SessionProvider create () {
        // Every call goes through the same static factory in BaseRecyclerAdapter.
        return BaseRecyclerAdapter.sessionProvider ();
    }

    Session2 openSession (String sessionName, String description,
            FileEntry fileEntry);
}
