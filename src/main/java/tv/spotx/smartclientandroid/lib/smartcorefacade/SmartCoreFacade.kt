/*
 * Merges the JavaScript callbacks, ad commands and release, and holds a replaceable slot delegate.
 */
package tv.spotx.smartclientandroid.lib.smartcorefacade

internal interface SmartCoreFacade : SmartCoreJsInterface, CoreCommandDispatcher, Releasable {
    var adSlotDelegate: SxAdSlotDelegate
}
