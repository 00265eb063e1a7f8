/*
 * A folder type that answers the same path and scale queries as a file.
 */
package com.galvavio.game.resource;

public interface IBitmapFolder extends IBitmapFile{
    
}
