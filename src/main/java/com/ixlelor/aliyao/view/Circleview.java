package com.ixlelor.aliyao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Message;
import android.widget.ImageView;

import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.redenvelope.activity.RedenvelopeFragment;
import com.ixlelor.aliyao.util.Helper;

/**
 * Draws the pointer bitmap and rotates it on its own thread. When the target angle is reached, it
 * sends message 20015 carrying money to RedenvelopeFragment's handler.
 */
public class Circleview extends ImageView implements Runnable {
	private Bitmap mPointerBitmap;
	private boolean bInitComplete = false;
	private volatile boolean stopRoter = true;
	volatile float angle = 0;// 用于转动的角度
	Matrix matx = new Matrix();// 这个矩阵用于转动图片

	volatile float maxAngle = 0;// 最大转动角度
	private Context mContext;
	int screnWidth = 0;// 屏幕大小
	private String money;// 金额
	private Thread thread;

	public Circleview(Context context, int width) {
		super(context);
		mContext = context;
		screnWidth = width;
		init();
		// The run loop exits only if this thread is interrupted, which happens when the view is
		// detached.
		thread = new Thread(this);
		thread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		thread.interrupt();
	}

	/**
	 * 设置金额
	 * 
	 * @param money
	 */
	public void setmoney(String money) {
		this.money = money;

	}

	public void init() {
		mPointerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.turntable_pointer);// 获取指针图片
		// The pointer is scaled to a square of half the screen width. Shifting it right by
		// screnWidth / 4 centers it horizontally: width 1080 gives a 540 px bitmap at x = 270.
		mPointerBitmap = Bitmap.createScaledBitmap(mPointerBitmap, screnWidth / 2,
				screnWidth / 2, true);// 缩放图片
		bInitComplete = true;

	}

	/**
	 * 设置转动的角度
	 * 
	 * @param degree
	 */
	public void setRotate_degree(float degree) {
		// angle is never wrapped to 0..360; it keeps growing across spins.
		this.angle = degree;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		matx.reset();
		canvas.drawColor(android.graphics.Color.TRANSPARENT);

		if (bInitComplete) {
			Paint localPaint = new Paint();
			localPaint.setAntiAlias(true);// 抗锯齿效果
			localPaint.setFilterBitmap(true);// 点阵图过滤
			// The vertical offset is half of 970 converted by Helper.getdpbypx, minus half the
			// bitmap height.
			matx.setTranslate(screnWidth / 4, Helper.getdpbypx(960 + 10,
					getContext()) / 2 - mPointerBitmap.getHeight() / 2);// 设置位移
																		// 到大转盘的正中心
			matx.preRotate(angle, mPointerBitmap.getWidth() / 2,
					mPointerBitmap.getHeight() / 2);// 设置旋转
			canvas.drawBitmap(mPointerBitmap, matx, localPaint);

		}
	}

	@Override
	public void run() {// 实现动画的效果
		try {
			while (true) {
				if (!isStopRoter()) {
					// maxAngle 0 means no target. On reaching the target, spinning stops, the
					// fragment is notified once, and the target is cleared.
					if (maxAngle != 0 && angle >= maxAngle) {
						setStopRoter(true);
						Message msg = new Message();
						msg.obj = money;
						msg.what = 20015;
						RedenvelopeFragment.instance.handler.sendMessage(msg);
						maxAngle = 0;
						continue;
					}
					// Each 20 ms frame adds 15 degrees until the last turn, then 10 degrees.
					// Spinning stops at the first angle at or above maxAngle.
					if (maxAngle - angle <360) {
						setRotate_degree(angle += 10);
					} else {
						setRotate_degree(angle += 15);
					}

					postInvalidate();
				}
				Thread.sleep(20);

			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setStopPlace(int place) {
		getRoterByPlace(place);
	}

	/**
	 * 获取要转到的角度
	 * 
	 * @param place
	 */
	void getRoterByPlace(int place) {
		float roter = getRoteCenter(place);
		float currentRoter = getCurrentRoter();
		float difRoter = currentRoter - roter;
		// The target is the current angle plus 5 full turns, plus one more turn minus the offset.
		// Example: angle 400 (current angle 40) and place 3 (89.5) give maxAngle 2609.5, which is
		// 89.5 mod 360.
		maxAngle = angle + 1800 + 360 - difRoter;

	}

	/**
	 * 得到当前place地点的中心角 大转一圈360度
	 */

	float getRoteCenter(int place) {
		// Any place outside 1 to 8 falls back to 0, the same as place 1.
		float roter = 0;
		switch (place) {
		case 1:
			roter = 0;// 第一格的角度是0
			break;
		case 2:
			roter = 44.5f;
			break;
		case 3:
			roter = 89.5f;
			break;
		case 4:
			roter = 134.5f;
			break;
		case 5:
			roter = 179.5f;
			break;
		case 6:
			roter = 224.5f;
			break;
		case 7:
			roter = 269.5f;
			break;
		case 8:
			roter = 314.5f;
			break;
		default:
			break;
		}
		return roter;

	}

	/**
	 * 得到当前的角度
	 */
	float getCurrentRoter() {
		// angle modulo 360 for non-negative angles, e.g. 765 gives 45.
		int current = (int) angle / 360;
		return current == 0 ? angle : angle - current * 360;

	}

	public boolean isStopRoter() {
		return stopRoter;
	}

	public void setStopRoter(boolean stopRoter) {
		this.stopRoter = stopRoter;
	}
}
