/*
 * Index constants into the CircleImageView attribute array: border_width is slot 0 and
 * border_color is slot 1.
 */
package com.aldelin.express;

public final class CircleImageViewStyleable {
	public static final int CircleImageView_border_color = 1;
	public static final int CircleImageView_border_width = 0;
	public static final int[] CircleImageView = new int[] {
			2130771968, 2130771969 };
}
