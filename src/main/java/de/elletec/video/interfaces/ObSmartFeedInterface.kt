/*
 * Gives the four Outbrain smart feed tap callbacks empty default bodies, so implementers override
 * only the taps they handle and ignore the rest.
 */
package de.elletec.video.interfaces

import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.SmartFeed.OBSmartFeedListener

interface ObSmartFeedInterface : OBSmartFeedListener {
    override fun userTappedOnRecommendation(obRecommendation: OBRecommendation?) {}

    override fun userTappedOnVideo(url: String?) {}

    override fun userTappedOnAboutOutbrain() {}

    override fun userTappedOnAdChoicesIcon(url: String?) {}
}
