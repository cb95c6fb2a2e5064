/*
 * Draws a white disc with a ring of rotated drawables and an optional centre picture, and lets the
 * user spin the ring by dragging. onTouchEvent turns each move into an angle change about the
 * centre and adds it to mScrollAngle, which is kept within [0, 360). On release, springBcak
 * animates a Scroller to the nearest whole vane, storing degrees × 10000 as the scroller's integer
 * x. computeScroll reads that value back, and listenScroll reports the vane now in place through
 * OnCheckListener. onMeasure sets the radius and touch centre that drawing and touch handling use.
 */
package com.selvabex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.selvabex.yanxiaobenbu.R;

/**
 * Title:公共view,轮播视图
 *
 */
public class CarouselView extends View {

	private static final String TAG = CarouselView.class.getSimpleName();
	private static final float CORRECTION_VALUE = 3.0f;
	private static final int DURATION = 600;
	/**
	 * Canvas rotation is clockwise, and each vane's rect lies to the right of centre, so at zero
	 * scroll vane 0 points straight down.
	 */
	private static final float INIT_ANGLE = 90;

	private float mCenter;
	private int mDiameter;
	private float mRadius;
	private Drawable mCenterDrawble;
	private Rect mCenterRect;
	private Rect mRect;
	private Paint mPaint;
	private int mSpacing;
	private int mRingPadding;
	private int mVaneCount;
	private float mVaneAngle;

	private float mScrollAngle;
	private Scroller mScroller;
	private boolean mIsBeingDragged = false;
	private int mLastMotionX;
	private int mLastMotionY;
	private Coordinate mCenterCoordinate;// 圆中心坐标
	/**
	 * Index last reported to the listener. Because it starts at 0, no callback fires until the
	 * index first moves away from 0.
	 */
	private int mCurrentPostion = 0;

	private Drawable[] vaneDrawables;

	public CarouselView(Context context) {
		super(context);
		initCarouselView(context, null);
	}

	public CarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCarouselView(context, attrs);
	}

	private OnCheckListener onCheckListener;

	public void setOnCheckListener(OnCheckListener onCheckListener) {
		this.onCheckListener = onCheckListener;
	}

	private void initCarouselView(Context context, AttributeSet attrs) {
		if (attrs != null) {
			initAttrs(context, attrs);
		}
		mScroller = new Scroller(context);
		setWillNotDraw(false);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#ffffff"));

		mRect = new Rect();
		mCenterRect = new Rect();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		// Values are read by index 0–3 of the styleable (spacing, ring padding, centre drawable,
		// vane count), so their order must match its declaration.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CarouselViewt);
		mSpacing = ta.getDimensionPixelSize(0, 0);
		mRingPadding = ta.getDimensionPixelSize(1, 0);
		mCenterDrawble = ta.getDrawable(2);
		mVaneCount = ta.getInteger(3, 0);
		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(mCenter, mCenter, mRadius, mPaint);
		drawVane(canvas);
		drawCenter(canvas);
	}

	private void drawVane(Canvas canvas) {
		// Nothing is drawn until setVaneDrawable supplies at least as many drawables as the vane
		// count, which may already be set from XML.
		if (vaneDrawables == null || vaneDrawables.length < mVaneCount)
			return;
		isNecessaryInitRect();
		for (int i = 0; i < vaneDrawables.length; i++) {
			// All vanes share one rect. Rotating the canvas about the centre and then restoring it
			// places vane i at mVaneAngle × i without the rotations piling up.
			int saveCount = canvas.save();
			canvas.rotate(INIT_ANGLE + mScrollAngle + mVaneAngle * i, mCenter, mCenter);
			vaneDrawables[i].setBounds(mRect);
			vaneDrawables[i].draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	private void drawCenter(Canvas canvas) {
		if (mCenterDrawble == null)
			return;
		mCenterDrawble.setBounds(mCenterRect);
		mCenterDrawble.draw(canvas);
	}

	public void setVaneDrawable(int... resIds) {
		vaneDrawables = new Drawable[resIds.length];
		mVaneCount = resIds.length;
		mVaneAngle = 360f / mVaneCount;
		// A fresh empty rect makes isNecessaryInitRect recompute the vane shape for the new vane
		// angle.
		mRect = new Rect();
		for (int i = 0; i < resIds.length; i++) {
			vaneDrawables[i] = getContext().getResources().getDrawable(resIds[i]);
		}
		postInvalidate();
	}

	public void setCenterDrawable(int resId) {
		mCenterDrawble = getContext().getResources().getDrawable(resId);
		postInvalidate();
	}

	private void isNecessaryInitRect() {
		if (mRect.isEmpty()) {
			mRect = getStartPosition();
		}
		if (mCenterDrawble != null && mCenterRect.isEmpty()) {
			mCenterRect = getCenterRect();
		}
	}

	/**
	 * Builds the bounds of one vane as it sits to the right of centre, inside a square whose side
	 * is the inner diameter, then shifts the result by the ring padding.
	 */
	private Rect getStartPosition() {
		int innerDiameter = mDiameter - mRingPadding * 2;
		float innerRadius = mRadius - mRingPadding;
		float left, right, top, bottom;
		left = innerRadius;// 设置扇形的起点，圆心左边
		right = innerDiameter;// 设置扇形的长的，左边经过圆心，右边的长度和边的直径一样
		// cos((180 − θ)/2) equals sin(θ/2), so top is the inner radius minus the half-height of
		// the sector's arc ends. For θ = 90 and an inner radius of 100, top = round(100 − 70.71) =
		// 29 and bottom = 171.
		top = Math.round((innerRadius - innerRadius * Math.cos(((180f - mVaneAngle) / 2) * Math.PI / 180f)));// 设置回来的角度，扇形不用充满圆
		bottom = innerDiameter - top;
		Rect rect = new Rect();
		rect.top = (int) top;
		rect.left = (int) (left + CORRECTION_VALUE);
		rect.bottom = (int) bottom;
		rect.right = (int) right;

		if (mSpacing > 0) {
			float length = mSpacing / 2f;
			// With a gap, the vane's tip moves out along its centre line by h, so each edge sits
			// spacing/2 from the unshifted edge. For example, spacing 20 with θ = 90 gives h = 10
			// / sin 45° ≈ 14.1.
			float h = length / (float) Math.sin(mVaneAngle / 2f * Math.PI / 180f);
			float correctValue = (CORRECTION_VALUE - CORRECTION_VALUE * h / innerRadius);
			float tan = (float) Math.tan(mVaneAngle / 2f * Math.PI / 180f);
			float n1 = (float) Math.pow(tan, 2);
			float n2 = (float) Math.pow(h, 2);
			float n3 = (float) Math.pow(innerRadius, 2);
			float temp = tan * h;
			float temp2 = temp / (1 + n1);
			float k = (float) ((double) n1 * (n3 - n2) / (1 + n1) + Math.pow(temp2, 2));
			// halfH is the root of (1 + tan²)y² + 2·tan·h·y − tan²(r² − h²) = 0, which is the y
			// where the shifted edge y = tan(θ/2)(x − h) meets the inner circle.
			float halfH = (float) Math.sqrt(k) - temp2;
			rect.top = (int) (innerRadius - halfH);
			rect.bottom = (int) (innerRadius + halfH);
			rect.left = (int) (left + h + correctValue);
		}
		rect.offset(mRingPadding, mRingPadding);
		return rect;
	}

	public Rect getCenterRect() {
		// Needs mCenterDrawble to be set; isNecessaryInitRect calls this only when it is.
		int centerWidth = mCenterDrawble.getIntrinsicWidth();
		int centerHeight = mCenterDrawble.getIntrinsicHeight();
		float ratio = (float) centerWidth / centerHeight;
		// The picture is as wide as the inner radius, keeps its intrinsic aspect ratio and is
		// centred at mRadius. A 200×100 drawable with radius 100 and padding 10 gives the rect
		// (55, 77, 145, 122).
		float sizeHalf = (mRadius - mRingPadding) / 2;
		float sizeHeightHalf = sizeHalf / ratio;
		Rect rect = new Rect();
		rect.left = (int) (mRadius - sizeHalf);
		rect.right = (int) (mRadius + sizeHalf);
		rect.top = (int) (mRadius - sizeHeightHalf);
		rect.bottom = (int) (mRadius + sizeHeightHalf);
		return rect;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int acttion = event.getAction();
		// A new press stops a running spring-back, so the drag continues from the angle last
		// applied.
		if (!mIsBeingDragged && acttion == MotionEvent.ACTION_DOWN) {
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mIsBeingDragged = true;
		}
		switch (acttion) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = (int) event.getX();
			mLastMotionY = (int) event.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mIsBeingDragged = false;
			springBcak();
			break;
		case MotionEvent.ACTION_MOVE:
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			// A move that crosses the positive x axis gives a delta near ±360. The single wrap in
			// adjustScrollAngle still yields the true turn: 10 + (−358) becomes 12, a 2° turn.
			float angle = angleAlterValue(new Coordinate(mLastMotionX, mLastMotionY), new Coordinate(x, y),
					mCenterCoordinate);
			mScrollAngle = mScrollAngle + angle;
			adjustScrollAngle();
			mLastMotionX = x;
			mLastMotionY = y;

			postInvalidate();
			break;
		default:
			break;
		}
		return mIsBeingDragged;
	}

	/**
	 * Rounds to the nearest vane in integer units of 1/10000 degree, where vane holds half a vane
	 * angle. For 4 vanes and a scroll of 100°: start = 1,000,000, vane = 450,000, temp =
	 * 1,450,000, reminder = 3, end = 900,000 (90°), dx = −100,000, and the duration is 600 × 0.222
	 * ≈ 133 ms.
	 */
	private void springBcak() {
		adjustScrollAngle();
		// 回弹
		int start = (int) (mScrollAngle * 10000f);
		int vane = (int) (mVaneAngle * 5000f);
		int temp = start + vane;
		if (temp >= 360f) {
			temp = (int) (temp - 360f);
		}
		int reminder = temp / vane;
		int end = (reminder >> 1) * 2 * vane;
		int dx = end - start; // 可以为0
		float ratio = (float) Math.abs(dx) / vane;
		int duration = (int) (DURATION * ratio);
		mScroller.startScroll(start, 0, dx, 0, duration);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Runs during drawing. While the scroller is active it copies the animated value back into
		// degrees, and listenScroll runs on every call whether or not the animation has finished.
		if (mScroller.computeScrollOffset()) {
			int oldX = (int) (mScrollAngle * 10000f);
			int x = mScroller.getCurrX();
			if (oldX != x) {
				mScrollAngle = x / 10000f;
				postInvalidate();
			}
			listenScroll();
		} else {
			listenScroll();
		}

	}

	private void listenScroll() {
		if (onCheckListener != null) {
			adjustScrollAngle();
			int start = (int) (mScrollAngle * 10000f);
			int vane = (int) (mVaneAngle * 5000f);
			start += vane;
			if (start >= 360f) {
				start = (int) (start - 360f);
			}
			// Uses the same rounding as springBcak, so reminder >> 1 is the nearest vane offset k.
			// A positive scroll turns the ring clockwise, so offset k brings vane mVaneCount − k
			// into vane 0's place; with 4 vanes, a scroll of 90° reports position 3.
			int reminder = start / vane;
			reminder = reminder >> 1;
			if (reminder != 0) {
				reminder = mVaneCount - reminder;
			}
			if (mCurrentPostion != reminder) {
				mCurrentPostion = reminder;
				onCheckListener.onCheck(reminder);
			}
		}

	}

	private float angleAlterValue(Coordinate lastCoordinate, Coordinate newCoordinate, Coordinate origin) {
		float lastAngle, newAngle;
		lastAngle = lastCoordinate.includedAngle(origin);
		newAngle = newCoordinate.includedAngle(origin);
		return newAngle - lastAngle;
	}

	private void adjustScrollAngle() {
		if (mScrollAngle >= 360f) {
			mScrollAngle = mScrollAngle - 360f;
		}
		if (mScrollAngle < 0) {
			mScrollAngle = mScrollAngle + 360;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a square view whose side is the smaller dimension. The touch center is made anew
		// whenever a measure moves it.
		int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
		mDiameter = width - getPaddingLeft() - getPaddingRight();
		mRadius = mDiameter / 2f;
		mCenter = mRadius;
		if (mCenterCoordinate == null || mCenterCoordinate.X != mCenter) {
			mCenterCoordinate = new Coordinate(mCenter, mCenter);
		}
		setMeasuredDimension(width, width);
	}

	private class Coordinate {
		public static final int UNKNOWN = -1;// 默认值
		private static final int ORIGIN = 0;// 坐标原点
		private static final int FIRST = 1;// 第一象限
		private static final int SECOND = 2;// 第二象限
		private static final int THREE = 3;// 第三象限
		private static final int FOUR = 4;// 第四象限
		private static final int PLUS_X = 5;// x轴正向，夹角为0
		private static final int PLUS_Y = 6;// y轴正向，夹角为90
		private static final int MINUS_X = 7;// x轴负向，夹角为180
		private static final int MINUS_Y = 8;// y轴负向，夹角为270

		public float X;
		public float Y;

		public Coordinate(float x, float y) {
			super();
			this.X = x;
			this.Y = y;
		}

		@Override
		public String toString() {
			return "x=" + X + "  ,  y=" + Y;
		}

		/**
		 * Returns this point's angle about coordinate, in [0, 360). Screen y grows downward, so
		 * angles grow clockwise on screen: offsets (1, 1), (−1, 1), (−1, −1) and (1, −1) give 45,
		 * 135, 225 and 315. The centre point itself gives −1.
		 */
		public float includedAngle(Coordinate coordinate) {
			float lastAngle = 0;
			float deltaX = this.X - coordinate.X;
			float deltaY = this.Y - coordinate.Y;
			int quadrant = whichQuadrant(deltaX, deltaY);
			float lastRatio;
			if (isCan(quadrant)) {
				// This runs only for points off the axes, where deltaX is never 0. The switch then
				// maps the acute angle into its quadrant.
				lastRatio = (float) Math.abs(Math.atan(deltaY / deltaX));
				lastAngle = (float) (lastRatio / Math.PI * 180);
			}
			switch (quadrant) {
			case PLUS_X:// 与X轴正方向平行，因此夹角为0度
				lastAngle = 0;
				break;
			case PLUS_Y:// 与y轴正方向平行，因此夹角为90度
				lastAngle = 90;
				break;
			case MINUS_X:// 与x轴负方向平行，因此夹角为180度
				lastAngle = 180;
				break;
			case MINUS_Y:// 与y轴负方向平行，因此夹角为270度
				lastAngle = 270;
				break;
			case FIRST:// 顺时针递增
				break;
			case SECOND:
				lastAngle = 180 - lastAngle;
				break;
			case THREE:// 第三象限和第二象限正好相反
				lastAngle += 180;
				break;
			case FOUR:// 输入的正方形坐标为屏幕坐标，而不是习惯上的数学坐标
				lastAngle = 360 - lastAngle;
				break;
			case ORIGIN:// 该点在圆中心，不能触发
				lastAngle = UNKNOWN;
				break;
			default:
				break;
			}
			return lastAngle;
		}

		public boolean isCan(int quadrant) {
			return quadrant != ORIGIN && quadrant != PLUS_X && quadrant != PLUS_Y && quadrant != MINUS_X
					&& quadrant != MINUS_Y;
		}

		private int whichQuadrant(float deltaX, float deltaY) {
			int result;
			if (deltaX == 0 && deltaY == 0) {
				result = ORIGIN;
			} else if (deltaY == 0 && deltaX > 0) {
				result = PLUS_X;
			} else if (deltaY == 0 && deltaX < 0) {
				result = MINUS_X;
			} else if (deltaX == 0 && deltaY > 0) {
				result = PLUS_Y;
			} else if (deltaX == 0 && deltaY < 0) {
				result = MINUS_Y;
			} else if (deltaX > 0 && deltaY > 0) {
				result = FIRST;
			} else if (deltaX < 0 && deltaY > 0) {
				result = SECOND;
			} else if (deltaX < 0 && deltaY < 0) {
				result = THREE;
			} else if (deltaX > 0 && deltaY < 0) {
				result = FOUR;
			} else {
				result = UNKNOWN;
			}
			return result;
		}
	}

	public interface OnCheckListener {
		public void onCheck(int positon);
	}
}
