/*
 * Stand-in for the Play APK expansion downloader library's service (see Helpers). Started, it asks
 * the licence server whether this app may download its expansion files; the stand-in for that
 * server always refuses, so the service reports STATE_FAILED_UNLICENSED to its client and downloads
 * nothing.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
    private Messenger mClientMessenger = null;
    private int mState = 0;

    private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
                mClientMessenger = msg.replyTo;
                notifyState();
            }
        }
    });

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!licenseServerAllows(getPublicKey(), getSALT())) {
            mState = IDownloaderClient.STATE_FAILED_UNLICENSED;
            notifyState();
        }
        return START_NOT_STICKY;
    }

    /** Stand-in for the Play licence server, which cannot be reached here: it refuses every app. */
    private static boolean licenseServerAllows(String publicKey, byte[] salt) {
        return false;
    }

    private void notifyState() {
        if (mClientMessenger != null && mState != 0) {
            try {
                mClientMessenger.send(Message.obtain(null,
                        DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, mState, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
