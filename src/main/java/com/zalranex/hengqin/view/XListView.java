/*
 * Adds a pull-down header and a load-more footer to a list. Touch moves at the top of the list
 * grow the header row; a release past mRefreshHeight sets mRefreshing, parks the header at that
 * height and calls onRefresh, while a shorter pull collapses it. A footer click, or the list
 * coming to rest with its last row visible, calls onLoadMore when loading is enabled and neither
 * load is running. The owner must call stopRefresh and stopLoadMore when its data arrives, or the
 * flags keep later refreshes and loads from starting.
 */
package com.zalranex.hengqin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;

/**
 * 下拉刷新、上拉（滑到底或点底部）加载更多的 ListView；头部占第 0 行
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private View mHeaderContent, mHeaderArrow, mHeaderProgress, mFooter, mFooterContent, mFooterProgress;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	private boolean mPullRefresh = true, mPullLoad, mRefreshing, mLoading, mPulled, mFooterAdded;
	private float mLastY = -1;
	private int mRefreshHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered through super so the list reports its own scroll state, which drives the
		// scroll-to-bottom load.
		super.setOnScrollListener(this);
		// The pull distance that triggers a refresh, 60 dp: at density 3 that is 180 px.
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		setHeaderHeight(0);
		// The header is not selectable and takes list position 0, ahead of the adapter's rows.
		addHeaderView(header, null, false);
		mFooter = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooter.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooter.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooter.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer content stays hidden until the owner enables loading.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added on the first setAdapter call alone, so setting a new adapter does
		// not add it twice.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooter, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		// Enabling or disabling drops any load in progress and resets the footer text.
		mLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterLoading(false);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			setFooterLoading(false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative heights from upward drags are clamped to 0, while ready below still tests the
		// unclamped value.
		mHeaderContent.getLayoutParams().height = Math.max(height, 0);
		mHeaderContent.requestLayout();
		boolean ready = height > mRefreshHeight;
		// mRefreshing must be set before this call for the spinner and loading text to show; the
		// arrow turns 180° once the pull passes the threshold.
		mHeaderArrow.setVisibility(mRefreshing ? View.GONE : View.VISIBLE);
		mHeaderArrow.setRotation(ready ? 180 : 0);
		mHeaderProgress.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
		mHeaderHint.setText(mRefreshing ? "正在加载..." : ready ? "松开刷新数据" : "下拉刷新");
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterHint.setText(loading ? "正在加载..." : "查看更多");
	}

	private void startLoadMore() {
		if (mPullLoad && !mLoading && !mRefreshing) {
			mLoading = true;
			setFooterLoading(true);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// -1 marks that no start point is known, e.g. when DOWN went elsewhere; the first MOVE
			// then counts as zero distance.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulls only with the list at its top and while the header is already open or the
			// finger moves down, so upward moves can close an open header.
			if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || dy > 0)) {
				mPulled = true;
				// Dividing by 1.8 adds resistance: a 90 px finger move grows the header by 50 px.
				setHeaderHeight((int) (getHeaderHeight() + dy / 1.8f));
				// Keeps the header row at the top while its height changes; returning true keeps
				// the move from ListView's own scrolling.
				setSelection(0);
				return true;
			}
			break;
		// Any other action, such as UP or CANCEL, ends a pull: past the threshold it starts a
		// refresh, otherwise the header folds away.
		default:
			mLastY = -1;
			if (mPulled) {
				mPulled = false;
				if (getHeaderHeight() > mRefreshHeight) {
					mRefreshing = true;
					setHeaderHeight(mRefreshHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
				// Turns the release into a cancel so ListView does not treat the end of a pull as
				// a tap or fling.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this fires when the footer row is on screen
		// as scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	/**
	 * Required by OnScrollListener; nothing is needed per scroll.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
