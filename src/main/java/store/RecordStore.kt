package store

import record.RequestRecord

/**
 * The captured HTTP calls of this run, newest first.
 */
class RecordStore private constructor() {

    private val records = mutableListOf<RequestRecord>()

    @Synchronized
    fun insert(record: RequestRecord) {
        records.add(0, record)
    }

    @Synchronized
    fun query(): List<RequestRecord> = records.toList()

    @Synchronized
    fun delete(id: Long) {
        records.removeAll { it.timingInfo.id == id }
    }

    @Synchronized
    fun clear() {
        records.clear()
    }

    companion object {
        @JvmStatic
        val instance = RecordStore()
    }
}
