/*
 * Tracks one SDK start-up through three states. initSDK queues the caller's listener, and only the
 * first caller while NOT_STARTED moves to STARTING and calls the subclass's initPlatforSDK; the
 * subclass must end with OnInitSuccess or OnInitFaile, which empty the queue and notify each
 * listener. For example, A calls and starts the SDK, B calls while it starts and is queued,
 * success tells both, and a later C is told at once.
 */
package com.synovan.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import logging.LogUtil;

/**
 * Starts a network's SDK once. Listeners that come while it starts wait for its end; after success
 * a new listener is told at once; after failure the next initSDK tries again.
 */
public abstract class BaseSdkInitManager {

    public interface SdkInitListener {
        void onInitSucceed(Object data);

        void onInitFail(Object data);
    }

    /**
     * Failure goes back to NOT_STARTED rather than a state of its own, which is what lets the next
     * initSDK try again.
     */
    private static final int NOT_STARTED = 0;
    private static final int STARTING = 1;
    private static final int SUCCEEDED = 2;

    protected String TAG = "BaseSdkInitManager ";
    /**
     * The params of the last initSDK, for initPlatforSDK.
     */
    protected String initParams;
    private int state = NOT_STARTED;
    /**
     * Listeners waiting for the current attempt; guarded by this object's lock.
     */
    private final List<SdkInitListener> listeners = new ArrayList<>();

    public void initSDK(Context ctx, String params, SdkInitListener listener) {
        synchronized (this) {
            if (state == SUCCEEDED) {
                if (listener != null) {
                    listener.onInitSucceed("");
                }
                return;
            }
            if (listener != null) {
                listeners.add(listener);
            }
            // A call made while starting only queues its listener; its params are ignored, because
            // initParams keeps the value of the call that started the attempt.
            if (state == STARTING) {
                return;
            }
            state = STARTING;
            initParams = params;
        }
        log("initSDK " + params);
        // initPlatforSDK runs outside the lock, so an SDK that reports back at once, or on another
        // thread, can reach OnInitSuccess or OnInitFaile without waiting on this call.
        initPlatforSDK(ctx);
    }

    public abstract void initPlatforSDK(Context ctx);

    public void OnInitSuccess(Object data) {
        log("OnInitSuccess");
        // end() hands back a copy and clears the queue under the lock, and the listeners are
        // called outside it, so a listener that calls initSDK again does not disturb this loop.
        for (SdkInitListener listener : end(SUCCEEDED)) {
            listener.onInitSucceed(data);
        }
    }

    public void OnInitFaile(Object data) {
        log("OnInitFaile");
        // Each waiting listener hears the failure; listeners that come later start a fresh
        // attempt.
        for (SdkInitListener listener : end(NOT_STARTED)) {
            listener.onInitFail(data);
        }
    }

    /**
     * Sets the final state and takes the waiting listeners in one locked step, so a listener
     * cannot be queued after the snapshot and then missed.
     */
    private synchronized List<SdkInitListener> end(int newState) {
        state = newState;
        List<SdkInitListener> waiting = new ArrayList<>(listeners);
        listeners.clear();
        return waiting;
    }

    public synchronized boolean isInit() {
        return state == SUCCEEDED;
    }

    public void updatePrivacyStates() {
    }

    protected void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }
}
