/*
 * Loads backgrounds and stickers page by page from the repository and exposes each request as
 * LiveData on the IO dispatcher. Both methods emit the same sequence: loading, then success with
 * the fetched data, or an error with the exception's message or a fallback text.
 */
package app.viewmodel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.calsaren.businesscardmaker.repository.MainRepository
import com.calsaren.businesscardmaker.model.Background
import com.calsaren.businesscardmaker.model.Sticker
import kotlinx.coroutines.Dispatchers as CoroutineDispatchers
import poster.Resource

class BackgroundViewModel(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * The key and page go to the repository unchanged, and each call creates a separate stream for
     * that page.
     */
    fun getBackground(apiKey: String, page: Int): LiveData<Resource<Background>> = liveData(CoroutineDispatchers.IO) {
        emit(Resource.loading(null))
        try {
            emit(Resource.success(mainRepository.getBackground(apiKey, page)))
        } catch (exception: Exception) {
            emit(Resource.error(null, exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Follows the same loading, success and error steps as getBackground, but for stickers.
     */
    fun getSticker(apiKey: String, page: Int): LiveData<Resource<Sticker>> = liveData(CoroutineDispatchers.IO) {
        emit(Resource.loading(null))
        try {
            emit(Resource.success(mainRepository.getSticker(apiKey, page)))
        } catch (exception: Exception) {
            emit(Resource.error(null, exception.message ?: "Error Occurred!"))
        }
    }
}
