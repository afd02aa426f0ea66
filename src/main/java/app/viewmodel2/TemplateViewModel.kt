/*
 * Passes the key, offset, limit and ratio to the repository's getInvitation on the IO dispatcher
 * inside a liveData builder, emitting a loading state first and then either the result or an error
 * with the exception's message.
 */
package app.viewmodel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.calsaren.businesscardmaker.model.PosterWithList
import com.calsaren.businesscardmaker.repository.MainRepository
import kotlinx.coroutines.Dispatchers
import poster.Resource

class TemplateViewModel(private val mainRepository: MainRepository) : ViewModel() {

    fun getInvitation(
        apiKey: String,
        offset: Int,
        limit: Int,
        ratio: String
    ): LiveData<Resource<PosterWithList?>?> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            val invitation = mainRepository.getInvitation(
                apiKey,
                offset,
                limit,
                ratio
            )
            emit(Resource.success(invitation))
        } catch (exception: Exception) {
            // A null message falls back to the fixed text, so the error always carries a string.
            emit(Resource.error(null, exception.message ?: "Error Occurred!"))
        }
    }

}
