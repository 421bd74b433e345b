package io.ixvalor.androidads.consent;

import java.util.List;

/**
 * Told by ConsentManager whether the purposes (and vendor) it requires are allowed.
 * The consent string may be null here; Kotlin implementations declare it as String or String?.
 */
public interface PurposeListener {

    void onPurposeReceived(boolean allowed);

    List<Purpose> getRequiredPurposes();

    /**
     * @return the TCF vendor id that must be allowed too, or null for none
     */
    Integer getRequiredVendor();

    void onConsentStringReceived(String consentString);
}
