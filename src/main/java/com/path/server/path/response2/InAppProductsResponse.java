/*
 * Holds a decoded in-app store catalog: products, subscriptions and promotions keyed by id, plus
 * per-feature titles and descriptions built from the "features_v2" object. After decoding,
 * postProcess copies each map key into its value's id. validate then prunes entries that
 * ModelUtils rejects and accepts the response only when a products map arrived. The two feature
 * maps are keyed by AppFeature and are assigned only inside setFeatures, so they stay null if that
 * key is absent.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.util.ModelUtils;
import com.path.paymentv3.AppFeature;
import com.path.server.path.model2.PremiumSubscription;
import com.path.server.path.model2.Product;
import com.path.server.path.model2.Promotion;
import com.path.server.path.model2.ValidateIncoming;
import com.path.server.path.response.RequiresPostProcessing;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@GenerateJsonProcessor
public class InAppProductsResponse implements ValidateIncoming, RequiresPostProcessing {

    //key = productId
    private Map<String, Product> products;
    /**
     * Keyed by subscription id; postProcess writes each key into its value.
     */
    private Map<String, PremiumSubscription> subscriptions;
    private Map<String, Promotion> promotions;

    /**
     * Filled by setFeatures from the nested "title" strings; a feature whose title is blank or
     * missing has no entry.
     */
    private Map<AppFeature, String> featureTitles;
    private Map<AppFeature, String> featureDescriptions;

    public Map<String, Product> getProducts() {
        return products;
    }

    public Map<String, PremiumSubscription> getSubscriptions() {
        return subscriptions;
    }

    public Map<String, Promotion> getPromotions() {
        return promotions;
    }

    @JsonProperty("products")
    public void setProducts(Map<String, Product> products) {
        this.products = products;
    }

    @JsonProperty("subscriptions")
    public void setSubscriptions(Map<String, PremiumSubscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    /**
     * Rebuilds both feature maps on every call. Only keys equal to an AppFeature constant's name
     * are read, so unknown feature keys are dropped. Example: {"X": {"title": "Pro",
     * "description": " "}} with X a constant gives featureTitles {X=Pro} and no description for X.
     */
    @JsonProperty("features_v2")
    public void setFeatures(Map<String, Map<String, String>> features) {
        featureTitles = new HashMap<AppFeature, String>();
        featureDescriptions = new HashMap<AppFeature, String>();

        for(AppFeature feature : AppFeature.values()) {
            Map<String, String> featureMap = features.get(feature.name());
            if (featureMap != null){
                String title = featureMap.get("title");
                String description = featureMap.get("description");
                
                if (StringUtils.isNotBlank(title)) {
                    featureTitles.put(feature, title);
                }
                
                if (StringUtils.isNotBlank(description)) {
                    featureDescriptions.put(feature, description);
                }
            }
        }
    }

    @JsonIgnore
    public Map<AppFeature, String> getFeatureTitles() {
        return featureTitles;
    }

    @JsonIgnore
    public Map<AppFeature, String> getFeatureDescriptions() {
        return featureDescriptions;
    }

    @JsonProperty("promotions")
    public void setPromotions(Map<String, Promotion> promotions) {
        this.promotions = promotions;
    }

    /**
     * Products and subscriptions get their id and then run their own postProcess; promotions only
     * get their id.
     */
    @Override
    public void postProcess() {
        if(products != null) {
            for(Map.Entry<String,Product> entry : products.entrySet()) {
                entry.getValue().setId(entry.getKey());
                entry.getValue().postProcess();
            }
        }

        if (subscriptions != null) {
            for (Map.Entry<String, PremiumSubscription> entry : subscriptions.entrySet()) {
                entry.getValue().setId(entry.getKey());
                entry.getValue().postProcess();
            }
        }

        if (promotions != null) {
            for (Map.Entry<String, Promotion> entry : promotions.entrySet()) {
                entry.getValue().setId(entry.getKey());
            }
        }
    }

    /**
     * Subscriptions and promotions may be absent; only a missing products map fails the response.
     */
    @Override
    public boolean validate() {
        ModelUtils.removeInvalid(products);
        ModelUtils.removeInvalid(subscriptions);
        ModelUtils.removeInvalid(promotions);
        return products != null;
    }
}
