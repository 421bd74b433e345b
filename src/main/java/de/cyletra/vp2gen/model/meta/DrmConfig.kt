/*
 * Bundles the DRM settings: protection flags defaulting to false, plus a required Widevine
 * callback and scheme UUID.
 */
package de.cyletra.vp2gen.model.meta

import de.cyletra.vp2gen.core.exo2.WidevineMediaDrmCallback

import java.util.UUID

data class DrmConfig(val isDrmProtected: Boolean = false,
                     val isStrictDrm1080p: Boolean = false,
                     val widevineMediaDrmCallback: WidevineMediaDrmCallback,
                     val drmProtectionSchema: UUID)
