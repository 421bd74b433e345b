/*
 * Shows a transparent-background dialog with three buttons (open ad link, replay, stop) whose
 * click handlers the caller assigns as properties. `setupViews` copies the handlers onto the
 * buttons in `onViewCreated`, so the properties must be set before the dialog's view is created. A
 * handler left null becomes a null click listener, so that button does nothing. `show(activity)`
 * and `dismiss(activity)` both use one fixed tag, so any instance can dismiss the dialog currently
 * shown under that tag.
 */
package de.elletec.video.ui.fragment.article

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import de.elletec.video.databinding.FragmentSmartclipCustomDialogBinding

class SmartClipDialogFragment : DialogFragment() {

    /**
     * Only valid between `onCreateView` and `onDestroyView`; it is cleared there so the fragment
     * holds no views after they are destroyed.
     */
    private var binding:FragmentSmartclipCustomDialogBinding? = null
    /**
     * Stays true because nothing in this class changes it, so back press and outside taps can
     * close the dialog.
     */
    private var dialogCancelable:Boolean = true

    /**
     * onClick listener of the ad link button [binding.openLink]
     */
    var openAdLinkListener: ((View)->Unit)? = null

    /**
     * onClick listener of the replay button [binding.restartPlay]
     */
    var resumeSmartClipListener: ((View)->Unit)? = null

    /**
     * onClick listener of the stop button [binding.stopPlay]
     */
    var stopSmartClipListener: ((View)->Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in `onCreate`, before the dialog is created, so the flag takes effect on the
        // dialog itself.
        setCancelable(dialogCancelable)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentSmartclipCustomDialogBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        // Set in `onStart` because the dialog window exists by then; the transparent background
        // lets the inflated layout define the visible shape.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupViews()
    {
        binding?.apply {
            // Each Kotlin handler is wrapped in an `OnClickListener` that forwards the clicked
            // view; a null handler maps to a null listener.
            openLink.setOnClickListener(openAdLinkListener?.let {l -> View.OnClickListener {v -> l.invoke(v)}})
            restartPlay.setOnClickListener(resumeSmartClipListener?.let {l -> View.OnClickListener {v -> l.invoke(v)}})
            stopPlay.setOnClickListener(stopSmartClipListener?.let {l -> View.OnClickListener {v -> l.invoke(v)}})
        }
    }

    fun show(activity: FragmentActivity?) {
        // A null activity makes this a no-op.
        activity?.supportFragmentManager?.let {
            show(it, SMARTCLIP_TAG_NAME)
        }
    }

    fun dismiss(activity: FragmentActivity?) {
        activity?.supportFragmentManager?.let {
            (it.findFragmentByTag(SMARTCLIP_TAG_NAME) as? DialogFragment)?.dismiss()
        }
    }

    companion object {
        private const val SMARTCLIP_TAG_NAME = "smartClipDialogFragment"

    }
}
