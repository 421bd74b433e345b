/*
 * Enumerates the sequencer's phases, from inactive and initializing through showing content or
 * ads, with paused variants, to ad loading failure.
 */
package tv.spotx.smartclientandroid.lib.dto.sequencer

internal sealed class SequencerState {
    object Inactive : SequencerState()
    object Initializing : SequencerState()
    object LoadingContent : SequencerState()
    object ShowingContent : SequencerState()
    object ShowingContentPaused : SequencerState()
    object ProcessAdTag : SequencerState()
    object LoadingAd : SequencerState()
    object ShowingAd : SequencerState()
    object ShowingAdPaused : SequencerState()
    object AdLoadingFailed : SequencerState()

    /**
     * Prints just the state name, for example ShowingAd, without the hash suffix an object's
     * default toString adds.
     */
    override fun toString(): String {
        return javaClass.simpleName
    }
}
