/*
 * Checks the ad tag: the parameters follow the base address sorted by key, values are inserted as
 * given without encoding, and the preroll adds sz=pre.
 */
package de.cyletra.vp2gen.model

import de.cyletra.vp2gen.smartclip.AdCallConfig
import de.cyletra.vp2gen.smartclip.AdType

import org.junit.Assert.assertEquals
import org.junit.Test

class SmartclipAdCallBuilderTest {

    @Test
    fun adTagJoinsTheParametersAsGivenInKeyOrderWithTheAdType() {
        val adCallConfig = AdCallConfig(
            hashMapOf(
                "type" to "vast4",
                "s" to "album1",
                "rnd" to 42,
                "ang_bundle" to "de.elletec.video&fwd_j4=2",
                "ang_storeurl" to "https%3A%2F%2Fplay.example%2Fapp"
            )
        )

        // PREROLL yields sz=pre, which sorts between s and type; the & inside the bundle value
        // passes through unchanged.
        val adTag = SmartclipAdCallBuilder(adCallConfig).getAdCall(AdType.PREROLL)

        assertEquals(
            "https://ad.smartclip.example/select?ang_bundle=de.elletec.video&fwd_j4=2" +
                "&ang_storeurl=https%3A%2F%2Fplay.example%2Fapp&rnd=42&s=album1&sz=pre&type=vast4",
            adTag
        )
    }
}
