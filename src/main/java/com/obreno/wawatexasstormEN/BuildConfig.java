package com.obreno.wawatexasstormEN;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
