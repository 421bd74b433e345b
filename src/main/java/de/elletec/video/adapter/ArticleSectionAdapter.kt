/*
 * A RecyclerView adapter that shows a list of converted article items as header rows and section
 * rows, followed by one extra footer row that holds an ad. getItemViewType decides each row's type
 * from its position: positions inside the data list become header rows when the item is an
 * ArticleHeader and section rows otherwise, and the single position past the end becomes the
 * footer. setAdZoneId must run before RecyclerView creates any holder, because onCreateViewHolder
 * reads the lateinit adZoneId and copies it into each holder. Each holder then places its ad views
 * through IxvaLorHelper with that id. The holders fill their text and media views through
 * ArticleHelper and HtmlEmbedHelper.
 */
package de.elletec.video.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import de.elletec.video.data.model.article.ArticleHeader
import de.elletec.video.data.model.article.ArticleSection
import de.elletec.video.data.model.article.ConvertedArticleData
import de.elletec.video.data.model.article.Section
import de.elletec.video.databinding.ListItemArticleFooterBinding
import de.elletec.video.databinding.ListItemArticleHeadlineBinding
import de.elletec.video.databinding.ListItemArticleSectionBinding
import de.elletec.video.helper.IxvaLorHelper
import de.elletec.video.helper.ArticleHelper
import de.elletec.video.helper.HtmlEmbedHelper
import de.elletec.video.interfaces.ArticleVideoCentreListeners

/**
 * Adapter that shows the article header, its [ArticleSection] items and a footer with an ad.
 */
public class ArticleSectionAdapter(
    private val articleData: List<ConvertedArticleData>,
    private val articleListener: ArticleVideoCentreListeners,
    private val ixvaLorHelper: IxvaLorHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder, so they only need to be distinct.
     */
    public companion object {
        private const val ARTICLE_HEADER_VIEW_TYPE: Int = 1
        private const val ARTICLE_SECTION_VIEW_TYPE: Int = 2
        private const val ARTICLE_FOOTER_VIEW_TYPE: Int = 3
    }

    /**
     * The size is read once at construction, so getItemCount and getArticleViewType both work from
     * this snapshot rather than the list's current size.
     */
    private val articleDataCount: Int = articleData.size

    /**
     * It is read in onCreateViewHolder, so reading it before setAdZoneId has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adZoneId: String

    /**
     * The raw id may be null and is handed to createAdZoneId unchanged. Holders that already exist
     * keep the value they copied when they were created.
     */
    public fun setAdZoneId(adZoneId : String?) {
        this.adZoneId = ixvaLorHelper.createAdZoneId(adZoneId)
    }

    /**
     * The else branch catches the footer type and also any other unexpected type value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ARTICLE_HEADER_VIEW_TYPE -> ArticleHeadlineViewHolder.create(parent, ixvaLorHelper, adZoneId)
        ARTICLE_SECTION_VIEW_TYPE -> ArticleSectionsAdapterViewHolder.create(parent, ixvaLorHelper, adZoneId)
        else ->ArticleFooterViewHolder.create(parent,ixvaLorHelper, adZoneId)
    }

    /**
     * The when is the function's expression body, so every branch ends in Unit to give the
     * override its Unit result.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (getItemViewType(position)) {
        ARTICLE_HEADER_VIEW_TYPE -> {
            // The header lookup takes the whole list and no position. If it returns null, the
            // holder keeps whatever content it showed before.
            ArticleHelper.getArticleHeader(articleData)?.let { (holder as ArticleHeadlineViewHolder).bind(it, articleListener) }
            Unit
        }

        ARTICLE_SECTION_VIEW_TYPE -> {
            // The adapter position is passed both to the lookup and to bind, where it decides
            // whether the inline ad appears.
            ArticleHelper.getArticleSection(articleData, position)?.let {
                (holder as ArticleSectionsAdapterViewHolder).bind(it, position, articleListener)
            }
            Unit
        }

        else ->{
            (holder as? ArticleFooterViewHolder)?.bind()
            Unit
        }
    }

    /**
     * The one extra row is the footer. For example, 5 data items give 6 rows, and position 5 is
     * the footer.
     */
    override fun getItemCount(): Int = articleDataCount + 1

    override fun getItemViewType(position: Int): Int = getArticleViewType(position)


    /**
     * For example, with data [header, section, section], position 0 is a header, positions 1 and 2
     * are sections, and position 3 is the footer. Any item that is not an ArticleHeader is treated
     * as a section.
     */
    private fun getArticleViewType(position: Int) : Int = if(position < articleDataCount) {
        when (articleData[position]) {
            is ArticleHeader -> ARTICLE_HEADER_VIEW_TYPE
            else -> ARTICLE_SECTION_VIEW_TYPE
        }
    } else {
        ARTICLE_FOOTER_VIEW_TYPE
    }

    /**
     * The footer row only hosts an ad container and takes no article data.
     */
    class ArticleFooterViewHolder(
        private val binding: ListItemArticleFooterBinding,
        private val ixvaLorHelper: IxvaLorHelper,
        private val adZoneId: String
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup, ixvaLorHelper: IxvaLorHelper, adZoneId: String): ArticleFooterViewHolder {
                val binding = ListItemArticleFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ArticleFooterViewHolder(binding, ixvaLorHelper, adZoneId)
            }
        }

        /**
         * The container is made visible before the ad view is requested into it, using this
         * holder's copied zone id.
         */
        fun bind() {
            binding.ixvaLorContainer.isVisible = true
            ixvaLorHelper.createIxvaLorAdView(2,10,binding.ixvaLorContainer, adZoneId)
        }
    }


    /**
     * This holder shows the top of the article: an ad slot, kicker, headline, date and an optional
     * intro block with image or video.
     */
    class ArticleHeadlineViewHolder(
        private val binding: ListItemArticleHeadlineBinding,
        private val ixvaLorHelper: IxvaLorHelper,
        private val adZoneId: String
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds the [ArticleHeader] data [ConvertedArticleData] to our [ArticleHeadlineViewHolder] class.
         * Image and video is used where to display on the class. `If both image and video exist, only the video is displayed !`
         *
         * @param articleHeader - The [ArticleHeader] instance
         */
        fun bind(articleHeader: ArticleHeader, articleVideoCentreListener: ArticleVideoCentreListeners) {
            // The headline part is always built. The intro block is built only when the header
            // carries an intro.
            buildArticleHeadline(articleHeader)
            articleHeader.articleIntro?.let { buildArticleIntro(it, articleVideoCentreListener) }
        }

        private fun buildArticleHeadline(articleHeader: ArticleHeader) = with(binding) {
            // An ad view is requested into the container on every bind, before any text is set.
            ixvaLorHelper.createIxvaLorAdView(1,1,binding.ixvaLorContainer, adZoneId)
            // The kicker and the headline are only shown and filled when they are non-blank.
            articleHeader.articleKicker?.let {
                if (it.isNotBlank()) {
                    articleMainKicker.isVisible = true
                    articleMainKicker.text = it
                }
            }
            articleHeader.articleHeadline?.let {
                if (it.isNotBlank()) {
                    articleMainHeadline.isVisible = true
                    articleMainHeadline.text = it
                }
            }
            // Unlike the kicker and headline, the date is set even when it is blank.
            articleHeader.articleDate?.let {
                articleDatePublished.text = it
            }
        }

        /**
         * The image branch runs before the video branch. When both are present, the video branch
         * hides the image layout again, so the video is what remains visible.
         */
        private fun buildArticleIntro(intro: Section, articleVideoCentreListener: ArticleVideoCentreListeners) = with(binding) {
            intro.image?.let {
                articleIntroImageLayout.isVisible = true
                articleIntroVideoContainer.isVisible = false
                articleIntroVideoCaption.isVisible = false
                ArticleHelper.loadArticleImage(
                    it,
                    articleIntroImage,
                    articleIntroCaptionLayout,
                    articleIntroImageCaption,
                    articleIntroImageCredits
                )
            }

            intro.video?.let {
                articleIntroImageLayout.isVisible = false
                ArticleHelper.loadArticleVideo(it, articleIntroVideoImage, articleIntroVideoContainer, articleVideoCentreListener)
                ArticleHelper.loadVideoCaptionItems(it, articleIntroVideoCaption, articleIntroVideoDuration, articleIntroVideoKicker, articleIntroVideoHeadline)
            }
            intro.headline?.let {
                if (it.isNotBlank()) {
                    articleIntroHeadline.isVisible = true
                    articleIntroHeadline.text = it
                }
            }
            // The intro text is passed even when it is null, so the helper decides how a missing
            // text is shown.
            ArticleHelper.setArticleUrlTextView(intro.text, articleIntroBody, articleVideoCentreListener)
        }

        companion object {
            fun create(parent : ViewGroup, ixvaLorHelper: IxvaLorHelper, adZoneId: String) : ArticleHeadlineViewHolder{
                val binding = ListItemArticleHeadlineBinding.inflate(LayoutInflater.from(parent.context),parent,false)
              return ArticleHeadlineViewHolder(binding,ixvaLorHelper, adZoneId)
            }
        }
    }


    /**
     * This holder shows one article section. Its views are toggled per bind because RecyclerView
     * reuses holders across positions.
     */
    class ArticleSectionsAdapterViewHolder(
        private val binding: ListItemArticleSectionBinding,
        private val ixvaLorHelper: IxvaLorHelper,
        private val adZoneId: String
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds the [ArticleSection] data [ConvertedArticleData] to our [ArticleSectionsAdapterViewHolder] class.
         * Headline,Video,Images and HTML Embed is loaded on the class.
         *
         * @param articleSection - The [ArticleSection] instance
         */
        fun bind(
            articleSection: ArticleSection,
            position: Int,
            articleVideoCentreListener: ArticleVideoCentreListeners
        ) = with(binding) {
            // The reset must come first. The steps below only switch views on, so without it a
            // reused holder would keep views shown for an earlier section.
            resetViewState()
            // When the section is null, the row stays in the reset state, which also means no
            // inline ad is shown.
            articleSection.section?.let { section ->
                section.headline?.let {
                    if (it.isNotBlank()) {
                        articleSectionHeadline.isVisible = true
                        articleSectionHeadline.text = it
                    }
                }
                section.image?.let {
                    articleSectionImageContainer.isVisible = true
                    ArticleHelper.loadArticleImage(
                        it,
                        articleSectionImage,
                        articleSectionCaptionContainer,
                        articleSectionImageCaption,
                        articleSectionImageCredits
                    )
                }
                section.video?.let {
                    ArticleHelper.loadArticleVideo(it, articleSectionVideoImage, articleSectionVideoContainer, articleVideoCentreListener)
                    ArticleHelper.loadVideoCaptionItems(it, articleSectionVideoCaption, articleSectionVideoDuration, articleSectionVideoKicker, articleSectionVideoHeadline)
                }
                // The embed is loaded into the web view, but nothing here switches that view's
                // visibility back on after the reset.
                section.webEmbed?.let { HtmlEmbedHelper.loadEmbedIntoBrowser(articleSectionEmbedWebview, it) }
                section.playlist?.let {
                    articleSectionPlaylistContainer.isVisible = true
                    // The playlist title becomes the content description text shown above the
                    // playlist.
                    playlistContentDescription.text = it.title
                    ArticleHelper.loadArticleVideoPlayList(
                        it, articleSectionPlaylistRecyclerView, articleSectionPlaylistPlayerContainer, articleVideoCentreListener
                    )
                }
                section.marketingEmbed?.let {
                    articleSectionAffiliateEmbed.isVisible = true
                    articleSectionAffiliateEmbed.displayAffiliateView(it, articleVideoCentreListener)
                }
                // The section text is handed over even when it is null, as in the header intro.
                ArticleHelper.setArticleUrlTextView(section.text, articleSectionText, articleVideoCentreListener)
                // The check uses the adapter position, which also counts the header row. With a
                // header at position 0, the ad lands in the third section row, and only when that
                // row's section is non-null.
                if (position == INLINE_ARTICLE_AD_POSITION) {
                    ixvaLorContainer.isVisible = true
                    ixvaLorHelper.createIxvaLorAdView(1, INLINE_ARTICLE_AD_LAYOUT_POSITION, binding.ixvaLorContainer, adZoneId)
                }
            }
        }

        /**
         * Every optional view is hidden except the media wrapper, which stays visible so the
         * image, video and embed children can be switched on one by one.
         */
        private fun resetViewState() = with(binding) {
            articleSectionHeadline.isVisible = false
            articleSectionText.isVisible = false
            articleSectionMedia.isVisible = true
            articleSectionEmbedWebview.isVisible = false
            articleSectionImageContainer.isVisible = false
            articleSectionVideoContainer.isVisible = false
            articleSectionVideoCaption.isVisible = false
            articleSectionPlaylistContainer.isVisible = false
            articleSectionAffiliateEmbed.isVisible = false
            ixvaLorContainer.isVisible = false
        }
      companion object{
          /**
           * Passed as the second argument to createIxvaLorAdView for the inline ad.
           */
          private const val INLINE_ARTICLE_AD_LAYOUT_POSITION = 2
          /**
           * The adapter position compared in bind to decide which section row carries the inline
           * ad.
           */
          private const val INLINE_ARTICLE_AD_POSITION = 3
            /**
             * The binding is inflated with the parent but not attached, leaving it to RecyclerView
             * to add the row itself.
             */
            fun create(parent : ViewGroup, ixvaLorHelper: IxvaLorHelper, adZoneId: String) : ArticleSectionsAdapterViewHolder{
                val binding = ListItemArticleSectionBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                return ArticleSectionsAdapterViewHolder(binding, ixvaLorHelper, adZoneId)
            }
        }
    }
}
