/*
 * Lists how a drawn object follows screen size; the code shown here uses NO_CHANGE.
 */
package com.galvavio.imageFactory;

/**
 * 支持屏幕变化的类型
 */
public enum SupportingScreenType {
	DEPPENDING_BOTH, DEPPENDING_WIDTH, DEPPENDING_HEIGHT, NO_CHANGE;
}
