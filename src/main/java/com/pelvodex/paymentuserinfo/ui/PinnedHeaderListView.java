/*
 * A ListView that draws a pinned section header over its first rows and adds a pull-up footer for
 * loading more. The header view is measured and laid out here but never added as a child.
 * configureHeaderView asks the adapter for a state at the first visible position, and dispatchDraw
 * paints the header after the rows. Pulling up past the last item grows the footer's bottom
 * margin, and releasing beyond 50 starts loading and notifies the listener. A Scroller then
 * animates the margin back to zero through computeScroll. The static adapterMode and itemCount are
 * shared by all instances.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 固定Header的ListView
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * 暂时用来设置listView集体使用，的适配器模式
	 */
	public static int adapterMode = 1;
	/**
	 * This is the total that the touch code compares with the last visible position. It is static
	 * and not derived from the adapter, so callers must keep it current.
	 */
	public static int itemCount;

	public interface PinnedHeaderAdapter {

		/**
		 * Computes the desired state of the pinned header for the given
		 * position of the first visible list item: 0 hides the header,
		 * 1 shows it at the top of the list, 2 shows it pushed up by the
		 * first shown element.
		 */
		int getPinnedHeaderState(int position);

		/**
		 * Configures the pinned header view to match the first visible list
		 * item.
		 * 
		 * @param header
		 *            pinned header view.
		 * @param position
		 *            position of the first visible list item.
		 * @param alpha
		 *            fading of the header view, between 0 and 255.
		 */
		void configurePinnedHeader(View header, int position, int alpha);
	}

	
	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	/**
	 * A value of -1 means no baseline is recorded for the current gesture; it is reset when each
	 * gesture ends.
	 */
	public float lastY = -1;
	public Scroller scroller;
	public PinnedHeaderAdapter pinnedAdapter;
	public View pinnedHeaderView;
	public boolean headerVisible;
	public BaseAdapter baseAdapter;
	public ListViewFooter footer;
	public OnLoadMoreListener listViewListener;

	// -- footer view
	public boolean pullLoadEnabled;
	public boolean loading;

	public boolean footerAdded = false;

	public int headerWidth;
	public int headerHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
		this.initView(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
	}

	public void setmAdapter(PinnedHeaderAdapter adapter) {
		this.pinnedAdapter = adapter;
	}

	/**
	 * The footer is created in initView, so this can be called any time after construction.
	 * Enabling it clears loading and makes a footer click start loading.
	 */
	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			this.loading = false;
			footer.show();
			footer.setState(0);
			// both "pull up" and "click" will invoke load more.
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoading();
				}
			});

		}
	}

	/**
	 * Clears loading so that both a pull and a click can trigger the next load. It has no effect
	 * if no load is running.
	 */
	public void stopLoading() {
		if (loading) {
			loading = false;
			footer.setState(0);
		}
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeaderView = view;
		// Disable vertical fading when the pinned header is present
		if (pinnedHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	// 用来判断使用哪个适配器
	@Override
	public void setAdapter(ListAdapter adapter) {
			// The footer is added only once and before super.setAdapter, which keeps it working on
			// platform versions that require footers to be added before the adapter.
			if (!footerAdded) {
				footerAdded = true;
				addFooterView(footer);
			}
		// Mode 1 casts the adapter to PinnedHeaderAdapter, so an adapter that does not implement
		// it throws ClassCastException. Any other mode casts it to BaseAdapter instead.
		if(PinnedHeaderListView.adapterMode==1 ){
			pinnedAdapter = (PinnedHeaderAdapter) adapter;
			super.setAdapter(adapter);
		}else {
			baseAdapter=(BaseAdapter) adapter;
			super.setAdapter(baseAdapter);
		}		
	}
	
	 /**
	  * 设置listview 的适配器
	  * @param adapter
	  * @param adapterMode 用来判断使用哪个适配器,1代表使用pinnedHeader的适配器，其他值则使用普通adapter
	  * @See setAdapter()
	  */
		public void setAdapter(ListAdapter adapter, int adapterMode) {
			// The mode is static, so setting it here changes how every later setAdapter call, on
			// any instance, casts its adapter.
			PinnedHeaderListView.adapterMode = adapterMode;
			setAdapter(adapter);
		}

	
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeaderView != null) {
			// The header is measured with the list's own specs, since as a non-child it gets no
			// measure pass otherwise.
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeaderView.getMeasuredWidth();
			headerHeight = pinnedHeaderView.getMeasuredHeight();
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeaderView != null) {
			pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (pinnedHeaderView == null) {
			return;
		}

		// pinnedAdapter must be set whenever a header view is set, or this line throws a
		// NullPointerException.
		int state = pinnedAdapter.getPinnedHeaderState(position);
		switch (state) {
		case 0:
			headerVisible = false;
			break;

		case 1:
			pinnedAdapter.configurePinnedHeader(pinnedHeaderView, position, 255);
			if (pinnedHeaderView.getTop() != 0) {
				pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;

		case 2:
			// The header slides up with the first row as that row leaves. With a header height of
			// 60 and a first-row bottom of 30, y = -30 and alpha = 255*30/60 = 127. Once bottom
			// reaches the height, the header sits at 0 and is fully opaque. The local height is
			// the laid-out height, while the layout call uses the measured field.
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			// header当前的高度
			int headerHeight = pinnedHeaderView.getHeight();
			int y;
			int alpha;
			if (bottom < headerHeight) {// 滑动过程中，y坐标的逐渐变化
				y = (bottom - headerHeight);
				alpha = 255 * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = 255;
			}
			pinnedAdapter.configurePinnedHeader(pinnedHeaderView, position, alpha);
			if (pinnedHeaderView.getTop() != y) {
				pinnedHeaderView.layout(0, y, headerWidth, this.headerHeight + y);
			}
			headerVisible = true;
			break;
		}
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after the rows so it overlays them; it is never drawn while state 0 holds.
			drawChild(canvas, pinnedHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no baseline recorded, the current position becomes one, so the first delta is zero.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();

			// Pulling up gives a negative deltaY, and dividing it by 1.8 damps it: a 36 px pull
			// adds 20 to the margin. Once the margin is positive, downward moves shrink it again.
			if (getLastVisiblePosition() == itemCount - 1&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// the last item is showing, and it is pulling up or have reached to the boundary
				updateFooterMargin(-deltaY / 1.8f);
			}

			break;
		// UP, CANCEL and any other action end the gesture. If the last item is showing, a margin
		// over 50 with pull-load enabled starts loading, and the footer is then animated back.
		default:
			lastY = -1; // reset
			int adapterLastPosition=itemCount-1;
			if (getLastVisiblePosition() == adapterLastPosition) {
				// 当前显示的项目和总的项目一致时，自动去加载数据
				if (pullLoadEnabled && footer.getBottomMargin() > 50) {
					startLoading();
				}
				smoothHideFooter();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	
	@Override
	public void computeScroll() {
		// On each frame, the scroller's current value is copied into the footer margin until the
		// 400 ms animation ends.
		if (scroller.computeScrollOffset()) {
				footer.setBottomMargin(scroller.getCurrY());
			postInvalidate();
			
		}
		super.computeScroll();
	}
	


	public void setListViewListener(OnLoadMoreListener listener) {
		listViewListener = listener;
	}

	/**
	 * 初始化方法
	 * @param context 上下文
	 */
	public final void initView(Context context) {
		// init scroller
		scroller = new Scroller(context, new DecelerateInterpolator());
		
		// init footer view
		footer = new ListViewFooter(context);
	}

	/**
	 * 更新footer的margin
	 * @param delta
	 */
	public final void updateFooterMargin(float delta) {
		// While pull-load is enabled and not loading, a margin above 50 sets footer state 1 and
		// anything else sets 0; during a load, state 2 is kept. setSelection keeps the last item
		// in view as the footer grows.
		int height = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loading) {
			if (height > 50) { // exceed the footer height
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		footer.setBottomMargin(height);
		setSelection(itemCount - 1);
	}

	/**
	 * 平滑收起footer
	 */
	public final void smoothHideFooter() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			// Animates the margin from its current value down to 0 over 400 ms; a margin already
			// at 0 or below is left as is.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * 开启加载过程
	 */
	public final void startLoading() {
		// loading is set before the listener runs, so updateFooterMargin leaves footer state 2
		// alone until stopLoading is called.
		loading = true;
		footer.setState(2);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}
}
