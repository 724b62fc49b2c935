package com.miui.zeus.comp.videoplayer;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What every Zeus player shares: its state and flags, and its listeners, told of each event.
 */
public abstract class BasePlayer implements ZeusPlayer {

    protected Context mContext;

    protected PlayState mState = PlayState.IDLE;

    protected boolean mIsPrepared;

    protected boolean mIsMute;

    protected boolean mIsLooping;

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();

    public void setContext(Context context) {
        mContext = context;
    }

    public PlayState getState() {
        return mState;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    protected void updateState(PlayState state) {
        if (mState == state) {
            return;
        }
        mState = state;
        for (Listener listener : mListeners) {
            listener.onStateChanged(state);
        }
    }

    protected void notifyOnPrepared() {
        for (Listener listener : mListeners) {
            listener.onPrepared();
        }
    }

    protected void notifyOnFirstFrameRendered() {
        for (Listener listener : mListeners) {
            listener.onFirstFrameRendered();
        }
    }

    protected void notifyOnFinished() {
        for (Listener listener : mListeners) {
            listener.onFinished();
        }
    }

    protected void notifyOnError(PlayException exception, int what, int extra) {
        for (Listener listener : mListeners) {
            listener.onError(exception, what, extra);
        }
    }

    protected void notifyOnVideoSizeChanged(int width, int height) {
        for (Listener listener : mListeners) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    protected void notifyOnLoadingChanged(boolean loading) {
        for (Listener listener : mListeners) {
            listener.onLoadingChanged(loading);
        }
    }
}
