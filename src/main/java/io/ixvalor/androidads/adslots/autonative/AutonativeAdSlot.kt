/*
 * Renders a native teaser into a host-provided view instead of a banner creative. An app event
 * from the ad carries a teaser id and a click server; the teaser JSON is then fetched and parsed
 * on an IO coroutine. Its texts and image are written on the main thread into child views found by
 * fixed tags. Every filled view gets a click listener that runs the teaser's click command in a
 * WebView and then opens an encoded click URL, either through the config's custom browser or
 * through an ACTION_VIEW intent. The lateinit teaser is read by rendering and by every click, so
 * those depend on a successful fetch first.
 */
package io.ixvalor.androidads.adslots.autonative

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.squareup.picasso.Picasso

import io.ixvalor.androidads.adslots.AdSlotManager
import io.ixvalor.androidads.adslots.banner.BannerAdSlot
import io.ixvalor.androidads.adslots.customtargeting.CustomTargeting
import io.ixvalor.androidads.adslots.customtargeting.PositionTargeting
import io.ixvalor.androidads.util.AdaUtil

import java.net.URL
import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class AutonativeAdSlot(
  context: Context,
  adSlotConfig: AutonativeConfig,
  private val view: View
) : BannerAdSlot(context, adSlotConfig) {

    /**
     * Same object as the constructor argument, kept with its AutonativeConfig type so teaser
     * fields can be read and written.
     */
    private val autonativeAdSlotConfig: AutonativeConfig = adSlotConfig

    /**
     * Set only by a successful fetch; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var teaser:AutoNativeTeaserObject

    private fun loadAutoNativeAd() {

        // Uses a new scope on each call. Fetch errors and rendering errors both land in the catch,
        // which notifies listeners from the IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            // Do the GET request and get response
            try {
                teaser = getAutonativeTeaserJSON()
                //render teaser on main thread
                withContext(Dispatchers.Main) {
                    renderAd()
                }
            } catch (e: Exception) {
                Timber.e(e)

                //notify listener about failing ad
                adSlotListeners.forEach { listener ->
                    listener.onAdFailedToLoad(e.toString())
                }
            }
        }
    }

    override fun reloadAd() {
        Timber.i("trying to reload Autonative slot - not yet implemented")
    }

    override fun getAdSlotSpecificTargetings(): List<CustomTargeting> {
        return listOf<CustomTargeting>(
          PositionTargeting(adSlotConfig.position)
        )
    }

    /**
     * Needs teaser to be set, and runs on the main thread because it changes views. A missing or
     * mistyped tagged view is only logged.
     */
    fun renderAd(){
        setAdLabel()
        setPresenter()
        setTextViewWithTag("ems_auto_native_headline", teaser.headline)
        setTextViewWithTag("ems_auto_native_sub_headline", teaser.roofline)
        setTextViewWithTag("ems_auto_native_teaser_text", teaser.text)
        // The image variant is picked by the config's ratio; a null result leaves the image view
        // untouched.
        val teaserImage:AutoNativeImage? = teaser.getTeaserImage(autonativeAdSlotConfig.ratio)
        setAutonativeImage(teaserImage?.url)
    }

    private fun getAutonativeTeaserJSON():AutoNativeTeaserObject{
        // The URL is this base plus the teaser id and ".json", so id 42 gives .../teasers/42.json.
        // readBytes does a blocking GET, so this runs only inside the IO coroutine.
        val teaserJsonBase = "https://native.example/teasers/"

        // Create URL
        val teaserUrl = URL(teaserJsonBase + "${autonativeAdSlotConfig.teaserId}.json")

        // Create connection
        val teaserJSONString = teaserUrl.readBytes().toString(Charsets.UTF_8)
        return Gson().fromJson(teaserJSONString, AutoNativeTeaserObject::class.java)
    }

    private fun setTextViewWithTag(tag: String, text:String?) {
        // Looks the view up by tag anywhere inside the host view. A missing view or a non-TextView
        // match is logged and skipped.
        var viewToFill = view.findViewWithTag<View?>(tag)
        if (viewToFill != null) {

            if(viewToFill !is TextView){
                Timber.e("view with tag: " + tag + " is not a TextView - cant set text")
                return
            }

            //set text of teaser
            viewToFill.text = text

            //register onClickOpenUrl on view
            registerOnClickListener(viewToFill)
            Timber.i("text attribute of view with tag: " + tag + " successfully set")

        } else {
            Timber.e("no " + tag + " tag found in view - cant set text")
        }
    }

    private fun setAutonativeImage(url: String?){
        // Because isValid also rejects the text "null", an image URL holding that string counts as
        // absent.
        if (!isValid(url)) {
            Timber.i("no TeaserImage field found in autonative ad")
            return
        }

        val viewToFill = view.findViewWithTag<View?>("ems_auto_native_teaser")
        if (viewToFill != null) {

            if(viewToFill !is ImageView){
                Timber.e("%s is not a ImageView - cant load teaser image view with tag: ", "ems_auto_native_teaser")
                return
            }

            //register onClickOpenUrl on view
            registerOnClickListener(viewToFill)

            //load teaser image in view
            Picasso.get().load(url).into(viewToFill)
            Timber.i("ImgToViewLoader started - trying to insert teaserimage to view with tag %s", "ems_auto_native_teaser")

        } else {
            Timber.e("%s tag found in view - cant load teaser image no ", "ems_auto_native_teaser")
        }
    }

    private fun loadClickCommand() {
        val clickCommand = teaser.clickCommand
        if(!isValid(clickCommand)){
            Timber.i("clickCommand is empty")
            return
        }
        // Creates a new WebView on each click to run the command.
        val invisibleWebView = WebView(this.context)
        clickCommand?.let { AdaUtil.loadInvisibleWebView(invisibleWebView, it) }
    }

    private fun registerOnClickListener(clickableView:View) {
        // Both actions read teaser when the click happens, not when the listener was registered.
        clickableView.setOnClickListener { v ->
            loadClickCommand()
            openClickUrlInBrowser()
        }
    }

    private fun isValid(autoNativeField: String?):Boolean {
        // Treats null, empty and the literal text "null" as missing, so isValid("null") is false
        // while isValid("x") is true.
        return !(autoNativeField == null || autoNativeField.isEmpty() || autoNativeField == "null")
    }

    private fun constructClickUrl(): String {
        Timber.e("no clickurl found - trying to construct custom one from baseurl")

        val baseUrl = autonativeAdSlotConfig.baseUrl
        // Returns empty when no base URL is set; the caller then finds it invalid and stops.
        if(baseUrl == "") {
            Timber.e("baseurl not set. not possible to construct clickurl")
            return ""
        }

        return baseUrl + "/?an=s:" + teaser.specialAdUnit + "-a:" + teaser.articleId + "-t:n"
    }

    private fun openClickUrlInBrowser(){
        //use targeturl of teaser or construct custom one
        val targetUrl = if(isValid(teaser.targetUrl)) teaser.targetUrl!! else constructClickUrl()
        if(!isValid(targetUrl)){
            Timber.e("no ClickURL could be constructed")
            return
        }

        //get targeturlserver to forward get request
        val targeturlServer = autonativeAdSlotConfig.targetUrl
        // Without the click server from the app event, there is nothing to forward to, so the
        // click does nothing more.
        if(!isValid(targeturlServer)){
            Timber.i("no ClickURLServer field found in autonative ad")
            return
        }

        //try encode url
        try {
            val encodedClickUrl = targeturlServer + URLEncoder.encode(targetUrl, "utf-8")
            Timber.i("encoded clickURL: $encodedClickUrl")

            // A custom browser gets both the encoded and the raw URL plus the teaser ids, and no
            // intent is started.
            if(autonativeAdSlotConfig.customBrowser != null){
                autonativeAdSlotConfig.customBrowser!!.clickedOnTeaser(encodedClickUrl, targetUrl, teaser.specialAdUnit, teaser.articleId.toString())
            } else {
                //open native browser
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(encodedClickUrl)))
            }
        } catch (e: Exception) {
            // Also catches a failed startActivity, such as an ActivityNotFoundException when no
            // app handles the URL.
            Timber.e(e, "could not encode clickurl")
        }
    }

    private fun setAdLabel(){
        // Only an adLabel of 0 hides the label view; any other value leaves it visible.
        val adLabelValue = teaser.adLabel

        //if showAdLabel is set to false - remove ad label from view
        if (adLabelValue == 0) {

            val adLabelTextView = view.findViewWithTag<View>("ems_auto_native_ad_label")
            if(adLabelTextView != null){
                adLabelTextView.visibility = View.GONE
                Timber.i("AdLabel View successfully removed")
            }

            return
        }

        Timber.i("show AdLabel value is true - dont remove AdLabel View")
    }

    private fun setPresenter(){
        val presenterName = teaser.presenterName

        //if presenterName is null or empty - do not show view
        if(!isValid(presenterName)){
            Timber.i("presenterName value is null or empty - dont show presenter")
            return
        }

        //set presenter text
        val presenterTextValue = teaser.presenterText.toString() + " " + presenterName
        // A presenterText of "Sponsored by" and a presenterName of "X" give "Sponsored by X".
        // Going through setTextViewWithTag also makes the presenter view clickable.
        setTextViewWithTag("ems_auto_native_presenter", presenterTextValue)
        Timber.i("Presenter sucessfully set")
    }

    // handle DoAppEvent messages meant for autonative ads
    public override fun handleAppEvent(name: String, info: String?){
        // The name is lowercased before matching, so "HideAdView" and "hideadview" act the same.
        // Names not listed here are ignored.
        Timber.i("doAppEvent from ad received: %s ; %s", name, info)

        //keep original info string in case it is needed
        val safeInfo = info ?: ""

        // normalize name
        val normalizedName = name.lowercase()

        when (normalizedName) {
            //notify listeners that the ad is empty
            "sitedefault" -> {
                adSlotListeners.forEach { listener ->
                    listener.onAdEmpty()
                }
            }

            //hide ad
            "noad",
            "hideadview" -> hideAdView()

            //log messages to console as debug info
            "log" -> Timber.i("Custom log message from ad received:\n%s", safeInfo)

            "adunit" -> Timber.i("AdRequest Info adunit: %s", safeInfo)
            "lineitemid" -> Timber.i("AdRequest Info lineItemId: %s", safeInfo)
            "creativeid" -> Timber.i("AdRequest Info creativeId: %s", safeInfo)
            "requestedadsizes" -> Timber.i("AdRequest Info requestedAdSizes: %s", safeInfo)
            "slot" -> Timber.i("AdRequest Info slot: %s", safeInfo)

            "handovertoautonative2" -> {
                Timber.i("Autonative2 app event: %s", safeInfo)

                //no teaser available for this slot
                if(safeInfo == "false"){
                    // The info "false" means no teaser exists: the view is hidden, listeners get a
                    // failure, and no fetch starts.
                    Timber.i("no autonative teaser found")
                    hideAdView()
                    adSlotListeners.forEach { listener ->
                        listener.onAdFailedToLoad("no autonative teaser found")
                    }
                    return
                }

                val autoNativeInfo = safeInfo.split("|").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (autoNativeInfo.size < 2){
                    Timber.e("handovertoautonative2 app event info not sufficient. %s", info ?: "")
                    return
                }

                //if possible fire viewpixel
                if(autoNativeInfo.size >= 3) {
                    val viewPixelUrl = autoNativeInfo[2]
                    // The pixel fires on its own coroutine, separate from the teaser fetch; any
                    // failure there is only logged.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            fireViewPixel(viewPixelUrl)
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                }

                // Written into the shared config before the fetch, because getAutonativeTeaserJSON
                // reads teaserId and each click reads targetUrl.
                autonativeAdSlotConfig.teaserId = autoNativeInfo[0].toInt()
                autonativeAdSlotConfig.targetUrl = autoNativeInfo[1]
                loadAutoNativeAd()
            }

            //pass to targeting to fill webview
            "handoveradviewtotargeting" -> AdSlotManager.handOverAdView(getAdView(), info)

            //autonative slots only hide the ad view
            "handoveradviewtofacebook" -> {hideAdView()}
        }
    }

    /**
     * Only http and https pixels are requested. Reading the body performs the GET, and the content
     * is discarded. A malformed URL throws from the URL constructor, and the caller's catch logs
     * it.
     */
    fun fireViewPixel(url : String) {
        // Create URL of Impression-Pixel and fire it
        val impressionUrl = URL(url)
        val protocol = impressionUrl.protocol
        if (!protocol.equals("http", ignoreCase = true) && !protocol.equals("https", ignoreCase = true)) {
            Timber.e("viewpixel url with unsupported scheme not fired: %s", protocol)
            return
        }
        impressionUrl.readBytes().toString(Charsets.UTF_8)
    }
}
