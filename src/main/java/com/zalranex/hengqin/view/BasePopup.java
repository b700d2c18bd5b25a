/*
 * Wraps a platform PopupWindow whose content fills the screen, and places an inner wrapper view
 * beside an anchor view. It shows an up or down arrow depending on whether there is room above the
 * anchor. setContentView must run first: it looks up the wrapper, arrow and backdrop views by id,
 * and the positioned show methods use those views. Backdrop taps go to one shared click listener,
 * which may dismiss the window and then calls the overridable onClick hook. The window's dismissal
 * is forwarded to a single optional listener.
 */
package com.zalranex.hengqin.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.utils.UnitConvertUtil;
import com.zalranex.hengqin.utils.Utils;

/**
 * Subclasses provide a layout through setContentView and override onClick to react to backdrop
 * taps.
 */
public abstract class BasePopup {

	private Context mContext;
	private PopupWindow mPopupWindow;
	private View mContentView;
	private OnDismissListener mOnDismissListener;
	private int mAnimationStyle = R.style.popwin_anim_style;
	private boolean mTouchable = true;
	private LinearLayout mWrapView;
	private FrameLayout mParentView;
    /**
     * 10dp converted to pixels in the constructor; the wrapper overlaps the anchor by this amount,
     * whether it is placed above or below.
     */
    private  int mDip2pxUp;         // 偏移量bottom
    /**
     * 50dp in pixels; a wrapper whose top would not land below this y is placed under the anchor
     * instead.
     */
    private  int mTitleHeight;      // titleBar高度
    private  ImageView mIvUp;       // 箭头向上的图标
    private  ImageView mIvDown;     // 箭头向下的图标
    /**
     * Last anchor given to showAtLocation or showAsDropDown, or set through setParent.
     */
    private  View mView;            // 显示位置的view (一般是用作定位的控件)

	/**
	 * Bridges the platform dismiss callback to this class's listener; nothing happens when none
	 * was set.
	 */
	private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			if (mOnDismissListener != null) {
				mOnDismissListener.onDismiss();
			}
		}
	};

	public interface OnDismissListener {
		void onDismiss();
	}

	public BasePopup(Context context) {
		mContext = context;
		mPopupWindow = new PopupWindow(context);
		// The window covers the whole screen, so the wrapper is moved inside it with setX/setY
		// rather than with window offsets.
		mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(mAnimationStyle);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(mTouchable);
		mPopupWindow.setOnDismissListener(mDismissListener);
        mDip2pxUp   = UnitConvertUtil.dip2px(mContext,10); // 偏移量bottom  10
        mTitleHeight = UnitConvertUtil.dip2px(mContext,50);
	}

	public void setAnimationStyle(int animationStyle) {
		mAnimationStyle = animationStyle;
		mPopupWindow.setAnimationStyle(mAnimationStyle);
	}

	public void setOutsideTouchable(boolean touchable) {
		mTouchable = touchable;
		mPopupWindow.setOutsideTouchable(mTouchable);
	}

	/**
	 * A null listener is ignored, so once a listener is set it cannot be cleared through this
	 * method.
	 */
	public void setOnDismissListener(OnDismissListener listener) {
		if (listener != null) {
			mOnDismissListener = listener;
		}
	}

	public View getContentView() {
		return mContentView;
	}

	public BasePopup setContentView(int layoutResID) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mContentView = inflater.inflate(layoutResID, null, false);
		return setContentView(mContentView);
	}

	/**
	 * A null view is ignored and the previous content is kept. Ids the layout lacks leave their
	 * fields null, and a null wrapper stops the positioned showAtLocation from showing anything.
	 */
	public BasePopup setContentView(View contentView) {
		if (contentView != null) {
			mContentView = contentView;
			mPopupWindow.setContentView(mContentView);
			mWrapView = (LinearLayout)contentView.findViewById(R.id.wrap_pop);
            mIvUp          = (ImageView)contentView.findViewById(R.id.up);
            mIvDown        = (ImageView)contentView.findViewById(R.id.down);
			mParentView = (FrameLayout) (contentView
					.findViewById(R.id.parent_pop));
			// Only layouts with a parent_pop frame get the tap-to-close behaviour of
			// mClickListener.
			if (mParentView != null) {
				mParentView.setOnClickListener(mClickListener);
			}
		}

		return this;
	}

	/**
	 * A content view must be set first; otherwise getContentView returns null and this call
	 * throws.
	 */
	public View findViewById(int id) {
		return getContentView().findViewById(id);
	}

	/**
	 * x and y are in dp and are added to the anchor's screen position.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null && parent!= null){
            mView = parent;
            int[] location = new int[2];
            parent.getLocationOnScreen(location);

            if (mWrapView!= null){
                int leftx = UnitConvertUtil.dip2px(mContext,x);
                int lefty = UnitConvertUtil.dip2px(mContext,y);
                // The down arrow is hidden first; spotting then decides which arrow is shown.
                if( mIvDown!= null )mIvDown.setVisibility(View.GONE);
                // Distance from the anchor's top to a point 10dp above its bottom; it is used when
                // the wrapper goes below the anchor.
                int parentSpotting = parent.getHeight()- mDip2pxUp;
//                    避免popupWindow超过titleBar 变为向下弹出
                mWrapView.setX(location[0] + leftx);
                // spotting runs twice: the inner call sets the arrow visibility, and the outer
                // call reads the wrapper height again with those arrows set. Only the outer result
                // is used.
                int popupViewSpotting = spotting(location,spotting(location, 0));
               // Example at density 3: the anchor top is 400px, the wrapper is 300px high and the
               // overlap is 30px, so spotting gives 400-300+30=130. That is not above the 150px
               // title height, so the wrapper goes below: y = 400 + (anchor height - 30) + lefty.
               mWrapView.setY(popupViewSpotting > mTitleHeight?popupViewSpotting:location[1]+parentSpotting+lefty);
                // The window itself sits at 0,0 because it fills the screen; the gravity is only
                // passed through to the platform.
                mPopupWindow.showAtLocation(parent, gravity, 0, 0);
            }
        }
	}

    /**
     * Returns the candidate top for placing the wrapper above the anchor: the anchor's top, minus
     * the wrapper's height, plus the 10dp overlap. When both arrows exist, a fitting position
     * shows the down arrow and hides the up arrow, and any other position does the reverse.
     */
    private  int spotting(int[] location, int y){
        int popupWindowHeight       = Utils.getWidgetWidthAndHeight(mWrapView)[1];  // popupView的高度
        int popupViewSpotting       = location[1] - popupWindowHeight + mDip2pxUp;  // popupView的位置
        if(mIvUp!= null &&  mIvDown!= null){
            if (popupViewSpotting > mTitleHeight){
                mIvUp.setVisibility(View.GONE);
                mIvDown.setVisibility(View.VISIBLE);
            }else {
                mIvUp.setVisibility(View.VISIBLE);
                mIvDown.setVisibility(View.GONE);
            }
        }
        return popupViewSpotting;
    }

	public void showAtLocation(View v, int x, int y) {
        showAtLocation(v , Gravity.CENTER , x , y );
	}
    /**
     * Unlike showAtLocation, this places the window itself at pixel offsets from the center, with
     * no arrow logic, and records no anchor.
     */
    public  void show(View parent,int x, int y) {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(parent,
                    Gravity.CENTER, x, y);
        }
    }

	public void showAtLocation(View parent) {
		showAtLocation(parent, 0 , 0);
	}

	/**
	 * The offsets go straight to the platform drop-down; the anchor is recorded for getParent.
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff,
			int gravity) {
		if (mPopupWindow != null && anchor != null) {
            mView = anchor;
			mPopupWindow.showAsDropDown(anchor, xoff, yoff);
		}
	}

	public void showAsDropDown(View v, int x, int y) {
		if (v != null) {
			showAsDropDown(v, x, y, Gravity.CENTER);
		}
	}

	public void showDropDown(View v) {
		if (v != null) {
			showAsDropDown(v, 0, 0);
		}
	}

	public void show(View v) {
		if (v != null) {
			showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * The window is dismissed only while outside-touch is enabled, so setOutsideTouchable(false)
	 * also stops backdrop taps from closing it. The onClick hook runs in both cases.
	 */
	public View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mPopupWindow != null) {
				if (mTouchable) {
					mPopupWindow.dismiss();
				}
				BasePopup.this.onClick(v);
			}
		}
	};

	public View.OnClickListener getOnClickListener() {
		return mClickListener;
	}

	public void onClick(View v) {

	}

	public String getString(int resId) {
		return mContext.getString(resId);
	}

	public void showToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Only later calls use the new context; the PopupWindow keeps the context it was built with.
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}

    public View  getParent(){
        return mView;
    }

    public void  setParent(View view){
         this.mView =view;
    }
    /**
     * The context must be an Activity here and in both startActivity methods, otherwise the cast
     * throws ClassCastException.
     */
    public void startActivityForResult(Intent newIntent, int requestCode) {
        ((Activity) getContext()).startActivityForResult(newIntent,
                requestCode);
    }

    public void startActivity(Intent newIntent, Bundle options) {
        ((Activity) getContext()).startActivity(newIntent, options);
    }
    public void startActivity(Intent newIntent) {
        ((Activity) getContext()).startActivity(newIntent);
    }
}
