/*
 * Holds a level's title, subtitle, image path and description strings; the no-argument constructor
 * leaves all four null.
 */
package com.rennorio.jewelrycolumns.state;

public class LevelInfo {
    public String title, subtitle, imagePath, description;

    public LevelInfo()
    {

    }

    public LevelInfo(String title, String subtitle, String imagePath, String description) {

        this.title = title;
        this.subtitle = subtitle;
        this.imagePath = imagePath;
        this.description = description;
    }
}
