/*
 * Holds a fixed boolean. For each list passed in, it calls GarvaRexFragment.wrapList with that
 * flag and then returns the same list object, ignoring anything wrapList returns.
 */
package app.garvarex;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListToggleMapper implements Function1 {
    public final boolean toggle;

    public ListToggleMapper(boolean z) {
        this.toggle = z;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean z = this.toggle;
        List list = (List) obj;
        GarvaRexFragment.wrapList(z, list);
        return list;
    }
}
