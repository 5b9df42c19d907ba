/*
 * Builds pixel-style bitmap fonts with FreeType from TrueType files under the internal fonts
 * directory. Each overload creates a generator and sets the size, glyph set and colour, plus
 * nearest-neighbour filtering and mono rendering so the pixels stay sharp. It then generates the
 * font and disposes the generator. The returned font stays usable afterwards and is owned by the
 * caller.
 */
package com.rennorio.jewelrycolumns.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class FontFactory {
    public static BitmapFont createFont(String name, int size, String glyphs) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + name));
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.size = size;
        param.magFilter = param.minFilter = Texture.TextureFilter.Nearest;
        // Only these characters are rasterised into the font texture; any other character has no
        // glyph.
        param.characters = glyphs;
        param.color = Color.WHITE;
        param.mono = true;
        BitmapFont font = generator.generateFont(param);
        generator.dispose();
        return font;
    }

    public static BitmapFont createFont(String name, int size, String glyphs, Color color, Color borderColor, int borderWidth, int shadowOffset) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + name));
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.size = size;
        param.magFilter = param.minFilter = Texture.TextureFilter.Nearest;
        param.characters = glyphs;
        param.color = color;
        // The border arguments feed the shadow settings: borderColor becomes the shadow colour,
        // borderWidth the X offset and shadowOffset the Y offset. So (2, 2) draws a copy of each
        // glyph 2 pixels away on each axis.
        param.shadowColor = borderColor;
        param.mono = true;
        param.shadowOffsetX = borderWidth;
        param.shadowOffsetY = shadowOffset;
        BitmapFont font = generator.generateFont(param);
        generator.dispose();
        return font;
    }

    public static BitmapFont createFont(String name, int size, String glyphs, Color color) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + name));
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.size = size;
        param.magFilter = param.minFilter = Texture.TextureFilter.Nearest;
        param.characters = glyphs;
        param.color = color;
        param.mono = true;
        BitmapFont font = generator.generateFont(param);
        generator.dispose();
        return font;
    }
}
