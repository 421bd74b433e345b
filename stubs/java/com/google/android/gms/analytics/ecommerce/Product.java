// Stand-in for Google Analytics v3 (not served): an enhanced-ecommerce product, passed through
// to HitBuilders as it is.
package com.google.android.gms.analytics.ecommerce;

public class Product {
}
