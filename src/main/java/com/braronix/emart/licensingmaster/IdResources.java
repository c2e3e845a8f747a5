package com.braronix.emart.licensingmaster;

/**
 * These compile-time constants are inlined into callers, so changing them needs those callers
 * recompiled.
 */
public final class IdResources{
	public static final int firstId = 2131361898;
	public static final int secondId = 2131361899;
}
