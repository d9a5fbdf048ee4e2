// Stand-in for the ad service (banner and rewarded video ads), which is not rebuilt here.
// It shows nothing: it keeps the banner visibility the game sets, loads a video ad when asked,
// and a loaded video asked to show is at once shown and ok, so that the game's reward path runs.
package com.sollalio.skyjunkshooting.desktop;

import com.sollalio.skyjunkshooting.AdsController;

public class DesktopAdsController implements AdsController {
    private boolean bannerVisible, videoLoaded, videoOk, videoShown;

    @Override public void showBannerAd() { bannerVisible = true; }
    @Override public void showBannerAdNonPersonal() { bannerVisible = true; }
    @Override public void hideBannerAd() { bannerVisible = false; }
    @Override public boolean getBannerAdVisibility() { return bannerVisible; }
    @Override public void setBannerAdVisibility(boolean isBannerAdVisible) { bannerVisible = isBannerAdVisible; }
    @Override public boolean checkInternetConnection() { return false; }

    @Override public void showVideoAd() { showVideo(); }
    @Override public void showVideoAdNonPersonal() { showVideo(); }
    private void showVideo() {
        if (!videoLoaded) return;
        videoLoaded = false;
        videoShown = true;
        videoOk = true;
    }
    @Override public boolean isVideoAdLoaded() { return videoLoaded; }
    @Override public void tryToLoadVideoAd() { videoLoaded = true; }
    @Override public void tryToLoadVideoAdNonPersonal() { videoLoaded = true; }
    @Override public boolean isVideoAdOk() { return videoOk; }
    @Override public void resetVideoAdOk() { videoOk = false; }
    @Override public boolean isVideoAdShowing() { return false; }
    @Override public boolean isVideoAdShown() { return videoShown; }
    @Override public void resetVideoAdShown() { videoShown = false; }
    @Override public boolean hasVideoReward() { return false; }
}
