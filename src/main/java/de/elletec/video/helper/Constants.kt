package de.elletec.video.helper

object Constants {

    /**
     * Load state of a screen's data, shared by the view models and data sources.
     */
    enum class State {
        LOADING, DONE, ERROR, EMPTY
    }

    /**
     * Yieldlab ad slot ids by position name for the ad framework. Empty: no Yieldlab ids are
     * configured, so the header bidder is skipped.
     */
    val YIELDLAB_CONFIG: HashMap<String, String> = hashMapOf()
}
