package utils

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Where the app keeps its files. Downloaded template pictures and fonts live in app-private
 * internal storage; other working folders live in the app's external files folder (internal
 * storage when there is none); exported images go to DCIM/BusinessCardMaker.
 */
object StoragePaths {

    /** Downloaded fonts: <filesDir>/font (created). Also the editor's fallback font folder. */
    @JvmStatic
    fun getInternalFontDir(context: Context): File = ensure(File(context.filesDir, "font"))

    /** Downloaded template pictures (back images, stickers): <filesDir>/poster (created). */
    @JvmStatic
    fun getInternalTempPicDir(context: Context): File = ensure(File(context.filesDir, "poster"))

    /** A named folder in the app's external files folder (not created). */
    @JvmStatic
    fun getFolder(context: Context, name: String): File {
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        return File(base, name)
    }

    /** Exported images: DCIM/BusinessCardMaker (not created). */
    @JvmStatic
    fun getSaveDirectory(context: Context): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "BusinessCardMaker")

    private fun ensure(dir: File): File {
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
