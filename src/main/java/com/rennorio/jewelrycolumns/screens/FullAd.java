/*
 * Shows a full-screen ad over the game: a dimmed overlay, the ad image and a close button, all
 * added to the given stage. The constructor builds and hides these actors, then loadFullAd picks a
 * random stored ad. It skips the ad when the owner already has the feature named by the ad's
 * subtitle, and otherwise shows the image from the local ads/ cache or after downloading it. A
 * download is written from the network callback, which then posts showFullAd to the render thread.
 * Clicking the image opens the store for that ad and hides everything; the close button only
 * hides.
 */
package com.rennorio.jewelrycolumns.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.rennorio.jewelrycolumns.GameListener;
import com.rennorio.jewelrycolumns.state.LevelInfo;
import com.rennorio.jewelrycolumns.ui.dialog.ClickTable;
import com.rennorio.jewelrycolumns.ui.dialog.RegionActor;
import com.rennorio.jewelrycolumns.storage.AdManager;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameStorage;

import java.io.IOException;

public class FullAd {
    /**
     * Reset to false at the start of loadFullAd and set true only in showFullAd, so callers can
     * tell whether the ad appeared. With a pending download it turns true later, on the render
     * thread.
     */
    public boolean loaded;
    private Image overlay;
    private RegionActor panel;
    private Texture texture;
    private ClickTable closeButton;
    private GameListener owner;
    /**
     * Taken from the ad record's subtitle; it is used both as the feature name checked against the
     * owner and as the argument to AdManager.openStore.
     */
    private String adId;

    public FullAd(Array<Drawable> frame, Stage scene, GameListener owner) {
        this.owner = owner;
        panel = new RegionActor(null);
        panel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AdManager.openStore(adId);
                hide();
            }
        });
        // frame must hold at least two drawables, because index 0 and index 1 are passed to
        // ClickTable.
        closeButton = new ClickTable(frame.get(0), frame.get(1)) {
            @Override
            public void onClick() {
                hide();
            }
        };
        createOverlay(scene.getViewport());
        // The order of adding sets the drawing order: the overlay is drawn first, then the image,
        // with the close button on top.
        scene.addActor(overlay);
        scene.addActor(panel);
        scene.addActor(closeButton);
        // At (170, 248) the button lies inside the image bounds set in showFullAd (x from -200 to
        // 200, y from -319 to 278), near its top-right corner.
        closeButton.setPosition(170f, 248f);
        // Hides all three actors until an image is ready; texture is still null at this point, so
        // nothing is disposed.
        hide();

        loadFullAd();
    }

    // Picks a random stored ad and shows it full screen, downloading the image when it is not cached yet.
    private void loadFullAd() {
        loaded = false;
        try {
            Json json = new Json();
            String adsJson = GameStorage.prefs.getString("ads");
            String[] ads = json.fromJson(String[].class, adsJson);
            if (ads != null && ads.length > 0) {
                // The bound is inclusive, so for n ids the index runs from 0 to n - 1.
                int rand = MathUtils.random(ads.length - 1);
                String id = ads[rand];
                adsJson = GameStorage.prefs.getString("ad_" + id);
                final LevelInfo ad = json.fromJson(LevelInfo.class, adsJson);
                // Here the image URL comes from the description field, not from imagePath as in
                // the banner.
                if (ad.description != null && ad.description.length() > 0) {
                    adId = ad.subtitle;
                    // Returning here leaves loaded false and the actors hidden, so an ad for a
                    // feature the owner already has is never shown.
                    if (owner.getFeatureSupport().hasFeature(adId)) return;
                    final FileHandle file = Gdx.files.local("ads/" + AdManager.fileNameOf(ad.description));
                    if (file.exists()) showFullAd(file);
                    else {
                        Net.HttpRequest request = new Net.HttpRequest("GET");
                        request.setUrl(ad.description);
                        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                try {
                                    // An error status carries no image, so nothing is cached.
                                    if (httpResponse.getStatus().getStatusCode() != HttpStatus.SC_OK)
                                        throw new IOException("HTTP " + httpResponse.getStatus().getStatusCode());
                                    final FileHandle file = Gdx.files.local("ads/" + AdManager.fileNameOf(ad.description));
                                    file.write(httpResponse.getResultAsStream(), false);
                                    // The Texture must be made on the render thread, so showFullAd
                                    // is posted instead of called from the network callback.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            showFullAd(file);
                                        }
                                    });
                                } catch (Exception exc) {
                                    // A body cut off mid-way leaves no part-written file behind.
                                    Gdx.files.local("ads/" + AdManager.fileNameOf(ad.description)).delete();
                                    Gdx.app.error("Acme-Ads", "Failed to process full ad", exc);
                                }

                            }

                            @Override
                            public void failed(Throwable t) {
                                Gdx.app.error("Acme-Ads", "Failed to download full ad", t);
                            }

                            @Override
                            public void cancelled() {
                                Gdx.app.log("Acme-Ads", "Download full ad cancelled");
                            }
                        });
                    }
                }
            }
        } catch (Exception exc) {
            Gdx.app.error("Acme-Ads", "Can't show full ad", exc);
        }
    }

    private void createOverlay(Viewport size) {
        overlay = new Image();
        overlay.setDrawable(new TextureRegionDrawable(Assets.rectTint).tint(new Color(0f, 0f, 0f, 0.7f)));
        // The overlay is centred on the origin. For a 480 by 800 world the bounds are (-240, -400,
        // 480, 800), which covers the view when the camera looks at (0, 0).
        overlay.setBounds(-size.getWorldWidth() * 0.5f, -size.getWorldHeight() * 0.5f, size.getWorldWidth(), size.getWorldHeight());
    }

    private void showFullAd(FileHandle file) {
        texture = new Texture(file);
        panel.setRegion(new TextureRegion(texture, texture.getWidth(), texture.getHeight()));
        // Fixed 400 by 597 bounds, centred horizontally on the origin and spanning y from -319 to
        // 278, whatever the image's own size.
        panel.setBounds(-200f, -319f, 400f, 597f);
        overlay.setVisible(true);
        panel.setVisible(true);
        closeButton.setVisible(true);
        loaded = true;
    }

    private void hide() {
        overlay.setVisible(false);
        panel.setVisible(false);
        closeButton.setVisible(false);
        // The image is never shown again, so its texture is released.
        if (texture != null) texture.dispose();
    }
}
