package app.garvarex;

import com.google.api.services.drive.model.About;

import functions.ErrorFunction;

public final class AboutResultMapper implements ErrorFunction {
    public AboutResultMapper() {
    }

    /**
     * Input must be a Drive About model. The result is whatever onAboutReceived returns.
     */
    @Override // functions.ErrorFunction
    public final Object invoke(Object obj) {
        return GarvaRexFragment.onAboutReceived((About) obj);
    }

    public AboutResultMapper(int i) {
    }
}
