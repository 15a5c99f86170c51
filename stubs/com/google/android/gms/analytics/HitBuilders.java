// Stand-in for Google Analytics' HitBuilders: EventBuilder collects category, action and label into a map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {

    /**
     * Plain key names; the real HitBuilders stores these under the protocol keys &ec, &ea and &el.
     */
    static final String CATEGORY = "category";
    static final String ACTION = "action";
    static final String LABEL = "label";

    private HitBuilders() {
    }

    public static class EventBuilder {

        private final Map<String, String> params = new HashMap<String, String>();

        public EventBuilder setCategory(String category) {
            params.put(CATEGORY, category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put(ACTION, action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put(LABEL, label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(params);
        }
    }
}
