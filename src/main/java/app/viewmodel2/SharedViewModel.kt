/*
 * Gathers saved card images and stored user templates for the UI. Each of the three getters builds
 * a new LiveData that runs its loader on the IO dispatcher and emits a loading state, then success
 * or an error carrying the exception message. Saved images are read two ways: a MediaStore query,
 * which returns results only on Android 10 and later, and a direct listing of the DCIM folder
 * sorted by modification time. A Bundle is held in LiveData so one caller can set it with
 * setBundle and others can observe it through getBundleData.
 */
package app.viewmodel2

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.calsaren.businesscardmaker.database.TemplateDatabase
import db.TemplateInfo
import kotlinx.coroutines.Dispatchers
import poster.Resource
import java.io.File
import java.util.Arrays

class SharedViewModel(val context: Context) : ViewModel() {

    private val imageUris = MutableLiveData<ArrayList<Uri>>()
    private val files = MutableLiveData<Array<File?>>()
    private val bundle = MutableLiveData<Bundle>()

    /**
     * Returns content URIs of images whose relative path contains DCIM/BusinessCardMaker. Below
     * Android 10 (API 29) the list stays empty, because RELATIVE_PATH exists only from that level.
     */
    private suspend fun queryImageUris(): ArrayList<Uri> {
        val list = ArrayList<Uri>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.RELATIVE_PATH
            )
            // The pattern wraps the folder in % wildcards, so subfolders and any path containing
            // that segment also match.
            val selection = MediaStore.Images.Media.RELATIVE_PATH + " like ? "
            val selectionArgs = arrayOf("%" + Environment.DIRECTORY_DCIM + "/BusinessCardMaker" + "%")
            // Newest first: DATE_ADDED is set by MediaStore on every insert (DATE_TAKEN is not).
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC"
            )
            if (cursor!!.moveToFirst()) {
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                do {
                    val id = cursor.getString(idColumn)
                    val uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                    list.add(uri)
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
        return list
    }

    /**
     * Lists DCIM/BusinessCardMaker under public external storage and sorts the array in place with
     * compareByLastModified.
     */
    private suspend fun listBusinessCardFiles(): Array<File?> {
        val file = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ).toString() + File.separator + "BusinessCardMaker"
        )
        val fileList = file.listFiles()
        if (file.isDirectory) {
            Arrays.sort(
                fileList
            ) { f1, f2 ->

                compareByLastModified(
                    f1,
                    f2
                )
            }
        }
        return fileList!!
    }

    // Newest file first
    private fun compareByLastModified(
        f1: File,
        f2: File
    ): Int {
        // The swapped arguments make a larger lastModified sort earlier. With f1 at 100 and f2 at
        // 200, the result is 1, placing f2 first.
        return java.lang.Long.compare(f2.lastModified(), f1.lastModified())
    }

    /**
     * Reads only templates of type USER, closing the database after the read.
     */
    suspend fun loadTemplates(): ArrayList<TemplateInfo> {
        val templateDatabase = TemplateDatabase.getInstance(context)
        val list = templateDatabase.getTemplatesByType("USER")
        templateDatabase.close()
        return list
    }

    fun setBundle(bundle: Bundle) {
        // setValue must run on the main thread, and observers of getBundleData then receive the
        // new Bundle.
        this.bundle.setValue(bundle)
    }

    /**
     * Returns the mutable holder itself, so callers can also set values on it directly.
     */
    fun getBundleData(): MutableLiveData<Bundle> {
        return bundle
    }

    fun getDataBaseTemplates(): LiveData<Resource<ArrayList<TemplateInfo>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            val databaseTemplates = loadTemplates()
            emit(Resource.success(databaseTemplates))
        } catch (exception: Exception) {
            emit(Resource.error(null, exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Any exception from the listing, such as the one raised when the folder is missing, becomes
     * an error state. A message-less exception gets the fixed text.
     */
    fun getFileListData(): LiveData<Resource<Array<File?>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            val array = listBusinessCardFiles()
            emit(Resource.success(array))
        } catch (exception: Exception) {
            emit(Resource.error(null, exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * On Android 9 and below this succeeds with an empty list, since the query branch is skipped.
     */
    fun getImageListData(): LiveData<Resource<ArrayList<Uri>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {

            val uriArrayList = queryImageUris()
            emit(Resource.success(uriArrayList))

        } catch (exception: Exception) {
            emit(Resource.error(null, exception.message ?: "Error Occurred!"))
        }
    }

}
