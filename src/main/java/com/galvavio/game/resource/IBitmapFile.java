/*
 * Path, design screen size and scale factors shared by bitmap files and folders.
 */
package com.galvavio.game.resource;

public interface IBitmapFile {
    int getStandardScreenWidth();

    int getStandardScreenHeight();

    String getPath();

    float getDefaultScaleX();

    float getDefaultScaleY();

}
