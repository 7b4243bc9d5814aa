package com.belrato.paytm;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
