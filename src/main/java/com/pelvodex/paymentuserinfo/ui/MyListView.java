/*
 * A ListView with pull-up-to-load-more: dragging past the last item grows a footer's bottom
 * margin, and releasing far enough asks an OnLoadMoreListener for more data. init registers the
 * list as its own scroll listener. setOnScrollListener stores an outside listener, which onScroll
 * and onScrollStateChanged forward to, so both run. While dragging, touch handling drives
 * overScroll; on release, resetFooterPosition makes the Scroller animate the margin back through
 * computeScroll. The loading flag blocks repeat requests until stopLoadMore, and noMoreData keeps
 * any new load from starting.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 自定义的listview
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {


	/**
	 * 最后的Y坐标
	 */
	public float lastTouchY = -1;
	/**
	 * 弹性滚动器
	 */
	public Scroller scroller;
	/**
	 * 滚动监听器
	 */
	public OnScrollListener scrollListener;
	/**
	 * 头部布局
	 */
	public RelativeLayout headerLayout;
	/**
	 * 刷新时间文字
	 */
	public TextView refreshTimeText;
	/**
	 * 下拉刷新开关
	 */
	public boolean pullRefreshEnable = true;
	/**
	 * 加载监听器
	 */
	public OnLoadMoreListener loadMoreListener;
	/**
	 * 加载更多开关
	 */
	public boolean pullLoadEnable;
	/**
	 * 有没有加载更多
	 */
	public boolean noMoreData = false;
	/**
	 * 底部的footer
	 */
	public ListViewFooter footer;
	
	/**
	 * 记录是否已经添加footer
	 */
	public boolean footerAdded = false;
	
	/**
	 * Filled from onScroll's total count and compared with the last visible position to tell
	 * whether the list is at its end.
	 */
	public int totalItemCount;
	/**
	 * 是否在loading中
	 */
	public boolean loading;
	/**
	 * 滚回中的状态
	 */
	public int scrollingBack;
	

	/**
	 * 设置一个自定义的listview的adapter
	 * @param paramListAdapter
	 */
	@Override
	public void setAdapter(ListAdapter paramListAdapter) {
		// The footer is added at most once, and only if loading is already enabled at this point,
		// so enabling it after setAdapter never adds it; false makes the footer unselectable.
		if (!footerAdded && pullLoadEnable) {
			footerAdded = true;
			addFooterView(footer, null, false);
		}
		super.setAdapter(paramListAdapter);
	}
	/**
	 * 是否支持下拉刷新
	 * @param paramBoolean 是或否
	 */
	public void setPullRefreshEnable(boolean paramBoolean) {
		pullRefreshEnable = paramBoolean;
		if (!pullRefreshEnable) {
			headerLayout.setVisibility(View.INVISIBLE);
			return;
		}
		headerLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 是否支持加载更多数据
	 * @param paramBoolean
	 */
	public void setPullLoadEnable(boolean paramBoolean) {
		pullLoadEnable = paramBoolean;
		if (!pullLoadEnable) {
			footer.hide();
			return;
		}
		// Enabling clears the loading flag, so a request still in flight is no longer tracked.
		loading = false;
		footer.show();
		footer.setState(0);
	}
	/**
	 * 结束加载更多数据
	 */
	public void stopLoadMore() {
		if (loading == true) {
			loading = false;
			footer.setState(0);
		}
	}
	/**
	 *  设置刷新的时间
	 * @param paramString
	 */
	public void setRefreshTime(String paramString) {
		refreshTimeText.setText(paramString);
	}
	/**
	 *  touch事件监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// -1 marks that no gesture is being tracked, for example when the first event seen is a
		// move; the current position is then taken as the start.
		if (lastTouchY == -1.0F) {
			lastTouchY = paramMotionEvent.getRawY();
		}
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY =  paramMotionEvent.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveY = paramMotionEvent.getRawY() - lastTouchY;
			// The drag is damped by 1.8: a finger moving up 90 px gives moveY = -90, and
			// overScroll adds 50 px of footer margin.
			lastTouchY = paramMotionEvent.getRawY();
			// 手势上拉调用下方footer 引起的list滚动
			if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || moveY < 0.0F))
				overScroll(-moveY / 1.8F);
			break;
		default:
			// Any action other than down or move, such as up or cancel, ends the gesture and
			// resets the tracking sentinel.
			lastTouchY = -1.0F;
			// 处于底部的时候调用底部footer的加载更多方法
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// A margin over 50 px at release starts the load; the footer is scrolled back to
				// zero either way.
				if (pullLoadEnable == true && loading == false && noMoreData == false
						&& footer.getBottomMargin() > 50) {
					startLoadMore();
				}
				resetFooterPosition();
			}
		}
		return super.onTouchEvent(paramMotionEvent);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollingBack != 0) {
				// scrollingBack is set only by resetFooterPosition, so only that animation writes
				// the footer margin here.
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyXScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener paramOnScrollListener) {
		scrollListener = paramOnScrollListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(paramAbsListView,
					paramInt);
		}
		// State 0 is SCROLL_STATE_IDLE, so a fling that comes to rest on the last item also starts
		// a load without any pull.
		if (getLastVisiblePosition() == totalItemCount - 1
				&& paramInt == 0 && loading == false && pullLoadEnable == true
				&& (noMoreData == false)) {
			startLoadMore();
		}
	}

	/**
	 *  记录总条数并转发给外部的滚动监听器
	 */
	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
		this.totalItemCount = paramInt3;
		if (scrollListener != null) {
			scrollListener.onScroll(paramAbsListView, paramInt1, paramInt2,
					paramInt3);
		}
	}

	public void setListViewListener(
			OnLoadMoreListener paramLoadMoreListener) {
		loadMoreListener = paramLoadMoreListener;
	}

	public final void init(Context paramContext) {
		scroller = new Scroller(paramContext, new DecelerateInterpolator());
		// Calls the superclass directly because this class's own setOnScrollListener only stores
		// the outside listener.
		super.setOnScrollListener(this);
		footer = new ListViewFooter(paramContext);
	}

	public final void notifyXScroll() {
		if ((scrollListener instanceof OnXScrollListener)) {
			((OnXScrollListener) scrollListener).onXScroll(this);
		}
	}

	public final void overScroll(float paramFloat) {
		int footerBottomMargin = footer.getBottomMargin()+ (int) paramFloat;
		
		if (pullLoadEnable && !loading) {
			// Footer state 1 is set above the 50 px threshold and 0 at or below it; state 2 is set
			// only by startLoadMore.
			if (footerBottomMargin > 50) {
				footer.setState(1);
			} else {
				footer.setState(0);
			}
			if (!noMoreData) {
				footer.show();
			} else {
				footer.hide();
			}
		}
		footer.setBottomMargin(footerBottomMargin);
	}

	public final void resetFooterPosition() {
		int footerBottomMargin = footer.getBottomMargin();
		if (footerBottomMargin > 0) {
			scrollingBack =1;
			// Scrolls from the current margin to 0 over 400 ms; for example, a margin of 80
			// animates from 80 down to 0.
			scroller.startScroll(0, footerBottomMargin, 0, -footerBottomMargin,
					400);
			invalidate();
		}
	}

	public final void startLoadMore() {
		// Set before notifying the listener, so every trigger that checks loading == false skips
		// until stopLoadMore clears it.
		loading = true;
		footer.setState(2);
		if (loadMoreListener != null)
			loadMoreListener.onLoadMore();
	}

	public MyListView(Context paramContext) {
		super(paramContext);
		init(paramContext);
	}

	public MyListView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext);
	}

	public MyListView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		init(paramContext);
	}

	public static abstract interface OnLoadMoreListener {
		/**
		 * 通知外部去加载更多数据
		 */
		public abstract void onLoadMore();
	}

	public static abstract interface OnXScrollListener extends
			OnScrollListener {
		/**
		 *  通知外部列表在滚动
		 * @param paramListView
		 */
		public abstract void onXScroll(View paramListView);
	}
}
