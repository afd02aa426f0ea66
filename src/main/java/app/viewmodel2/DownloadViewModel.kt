/*
 * Exposes one repository lookup to the UI as LiveData. The liveData builder runs the call on the
 * IO dispatcher once an observer becomes active, emitting a loading state and then the result or
 * an error.
 */
package app.viewmodel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.calsaren.businesscardmaker.model.PosterInfo
import com.calsaren.businesscardmaker.repository.MainRepository
import kotlinx.coroutines.Dispatchers
import poster.Resource

class DownloadViewModel(private val mainRepository: MainRepository) : ViewModel() {

    /**
     * Each call builds a new LiveData, so each call makes its own repository request.
     */
    fun getSingleInvitation(
        apiKey: String,
        offset: Int,
        categoryId: Int,
        posterId: Int
    ): LiveData<Resource<PosterInfo?>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            val singleInvitation = mainRepository.getSingleInvitation(
                apiKey,
                offset,
                categoryId,
                posterId
            )
            emit(Resource.success(singleInvitation))
        } catch (exception: Exception) {
            // A null exception message falls back to the fixed text.
            emit(Resource.error(null, exception.message ?: "Error Occurred!"))
        }
    }

}
