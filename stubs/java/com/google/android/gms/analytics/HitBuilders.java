// Stand-in for Google Analytics v3 (not served): builders that turn screen views and events
// into the parameter maps that Tracker.send takes (&t, &ec, &ea, &el, &ev, &cdN, &cmN, campaign).
package com.google.android.gms.analytics;

import android.net.Uri;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> map = new HashMap<>();
        private int products;
        private int impressions;

        protected T set(String key, String value) {
            map.put(key, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        public T setCustomMetric(int index, float metric) {
            return set("&cm" + index, Float.toString(metric));
        }

        /** Reads utm_source, utm_medium, utm_campaign, utm_term, utm_content and gclid. */
        public T setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url);
            String[][] keys = {{"utm_source", "&cs"}, {"utm_medium", "&cm"}, {"utm_campaign", "&cn"},
                    {"utm_term", "&ck"}, {"utm_content", "&cc"}, {"gclid", "&gclid"}};
            if (uri.isHierarchical()) {
                for (String[] key : keys) {
                    String value = uri.getQueryParameter(key[0]);
                    if (value != null) {
                        set(key[1], value);
                    }
                }
            }
            return (T) this;
        }

        public T addProduct(Product product) {
            // Only the product's toString is stored, under one "&prN" key; the Google Analytics
            // SDK expands each product into its own fields.
            return set("&pr" + (++products), String.valueOf(product));
        }

        /**
         * Every impression lands in list 1 and the last list name wins; the Google Analytics SDK
         * numbers each distinct list separately.
         */
        public T addImpression(Product product, String impressionList) {
            impressions++;
            set("&il1nm", impressionList);
            return set("&il1pi" + impressions, String.valueOf(product));
        }

        public T setProductAction(ProductAction action) {
            set("&pa", action.getAction());
            return set("&pal", action.getProductActionList());
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }
}
