/*
 * Stand-in for the Play APK expansion downloader library (see Helpers): the client's handle on the
 * download service.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    void onClientUpdated(Messenger clientMessenger);
}
