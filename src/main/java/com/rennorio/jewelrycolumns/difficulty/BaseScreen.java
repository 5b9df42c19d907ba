/*
 * Base for the game's scene2d screens. The constructor builds a main stage and an overlay stage,
 * each with an ExtendViewport sized by the alignment and GameSettings.orientation, then routes all
 * input through one multiplexer. show() calls buildUi so the subclass can add its actors. Each
 * render frame acts the overlay, and while not paused also calls updateWorld and acts the main
 * stage; it then clears the screen and draws both stages, overlay on top. resize places the camera
 * so that world (0,0) is either the screen centre (CENTER) or the lower-left corner (BOTTOM), and
 * every input and gesture callback here returns false so subclasses override only what they
 * handle.
 */
package com.rennorio.jewelrycolumns.difficulty;


import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.rennorio.jewelrycolumns.GameListener;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.screens.BannerAd;
import com.rennorio.jewelrycolumns.screens.FullAd;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;

public abstract class BaseScreen implements Screen, InputProcessor, GestureDetector.GestureListener {
    protected Stage stage, overlayStage;
    protected GameListener game;
    protected BannerAd banner;
    protected FullAd dialog;
    /**
     * When true, render skips updateWorld and the main stage's act but still draws it, and the
     * overlay stage keeps acting, so overlay actors stay live over a frozen world.
     */
    private boolean paused;
    private Alignment alignment;

    public BaseScreen(GameListener game, Alignment alignment) {
        this.game = game;
        this.alignment = alignment;

        // ExtendViewport arguments are min width, min height, max width, max height; for example
        // CENTER in portrait always shows at least 480x800 and may widen to 600 or heighten to 854
        // to fill other aspect ratios.
        switch (alignment) {
            case CENTER:
                switch (GameSettings.orientation) {
                    case PORTRAIT:
                        stage = new Stage(new ExtendViewport(480, 800, 600, 854));
                        overlayStage = new Stage(new ExtendViewport(480, 800, 600, 854));
                        break;
                    default:
                        stage = new Stage(new ExtendViewport(800, 480, 854, 600));
                        overlayStage = new Stage(new ExtendViewport(800, 480, 854, 600));
                        break;
                }
                break;
            case BOTTOM:
                switch (GameSettings.orientation) {
                    case PORTRAIT:
                        stage = new Stage(new ExtendViewport(480, 640, 480, 854));
                        overlayStage = new Stage(new ExtendViewport(480, 640, 480, 854));
                        break;
                    default:
                        stage = new Stage(new ExtendViewport(640, 480, 854, 480));
                        overlayStage = new Stage(new ExtendViewport(640, 480, 854, 480));
                        break;
                }
                break;
        }

        // InputMultiplexer passes each event to processors in the order added and stops at the
        // first that returns true, so the overlay gets first claim, then gestures, then this
        // screen's key handlers, and the main stage last.
        InputMultiplexer multiplexer = new InputMultiplexer();
        GestureDetector gestures = new GestureDetector(this);
        if(overlayStage != null) multiplexer.addProcessor(overlayStage);
        multiplexer.addProcessor(gestures);
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(stage);

        // Set in the constructor, so creating a screen takes over input at once, before show()
        // runs.
        Gdx.input.setInputProcessor(multiplexer);
        Gdx.input.setCatchKey(4, true);
    }

    @Override
    public void show() {
        buildUi();
    }

    @Override
    public void render(float delta) {
        // Acted outside the pause check so overlay actors keep animating while the world is
        // frozen.
        if(overlayStage != null) overlayStage.act(delta);

        if (!paused) {
            updateWorld(delta);
            stage.act(delta);
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Overlay is drawn after the main stage so it appears over it.
        stage.draw();
        if(overlayStage != null) overlayStage.draw();
    }

    /**
     * Reached only through this class's show(); a subclass that overrides show(), as LoadingScreen does,
     * never runs it.
     */
    abstract void buildUi();

    /**
     * Called once per unpaused frame with the frame delta, before the main stage acts.
     */
    abstract void updateWorld(float delta);

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera on the world; the switch then moves it, for CENTER to
        // (0,0), so subclasses position actors relative to the screen middle, e.g. (-240, -400) is
        // the lower-left of a 480x800 area.
        stage.getViewport().update(width, height, true);
        switch (alignment) {
            case CENTER:
                stage.getCamera().position.set(0, 0, 0);
                break;
            case BOTTOM:
                stage.getCamera().position.set(stage.getWidth() / 2, stage.getHeight() / 2, 0);
        }
        stage.getCamera().update();

        // The overlay gets the same viewport update and camera placement so its coordinates line
        // up with the main stage.
        if(overlayStage != null) {
            overlayStage.getViewport().update(width, height, true);
            switch (alignment) {
                case CENTER:
                    overlayStage.getCamera().position.set(0, 0, 0);
                    break;
                case BOTTOM:
                    overlayStage.getCamera().position.set(overlayStage.getWidth() / 2, overlayStage.getHeight() / 2, 0);
            }
            overlayStage.getCamera().update();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

    /**
     * Puts a 600x76 banner centred on x=0 with its bottom on the stage's lower edge, which relies
     * on the CENTER camera placement; for an 800-high world y is -400.
     */
    protected void addBanner() {
            banner = new BannerAd(600, 76);
            banner.setPosition(-300, -(stage.getHeight() / 2));
            stage.addActor(banner);
    }

    /**
     * Runs only when the feature support's isConnected() is true; if MathUtils.randomBoolean() is also true, an
     * in-game FullAd is tried first and the platform interstitial is shown only when that one has
     * not loaded.
     */
    protected void showInterstitialAd() {
        if (game.getFeatureSupport().isConnected()) {
            if (MathUtils.randomBoolean()) {
                TextureRegionDrawable closeBtnSmall = new TextureRegionDrawable(Assets.btnClose);
                Drawable iconBtn = new TextureRegionDrawable(Assets.btnClose)
                        .tint(new Color(1, 1, 1, 0.9f));
                // Both entries use the same close texture; the second is tinted to 90% alpha.
                Array<Drawable> buttons = new Array<Drawable>();
                buttons.add(closeBtnSmall);
                buttons.add(iconBtn);
                dialog = new FullAd(buttons, stage, game);

                if(!dialog.loaded)
                    game.getAdService().showInterstitial();
            } else {
                game.getAdService().showInterstitial();
            }
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
