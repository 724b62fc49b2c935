/*
 * Compresses an image, given either as a path or URI string or as raw bytes, by first placing it
 * as a timestamped .jpg in a private working directory and then running Luban on it repeatedly.
 * openDescriptor is shared by both entry points, both to read the source and to check the working
 * copy. compressPath and compressBytes then loop Luban over the working copy until the result
 * drops under 500 KB or five passes have run. The final result is copied back over the working
 * copy. A path or bytes result is then returned, or the untouched input if no compression
 * happened.
 */
package com.miverio.flutter_image_compress.util

import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import app.AppContextProvider as AppContextHolder
import java.io.File
import java.io.FileInputStream
import top.zibin.luban.Luban

object LuBanCompressUtil {

    const val TAG = "LuBanCompressUtil"

    /**
     * Resolved once on first use: the first external media directory if the context offers one,
     * otherwise a LubanCompress folder under the cache directory.
     */
    private val lubanCompressSandboxDirectory by lazy {
        AppContextHolder.context?.externalMediaDirs?.firstOrNull()?.run {
            File(this, "LubanCompress")
        } ?: File(AppContextHolder.context?.cacheDir, "LubanCompress")
    }

    /** 复制到文件夹 */
    private fun copyToDirectory(path: String, directory: File): String? {
        val descriptor = openDescriptor(path)
        if (descriptor != null) {
            // The name comes from the current millisecond and always ends in .jpg, whatever the
            // source format is.
            val file = File(directory, "${System.currentTimeMillis()}.jpg")
            if (!descriptor.canDetectErrors()) {
                val copiedDescriptor = copyDescriptorToFile(descriptor, file)
                runCatching { descriptor.close() }
                Log.d(TAG, "复制到沙盒文件:${file}完成")
                // Counts as copied only when the written file could be reopened by
                // copyDescriptorToFile; both descriptors are closed before the path is returned.
                val copied = copiedDescriptor != null && !copiedDescriptor.canDetectErrors()
                runCatching { copiedDescriptor?.close() }
                if (copied) return file.absolutePath
            } else {
                runCatching { descriptor.close() }
                Log.d(TAG, "复制非沙盒文件时，源文件不存在")
            }
        }
        return null
    }

    /** 将字节写到文件夹 */
    private fun saveBytesToDirectory(bytes: ByteArray, directory: File): String? {
        // An empty array writes nothing and yields null, which compressBytes turns into an empty
        // result.
        if (bytes.isNotEmpty()) {
            val file = File(directory, "${System.currentTimeMillis()}.jpg")
            writeBytesToFile(bytes, file)
            Log.d(TAG, "复制到沙盒文件:${file}完成")
            return file.absolutePath
        }
        return null
    }

    /** 打开文件描述符 */
    private fun openDescriptor(path: String): ParcelFileDescriptor? {
        var fd: ParcelFileDescriptor? = null
        // Accepts three path forms: content URIs go through the content resolver, file URIs are
        // reduced to their path, and anything else is treated as a plain filesystem path. Any open
        // failure is printed and gives null.
        when {
            path.startsWith("content://") -> {
                val uri = Uri.parse(path)
                try {
                    fd = AppContextHolder.context?.contentResolver?.openFileDescriptor(uri, "r")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            path.startsWith("file://") -> {
                try {
                    fd = ParcelFileDescriptor.open(File(Uri.parse(path).path), ParcelFileDescriptor.MODE_READ_ONLY)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                try {
                    fd = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return fd
    }

    /** 将图片复制到鲁班压缩文件夹,然后再鲁班压缩,然后复制回去 */
    fun compressPath(path: String): String {
        // The parent and then the working folder are created on every call, since the folder may
        // have been removed since the lazy value was resolved.
        if (lubanCompressSandboxDirectory.parentFile?.exists() == false) lubanCompressSandboxDirectory.parentFile?.mkdirs()
        if (!lubanCompressSandboxDirectory.exists()) lubanCompressSandboxDirectory.mkdirs()
        Log.d(TAG, "准备复制:${path}到沙盒路径")
        // If the copy fails, the caller's path is returned unchanged and nothing is compressed.
        val file = copyToDirectory(path, lubanCompressSandboxDirectory)?.takeIf { it.isNotEmpty() } ?: return path
        var fd = openDescriptor(file)
        var compressedFile: File? = null
        if (fd != null && !fd.canDetectErrors()) {
            // Each pass recompresses the previous pass's output. The size check uses the working
            // copy's descriptor size until a result exists, then that result's length. For
            // example, a 600000-byte copy passes the 512000-byte limit and is compressed, while a
            // 400000-byte result stops the loop.
            for (time in 1..5) {
                Log.d(TAG, "开始第${time}次压缩")
                if ((compressedFile == null && fd!!.statSize < 500 * 1024) || (compressedFile != null && compressedFile!!.length() < 500 * 1024)) {
                    Log.d(TAG, "图片大小小于500kb跳出循环压缩")
                    break
                }
                Log.d(TAG, "当前图片大小:${compressedFile?.length() ?: fd!!.statSize}")
                val lastCompressFile = compressedFile
                // A Luban exception or an empty result list becomes null, so the next pass starts
                // again from the working copy.
                compressedFile = runCatching {
                    Luban.with(AppContextHolder.context).setTargetDir(lubanCompressSandboxDirectory.absolutePath).load(lastCompressFile?.absolutePath ?: file).ignoreBy(200).setRecursiveCompress(true).get().firstOrNull()?.takeIf { it.isNotEmpty() }?.let { File(it) }
                }.getOrNull()
                // Drops the previous intermediate file unless Luban handed back that same path.
                if (lastCompressFile?.absolutePath != compressedFile?.absolutePath) lastCompressFile?.delete()
            }
        } else {
            Log.d(TAG, "图片路径不合法，或者文件不存在:$file")
        }
        runCatching { fd?.close() }
        // Overwrites the working copy with the last result, so the returned path points into the
        // working folder, not at the input.
        val copiedFile = compressedFile?.copyTo(File(file), true)
        compressedFile?.delete()
        return copiedFile?.absolutePath ?: path
    }

    /** 将图片复制到鲁班压缩文件夹,然后再鲁班压缩,然后读取返回 */
    fun compressBytes(byteArray: ByteArray): ByteArray {
        if (lubanCompressSandboxDirectory.parentFile?.exists() == false) lubanCompressSandboxDirectory.parentFile?.mkdirs()
        if (!lubanCompressSandboxDirectory.exists()) lubanCompressSandboxDirectory.mkdirs()
        Log.d(TAG, "准备复制字节流到沙盒路径")
        // Empty input returns an empty array right away.
        val file = saveBytesToDirectory(byteArray, lubanCompressSandboxDirectory)?.takeIf { it.isNotEmpty() } ?: return byteArrayOf()
        var fd = openDescriptor(file)
        var compressedFile: File? = null
        if (fd != null && !fd.canDetectErrors()) {
            for (time in 1..5) {
                Log.d(TAG, "开始第${time}次压缩")
                if ((compressedFile == null && fd!!.statSize < 500 * 1024) || (compressedFile != null && compressedFile!!.length() < 500 * 1024)) {
                    Log.d(TAG, "图片大小小于500kb跳出循环压缩")
                    break
                }
                Log.d(TAG, "当前图片大小:${compressedFile?.length() ?: fd!!.statSize}")
                val lastCompressFile = compressedFile
                compressedFile = runCatching {
                    Luban.with(AppContextHolder.context).setTargetDir(lubanCompressSandboxDirectory.absolutePath).load(lastCompressFile?.absolutePath ?: file).ignoreBy(200).setRecursiveCompress(true).get().firstOrNull()?.takeIf { it.isNotEmpty() }?.let { File(it) }
                }.getOrNull()
                if (lastCompressFile?.absolutePath != compressedFile?.absolutePath) lastCompressFile?.delete()
            }
        } else {
            Log.d(TAG, "图片路径不合法，或者文件不存在:$file")
        }
        runCatching { fd?.close() }
        val copiedFile = compressedFile?.copyTo(File(file), true)
        compressedFile?.delete()
        // Falls back to the original bytes when no pass produced a file; the working copy is
        // deleted either way.
        val result = copiedFile?.readBytes() ?: byteArray
        File(file).delete()
        return result
    }

    /** 将字节流写入到文件 */
    private fun writeBytesToFile(bytes: ByteArray, file: File) {
        // use closes the stream even if the write throws.
        file.outputStream().use {
            it.write(bytes)
            it.flush()
        }
    }

    /** 将描述符指向的文件流写入到文件 */
    private fun copyDescriptorToFile(fd: ParcelFileDescriptor, file: File): ParcelFileDescriptor? {
        // The returned read-only descriptor on the new file belongs to the caller, which must
        // close it; any copy or reopen failure yields null.
        return file.outputStream().use {
            try {
                FileInputStream(fd.fileDescriptor).use { inputStream ->
                    inputStream.copyTo(it)
                }
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            } catch (exception: Exception) {
                exception.printStackTrace()
                null
            }
        }
    }

}
