/*
 * Fixed int layout ids; MainActivity passes mainLayout to setContentView.
 */
package com.braronix.emart.licensingmaster;

public final class LayoutResources{
	public static final int mainLayout = 2130903065;
	public static final int registerLayout = 2130903066;
}
