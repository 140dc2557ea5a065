/*
 * Loads, shows and reacts to one interstitial ad and one rewarded video ad. The constructor stores
 * itself in a static instance that getInstance returns, so getInstance gives null until some
 * AdManager has been built. A rewarded video's reward goes one of two ways. It is either sent as a
 * message to the Spinner handler, or it advances quest and achievement progress and opens a reward
 * dialog. The interstitial path always ends in notifyNewRound: after the ad closes, at once when
 * no ad is loaded, or at once when offline.
 */
package utility;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.pelvidex.chinesepoker.R;
import com.pelvidex.chinesepoker.Spinner;

import dialogs.MessagePopup;
import dialogs.RewardDialog;

import java.util.ArrayList;

public class AdManager {
    Activity activity;
    /**
     * Each constructor call overwrites this, so the most recently built manager is the one
     * getInstance returns.
     */
    static AdManager instance;
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;

    public AdManager(Activity activity) {
        this.activity = activity;
        instance = this;
        // The interstitial object is built once with the application context, and later calls only
        // reload it.
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(activity.getApplicationContext().getString(R.string.id_InterstitialAd));
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void loadAds() {
        loadInterstitial();
        loadRewardedAd();
    }

    public void loadInterstitial() {
        // A load is requested only when no ad is ready, so repeated calls keep an already loaded
        // ad.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    void loadRewardedAd() {
        if (rewardedAd == null || !rewardedAd.isLoaded()) {
            // A new RewardedAd is created for every load, and its load callback only logs success
            // or the error code.
            rewardedAd = new RewardedAd(activity.getApplicationContext(), activity.getResources().getString(R.string.id_RewardAd));
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    Log.d("Rewardvideo", "onRewardedAdLoaded: ");
                }

                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    Log.d("Rewardvideo", "onRewardedAdFailedToLoad: " + errorCode);
                }
            };
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        }

    }

    public void showRewardedAd(final boolean fromSpinner, Activity activity) {
        // When no video is ready, a fresh load starts and a popup tells the user that no video is
        // available, so the user has to try again later.
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    super.onRewardedAdOpened();
                    Log.d("Rewardvideo", "onRewardedAdOpened: ");
                }

                @Override
                public void onRewardedAdClosed() {
                    super.onRewardedAdClosed();
                    Log.d("Rewardvideo", "onRewardedAdClosed: ");
                    // Closing starts the next load, so a later request can find an ad ready.
                    loadRewardedAd();
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    Log.d("Rewardvideo", "onUserEarnedReward: ");
                    // fromSpinner decides whether the reward goes to the spinner screen or to
                    // quest and achievement progress.
                    if (fromSpinner) {
                        try {
                            Message msg = new Message();
                            msg.what = 23;
                            // Any exception while sending is only printed, so the reward message
                            // is then lost.
                            Spinner.spinHandler.sendToActivity(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        int prog = GamePreferences.getQuest4Progress();
                        prog++;
                        // Each reward raises quest 4 progress by one, for example from 2 to 3, and
                        // an entry is queued for the toaster only when updateQuest4 returns true;
                        // the list may stay empty.
                        if (GamePreferences.updateQuest4(prog)) {
                            list.add("q-Watch Video");
                        }
                        int progress = GamePreferences.getAchievement13Progress();
                        progress++;
                        if (GamePreferences.updateAchievement13(progress)) {
                            list.add("a-Watch Video");
                        }
                        // These use the activity held by DisplayFormatter, not the activity passed
                        // to this method.
                        new NotificationToaster(DisplayFormatter.getInstance().activity, list);
                        new RewardDialog(DisplayFormatter.getInstance().activity, 12, 500L);
                    }
                }
            };

            // The ad is shown on the activity passed in, which shadows the field of the same name.
            rewardedAd.show(activity, adCallback);
        } else {
            loadRewardedAd();
            new MessagePopup(activity, TitleImage.ALERT, activity.getString(R.string.Videonotavsavailable),activity.getString(R.string.ok), "", 1);
        }
    }


    public void showInterstitial(Context mContext, final boolean newRound) {
        if (GamePreferences.isNetworkAvailable(mContext)) {
            if (interstitialAd.isLoaded()) {
                Log.d("A-Google Ads-->", "Show");
                // The listener is set just before showing, so the round resumes only once the ad
                // is dismissed.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadInterstitial();
                        // The reload comes before the round notice, so the next interstitial is
                        // already loading.
                        notifyNewRound(newRound);
                        Log.d("newround", "newround3: ");
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.d("A-Google Ads-->", "Failed To Load");
                    }
                });

                interstitialAd.show();
            } else {
                // With no ad ready, the round goes on at once and a load starts for next time.
                notifyNewRound(newRound);
                Log.d("A-Google Ads-->", "Not Loaded Irosorce called");
                loadInterstitial();
            }
        } else
            notifyNewRound(newRound);
    }

    /**
     * Does nothing when newRound is false, otherwise sends message code 15 to
     * TableLayoutHolder.handler and only prints any exception.
     */
    static void notifyNewRound(boolean newRound) {
        if (newRound) {
            try {
                Message msg = new Message();
                msg.what = 15;
                TableLayoutHolder.handler.sendToActivity(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
