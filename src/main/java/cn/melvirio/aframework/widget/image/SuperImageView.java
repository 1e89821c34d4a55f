/*
 * Draws an ImageView clipped to a circle or a rounded rectangle, with an optional border stroked
 * along the same outline. onDraw builds a path inset by half the border width, clips the normal
 * image drawing to it, then strokes the path on top; shape types other than 1 and 2 draw
 * unchanged.
 */
package cn.melvirio.aframework.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.melvirio.aframework.R;

/**
 * 可裁剪形状的图片：0 原样，1 圆形，2 圆角矩形（super_image_view_radius），可带边框
 */
public class SuperImageView extends ImageView {

	private static final int ROUND = 1, RECTANGLE = 2;

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private final int radius, borderWidth;
	private int shapeType;

	public SuperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuperImageView);
		shapeType = ta.getInt(R.styleable.SuperImageView_super_image_view_shape_type, 0);
		radius = ta.getDimensionPixelSize(R.styleable.SuperImageView_super_image_view_radius, 0);
		borderWidth = ta.getDimensionPixelSize(R.styleable.SuperImageView_super_image_view_border_width, 0);
		borderPaint.setColor(ta.getColor(R.styleable.SuperImageView_super_image_view_border_color, 0));
		ta.recycle();
		// Stroke style makes the border an outline centred on the path, with its width from the
		// attribute.
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shapeType != ROUND && shapeType != RECTANGLE) {
			super.onDraw(canvas);
			return;
		}
		// A stroke straddles its path, so the outline is inset by half the border: border 4 on
		// 100x100 gives 2..98, and the stroke then reaches 0..100.
		rect.set(borderWidth / 2f, borderWidth / 2f, getWidth() - borderWidth / 2f, getHeight() - borderWidth / 2f);
		path.reset();
		if (shapeType == ROUND) {
			// Circle centred on the view with the shorter inset side as diameter, e.g. 200x100
			// with border 4 gives radius 48.
			path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
		} else {
			path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		}
		// save and restore limit the clip to the image drawing, so the border stroke drawn
		// afterwards is not cut to the inside of the path.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			canvas.drawPath(path, borderPaint);
		}
	}
}
