package com.path.base.tasks;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.util.network.WebServicePrefetcher;
import com.path.server.path.model2.Features;

/**
 * Fetches the features the server supports (app settings) once and keeps them for the session.
 */
public class GetSupportedFeaturesPrefetcher extends WebServicePrefetcher<Features> {
    private static final GetSupportedFeaturesPrefetcher INSTANCE = new GetSupportedFeaturesPrefetcher();

    public static GetSupportedFeaturesPrefetcher getInstance() {
        return INSTANCE;
    }

    @Override
    protected Features load() {
        return App.get(BaseWebServiceClient.class).getSupportedFeatures();
    }

    /**
     * Fetches the features now, on the calling thread, and keeps them.
     */
    public Features loadFeatures() {
        Features features = load();
        if (features != null) {
            setResult(features);
        }
        return features;
    }

    /**
     * The kept features, fetched first when there are none.
     */
    public Features getFeatures() {
        Features features = getResult();
        return features != null ? features : loadFeatures();
    }

    public void setFeatures(Features features) {
        setResult(features);
    }
}
