// Stand-in for Google Analytics v3 (not served): an enhanced-ecommerce product action
// (e.g. "click") with its product action list.
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {
    private final String action;
    private String productActionList;

    public ProductAction(String action) {
        this.action = action;
    }

    public ProductAction setProductActionList(String productActionList) {
        this.productActionList = productActionList;
        return this;
    }

    public String getAction() {
        return action;
    }

    public String getProductActionList() {
        return productActionList;
    }
}
