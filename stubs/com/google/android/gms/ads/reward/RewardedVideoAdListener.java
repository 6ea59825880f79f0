// Stand-in for Google Mobile Ads' RewardedVideoAdListener (short names as the app calls them).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void s_();

    void u_();

    void e();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void w_();

    void t_();

    void v_();

    void onRewarded(RewardItem reward);
}
