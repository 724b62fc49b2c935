package storage

import android.os.Environment
import app.AppContextProvider
import java.io.File

object StorageDirs {

    /** The app's own download directory, created when missing. */
    fun downloadDir(): File {
        val context = AppContextProvider.get()
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: File(context.filesDir, Environment.DIRECTORY_DOWNLOADS)
        dir.mkdirs()
        return dir
    }
}
