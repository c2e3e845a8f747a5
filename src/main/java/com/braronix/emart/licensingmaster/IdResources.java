/*
 * Int view-id constants: the first two are fixed literals, and the rest copy R.id values that
 * MainActivity passes to findViewById.
 */
package com.braronix.emart.licensingmaster;

public final class IdResources{
	public static final int firstId = 2131361898;
	public static final int secondId = 2131361899;
	public static final int editText1 = R.id.editText1;
	public static final int editText2 = R.id.editText2;
	public static final int editText3 = R.id.editText3;
	public static final int radio0 = R.id.radio0;
	public static final int radio1 = R.id.radio1;
	public static final int button5 = R.id.button5;
}
