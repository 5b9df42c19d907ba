/*
 * Lets the player change the smoothness setting with a slider in a centred 360 by 250 dialog.
 * Moving the slider writes GameSettings.smoothness at once. The value is saved to preferences
 * under setting_smoothness only when Close is pressed, which also hides the dialog.
 */
package com.rennorio.jewelrycolumns.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.rennorio.jewelrycolumns.ui.dialog.ActionTextButton;
import com.rennorio.jewelrycolumns.ui.dialog.BaseScreen;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;

/**
 * Dialog with a single slider for the "smoothness" setting, held in GameSettings.smoothness.
 */
public class SettingsDialog extends BaseScreen {
    public SettingsDialog(Stage scene) {
        super(Alignment.CENTER, scene);
    }

    @Override
    public void buildContent() {
        Image background = new Image(Assets.dialog);
        Cell cell = contentTable.add(background);
        cell.width(360f);
        cell.height(250f);
    }

    @Override
    public void buildButtons() {
        Label.LabelStyle textStyle = new Label.LabelStyle(Assets.titleFont, Color.WHITE);
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = Assets.titleFont;
        buttonStyle.fontColor = Color.BLACK;
        buttonStyle.up = new NinePatchDrawable(Assets.buttonUp);
        buttonStyle.down = new NinePatchDrawable(Assets.buttonDown);

        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = new TextureRegionDrawable(Assets.slider);
        sliderStyle.knob = new TextureRegionDrawable(Assets.sliderPoint);

        Label title = new Label(Assets.bundle.get("smoothness"), textStyle);
        title.setAlignment(Align.center);
        // Plain labels placed at the two ends of the slider to mark its low and high sides.
        Label minusBtn = new Label("-", textStyle);
        final Label plusBtn = new Label("+", textStyle);
        // A horizontal slider with whole steps from 0 to 20.
        final Slider slider = new Slider(0f, 20f, 1f, false, sliderStyle);
        // The value is set before the listener is attached, so showing the stored value does not
        // fire changed.
        slider.setValue(GameSettings.smoothness);
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The slider holds floats, but with a step of 1 they are whole numbers, so the
                // cast keeps the value; for example, 7.0 becomes 7.
                GameSettings.smoothness = (int) slider.getValue();
            }
        });
        // The width matches the track texture's region width, and the middle cell below reuses it.
        slider.setWidth(Assets.slider.getRegionWidth());

        ActionTextButton closeBtn = new ActionTextButton(Assets.bundle.get("btn.close"), buttonStyle,
                new Runnable() {
                    @Override
                    public void run() {
                        // Saves the current value as it stands; closing without moving the slider
                        // writes the same value again.
                        GameStorage.putPref("setting_smoothness", GameSettings.smoothness);
                        setVisible(false);
                    }
                });
        closeBtn.getLabelCell().padTop(5f);

        // The layout has three rows. The first and last cells get colspan(3), matching the three cells
        // of the middle row.
        buttonTable.row();
        Cell cell = buttonTable.add(title);
        cell.colspan(3);
        cell.padBottom(24f);
        cell.padTop(13f);

        buttonTable.row();
        buttonTable.add(minusBtn).padRight(8f);
        cell = buttonTable.add(slider);
        cell.width(slider.getWidth());
        buttonTable.add(plusBtn).padLeft(8f);

        buttonTable.row();
        cell = buttonTable.add(closeBtn);
        cell.width(160f);
        // The cell keeps the button's own height with a fixed width of 160.
        cell.height(closeBtn.getHeight());
        cell.colspan(3);
        cell.padBottom(10f);
    }
}
