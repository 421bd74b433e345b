package tv.spotx.smartclientandroid.lib.utils

import java.util.concurrent.TimeUnit

/**
 * Process-wide values; a change here affects every user of this object.
 */
object Constants {
    // Special test mode flag to control coroutine dispatcher
    var USE_COROUTINE_TEST_DISPATCHER: Boolean = false

    // When running in a unit test, this will cause the logger to output to the console...
    // usually these log messages will be discarded
    var SEND_LOG_OUTPUT_TO_SYSTEM_CONSOLE = false

    // To identify when requests came from the SmartClient
    const val USER_AGENT_SUFFIX = "SxSmartClient2.0.38"

    // How much of the view needs to be visible for it
    // to be considered "visible" (0.0 -> 1.0)
    const val MINIMUM_PERCENT_VISIBLE = 0.75

    // When playing video, how often is the timeupdate observer called
    var TIME_UPDATE_INTERVAL = 1.toMs(TimeUnit.SECONDS)

    // How often should the visibility observer check if the
    // observed view has been removed from an activity's view hierarchy
    var VISIBILITY_OBSERVER_CHECK_INTERVAL = 100L

    // How often should the sequencer check if the
    // SmartClient Android view has been removed from an activity's view hierarchy
    var SEQUENCER_CHECK_INTERVAL = 100L
}
