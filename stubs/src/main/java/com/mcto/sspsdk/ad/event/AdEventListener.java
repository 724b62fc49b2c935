// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the landing page's event listener (download button, page download, opened links).
package com.mcto.sspsdk.ad.event;

public interface AdEventListener {
    void onDownloadButtonClick();

    void onDownloadStart();

    void onOpenUri(String uri);
}
