/*
 * Checks toSizeParameter under xhdpi density, where one dip is two pixels: "-1" stays MATCH_PARENT
 * and "48.0dip" becomes 48 × 2 = 96 pixels.
 */
package tv.spotx.smartclientandroid.lib.dto

import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class SxConfigurationTest {

    @Test
    fun layoutSizesBecomePixelsWhateverTheirNumberOfDigits() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, "-1".toSizeParameter(context))
        assertEquals(96, "48.0dip".toSizeParameter(context))
    }
}
