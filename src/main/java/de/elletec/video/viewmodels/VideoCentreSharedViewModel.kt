/*
 * Holds three separate selections for screens that share this ViewModel: the playing video, the
 * chosen playlist and the category default data. One screen sets a value and the others observe
 * it. The setters assign value directly, so they must run on the main thread, and passing null
 * clears the selection for observers.
 */
package de.elletec.video.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.elletec.video.data.model.article.ArticleVideo
import de.elletec.video.data.model.videocentre.CategoryDefaultData
import de.elletec.video.data.model.videocentre.VideoCentrePlayList

class VideoCentreSharedViewModel : ViewModel() {
    private val playingVideoLiveData = MutableLiveData<ArticleVideo>()
    private val selectedPlayListLiveData = MutableLiveData<VideoCentrePlayList>()
    private val categoryDefaultDataLiveData = MutableLiveData<CategoryDefaultData>()

    fun getPlayingVideo(): LiveData<ArticleVideo> = playingVideoLiveData

    fun setPlayingVideo(video: ArticleVideo?) {
        playingVideoLiveData.value = video
    }

    fun getSelectedPlayList(): LiveData<VideoCentrePlayList> = selectedPlayListLiveData

    fun setSelectedPlayList(playList: VideoCentrePlayList?) {
        selectedPlayListLiveData.value = playList
    }

    fun getCategoryDefaultData(): LiveData<CategoryDefaultData> = categoryDefaultDataLiveData

    fun setCategoryDefaultData(categoryDefaultData: CategoryDefaultData?) {
        categoryDefaultDataLiveData.value = categoryDefaultData
    }
}
