/*
 * Holds textures, fonts, sounds and the text bundle in static fields that screens read directly.
 * Each load method pulls assets out of an AssetManager that has already loaded them, so the named
 * atlas, sounds and bundle must finish loading first; queueGameSounds queues the sound files for
 * that. The menu and game loaders both assign titleFont, textFont, bundle and clickSound, so
 * whichever runs last decides their values. The dispose methods free the sounds and fonts held
 * here, and unloadGameSounds releases the manager's sound entries.
 */
package com.rennorio.jewelrycolumns.storage;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

public class Assets {
    public static I18NBundle bundle;
    // menu
    public static NinePatch controlPanel;
    public static NinePatch tabPanel;
    public static TextureAtlas.AtlasRegion title;
    public static BitmapFont titleFont;
    public static BitmapFont textFont;
    public static TextureAtlas.AtlasRegion btnClose;
    public static TextureAtlas.AtlasRegion instruction;
    public static TextureAtlas.AtlasRegion tabActive;
    public static TextureAtlas.AtlasRegion tabInactive;
    public static TextureAtlas.AtlasRegion selectActive;
    public static TextureAtlas.AtlasRegion selectInactive;
    public static TextureAtlas.AtlasRegion slider;
    public static TextureAtlas.AtlasRegion sliderPoint;
    public static Sound clickSound;
    // dialog
    public static TextureAtlas.AtlasRegion background;
    public static TextureAtlas.AtlasRegion city;
    public static TextureAtlas.AtlasRegion rectTint;
    public static NinePatch buttonDown;
    public static NinePatch buttonUp;
    public static NinePatch dialog;
    // game
    public static TextureAtlas.AtlasRegion board;
    public static TextureAtlas.AtlasRegion cursor;
    public static TextureAtlas.AtlasRegion previewBorder;
    public static Array<TextureAtlas.AtlasRegion> jewelry;
    public static Array<TextureAtlas.AtlasRegion> btnLeft;
    public static Array<TextureAtlas.AtlasRegion> btnRight;
    public static Array<TextureAtlas.AtlasRegion> btnDown;
    public static Array<TextureAtlas.AtlasRegion> btnSwitchUp;
    public static Array<TextureAtlas.AtlasRegion> btnSwitchDown;
    public static Array<TextureAtlas.AtlasRegion> btnPause;
    public static Array<TextureAtlas.AtlasRegion> btnSetting;
    public static Sound brickLandedSound;
    public static Sound gameOverSound;
    public static Sound clearSound;
    public static NinePatch textBox;


    public static void loadMenuAtlas(AssetManager manager, String atlas) {
        // AssetManager.get throws if the atlas is not loaded yet. findRegion returns null for a
        // name missing from the atlas, so a missing region only shows up when it is used.
        TextureAtlas atlases = manager.get(atlas, TextureAtlas.class);
        title = atlases.findRegion("title");
        btnClose = atlases.findRegion("btn_close");
        tabPanel = atlases.createPatch("tab_panel");
        controlPanel = atlases.createPatch("control_panel");
        tabActive = atlases.findRegion("tab_active");
        tabInactive = atlases.findRegion("tab_inactive");
        selectActive = atlases.findRegion("select_active");
        selectInactive = atlases.findRegion("select_inactive");
        slider = atlases.findRegion("slider");
        sliderPoint = atlases.findRegion("slider_point");
        // findRegions collects every region with this name, ordered by index. It returns an empty
        // Array when none exist.
        btnSetting = atlases.findRegions("btn_setting");
        instruction = atlases.findRegion("instruction");
        // Fonts are generated at load time with only the listed characters. Text using characters
        // outside that set has no glyphs to draw.
        titleFont = FontFactory.createFont("PressStart2P.ttf", 16, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_-+0123456789?");
        // Only the letters of "Version", the digits and the period are generated, so this font can
        // draw little beyond a version label.
        textFont = FontFactory.createFont("PressStart2P.ttf", 8, "Version0123456789.");
        clickSound = manager.get("sounds/button_click.wav", Sound.class);
        bundle = manager.get("i18n/menu", I18NBundle.class);
    }

    public static void loadGameAtlas(AssetManager manager, String atlas) {
        TextureAtlas atlases = manager.get(atlas, TextureAtlas.class);
        board = atlases.findRegion("board");
        // Every region named jewelry, in index order. The Array's size is the number of jewelry
        // images available.
        jewelry = atlases.findRegions("jewelry");
        previewBorder = atlases.findRegion("preview_border");
        btnLeft = atlases.findRegions("btn_left");
        btnRight = atlases.findRegions("btn_right");
        btnDown = atlases.findRegions("btn_down");
        btnSwitchUp = atlases.findRegions("btn_switch_up");
        btnSwitchDown = atlases.findRegions("btn_switch_down");
        btnPause = atlases.findRegions("btn_pause");
        textBox = atlases.createPatch("text_box");
        cursor = atlases.findRegion("cursor");
        // Uses the bordered overload: white text with a black shadow offset by 2 pixels on each
        // axis.
        titleFont = FontFactory.createFont("PressStart2P.ttf", 16, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_-0123456789", Color.WHITE, Color.BLACK, 2, 2);
        textFont = FontFactory.createFont("PressStart2P.ttf", 16, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_-0123456789", Color.WHITE);
        loadGameSounds(manager);
        bundle = manager.get("i18n/game", I18NBundle.class);
        clickSound = manager.get("sounds/button_click.wav", Sound.class);
    }

    private static void loadGameSounds(AssetManager manager) {
        brickLandedSound = manager.get("sounds/brick_landed.wav", Sound.class);
        gameOverSound = manager.get("sounds/game_over.mp3", Sound.class);
        clearSound = manager.get("sounds/clear.wav", Sound.class);
    }

    public static void loadDialogAtlas(AssetManager manager, String atlas) {
        TextureAtlas atlases = manager.get(atlas, TextureAtlas.class);
        background = atlases.findRegion("bg");
        city = atlases.findRegion("city");
        rectTint = atlases.findRegion("rect_tint");
        buttonDown = atlases.createPatch("button_down");
        buttonUp = atlases.createPatch("button_up");
        dialog = atlases.createPatch("dialog");
    }

    /**
     * Paths must match those in loadGameSounds and unloadGameSounds exactly, as the manager keys
     * assets by file name.
     */
    public static void queueGameSounds(AssetManager manager) {
        manager.load("sounds/brick_landed.wav", Sound.class);
        manager.load("sounds/game_over.mp3", Sound.class);
        manager.load("sounds/clear.wav", Sound.class);
    }

    /**
     * Besides the three game sounds, this also frees titleFont, which is how disposeAll reaches
     * titleFont.
     */
    public static void disposeGameSounds() {
        dispose(brickLandedSound);
        dispose(clearSound);
        dispose(gameOverSound);
        dispose(titleFont);
    }

    /**
     * Frees clickSound, the game sounds, titleFont and textFont. Regions and patches are not
     * disposed here; their textures belong to the atlases inside the AssetManager.
     */
    public static void disposeAll() {
        dispose(clickSound);
        disposeGameSounds();
        disposeMenuFont();
    }

    public static void disposeMenuFont() {
        dispose(textFont);
    }

    public static void unloadGameSounds(AssetManager manager) {
        // If any unload call throws, for example for a path the manager does not hold, the trace
        // is printed and the remaining paths in the block are skipped.
        try {
            manager.unload("sounds/brick_landed.wav");
            manager.unload("sounds/game_over.mp3");
            manager.unload("sounds/clear.wav");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts any object. Null and any type other than Sound or BitmapFont are ignored, and
     * exceptions from dispose are swallowed, so the caller always carries on to its next call.
     */
    private static void dispose(Object cached) {
        if (cached != null)
            try {
                if (cached instanceof Sound)
                    ((Sound) cached).dispose();
                else if (cached instanceof BitmapFont)
                    ((BitmapFont) cached).dispose();
            } catch (Exception ignored) {
            }
    }
}
