package io.ixvalor.androidads.events

import io.ixvalor.androidads.consent.Purpose

/**
 * Carries which purposes are allowed after a consent update
 */
data class PurposeMapEvent(val purposeMap: Map<Purpose, Boolean>)
