/*
 * Shows a paged list of articles in a RecyclerView with four row kinds: a large header article at
 * position 0, ordinary article rows, ad rows for placeholder items, and a trailing footer while
 * the paging state is not DONE. getItemViewType picks the kind, onCreateViewHolder builds the
 * matching holder and onBindViewHolder casts to it, so all three must map the same
 * CategoryViewTypes ordinals. The large and ad holders take the zone id when they are constructed,
 * so setAdZoneId should run before rows are created; holders already built keep the older value.
 * ArticleLayout holds the text, video badge and image logic that both article holders share.
 */
package de.elletec.video.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import de.elletec.video.R
import de.elletec.video.data.model.Article
import de.elletec.video.databinding.ListItemCategoriesAdviewBinding
import de.elletec.video.databinding.ListItemCategoriesArticleBinding
import de.elletec.video.databinding.ListItemCategoriesArticleLargeBinding
import de.elletec.video.databinding.ListItemGenericPagingFooterBinding
import de.elletec.video.helper.IxvaLorHelper
import de.elletec.video.helper.Constants.State
import de.elletec.video.helper.ImageHelper
import java.util.Locale
import kotlin.math.roundToInt

/**
 * clickListener receives the bound article when an article row is tapped; ixvaLorHelper is handed
 * to the header and ad holders to build their ad views.
 */
class ArticlesAdapter(private val ixvaLorHelper: IxvaLorHelper, private val clickListener: (Article) -> Unit) :
    PagedListAdapter<Article, RecyclerView.ViewHolder>(ArticleDiffCallback) {

    /**
     * Passed to every ad holder's bind, where an ad row whose adapter position equals it counts as
     * the bottom ad.
     */
    private var lastArticlePosition: Int = 0
    /**
     * Starting at LOADING means the footer row exists from the start, so itemCount is one more
     * than the paged list until DONE is set.
     */
    private var state: State = State.LOADING
    /**
     * Read only when a header or ad holder is created, so later changes reach only holders created
     * afterwards.
     */
    private var adZoneId: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CategoryViewTypes.LARGE_VIEW.ordinal -> LargeArticleViewHolder.create(parent, ixvaLorHelper, adZoneId)
            CategoryViewTypes.AD_VIEW.ordinal -> AdViewHolder.create(parent, ixvaLorHelper, adZoneId)
            CategoryViewTypes.DEFAULT_VIEW.ordinal -> DefaultArticlesViewHolder.create(parent)
            else -> ListFooterViewHolder.create(parent)
        }
    }

    /**
     * Each cast relies on getItemViewType giving the same type here as when the holder was
     * created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            CategoryViewTypes.LARGE_VIEW.ordinal -> (holder as LargeArticleViewHolder).bind(getItem(position), clickListener)
            // Ad rows ignore getItem and work only from their own adapter position.
            CategoryViewTypes.AD_VIEW.ordinal -> (holder as AdViewHolder).bind(lastArticlePosition)
            CategoryViewTypes.DEFAULT_VIEW.ordinal -> (holder as DefaultArticlesViewHolder).bind(getItem(position), clickListener)
            else -> (holder as ListFooterViewHolder).bind(state)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The footer test comes first so the last row is the footer whatever item sits there.
            // For example, 10 articles while LOADING give itemCount 11 and position 10 is the
            // footer. Position 0 is always the large view, even for an ad placeholder, and a null
            // item falls through to DEFAULT_VIEW.
            hasFooter() && position == itemCount - 1 -> CategoryViewTypes.FOOTER_VIEW.ordinal
            position == 0 -> CategoryViewTypes.LARGE_VIEW.ordinal
            getItem(position)?.isAdPlaceHolder == true -> CategoryViewTypes.AD_VIEW.ordinal
            else -> CategoryViewTypes.DEFAULT_VIEW.ordinal
        }
    }

    override fun getItemCount(): Int {
        // Adds one row for the footer while it is shown.
        return super.getItemCount() + if (hasFooter()) 1 else 0
    }

    private fun hasFooter(): Boolean {
        return state != State.DONE
    }

    /**
     * Notifies only the footer row by comparing whether it exists before and after the change.
     * LOADING to DONE removes it, DONE to ERROR inserts it, and LOADING to ERROR redraws it in
     * place.
     */
    fun setState(newNetworkState: State) {
        val previousState: State = this.state
        val previousFooterState = hasFooter()
        this.state = newNetworkState
        val newFooterState = hasFooter()
        if (previousFooterState != newFooterState) {
            if (previousFooterState) {
                // super.getItemCount() counts only paged items, which is the footer's index.
                super.notifyItemRemoved(super.getItemCount())
            } else {
                super.notifyItemInserted(super.getItemCount())
            }
        } else if (newFooterState && previousState != newNetworkState) {
            // The footer is present here, so the last index is the footer row.
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * Stored unchanged and compared with each ad holder's bindingAdapterPosition during bind.
     */
    fun setLastReturnedArticle(lastArticleCount: Int) {
        this.lastArticlePosition = lastArticleCount
    }

    fun setAdZoneId(adZoneId: String) {
        // Keeps the id as returned by the helper, not the raw argument.
        this.adZoneId = ixvaLorHelper.createAdZoneId(adZoneId)
    }

    /**
     * Exposes the ad ordinal so callers can compare it with getItemViewType results.
     */
    fun getAdViewType(): Int {
        return CategoryViewTypes.AD_VIEW.ordinal
    }

    class ListFooterViewHolder(private val binding: ListItemGenericPagingFooterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Only LOADING and ERROR set visibility; any other state leaves the views as the last bind
         * set them.
         */
        fun bind(status: State) {
            with(binding) {
                if (status == State.LOADING) {
                    progressBar.visibility = View.VISIBLE
                    errorContainer.visibility = View.GONE
                }
                if (status == State.ERROR) {
                    progressBar.visibility = View.GONE
                    errorContainer.visibility = View.VISIBLE
                }
            }
        }

        companion object {
            fun create(parent: ViewGroup): ListFooterViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ListItemGenericPagingFooterBinding.inflate(inflater, parent, false)
                return ListFooterViewHolder(binding)
            }
        }
    }

    /**
     * Wraps one article for a single render; the header flag only changes how the image URL is
     * chosen.
     */
    class ArticleLayout(private val article: Article, private val isHeaderLayout: Boolean = false) {

        fun renderArticle(
            headline: AppCompatTextView,
            subHeadline: AppCompatTextView,
            articleImage: AppCompatImageView,
            hasVideo: AppCompatTextView
        ) {
            setTextViewValue(headline, article.headline)
            setTextViewValue(subHeadline, article.subHeadline)

            // Lowercasing with Locale.ROOT lets any casing of the type match. A null type hides
            // the badge with INVISIBLE, which keeps its space in the layout.
            val videoType = article.teaser.type?.lowercase(Locale.ROOT)
            hasVideo.visibility = (if (videoType == ARTICLE_VIDEO_TYPE) View.VISIBLE else View.INVISIBLE)
            displayArticleImage(articleImage)
        }

        private fun setTextViewValue(textView: AppCompatTextView, text: String?) {
            // Null or blank text collapses the view; otherwise it is made visible again, since a
            // recycled view may have been hidden earlier.
            if (text.isNullOrBlank()) {
                textView.visibility = View.GONE
            } else {
                textView.visibility = View.VISIBLE
                textView.text = text
            }
        }

        private fun displayArticleImage(imageView: AppCompatImageView) {
            // Only the header layout passes the URL through ImageHelper.resizeImage with these
            // size strings; other rows load the teaser URL as is.
            val articleImageUrl = if (isHeaderLayout) ImageHelper.resizeImage(
                article.teaser.url.toString(),
                "300x0",
                "0x350"
            ) else article.teaser.url
            ImageHelper.loadImageWithFallBack(articleImageUrl, imageView, R.drawable.fallback_placeholder)
        }
    }

    class LargeArticleViewHolder(
        private val binding: ListItemCategoriesArticleLargeBinding,
        private val ixvaLorHelper: IxvaLorHelper,
        private val adZoneId: String
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * A null article leaves the recycled row showing whatever it held before.
         */
        fun bind(article: Article?, clickListener: (Article) -> Unit) {
            article?.let { item ->
                with(binding) {
                    // Builds the header's ad into ixvaLorContainer on every bind, using the zone
                    // id captured when this holder was created.
                    ixvaLorHelper.createIxvaLorAdView(
                        1,
                        1,
                        ixvaLorContainer,
                        adZoneId
                    )
                }

                val largeArticle = ArticleLayout(item, true)
                largeArticle.renderArticle(
                    binding.articleNewsHeadline,
                    binding.articleSubHeadline,
                    binding.articleMainImage,
                    binding.articleHasVideo
                )

                // Set again on each bind so a recycled row reports its current article.
                binding.articleContainer.setOnClickListener { clickListener.invoke(item) }
            }
        }

        companion object {
            fun create(
                parent: ViewGroup,
                ixvaLorHelper: IxvaLorHelper,
                adZoneId: String
            ): LargeArticleViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ListItemCategoriesArticleLargeBinding.inflate(inflater, parent, false)
                return LargeArticleViewHolder(binding, ixvaLorHelper, adZoneId)
            }
        }
    }

    class AdViewHolder(
        private val binding: ListItemCategoriesAdviewBinding,
        private val ixvaLorHelper: IxvaLorHelper,
        private val adZoneId: String
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Hiding the container first keeps ads past the limit, other than the bottom one, from
         * showing stale content in recycled rows.
         */
        fun bind(lastArticlePosition: Int) {
            binding.ixvaLorContainer.visibility = View.GONE
            // The row counts as the bottom ad when its adapter position equals the last article
            // position the adapter was given.
            displayInLineAd(getAdPos(), bindingAdapterPosition == lastArticlePosition)
        }

        private fun displayInLineAd(adPos: Int, isBottomAd: Boolean = false) {
            // Slots 1 through MAX_INLINE_ADS_PER_LIST always show an ad; beyond that only the
            // bottom ad does.
            if (adPos <= MAX_INLINE_ADS_PER_LIST) {
                binding.ixvaLorContainer.visibility = View.VISIBLE
                ixvaLorHelper.createIxvaLorAdView(
                    1,
                    adPos,
                    binding.ixvaLorContainer,
                    adZoneId
                )
            } else if (isBottomAd) {
                binding.ixvaLorContainer.visibility = View.VISIBLE
                // The second argument is AD_SLOT_ARTICLE_COUNT / 2, which is 10.
                ixvaLorHelper.createIxvaLorAdView(
                    2,
                    AD_SLOT_ARTICLE_COUNT / 2,
                    binding.ixvaLorContainer,
                    adZoneId
                )
            }
        }

        // Rounds the position to the nearest half slot and maps it to a 1-based ad slot index
        private fun getAdPos(): Int {
            // With 20 per slot the half slot is 10. Position 14 gives 1.4, which rounds to 1, then
            // 10 / 20 + 1 = 1. Position 25 gives 2.5, which rounds up to 3, then 30 / 20 + 1 = 2.
            // Position 45 gives 5, then 50 / 20 + 1 = 3.
            val digit = ((bindingAdapterPosition / (AD_SLOT_ARTICLE_COUNT / 2.0)).roundToInt() * (AD_SLOT_ARTICLE_COUNT / 2))
            return digit / AD_SLOT_ARTICLE_COUNT + 1
        }

        companion object {

            /**
             * Used both as the slot width in getAdPos and, halved, as the bottom ad's second
             * argument.
             */
            private const val AD_SLOT_ARTICLE_COUNT = 20
            private const val MAX_INLINE_ADS_PER_LIST = 5

            fun create(
                parent: ViewGroup,
                ixvaLorHelper: IxvaLorHelper,
                adZoneId: String
            ): AdViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ListItemCategoriesAdviewBinding.inflate(inflater, parent, false)
                return AdViewHolder(binding, ixvaLorHelper, adZoneId)
            }
        }
    }

    class DefaultArticlesViewHolder(private val binding: ListItemCategoriesArticleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(article: Article?, clickListener: (Article) -> Unit) {
            // Same null handling and click rebinding as the large holder, without an ad or image
            // resizing.
            article?.let { item ->
                val defaultArticle = ArticleLayout(item)
                defaultArticle.renderArticle(
                    binding.articleNewsHeadline,
                    binding.articleSubHeadline,
                    binding.articleMainImage,
                    binding.articleHasVideo
                )

                binding.articleContainer.setOnClickListener { clickListener.invoke(item) }
            }
        }

        companion object {
            fun create(parent: ViewGroup): DefaultArticlesViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ListItemCategoriesArticleBinding.inflate(inflater, parent, false)
                return DefaultArticlesViewHolder(binding)
            }
        }
    }

    companion object {
        private const val ARTICLE_VIDEO_TYPE = "video"

        /**
         * Rows match by id, and equal ids with unequal contents are reported as changes rather
         * than as a removal plus an insertion.
         */
        val ArticleDiffCallback: DiffUtil.ItemCallback<Article> = object : DiffUtil.ItemCallback<Article>() {
            override fun areItemsTheSame(oldItem: Article, newItem: Article): Boolean {
                return oldItem.id == newItem.id
            }

            /**
             * Note: Always use == rather than `===` because it's possible to have equivalent
             * articles with different instances of the objects which should be considered to have
             * the same content.
             */
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Article, newItem: Article): Boolean {
                return oldItem == newItem
            }
        }

        /**
         * The ordinals are the view type integers used by getItemViewType, creation and binding,
         * and returned by getAdViewType, so reordering the entries changes those values.
         */
        enum class CategoryViewTypes {
            LARGE_VIEW, DEFAULT_VIEW, AD_VIEW, FOOTER_VIEW
        }
    }
}
