/*
 * Base for interstitial ad helpers, which coordinate a caller's action with an ad. show stores a
 * Runnable and runs it before the ad, instead of it, or after it, depending on how the subclass's
 * getAdState compares with the ActionTiming constants. Subclasses report the ad's outcome through
 * handleClosed and handleFailed, and every exit path tells AdLoader that the interstitial is done.
 * A static receiver, with static state shared by all helpers, keeps the audio item reported with a
 * Paused playback state while awaitingAudio is set.
 */
package com.mivorio.dev660614.app704815;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    /**
     * Acts only on the Paused state. The command extra must name a PlaybackState constant for
     * valueOf to succeed.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ( intent != null )
            {
                if ( "".equals(intent.getAction()) )
                {
                    String command = intent.getStringExtra("");
                    AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(command);
                    switch ( state )
                    {
                        case Paused:
                        {
                            if ( awaitingAudio )
                            {
                                currentAudio = intent.getParcelableExtra("");
                                // Clearing the flag keeps later pauses from replacing the stored
                                // item.
                                awaitingAudio = false;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
    static Context appContext;
    boolean autoShow = true;
    static boolean awaitingAudio = false;

    static AudioServiceReceiver audioReceiver;
    static AudioItem currentAudio;

    /**
     * runPendingAction clears it after running. This way the action runs at most once, even when
     * show and a later close or failure both reach it.
     */
    private Runnable pendingAction;
    private void runPendingAction()
    {
        if ( pendingAction != null )
        {
            pendingAction.run();
            pendingAction = null;
        }
    }
    protected abstract int getAdState();
    protected abstract boolean isReady();
    protected abstract boolean isLoaded();
    protected abstract boolean canShowAd( final Activity activity );
    protected void onActivityPrepared( Activity activity )
    {
    }
    /**
     * With BEFORE_AD, the action runs immediately. If the ad is not ready, or the timing is
     * ON_SHOW, the action runs here, unless it has already run. Example: ON_CLOSE with a ready ad
     * runs nothing now and leaves the action for handleClosed. The return value reports whether an
     * ad was ready.
     */
    public final boolean show( Runnable action )
    {
        pendingAction=action;
        if ( getAdState() == ActionTiming.BEFORE_AD )
        {
            runPendingAction();
            AdLoader.onInterstitialDone();
        } 
        boolean adReady = isReady();
        if ( !adReady || getAdState() == ActionTiming.ON_SHOW )
        {
            runPendingAction();
            AdLoader.onInterstitialDone();
        }
        return adReady;
    }
    protected final void handleClosed()
    {
        // Runs a still-stored action for either close timing, and always reports the interstitial
        // as done.
        if ( getAdState() == ActionTiming.ON_CLOSE || getAdState() == ActionTiming.ON_CLOSE_OR_FAIL )
        {
            runPendingAction();
        }
        AdLoader.onInterstitialDone();
    }
    protected final void handleFailed()
    {
        // Only ON_CLOSE_OR_FAIL runs the action on failure. Under ON_CLOSE the action stays
        // stored.
        if ( getAdState() == ActionTiming.ON_CLOSE_OR_FAIL )
        {
            runPendingAction();
        }
        AdLoader.onInterstitialDone();
    }
}
