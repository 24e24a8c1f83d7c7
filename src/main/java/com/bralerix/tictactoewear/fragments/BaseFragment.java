/*
 * Base class for fragments that inflate a layout chosen by the subclass and then call two setup
 * hooks in a fixed order. It also offers helpers that find and fill child views and that add,
 * hide, remove and pop fragments. Optional animations play on the root when the view is created
 * and when it is destroyed. A container id set from outside decides where addFragment and
 * addChildFragment place new fragments, and an optional listener is told about destruction while
 * an activity is still attached.
 */
package com.bralerix.tictactoewear.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;

public abstract class BaseFragment extends Fragment implements android.view.View.OnClickListener {

	/**
	 * Inflated in onCreateView, and every findView-based helper searches under it, so those
	 * helpers are meant for use after onCreateView.
	 */
	private View mRootView;
	
	private OnRemoveFragment mOnRemove;
	
	private Animation mDisplayAnim, mRemoveAnim;
	
	/**
	 * Container for addFragment and addChildFragment; it stays 0 until setContainerId is called.
	 */
	private int mContainerId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int layoutId = onGetLayoutID();
		if (layoutId != 0) {
			// Inflated with a null parent, so the container's layout params are not generated for
			// the root; the fragment manager attaches the returned view itself.
			this.mRootView = inflater.inflate(layoutId, null);
			if (mDisplayAnim != null) {
				this.mRootView.startAnimation(mDisplayAnim);
			}
			
			// Subclasses find their views first and wire handlers second, so handlers can rely on
			// the fields set in onSetUpView.
			onSetUpView();
			onSetUpEventHandler();
			// A clickable root consumes taps on its empty areas, so they do not reach views of
			// fragments added beneath it in the same container.
			this.mRootView.setClickable(true);
			return this.mRootView;
		}
		
		// A layout id of 0 skips inflation and both setup hooks, and the default Fragment view is
		// used.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is told only while an activity is attached; a fragment destroyed after
		// detaching gives no callback.
		if (getActivity() != null && mOnRemove != null) {
			mOnRemove.onRemove();
		}
	}
	
	@Override
	public void onDestroyView() {
		if (this.mRemoveAnim != null){
			this.getView().startAnimation(mRemoveAnim);
		}
		super.onDestroyView();
	}
	
	public <V extends View> V findView(int res){
		return ViewHelper.findView(mRootView, res);
	}
	
	public int getFragContainer(){
		return mContainerId;
	}
	
	public View getRootView(){
		return mRootView;
	}
	
	public View getFragRootView(){
		return mRootView;
	}
	
	public void setOnRemoveListener(OnRemoveFragment listener){
		this.mOnRemove = listener;
	}
	
	public void setContainerId(int id){
		mContainerId = id;
	}
	
	public void setOnClickForView(int resId, View.OnClickListener listener){
		View v = findView(resId);
		if (v != null){
			v.setOnClickListener(listener);
		}
	}
	
	/**
	 * Returns the trimmed text, so "  Bob " gives "Bob", and it returns "" when no view has that
	 * id.
	 */
	public String getTextOfEditText(int resId) {

		EditText edt = findView(resId);
		if (edt == null) {
			return "";
		}
		return edt.getText().toString().trim();

	}
	
	public void setFocusEditText(int resId){
		EditText edt = findView(resId);
		if (edt != null) {
			edt.requestFocus();
		}
	}
	
	public void setTextRes(int resId, String text){
		String s = text == null ? "" : text;
		ViewHelper.setText(mRootView, resId, s);
	}
	
	public void setTextEditText(int resId, String text){
		String s = text == null ? "" : text;
		EditText edt = findView(resId);
		edt.setText(s);
	}
	
	public void setVisible(int resId, boolean visible){
		View v = findView(resId);
		if (visible){
			v.setVisibility(View.VISIBLE);
		}else{
			v.setVisibility(View.INVISIBLE);
		}
			
	}
	
	public void setTextRes(int resId, Spanned html){
		ViewHelper.setText(mRootView, resId, html);
	}
	
	public void setHeaderRightButton(View.OnClickListener listener){
	};
	public void setHeaderRightButton(int resTextId, View.OnClickListener listener){
		
	};
	
	/**
	 * Does nothing once the fragment is detached; the committed removal runs later on the main
	 * thread.
	 */
	public void remove(){
		if (getActivity() != null){
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(this);
			ft.commit();
		}
	}
	
	public void hideFragment(BaseFragment fr){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(fr);
		ft.commit();
	}
	
	public String getStringInput(EditText edt){
		return edt != null? edt.getText().toString().trim(): "";
	}
	
	/**
	 * Each fragment is tagged with its class name, so an instance of a class that is already added
	 * is ignored. The add goes on the back stack, so popFragment or the back key undoes it.
	 */
	public void addFragment(Fragment frag){
		FragmentManager fm = getFragmentManager();
		Fragment existing = fm.findFragmentByTag(frag.getClass().getName());
		if (!(existing != null && existing.isAdded())){
			FragmentTransaction ft = fm.beginTransaction();
            ft.addToBackStack(null);
			ft.add(this.mContainerId, frag, frag.getClass().getName());
			ft.commit();
		}
	}
	
	public void popFragment(){
		FragmentManager fm = getFragmentManager();
		fm.popBackStack();

	}
	
	/**
	 * Uses the same class-name check as addFragment, but in the child manager and with no
	 * back-stack entry, so a pop does not undo it.
	 */
	public void addChildFragment(Fragment frag){
		FragmentManager fm = getChildFragmentManager();
		Fragment existing = fm.findFragmentByTag(frag.getClass().getName());
		if (!(existing != null && existing.isAdded())){
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(this.mContainerId, frag, frag.getClass().getName());
			ft.commit();
		}
	}
	
	public void replaceChildFragment(Fragment frag, int containerId){
		FragmentManager fm = getChildFragmentManager();
		Fragment existing = fm.findFragmentByTag(frag.getTag());
		if (!(existing != null && existing.isAdded())){
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(containerId, frag, frag.getClass().getName());
			ft.commit();
		}
	}
	
	public void setAnimationWhenDisplay(Animation anim){
		mDisplayAnim = anim;
	}
	
	public void setAnimationWhenRemove(Animation anim){
		mRemoveAnim = anim;
	}
	
	public void setAnimation(Animation displayAnim, Animation removeAnim){
		mDisplayAnim = displayAnim;
		mRemoveAnim = removeAnim;
	}
	
	public abstract int onGetLayoutID();
	public abstract void onSetUpView();
	public abstract void onSetUpEventHandler();
	
	public interface OnRemoveFragment{		
		void onRemove();
	}
	
	
	
}
