/*
 * Draws a regular hexagon whose size comes from the measured width and height, with an optional
 * outline, drawable and one line of text. onMeasure builds the six vertex coordinates twice: a
 * filled shape with no inset and an outline shape inset by offPadding. It then uses the outline's
 * vertices to place the drawable in the upper middle and a text box just below it. onDraw paints
 * fill, outline, drawable and text in that order, so the paths and rectangles must already exist
 * from onMeasure. Styled attributes are read once in the constructor, and initPaint builds the
 * paints from them.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selvabex.yanxiaobenbu.R;

/**
 * 六边形图形标记
 */
public class SexAngleView extends View {
  private Paint mStrokePaint, mSolidPaint, mPaint;
  private static final String TAG = SexAngleView.class.getSimpleName();
  /**
   * Marker for a color that was never set; initPaint creates the stroke paint only when
   * mStrokeColor differs from it.
   */
  private static final int INFINT_COLOR = -888;
  private Path mStrokePath, mSolidPath;
  private int mStrokeWidth = 0;
  private int mStrokeColor = INFINT_COLOR, mSolidColor = INFINT_COLOR;
  private Drawable mDrawable;
  private Rect mDrawableRect;
  private String mText;
  private int offPadding = 0;
  private int mTextColor = Color.WHITE;
  // 绘制文字数据
  private Rect mTextRect;
  private int baseline;
  private int maxCount;

  public SexAngleView(Context context) {
    super(context);
    // No attributes are read here, so mStrokeColor keeps the marker value, mStrokePaint stays null
    // and onDraw skips the outline.
    initPaint();
  }

  public SexAngleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttrs(context, attrs);
  }

  /**
   * 采集配置的参数
   * 
   * @param context
   * @param attrs
   */
  private void initAttrs(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SexAngleView);
    // 需要配置的参数
    mStrokeWidth = a.getDimensionPixelSize(0, 0);
    // With attributes present the stroke color defaults to white, so the outline paint is created
    // unless the attribute resolves to the marker value.
    mStrokeColor = a.getColor(1, Color.WHITE);
    mSolidColor = a.getColor(2, Color.TRANSPARENT);

    mDrawable = a.getDrawable(3);
    mText = a.getString(4);
    mTextColor = a.getColor(5, Color.WHITE);
    offPadding = a.getDimensionPixelSize(6, 0);
    a.recycle();

    initPaint();
  }

  private void initPaint() {
    mSolidPaint = new Paint();
    mSolidPaint.setAntiAlias(true);
    mSolidPaint.setColor(mSolidColor);
    mSolidPaint.setStyle(Style.FILL);
    if (mStrokeColor != INFINT_COLOR) {
      mStrokePaint = new Paint();
      mStrokePaint.setAntiAlias(true);
      mStrokePaint.setColor(mStrokeColor);
      mStrokePaint.setStrokeWidth(mStrokeWidth);
      mStrokePaint.setStyle(Style.STROKE);
    }

    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setStrokeWidth(3);
    mPaint.setColor(mTextColor);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Paths exist only after onMeasure.
    canvas.drawPath(mSolidPath, mSolidPaint);
    if (mStrokePaint != null) {
      canvas.drawPath(mStrokePath, mStrokePaint);
    }

    if (mDrawable != null) {
      mDrawable.setBounds(mDrawableRect);
      mDrawable.draw(canvas);
    }

    if (mText != null) {
      canvas.drawText(mText, 0, maxCount, mTextRect.centerX(), baseline, mPaint);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Both spec sizes are used as given, whatever the measure mode, and the vertices are computed
    // before super.onMeasure records the dimensions.
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    // 1:构造实色六边形
    float[][] sexDot = getSixDot(width, height, mStrokeWidth);
    mSolidPath = getPath(sexDot);
    // 2:构造描边六边形
    float[][] strokeSexDot = getSixDot(width, height, mStrokeWidth, offPadding);
    mStrokePath = getPath(strokeSexDot);
    // 3:配置vector资源图
    if (mDrawable != null) {
      mDrawableRect = getDrawableRect(strokeSexDot);
    }
    // 4:设置要绘制的文字----------->
    if (mText != null) {
      // Half the height of the right-hand vertical edge, for example (110 - 30) / 2 = 40 for a
      // 120x140 view. It serves as the text box height and as the basis for the font size.
      int maxSize = (int) ((strokeSexDot[2][1] - strokeSexDot[1][1]) / 2f);
      // Distance between the left and right vertical edges, less 5 px of margin, which caps the
      // width of the drawn text.
      int maxWidth = (int) (strokeSexDot[1][0] - strokeSexDot[5][0] - 5);
      initTextRange(mDrawableRect, maxSize, maxWidth, width - offPadding * 2);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * 设置文字绘制范围、文字大小和截取文字的长度
   * 
   * @param rect
   * @param maxSize
   * @param maxWidth
   * @param viewWidth
   */
  private void initTextRange(Rect rect, int maxSize, int maxWidth, int viewWidth) {
    mTextRect = new Rect(rect);
    // Moves the box down by one drawable height, so the text sits directly under the image. With a
    // drawable rect spanning 30 to 70, the text box spans 70 to 110.
    mTextRect.offset(0, maxSize);
    // 设置文字大小
    mPaint.setTextSize(maxSize - viewWidth / 12);
    FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
    // Centers the glyphs vertically in mTextRect by averaging its edges against the font's top and
    // bottom metrics.
    baseline =
        (mTextRect.bottom + mTextRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
    mPaint.setTextAlign(Align.CENTER);
    // Number of leading characters that fit within maxWidth; onDraw draws only those, so longer
    // text is cut off.
    maxCount = mPaint.breakText(mText, true, maxWidth, null);
  }

  /**
   * 根据构造的六边形坐标计算出图片需要绘制的边界
   * sexDot[0] 是顶部节点坐标
   * @param sexDot
   * @return
   */
  private Rect getDrawableRect(float[][] sexDot) {
    // 计算图片的宽度，能够刚好覆盖
    int centerWidth = mDrawable.getIntrinsicWidth(), centerHeight = mDrawable.getIntrinsicHeight();
    float ratio = (float) centerWidth / centerHeight; // 宽高比
    // Example with vertices at y 30 and 110: height 40. With a 24x24 drawable the ratio is 1,
    // halfWidth is 20, and the rect is centered on the top vertex x of 60, giving 40..80 by
    // 30..70.
    float height = (sexDot[2][1] - sexDot[1][1]) / 2; // 高度为右侧两节点y轴距离的一半
    float halfWidth = height * ratio / 2;
    Rect rect = new Rect();
    rect.left = (int) (sexDot[0][0] - halfWidth);
    rect.right = (int) (sexDot[0][0] + halfWidth);
    rect.top = (int) (sexDot[1][1]);
    rect.bottom = (int) (sexDot[1][1] + height);
    return rect;
  }

  /**
   * 将一个二维数据构造的六边形坐标映射到canvas.drawPath()中
   * 
   * @param sexDot
   * @return
   */
  private Path getPath(float[][] sexDot) {
    Path path = new Path();
    for (int i = 0; i < sexDot.length; i++) {
      if (i == 0) {
        path.moveTo(sexDot[i][0], sexDot[i][1]);
      } else {
        path.lineTo(sexDot[i][0], sexDot[i][1]);
      }
    }
    path.lineTo(sexDot[0][0], sexDot[0][1]);
    path.close();
    return path;
  }

  /** 根据设置的描边值，计算出最优的六边图形坐标 */
  private float[][] getSixDot(float width, float height, float strokeWidth) {
    return getSixDot(width, height, strokeWidth, 0);
  }

  /**
   * 根据设置的描边值和offPadding算出最优六边形的坐标数组
   * @param width
   * @param height
   * @param strokeWidth
   * @param offPadding
   * @return
   */
  private float[][] getSixDot(float width, float height, float strokeWidth, int offPadding) {
    float mWidth = width - offPadding * 2;
    float mHeight = height - offPadding * 2;
    double sqrt3 = Math.sqrt(3);
    // With strokeWidth 2*sqrt(3) this is 1, which pushes the top and bottom vertices 2 px inward.
    float strokeUnit = (float) (strokeWidth / (2 * sqrt3)); // 一般的d单位值
    float outRadius = mWidth / 2;// 外半径

    // With no stroke and width 120, outRadius and innerRadius are both 60. x = 30*sqrt(3) ≈ 51.96
    // and y = 30. The vertices run clockwise from the top: (60,0), (111.96,30), (111.96,110),
    // (60,140), (8.04,110), (8.04,30) for height 140.
    float innerRadius = outRadius - 2 * strokeUnit;//图形的节点到中心的距离
    float x = (float) (innerRadius / 2 * sqrt3);//侧边节点到中心的水平距离
    float y = outRadius - innerRadius / 2;//上方两侧节点的y坐标
    // 得到正六边形的6个点的数据
    float[][] sexDot = new float[6][2];
    sexDot[0] = new float[] { outRadius + offPadding, 2 * strokeUnit + offPadding };
    sexDot[1] = new float[] { outRadius + x + offPadding, y + offPadding };
    sexDot[2] = new float[] { outRadius + x + offPadding, mHeight - y + offPadding };
    sexDot[3] = new float[] { outRadius + offPadding, mHeight - 2 * strokeUnit
        + offPadding };
    sexDot[4] = new float[] { outRadius - x + offPadding, mHeight - y + offPadding };
    sexDot[5] = new float[] { outRadius - x + offPadding, y + offPadding };
    return sexDot;
  }

}
