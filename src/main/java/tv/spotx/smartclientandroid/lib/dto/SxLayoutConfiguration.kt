/*
 * Describes how the player view is sized inside its ConstraintLayout parent and applies that as a
 * fresh ConstraintSet. Width and height become constraints, and the ratio comes from
 * dimensionRatio or else from the orientation. The view is pinned to the parent's top and start,
 * and an optional custom callback can then change the set before it is applied.
 */
package tv.spotx.smartclientandroid.lib.dto

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP

data class SxLayoutConfiguration(
    val width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    val height: Int = ConstraintSet.MATCH_CONSTRAINT,
    val orientation: SxOrientation = SxOrientation.HORIZONTAL,
    val dimensionRatio: String? = null, // broader use instead of "orientation"
    val custom: ((ConstraintSet, playerId: Int) -> Unit)? = null // broader use instead of both "orientation" and "dimensionRatio"
) {
    fun applyLayoutConfigurationToPlayerView(playerView: View) {
        // Throws when the view has no parent or its parent is not a ConstraintLayout.
        val parentConstraintLayout = playerView.parent as? ConstraintLayout
            ?: throw UnsupportedOperationException("Parent of View has to be a Constraint Layout.")

        applyLayoutConfigurationToConstraintLayout(parentConstraintLayout, playerView.id)
    }

    private fun applyLayoutConfigurationToConstraintLayout(parent: ConstraintLayout, viewId: Int) {
        // Clears any constraint set held by the parent before the new one is applied.
        parent.setConstraintSet(null)
        ConstraintSet().apply {
            constrainWidth(viewId, width)
            constrainHeight(viewId, height)
            setDimensionRatio(viewId, dimensionRatio ?: orientation.dimensionRatio)
            connect(viewId, TOP, PARENT_ID, TOP)
            connect(viewId, START, PARENT_ID, START)
            // Runs after the default constraints, so anything it sets overrides them.
            custom?.invoke(this, viewId)
        }.applyTo(parent)
    }

    enum class SxOrientation(val dimensionRatio: String) {
        /**
         * "H,16:9" computes the height from the width at 16:9, and "W,9:16" computes the width
         * from the height.
         */
        HORIZONTAL("H,16:9"),
        VERTICAL("W,9:16")
    }

}
