/*
 * Pages horizontally between children laid side by side. onInterceptTouchEvent takes over a
 * gesture once the finger moves sideways past touchSlop. onTouchEvent then drags the content with
 * scrollBy and, on release, picks a target screen from the fling speed or the nearest page.
 * snapToScreen starts the Scroller, and computeScroll advances it each frame; when the animation
 * finishes it reports the move to OnScreenChangeListener. currentScrollX caches the offset these
 * steps share.
 */
package com.pelvodex.paymentpay.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.pelvodex.paymentmain.util.PaymentLog;

/**
 * 水平拖动切换布局
 */
public class ScrollLayout extends ViewGroup {
	public Scroller scroller;
	public OnScreenChangeListener screenChangeListener;
	public OnScreenScrollListener screenScrollListener;
	public VelocityTracker velocityTracker;
	/**
	 * Cached scroll offset, refreshed at the end of onTouchEvent and on each computeScroll step.
	 * snapToScreen starts its animation from here.
	 */
	public int currentScrollX = 0;
	/**
	 * currentScreen is the screen being moved to. lastScreen is the one computeScroll last
	 * reported, and is used to work out direction and distance.
	 */
	public int currentScreen = 0, lastScreen = 0;;
	public float lastX;
	static final int TOUCH_STATE_REST = 0;
	static final int TOUCH_STATE_SCROLLING = 1;
	public int touchState = TOUCH_STATE_REST;
	/**
	 * The constructors add the system scaled touch slop, so with a slop of 8 px a sideways move
	 * must exceed 108 px before the gesture is taken.
	 */
	public int touchSlop = 100;// 触发滑动的最小距离
	public Object tag = null;// 当前布局可能要对另外的view或者别的页面进行攔截，攔截的view需要作为属性传递进来
	public int screenCount;

	/**
	 * Moves to the screen index carried in msg.arg1.
	 */
	public class ScrollHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			snapToScreen(msg.arg1);
			super.handleMessage(msg);
		}
	};

	public ScrollLayout(Context context) {
		super(context);
		setmScroller(new Scroller(context));
		touchSlop += ViewConfiguration.get(getContext()).getScaledTouchSlop();
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setmScroller(new Scroller(context));
		ScrollHandler scrollHandler = new ScrollHandler();
		touchSlop += ViewConfiguration.get(getContext()).getScaledTouchSlop();
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		currentScreen = 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 如果這个控件屬性設置的有關聯的控件，而且在點擊这个控件的时候，没有点击関聯的控件就讓下面層級的控件攔截到事件，否則，如果
		// 這个控件滑動事件攔截到真正的處理事件的控件
		if (tag != null && (tag instanceof RelativeLayout) && !isTouchOutside(ev, (RelativeLayout) tag)) {
			return false;
		}

		int action = ev.getAction();
		// Once a drag has started, every further move is taken without rechecking the distance.
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
			return true;
		}

		float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if ((int) Math.abs(x - lastX) > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			// A touch that lands while a snap animation is still running counts as scrolling, so
			// the pager keeps the gesture.
			touchState = getmScroller().isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_REST;
			break;
		}
		return (touchState != TOUCH_STATE_REST);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) { // 处理滑动事件的事件
		// Obtained lazily on the first event and recycled on ACTION_UP, so each gesture gets a
		// fresh tracker.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!getmScroller().isFinished()) {
				getmScroller().abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
			VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > 500 && currentScreen > 0) {// 手指向x轴的正方向滑动，滑动速度大于500px/s，并且当前不是第一个页面时，
				snapToScreen(currentScreen - 1);// 滑动到前一个页面
			} else if (velocityX < -500 && currentScreen < getChildCount() - 1) {// 手指向x轴的负方向滑动，滑动速度大于500px/s，并且当前不是最后一个页面时，
				snapToScreen(currentScreen + 1);
			} else {
				snapToNearestScreen();// 根据currentX判定滑动到哪个页面
			}
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			// 继续执行ACTION_CANCEL，重置触摸状态
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls the content toward later screens.
			int deltaX = (int) (lastX - x);// 移动的距离=lastX-x
			lastX = x;
			if (deltaX < 0) {// 将页面从右往左滑动
				if (currentScreen == 0) { // 当页面为起始页面时，此时不再向左滑动
					return false;
				}
				if (currentScrollX > 0) {// 将页面向左滑动
					// Clamps the move so the offset cannot go below 0: with currentScrollX 30 and
					// deltaX -50, it scrolls by -30.
					scrollBy(Math.max(-currentScrollX, deltaX), 0);
					break;
				}
			} else if (deltaX > 0) {
				if (currentScreen == getChildCount() - 1) { // 当页面为终止页面时，此时不再向右滑动
					return false;
				}
				View lastChild = getChildAt(getChildCount() - 1);
				if (lastChild == null)
					break;
				// Distance left before the last child's right edge meets this view's right edge.
				// For example, three 400 px children, offset 400 and width 400 give 1200 - 400 -
				// 400 = 400.
				int availableToScroll = lastChild.getRight() - currentScrollX - getWidth();
				if (availableToScroll > 0) {
					scrollBy(Math.min(availableToScroll, deltaX), 0);
					break;
				} else if (screenScrollListener != null) {
					screenScrollListener.onScreenSelected(currentScreen);
					return true;
				}
			}
			// Reached when moving left with no offset left, or when deltaX is 0; the content moves
			// half as far as the finger.
			scrollBy(deltaX / 2, 0);// 调用scrollBy来重绘页面
			break;
		}
		currentScrollX = getScrollX();
		return true;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		this.screenChangeListener = listener;
	}

	public void setOnScreenDowListener(OnScreenDownListener listener) {
	}

	public interface OnScreenScrollListener {
		void onScreenSelected(int whichScreen);
	}

	public interface OnScreenChangeListener {
		/*
		 * direction: 2代表滑向后面的屏幕，1代表滑向前面的屏幕；
		 * isAdjacent为false时lastScreen为原屏幕，否则为-1
		 */
		void onScreenChanged(int whichScreen, int direction, Boolean isAdjacent, int lastScreen);
	}

	public interface OnScreenDownListener {
	}

	public int getTotalScreenCount() {
		return screenCount;
	}

	/**
	 * Clamps the index to the child range and animates from currentScrollX over the Scroller's
	 * default duration. With width 400, target 2 and offset 650, dx is 150.
	 */
	public void snapToScreen(int whichScreen) {
		if (whichScreen >= getChildCount()) {
			whichScreen = getChildCount() - 1;
		} else if (whichScreen < 0) {
			whichScreen = 0;
		}
		currentScreen = whichScreen;
		int dx = whichScreen * getWidth() - currentScrollX;
		getmScroller().startScroll(currentScrollX, 0, dx, 0);// 参数依次为 startX startY dx dy
		invalidate();
	}

	public void removeView(View v) {
		super.removeView(v);
	}

	public void removeViewInLayout(View v) {
		super.removeViewInLayout(v);
	}

	public void removeViewsInLayout(int start, int count) {
		super.removeViewsInLayout(start, count);
	}

	public void removeViewAt(int index) {
		super.removeViewAt(index);
	}

	public void removeViews(int start, int end) {
		super.removeViews(start, end);
	}

	/**
	 * Unlike snapToScreen, this starts at the target itself with dx 0 over 10 ms. The next
	 * computeScroll therefore jumps straight there and still reports the change.
	 */
	public void setToScreen(int whichScreen) {
		currentScreen = whichScreen;
		int posX = whichScreen * getWidth();
		getmScroller().startScroll(posX, 0, 0, 0, 10);  // 参数依次为 startX startY dx dy duration
		invalidate();
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) { // 当一个控件的位置发生变化时，onLayout将被调用
		int childLeft = 0;
		final int childCount = getChildCount();
		this.screenCount = childCount;
		// Children are placed left to right at top 0. GONE children are skipped and take no width.
		for (int i = 0; i < childCount; i++) { // 遍历所有的子布局
			try { // 在水平方向依次排列子控件
				final View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();// 获取控件的宽
					childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());// 将控件在布局中显示在屏幕上
					childLeft += childWidth;
				}
			} catch (Exception ex) {
				PaymentLog.getInstance().E("ScrllLayout", ex);
			}
		}
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {// 测量控件大小时调用

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int mWidth = MeasureSpec.getSize(widthMeasureSpec);
		int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child is measured with this view's own specs, so under an exact width each page
			// is as wide as the pager.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Realigns the scroll to the current screen whenever the width is measured, such as after
		// a size change.
		scrollTo(currentScreen * mWidth, 0);

	}

	@Override
	public void computeScroll() {// 该方法会在draw()中被调用
		// Returns true on each animation step, including the one that reaches the end, which is
		// when isFinished below turns true.
		if (getmScroller().computeScrollOffset()) {
			currentScrollX = getmScroller().getCurrX();
			scrollTo(currentScrollX, 0);
			postInvalidate();
			if (scroller.isFinished()) {
				// Direction 2 means a later screen and 1 an earlier one. Moving from 0 to 2
				// reports (2, 2, false, 0); moving from 1 to 2 reports (2, 2, true, -1).
				if (currentScreen > lastScreen) {
					if (currentScreen - lastScreen > 1) {
						screenChangeListener.onScreenChanged(currentScreen, 2, false, lastScreen);
					} else {
						screenChangeListener.onScreenChanged(currentScreen, 2, true, -1);
					}
				} else if(currentScreen<lastScreen){
					if (lastScreen - currentScreen > 1) {
						screenChangeListener.onScreenChanged(currentScreen, 1, false, lastScreen);
					} else {
						screenChangeListener.onScreenChanged(currentScreen, 1, true, -1);
					}
				}else{
					// Ending on the same screen reports nothing to the listener.
					System.out.println("888");
				}
				lastScreen = currentScreen;

			}
		}
	}

	public void setmScroller(Scroller mScroller) {
		this.scroller = mScroller;
	}

	public Scroller getmScroller() {
		return scroller;
	}

	public void setOnScreenScrollListener(OnScreenScrollListener screenScrollListener) {
		this.screenScrollListener = screenScrollListener;
	}

	public int getCurScreen() {
		return currentScreen;
	}

	public int getMoveScreenWidth() {
		return getWidth();
	}

	/**
	 * 在手指抬起后选择一个最靠近的页面
	 */
	public final void snapToNearestScreen() {
		int screenWidth = getWidth();
		// Rounds to the nearest page: width 400 and offset 650 give (650 + 200) / 400 = 2.
		int whichScreen = (currentScrollX + (screenWidth / 2)) / screenWidth;
		snapToScreen(whichScreen);
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * 对触摸点进行判定，看是否在视图顶边上下半个视图高度的范围外
	 * 
	 * @return Boolean
	 */
	public final boolean isTouchOutside(MotionEvent event, View view) {
		int x = (int) event.getX();
		int y = (int) event.getRawY();
		int top;
		int[] location = new int[2];
		view.getLocationInWindow(location);
		view.getLocationOnScreen(location);
		// top holds the lower edge of the band. A view at screen y 300 with height 100 gives a
		// band from 250 to 350, exclusive, so a touch at raw y 320 is inside and the method
		// returns false.
		top = location[1] + view.getHeight() / 2;
		if (y > (location[1] - view.getHeight() / 2) && y < top) {
			return false;
		}
		return true;

	}
}
