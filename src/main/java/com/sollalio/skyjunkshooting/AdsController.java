/*
 * Declares the platform hooks the game calls for ads: showing and hiding banners, loading and
 * showing video ads in personal or non-personal form, and querying connection, load, display and
 * reward state.
 */
package com.sollalio.skyjunkshooting;

public interface AdsController {

    void showBannerAd();

    void showBannerAdNonPersonal();

    void hideBannerAd();

    void showVideoAd();

    void showVideoAdNonPersonal();

    boolean getBannerAdVisibility();

    void setBannerAdVisibility(boolean isBannerAdVisible);

    boolean checkInternetConnection();

    boolean isVideoAdLoaded();

    void tryToLoadVideoAd();

    void tryToLoadVideoAdNonPersonal();

    boolean isVideoAdOk();

    void resetVideoAdOk();

    boolean isVideoAdShowing();

    boolean isVideoAdShown();

    void resetVideoAdShown();

    boolean hasVideoReward();

}
