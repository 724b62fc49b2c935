package progress

interface ProgressListener {
    fun onProgress(current: Long, total: Long, done: Boolean)
}
