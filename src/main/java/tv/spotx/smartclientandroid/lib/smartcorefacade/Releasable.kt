package tv.spotx.smartclientandroid.lib.smartcorefacade

/**
 * Something that holds resources until release() is called.
 */
interface Releasable {
    fun release()
}
