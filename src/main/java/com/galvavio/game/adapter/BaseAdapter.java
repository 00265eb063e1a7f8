/*
 * Declares the contract that supplies a count of positions and, for each position, an item, an id
 * and a ChildObject.
 */
package com.galvavio.game.adapter;

import com.galvavio.game.view.ChildObject;

public abstract class BaseAdapter {
    public abstract int getCount();
    public abstract Object getItem(int position);
    public abstract long getItemId(int position);
    public abstract ChildObject getChildObject(final int position);
}
