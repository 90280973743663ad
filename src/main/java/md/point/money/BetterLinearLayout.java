/*
 * LinearLayout that lowers the size its parent offers to a configured maximum before the normal
 * LinearLayout measurement runs; a maximum of 0 leaves that dimension unbounded.
 */
package md.point.money;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/* 
 * LinearLayout whose measured size can be capped by MaxWidth / MaxHeight
 */
public class BetterLinearLayout extends LinearLayout {

	public BetterLinearLayout(Context context) {
		super(context);
	}

	public BetterLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int MaxWidth = 0;

	public void setMaxWidth(int value) {
		MaxWidth = value;
	}

	private int MaxHeight = 0;

	public void setMaxHeight(int value) {
		MaxHeight = value;
	}

	/**
	 * Only the size shrinks and the mode is kept: AT_MOST 1000 with MaxWidth 600 becomes AT_MOST
	 * 600. The setters don't request a layout, so a new limit applies at the next measure pass.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if ((MaxWidth > 0) && (MaxWidth < widthSize)) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(MaxWidth, MeasureSpec.getMode(widthMeasureSpec));
		}

		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if ((MaxHeight > 0) && (MaxHeight < heightSize)) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(MaxHeight, MeasureSpec.getMode(heightMeasureSpec));
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
