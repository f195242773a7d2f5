package com.pellelix.xh;

/**
 * Wrapper class for the Getui push permission.
 */
public final class Manifest {
	/**
	 * Nested like Android's Manifest.permission, so the string can be referenced as
	 * Manifest.permission.xh.
	 */
	public static final class permission {
		public static final String xh="getui.permission.GetuiService.com.pellelix.xh";
	}
}
