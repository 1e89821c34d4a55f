package cn.melvirio.supin.weight.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import cn.melvirio.supin.weight.ImageView1_1;

/**
 * 宽高1:1的ImageView，形状类型1为圆形
 */
public class EaseImageView1_1 extends ImageView1_1 {

	private int shapeType;
	private final Path path = new Path();

	public EaseImageView1_1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shapeType != 1) {
			super.onDraw(canvas);
			return;
		}
		path.reset();
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
