/*
 * Shows a screen whose button hands a stored page URL to ActivityHelper.handleExternalLink. The
 * fragment must be created through newInstance so that the URL is already in its arguments bundle
 * when the button is tapped.
 */
package de.elletec.video.ui.fragment.senders

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import de.elletec.video.R
import de.elletec.video.databinding.FragmentAzSendersExternalLinkBinding
import de.elletec.video.helper.ActivityHelper

class AZSendersExternalLinkFragment : Fragment(R.layout.fragment_az_senders_external_link) {

    private val binding by viewBinding(FragmentAzSendersExternalLinkBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            azSendersExternalLinkButton.setOnClickListener {
                // The URL is read from the arguments at each tap rather than being cached when the
                // view is created.
                ActivityHelper.handleExternalLink(
                    activity,
                    Uri.parse(arguments?.getString(PAGE_URL))
                )
            }
        }
    }

    companion object {
        private const val PAGE_URL = "pageUrl"

        /**
         * Stores pageUrl under PAGE_URL in a fresh arguments Bundle, which the framework keeps
         * when the fragment is recreated.
         */
        fun newInstance(pageUrl: String) =
            AZSendersExternalLinkFragment().apply {
                arguments = Bundle().apply {
                    putString(PAGE_URL, pageUrl)
                }
            }
    }
}
