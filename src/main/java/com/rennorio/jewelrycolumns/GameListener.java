package com.rennorio.jewelrycolumns;


import com.rennorio.jewelrycolumns.difficulty.LoadingScreen;
import com.rennorio.jewelrycolumns.services.AdService;
import com.rennorio.jewelrycolumns.services.FeatureSupport;
import com.rennorio.jewelrycolumns.storage.AdManager;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

public class GameListener extends Game {

    private FeatureSupport featureSupport;
    private AdService adService;
    private AssetManager assetManager;

    /**
     * MainActivity passes itself as both the ad service and the feature support.
     */
    public GameListener(AdService service, FeatureSupport support) {
        adService = service;
        featureSupport = support;
    }

    private void updateScreenSize() {
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();

        switch (GameSettings.orientation) {
            case PORTRAIT:
                // Portrait fixes the virtual width at 480 and scales the height. For example,
                // 1080x1920 gives an aspect ratio of 1.778 and a height of 853.
                GameSettings.aspectRatio = (float) screenHeight / screenWidth;
                GameSettings.virtualWidth = 480;
                GameSettings.virtualHeight = Math.round(GameSettings.virtualWidth * GameSettings.aspectRatio);
                break;
            default:
                // Landscape fixes the virtual height at 480. For example, 1920x1080 gives a width
                // of 853.
                GameSettings.aspectRatio = (float) screenWidth / screenHeight;
                GameSettings.virtualHeight = 480;
                GameSettings.virtualWidth = Math.round(GameSettings.virtualHeight * screenWidth / screenHeight);
                break;
        }
    }

    @Override
    public void create() {
        // The asset manager exists before any screen is set, because screens read it through getAssetManager.
        assetManager = new AssetManager();
        updateScreenSize();

        AdManager.fetchAds();

        // A settings load failure is printed and start-up continues.
        try {
            GameStorage.loadSettings();
            // The score tables are read before any game, so its game over compares with them.
            GameStorage.loadEasy();
            GameStorage.loadNormal();
            GameStorage.loadHard();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set last, so the loading screen sees the loaded settings and screen size.
        setScreen(new LoadingScreen(this, 0));
    }

    public FeatureSupport getFeatureSupport() {
        return featureSupport;
    }

    public AdService getAdService() {
        return adService;
    }

    @Override
    public void dispose() {
        // Any exception during teardown is printed and swallowed, including a null asset manager when create()
        // never ran.
        try {
            super.dispose();
            Assets.disposeAll();
            assetManager.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }
}
