// Stand-in for the Huawei ads SDK (com.huawei.hms.ads): the ad's close button.
package com.huawei.hms.ads;

public interface AdCloseBtnClickListener {
    void onCloseBtnClick();
}
