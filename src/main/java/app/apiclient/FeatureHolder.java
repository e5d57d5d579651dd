/*
 * Immutable holder that pairs a feature with its numeric id and a GoogleApi listener. The
 * constructor stores each argument unchecked.
 */
package app.apiclient;

import api2.GoogleApi;

public final class FeatureHolder
{
    public final int featureId;
    public final FeatureBase feature;
    public final GoogleApi listener;

    public FeatureHolder(FeatureBase featureBase, int id, GoogleApi featureListener)
    {
        super();
        this.feature = featureBase;
        this.featureId = id;
        this.listener = featureListener;
    }
}
