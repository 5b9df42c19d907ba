package com.rennorio.jewelrycolumns.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Each call reads fonts/<name>, builds one font and then disposes the generator. The caller owns
 * the returned font and must dispose it.
 */
public class FontFactory {
    public static BitmapFont createFont(String name, int size, String glyphs) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + name));
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.a = size;
        // Nearest filtering samples without blending neighbouring texels, keeping pixel-font edges
        // sharp when scaled.
        param.z = param.y = Texture.TextureFilter.Nearest;
        // Only these characters are generated; any other character has no glyph.
        param.t = glyphs;
        param.d = Color.e;
        param.b = true;
        BitmapFont font = generator.generateFont(param);
        generator.dispose();
        return font;
    }

    public static BitmapFont createFont(String name, int size, String glyphs, Color color, Color borderColor, int borderWidth, int shadowOffset) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + name));
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.a = size;
        param.z = param.y = Texture.TextureFilter.Nearest;
        param.t = glyphs;
        param.d = color;
        param.m = borderColor;
        param.b = true;
        param.k = borderWidth;
        param.l = shadowOffset;
        BitmapFont font = generator.generateFont(param);
        generator.dispose();
        return font;
    }

    public static BitmapFont createFont(String name, int size, String glyphs, Color color) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + name));
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.a = size;
        param.z = param.y = Texture.TextureFilter.Nearest;
        param.t = glyphs;
        param.d = color;
        param.b = true;
        BitmapFont font = generator.generateFont(param);
        generator.dispose();
        return font;
    }
}
