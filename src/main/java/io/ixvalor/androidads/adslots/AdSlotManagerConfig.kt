/*
 * Holds the settings for an ad slot manager. The context and ad unit id are fixed at construction,
 * and the other settings start empty or false. Those other settings have private setters, so they
 * can change only through the chainable methods here. Each method stores its arguments and returns
 * the same instance, so a later call overwrites an earlier one.
 */
package io.ixvalor.androidads.adslots

import android.content.Context

class AdSlotManagerConfig(public val context: Context, public val adUnitId: String) {

  public var contentUrl: String private set
  public var testMode: Boolean private set
  public var yieldlabKeyValues: HashMap<String, String> private set
  public var amazonSlotId: String private set
  public var amazonAppId: String private set
  public var ottoOrbidderPlacementId: String private set

  init {
    this.contentUrl = ""
    this.testMode = false
    this.yieldlabKeyValues = hashMapOf()
    this.amazonSlotId = ""
    this.amazonAppId = ""
    this.ottoOrbidderPlacementId = ""
  }

  public fun setYieldlab(yieldlabKeyValues: HashMap<String, String>): AdSlotManagerConfig {
    // The caller's map is stored by reference, so the caller's later edits to it show up here.
    this.yieldlabKeyValues = yieldlabKeyValues
    return this
  }

  public fun setAmazon(appId: String, slotId: String): AdSlotManagerConfig {
    this.amazonAppId = appId
    this.amazonSlotId = slotId
    return this
  }

  public fun setOttoOrbidder(placementId: String): AdSlotManagerConfig {
    this.ottoOrbidderPlacementId = placementId
    return this
  }

  public fun setTestMode(mode: Boolean): AdSlotManagerConfig {
    this.testMode = mode
    return this
  }
}
