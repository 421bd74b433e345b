/*
 * Pairs the command dispatcher with its JavaScript interface object.
 */
package tv.spotx.smartclientandroid.lib.smartcorefacade

internal interface JavaScriptProxy : CoreCommandDispatcher {
    val jsInterface: SmartCoreJsInterface
    fun onAdTagLoaded(usesAutoPlay: Boolean)
}
