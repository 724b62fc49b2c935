package utils

import java.io.File
import java.io.InputStream

object FileUtils {

    /** The last path segment without its extension. */
    fun getFileNameNoExtension(path: String?): String {
        val name = path.orEmpty().substringBefore('?').substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot == -1) name else name.substring(0, dot)
    }

    /** The extension of the last path segment with its dot, e.g. ".apk"; empty when there is none. */
    fun getFileExtension(path: String?): String {
        val name = path.orEmpty().substringBefore('?').substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot == -1) "" else name.substring(dot)
    }

    fun writeFile(input: InputStream, file: File) {
        file.parentFile?.mkdirs()
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
    }
}
