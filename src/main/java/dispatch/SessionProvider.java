/*
 * Produces Session2 instances; the static create returns the provider from
 * BaseRecyclerAdapter.sessionProvider.
 */
package dispatch;

import com.azure.core.util.MetricsOptions;

public interface SessionProvider {

    static SessionProvider create () {
        return BaseRecyclerAdapter.sessionProvider ();
    }

    Session2 openSession (String sessionName, String description,
            MetricsOptions fileEntry);
}
