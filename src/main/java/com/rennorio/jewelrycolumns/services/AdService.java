package com.rennorio.jewelrycolumns.services;

public interface AdService {

    void showBanner();

    void setRefreshInterval(long interval);

    void setBannerVisible(boolean visible);

    boolean isLoaded();

    void loadAd();

    void showInterstitial();
}
