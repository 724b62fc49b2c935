// Stand-in for the Qumeng ad SDK (com.qumeng.advlib): a location handed to the SDK.
package com.qumeng.advlib.core;

public interface IQLocation {
    double getLatitude();

    double getLongitude();

    int getType();
}
