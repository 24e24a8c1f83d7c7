package com.bralerix.tictactoewear.fragments;

import android.view.View;
import android.widget.TextView;

/**
 * View look-ups under a root view, typed to the caller's view class.
 */
public class ViewHelper {

	@SuppressWarnings("unchecked")
	public static <V extends View> V findView(View root, int id) {
		return (V) root.findViewById(id);
	}

	/**
	 * Serves both plain and styled (Spanned) text.
	 */
	public static void setText(View root, int id, CharSequence text) {
		TextView tv = findView(root, id);
		tv.setText(text);
	}
}
