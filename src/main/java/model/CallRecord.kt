package model

import android.os.Parcel
import android.os.Parcelable

/**
 * One call that a page made to a JS-bridge method: "namespace.method", its argument, its result
 * (or error) and when it came.
 */
class CallRecord(val method: String, val args: String?, val result: String?, val time: Long) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(method)
        dest.writeString(args)
        dest.writeString(result)
        dest.writeLong(time)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CallRecord> {
            override fun createFromParcel(source: Parcel) =
                CallRecord(source.readString()!!, source.readString(), source.readString(), source.readLong())

            override fun newArray(size: Int) = arrayOfNulls<CallRecord>(size)
        }
    }
}
