/*
 * Exposes ad configuration as LiveData on the IO dispatcher. It first emits a loading state, then
 * the repository result as success. On failure it emits an error that carries the exception
 * message, or a fallback text when the message is null.
 */
package app.viewmodel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.calsaren.businesscardmaker.repository.MainRepository
import kotlinx.coroutines.Dispatchers as CoroutineDispatchers
import poster.AdConfig
import poster.Resource

class AdsViewModel(
    private val mainRepository: MainRepository
) : ViewModel() {

    init {
        MutableLiveData<AdConfig?>()
    }

    /**
     * Each call builds a new LiveData, so every call that gets observed fetches the ads again.
     */
    fun getAds(): LiveData<Resource<AdConfig>> = liveData(CoroutineDispatchers.IO) {
        emit(Resource.loading(null))
        try {
            emit(Resource.success(mainRepository.getAds()))
        } catch (exception: Exception) {
            emit(Resource.error(null, exception.message ?: "Error Occurred!"))
        }
    }
}
