package record

import android.os.Parcel
import android.os.Parcelable
import com.telrolia.debuginfo.initializer.RequestCaptureInitializer
import entity.RequestInfo
import entity.TimingInfo

/**
 * One captured HTTP call with its headers and bodies; it travels to the detail screen as JSON.
 */
class RequestRecord(
    val requestInfo: RequestInfo,
    val timingInfo: TimingInfo,
    val requestHeaders: Map<String, List<String>>,
    val responseHeaders: Map<String, List<String>>,
    val requestBody: String?,
    val responseBody: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(RequestCaptureInitializer.gson.toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RequestRecord> {
            override fun createFromParcel(source: Parcel): RequestRecord =
                RequestCaptureInitializer.gson.fromJson(source.readString(), RequestRecord::class.java)

            override fun newArray(size: Int) = arrayOfNulls<RequestRecord>(size)
        }
    }
}
