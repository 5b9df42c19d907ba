/*
 * Shows a clickable banner picked at random from the ads kept in preferences, and opens that ad's
 * store link when touched. The constructor hides the actor and calls loadBanner. loadBanner reads
 * the id list, loads one ad record, and either shows its cached image at once or downloads it
 * first. A download finishes on a network callback, which writes the file under local ads/ and
 * posts showBanner to the render thread, where the Texture is created. Until showBanner runs, the
 * actor has no region and stays hidden.
 */
package com.rennorio.jewelrycolumns.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Json;
import com.rennorio.jewelrycolumns.state.LevelInfo;
import com.rennorio.jewelrycolumns.ui.dialog.RegionActor;
import com.rennorio.jewelrycolumns.storage.AdManager;
import com.rennorio.jewelrycolumns.storage.GameStorage;

import java.io.IOException;

public class BannerAd extends RegionActor {
    /**
     * Kept because the position can only be applied once an image exists, which may be after a
     * download completes.
     */
    private int posX;
    private int posY;
    /**
     * Set from the ad record's subtitle in loadBanner; it stays null if no ad with an image was
     * found.
     */
    private String storeUrl;
    private Texture texture;

    public BannerAd(int posX, int posY) {
        super(null);
        this.posX = posX;
        this.posY = posY;
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // storeUrl is read at touch time, so it holds whatever loadBanner has set by then.
                AdManager.openStore(storeUrl);
                return true;
            }
        });
        setVisible(false);
        loadBanner();
    }

    // Picks a random stored ad and shows its banner, downloading the image when it is not cached yet.
    private void loadBanner() {
        try {
            Json json = new Json();
            String adsJson = GameStorage.prefs.getString("ads");
            String[] ads = json.fromJson(String[].class, adsJson);
            if (ads != null && ads.length > 0) {
                // MathUtils.random(int) includes its bound, so with three ids this yields 0, 1 or
                // 2, which is always a valid index.
                int rand = MathUtils.random(ads.length - 1);
                String id = ads[rand];
                adsJson = GameStorage.prefs.getString("ad_" + id);
                // The record under "ad_" plus the id is parsed as a LevelInfo, whose imagePath is
                // the image URL and subtitle the store link. Any failure here, including a missing
                // record, ends in the outer catch, which logs it and leaves the banner hidden.
                final LevelInfo ad = json.fromJson(LevelInfo.class, adsJson);
                if (ad.imagePath != null && ad.imagePath.length() > 0) {
                    storeUrl = ad.subtitle;
                    // The cache name is derived from the URL, so the same image URL maps to the
                    // same local file and is not downloaded again while that file exists.
                    final FileHandle file = Gdx.files.local("ads/" + AdManager.fileNameOf(ad.imagePath));
                    if (file.exists()) showBanner(file);
                    else {
                        Net.HttpRequest request = new Net.HttpRequest("GET");
                        request.setUrl(ad.imagePath);
                        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                try {
                                    // An error status carries no image, so nothing is cached.
                                    if (httpResponse.getStatus().getStatusCode() != HttpStatus.SC_OK)
                                        throw new IOException("HTTP " + httpResponse.getStatus().getStatusCode());
                                    final FileHandle file = Gdx.files.local("ads/" + AdManager.fileNameOf(ad.imagePath));
                                    // false means overwrite rather than append, so any older file
                                    // of the same name is replaced whole.
                                    file.write(httpResponse.getResultAsStream(), false);
                                    // Texture creation needs the render thread's GL context, so
                                    // showBanner is posted rather than called from this network
                                    // callback.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            showBanner(file);
                                        }
                                    });
                                } catch (Exception exc) {
                                    // A body cut off mid-way leaves no part-written file behind.
                                    Gdx.files.local("ads/" + AdManager.fileNameOf(ad.imagePath)).delete();
                                    Gdx.app.error("Acme-Ads", "Failed to process banner", exc);
                                }

                            }

                            @Override
                            public void failed(Throwable t) {
                                // Nothing was written on this path, so no file is removed; the
                                // banner simply stays hidden.
                                Gdx.app.error("Acme-Ads", "Failed to download banner", t);
                            }

                            @Override
                            public void cancelled() {
                                Gdx.app.log("Acme-Ads", "Download banner cancelled");
                            }
                        });
                    }
                }
            }
        } catch (Exception exc) {
            Gdx.app.error("Acme-Ads", "Can't show banner ad", exc);
        }
    }

    private void showBanner(FileHandle file) {
        // The region spans the full image, from 0,0 to its width and height, and is passed with
        // the stored position to setRegionSized; only after that is the actor made visible.
        texture = new Texture(file);
        setRegionSized(new TextureRegion(texture, texture.getWidth(), texture.getHeight()),
                posX, posY);
        setVisible(true);
    }
}
