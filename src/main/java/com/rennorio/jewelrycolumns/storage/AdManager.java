/*
 * Fetches a remote JSON list of promotions, caches each entry and its files locally, and opens
 * store pages. fetchAds returns early while a timed cache in GameStorage.prefs is still fresh.
 * Otherwise it requests the platform's feed, stores each entry as JSON under "ad_" plus its title,
 * stores the title list under "ads", and passes two fields of each entry to downloadImage, which
 * writes files into the local ads directory. Every request is asynchronous, so the stored results
 * appear after the calls return.
 */
package com.rennorio.jewelrycolumns.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.rennorio.jewelrycolumns.state.LevelInfo;

import java.io.IOException;

public class AdManager {
    public static String fileNameOf(String path) {
        return path.substring(path.lastIndexOf("/"));
    }

    public static void fetchAds() {
        long lastUpdate = GameStorage.prefs.getLong("ads_date", 0L);
        long duration = GameStorage.prefs.getLong("ads_expire", 0L);
        long now = System.currentTimeMillis();
        // the cached ads are reused until their stored lifetime has run out
        if (lastUpdate != 0L && lastUpdate + duration >= now) return;
        // Old files are deleted before the request is sent. New ones arrive only through
        // downloadImage after a successful response.
        Gdx.files.local("ads/").emptyDirectory();
        Net.HttpRequest req = new Net.HttpRequest("GET");
        req.setUrl("https://ads.example/ads/jewelrycolumns-" + GameSettings.platform.toString() + ".json");
        Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                try {
                    String json = httpResponse.getResultAsString();
                    // A malformed body or a missing key throws into the catch below. ads_date is
                    // then left as it was, so the next call fetches again.
                    JsonValue values = new JsonReader().parse(json);
                    long expire = values.getLong("expire");
                    String[] titles = new String[values.get("ads").size];
                    Json gson = new Json();
                    int index = 0;
                    for (JsonValue value : values.get("ads")) {
                        LevelInfo ad = new LevelInfo(value.getString("name"), value.getString("link"), value.getString("banner"), value.getString("full"));
                        downloadImage(ad.imagePath);
                        downloadImage(ad.description);
                        titles[index++] = ad.title;
                        GameStorage.prefs.putString("ad_" + ad.title, gson.toJson(ad, LevelInfo.class));
                    }
                    // the server sends the lifetime in minutes
                    GameStorage.prefs.putLong("ads_expire", expire * 60L * 1000L);
                    GameStorage.prefs.putLong("ads_date", System.currentTimeMillis());
                    GameStorage.prefs.putString("ads", gson.toJson(titles, String[].class));
                    GameStorage.prefs.flush();
                } catch (Exception e) {
                    Gdx.app.error("PromoAds", "Failed to process ads", e);
                }
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.error("PromoAds", "Failed to load", t);
            }

            @Override
            public void cancelled() {
                Gdx.app.log("PromoAds", "Load cancelled");
            }
        });
    }

    public static void downloadImage(String url) {
        if (url == null || url.length() <= 0) return;
        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl(url);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                try {
                    // An error status carries no image, so nothing is cached.
                    if (httpResponse.getStatus().getStatusCode() != HttpStatus.SC_OK)
                        throw new IOException("HTTP " + httpResponse.getStatus().getStatusCode());
                    // false overwrites rather than appends. URLs that end in the same file name
                    // share one file.
                    Gdx.files.local("ads/" + fileNameOf(url)).writeBytes(httpResponse.getResult(), false);
                } catch (Exception e) {
                    Gdx.app.error("PromoAds", "Failed to process image", e);
                }
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.error("PromoAds", "Failed to download", t);
            }

            @Override
            public void cancelled() {
                Gdx.app.log("PromoAds", "Download cancelled");
            }
        });
    }

    /**
     * On android, a value containing "/id" opens the App Store path and any other value opens a
     * market: URI. Platforms not in the switch open nothing. If openURI throws, the Play Store web
     * page is opened with the same value.
     */
    public static void openStore(String storeUrl) {
        if (storeUrl == null || storeUrl.length() <= 0) return;
        try {
            switch (GameSettings.platform) {
                case ios:
                    Gdx.net.openURI("https://itunes.apple.com/us/app/" + storeUrl);
                    break;
                case android:
                    if (storeUrl.contains("/id"))
                        Gdx.net.openURI("https://itunes.apple.com/us/app/" + storeUrl);
                    else
                        Gdx.net.openURI("market://details?id=" + storeUrl);
                    break;
            }
        } catch (Exception e) {
            Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + storeUrl);
        }
    }
}
