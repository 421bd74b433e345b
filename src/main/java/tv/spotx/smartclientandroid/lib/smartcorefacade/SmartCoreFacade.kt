package tv.spotx.smartclientandroid.lib.smartcorefacade

internal interface SmartCoreFacade : SmartCoreJsInterface, CoreCommandDispatcher, Releasable {
    /**
     * Nullable, so callers must cope with no delegate being set.
     */
    var adSlotDelegate: SxAdSlotDelegate?
}
