/*
 * Adapts a Kotlin one-argument function to GarvaRexFragment.onAboutReceived: it casts its input to
 * a Drive About and returns that method's result.
 */
package app.garvarex;

import com.google.api.services.drive.model.About;

import kotlin.jvm.functions.Function1;

public final class AboutResultMapper implements Function1 {
    public AboutResultMapper() {
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return GarvaRexFragment.onAboutReceived((About) obj);
    }

    public AboutResultMapper(int i) {
    }
}
