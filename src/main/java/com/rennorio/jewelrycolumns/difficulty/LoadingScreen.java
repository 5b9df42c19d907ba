/*
 * Shows a centred loading icon while the AssetManager works through a queue chosen by target, then
 * builds the next screen. show() first loads the loading atlas synchronously so the icon can be
 * drawn, then unloads the assets of the screen being left and queues those of the next. render()
 * pumps the queue each frame; when it completes, it runs the matching Assets setup calls, reloads
 * the saved game for menu-side targets, and calls setScreen. The asset paths used to load, unload
 * and fetch must agree, so every atlas name goes through atlasPath.
 */
package com.rennorio.jewelrycolumns.difficulty;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.I18NBundle;
import com.rennorio.jewelrycolumns.GameListener;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;

/**
 * Requests assets for the next screen, drops those of the screen being left, and switches once
 * getAssetManager().update() is true; target picks both the asset set and the next screen.
 */
public class LoadingScreen extends BaseScreen {
    /**
     * Target 0 is the first menu load, 1 returns from game to the menu, 2 goes from menu to game,
     * 3 and 4 go from game to DifficultyScreen or OptionsScreen, and 5 loads straight into the
     * game.
     */
    private int target;

    public LoadingScreen(GameListener game, int target) {
        super(game, Alignment.CENTER);
        this.target = target;
        game.getAdService().setBannerVisible(true);
    }

    /**
     * savedGameLoaded ends true only if the saved game loaded; MenuScreen uses it to choose between
     * the resume panel and OptionsScreen.
     */
    private void loadSavedGame() {
        // The flag is set before the load, so it stays true when loadGame returns normally and is
        // cleared only in the catch.
        try {
            GameSettings.savedGameLoaded = true;
            GameStorage.loadGame();
        } catch (Exception e) {
            System.out.println("Can't load saved game!\n" + e);
            GameSettings.savedGameLoaded = false;
        }
    }

    /**
     * Overrides show() without calling super, so buildUi is skipped; finishLoading() runs before the loading
     * atlas is looked up, so it can be shown while the rest load.
     */
    @Override
    public void show() {
        game.getAssetManager().load(atlasPath("loading"), TextureAtlas.class);
        game.getAssetManager().finishLoading();
        TextureRegion loadingRegion =  game.getAssetManager().get(atlasPath("loading"), TextureAtlas.class).findRegion("loading");

        Actor loadingIcon = new Image(loadingRegion);
        // Half the region size is subtracted so the icon's centre sits at (0,0), which is the
        // screen centre under CENTER alignment.
        loadingIcon.setPosition(-(loadingRegion.getRegionWidth() / 2), -(loadingRegion.getRegionHeight() / 2));
        stage.addActor(loadingIcon);

        // The unload steps assume the previous screen's assets are still loaded; targets 0 and 5
        // unload nothing and also queue the shared atlas and the click sound.
        switch (target) {
            case 0:
                game.getAssetManager().load(atlasPath("share"), TextureAtlas.class);
                game.getAssetManager().load(atlasPath("menu"), TextureAtlas.class);
                game.getAssetManager().load("i18n/menu", I18NBundle.class);
                game.getAssetManager().load("sounds/button_click.wav", com.badlogic.gdx.audio.Sound.class);
                break;
            case 1:
                // A throw from any unload or dispose is only printed, and the menu assets below
                // are still queued.
                try {
                    game.getAssetManager().unload(atlasPath("game"));
                    game.getAssetManager().unload("i18n/game");
                    Assets.disposeGameSounds();
                    Assets.unloadGameSounds(game.getAssetManager());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                game.getAssetManager().load(atlasPath("menu"), TextureAtlas.class);
                game.getAssetManager().load("i18n/menu", I18NBundle.class);
                break;
            case 2:
                try {
                    game.getAssetManager().unload(atlasPath("menu"));
                    game.getAssetManager().unload("i18n/menu");
                    Assets.disposeMenuFont();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                game.getAssetManager().load(atlasPath("game"), TextureAtlas.class);
                game.getAssetManager().load("i18n/game", I18NBundle.class);
                Assets.queueGameSounds(game.getAssetManager());
                break;
            case 3:
            case 4:
                try {
                    game.getAssetManager().unload(atlasPath("game"));
                    game.getAssetManager().unload("i18n/game");
                    Assets.disposeGameSounds();
                    Assets.unloadGameSounds(game.getAssetManager());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                game.getAssetManager().load(atlasPath("menu"), TextureAtlas.class);
                game.getAssetManager().load("i18n/menu", I18NBundle.class);
                break;
            case 5:
                game.getAssetManager().load(atlasPath("share"), TextureAtlas.class);
                game.getAssetManager().load(atlasPath("game"), TextureAtlas.class);
                game.getAssetManager().load("i18n/game", I18NBundle.class);
                game.getAssetManager().load("sounds/button_click.wav", com.badlogic.gdx.audio.Sound.class);
                Assets.queueGameSounds(game.getAssetManager());
                break;
        }
    }

    @Override
    public void render(float delta) {
        // update() loads part of the queue per call and returns true once everything queued is
        // done; until then only the icon is drawn. setScreen is called inside this frame, so the
        // clear and draw below still run once more for this screen.
        if (game.getAssetManager().update()) {
            switch (target) {
                case 0:
                case 1:
                    Assets.loadDialogAtlas(game.getAssetManager(), atlasPath("share"));
                    Assets.loadMenuAtlas(game.getAssetManager(), atlasPath("menu"));
                    // Runs after the menu assets are ready and before MenuScreen is built, so its
                    // start button reads a current savedGameLoaded.
                    loadSavedGame();
                    game.setScreen(new MenuScreen(game));
                    break;
                case 2:
                    Assets.loadGameAtlas(game.getAssetManager(), atlasPath("game"));
                    game.setScreen(new GameScreen(game));
                    break;
                case 3:
                    Assets.loadMenuAtlas(game.getAssetManager(), atlasPath("menu"));
                    loadSavedGame();
                    game.setScreen(new DifficultyScreen(game));
                    break;
                case 4:
                    Assets.loadMenuAtlas(game.getAssetManager(), atlasPath("menu"));
                    loadSavedGame();
                    game.setScreen(new OptionsScreen(game));
                    break;
                case 5:
                    Assets.loadDialogAtlas(game.getAssetManager(), atlasPath("share"));
                    Assets.loadGameAtlas(game.getAssetManager(), atlasPath("game"));
                    game.setScreen(new GameScreen(game));
                    break;
            }
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    void buildUi() {
    }

    @Override
    void updateWorld(float delta) {
    }

    /**
     * For example "menu" gives packs/menu.atlas.
     */
    private String atlasPath(String name) {
        return "packs/" + name + ".atlas";
    }
}
