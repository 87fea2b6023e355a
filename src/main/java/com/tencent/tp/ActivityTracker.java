/*
 * Tracks which Activity is in the foreground. setAppObject seeds the current Activity and
 * registers one shared lifecycle callback on the Application behind the object it is given. From
 * then on, resume and pause events keep the static current field up to date. getCurrentActivity
 * reads that field without taking the class lock, and reset clears it. Events are only seen once
 * setAppObject has registered the callbacks.
 */
package com.tencent.tp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Knows the app's resumed Activity, from the lifecycle callbacks of the app handed to the SDK.
 */
public class ActivityTracker {
    /**
     * Volatile because the lifecycle callbacks write it on the main thread, while
     * getCurrentActivity may read it from other threads without the class lock.
     */
    private static volatile Activity current = null;
    /**
     * The Application the callbacks were registered on. setAppObject compares against it so that a
     * second object from the same app does not register them again.
     */
    private static Application application = null;

    private static final Application.ActivityLifecycleCallbacks callbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    current = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Clears only when the paused Activity is the tracked one, so a pause arriving
                    // for an older Activity does not wipe a newer value.
                    if (current == activity) {
                        current = null;
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };

    /**
     * The app object handed to the SDK: an Activity is the current one until the callbacks
     * tell of another; the callbacks are registered on its Application.
     */
    static synchronized void setAppObject(Object appObject) {
        if (appObject instanceof Activity) {
            current = (Activity) appObject;
        }
        if (!(appObject instanceof Context)) {
            return;
        }
        Context app = ((Context) appObject).getApplicationContext();
        // Registering a second time on the same Application would deliver each event twice. The
        // identity check lets only a different Application register.
        if (app instanceof Application && app != application) {
            application = (Application) app;
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public static Activity getCurrentActivity() {
        return current;
    }

    public static void reset() {
        current = null;
    }
}
