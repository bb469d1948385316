/*
 * Draws a spinning prize wheel on a SurfaceView and reports which slice sits under the upward
 * pointer. When the surface is created, surfaceCreated builds the paints and arc bounds and starts
 * a thread whose run loop calls drawFrame about every 50 ms until surfaceDestroyed clears running.
 * startSpin gives the wheel a speed, requestStop switches it into deceleration, and setItems marks
 * the slices for a one-off redraw. drawFrame reads these flags, advances rotation by speed and
 * adjusts speed on each frame. Each moving frame passes the current slice to the OnResultListener
 * through notifyResult, and when the wheel stops, BgmPlayer is paused.
 */
package com.mirotro.zhuanpan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mirotro.zhuanpan.util.BgmPlayer;
import com.mirotro.zhuanpan.util.StringUtils;
import com.mirotro.zhuanpan.util.UiUtils;

public class LuckyPan extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder holder;
    private Canvas canvas;

    private int paddingLeft, innerDiameter, center, radius;

    private Paint arcPaint, textPaint, circlePaint, pointerPaint,
        startTextPaint;

    private RectF arcBounds;

    /**
     * Set by setItems so that drawFrame repaints at least once while the wheel is still; drawFrame
     * clears it on the frame where speed ends at 0, and while it is set speed is not increased.
     */
    private boolean itemsChanged;

    private volatile float rotation;// 转盘当前转过的角度

    /**
     * Degrees added to rotation on each frame; 0 means stopped, and drawFrame caps it at maxSpeed
     * while not decelerating.
     */
    private double speed;

    final int maxSpeed = 40;

    final float decelerationFactor = 1.5f;

    /**
     * Set by requestStop and cleared by startSpin or when speed reaches 0.
     */
    private boolean decelerating;

    private float textHeight;

    private float textSize;

    private volatile boolean running;

    private Thread spinThread;

    private String[] items = {"1", "2", "3", "4", "5",};

    private int[] colors = {0xFF3A8EB7, 0xFF3A62B7, 0xFF693AB7, 0xFF953AB7,
        0xFFB73A88, 0xFFB73A3A, 0xFFB76D3A, 0xFFB79D3A, 0xFF7BB73A,
        0xFF3AB782};

    private int itemCount = items.length;

    OnResultListener resultListener;

    public void setResultCallback(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface OnResultListener {
        public void onResult(String result);
    }

    public LuckyPan(Context context) {
        this(context, null);
    }

    public LuckyPan(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcBounds = new RectF();
        rotation = 0;
        // 20 sp is converted to pixels for the current display and used for both text paints.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
            20, getResources().getDisplayMetrics());
        holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
        BgmPlayer.getPlayer();
    }

    private int getColor(int position) {
        if (itemCount <= colors.length) {
            return colors[position];
        } else {
            // Above ten items the colours cycle over the first (itemCount + 1) / 2 entries, at most
            // all ten. For 15 items that is step 8, indices 0 to 7.
            int step = Math.min((itemCount + 1) / 2, colors.length);
            return colors[position % step];
        }
    }

    /**
     * 设置转盘项目结果
     * <p>
     * 需要重新绘制转盘
     *
     * @param arr 结果集,以逗号隔开,中英文都行
     * @return 返回myPan自身, 可以链式调用
     */
    public LuckyPan setItems(String arr) {
        // The regex splits on an ASCII or a full-width comma, so "a,b，c" gives three items;
        // String.split drops trailing empty strings, so "a,b," gives two.
        items = arr.split("[,，]");
        itemCount = items.length;
        itemsChanged = true;
        return this;
    }

    /**
     * 检测转盘是否正在减速
     * 减速过程中, 点击不起作用, 但是可以检测到, 从而通知用户
     *
     * @return 是否正在减速
     */
    public boolean isDecelerating() {
        return decelerating;
    }

    /**
     * 转盘是否正在转动
     *
     * @return 速度大于0时为true
     */
    public boolean isSpinning() {
        return speed > 0;
    }

    /**
     * 开始绘制转盘背景和结果的各个区域
     */
    private void drawFrame() {
        // Returning here keeps an idle wheel from locking the canvas every 50 ms.
        if (speed <= 0 && !itemsChanged) {
            // 没有速度或不是切换转盘, 则不重新绘制
            return;
        }
        try {
            canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            drawBackground();
            float tmpAngle = rotation % 360;
            float sweepAngle = 360f / itemCount;
            // lastSweepAngle: 最后一块的角度, 补足浮点误差
            float lastSweepAngle = 360f - sweepAngle * itemCount + sweepAngle;
            float startAngle;
            // Slice i is centred on tmpAngle - 90, and Android measures degrees clockwise from 3
            // o'clock, so at rotation 0 slice 0 is centred at 12 o'clock; with 5 items it spans
            // -126 to -54.
            for (int i = 0; i < itemCount; i++) {
                // start: 当前圆心画扇形的起点为 tmpAngle-90f，为 -90 度
                // 依次在 tmpAngle 的基础上+每个item的角度，即可依次画出每个item的范围
                startAngle = tmpAngle - 90f;
                // sweepAngle: 每块扇形的角度
                sweepAngle = 360f / itemCount;
                arcPaint.setColor(getColor(i));
                // 依次绘制扇形
                // 这里绘制圆心都在中心
                canvas.drawArc(arcBounds, startAngle - sweepAngle / 2, (
                        i == itemCount - 1 ?
                            lastSweepAngle :
                            sweepAngle),
                    true, arcPaint);
                drawLabel(tmpAngle, sweepAngle, items[i]);
                tmpAngle += (i == itemCount - 1 ? lastSweepAngle : sweepAngle);
                tmpAngle %= 360;
            }
            // 中心圆
            drawPointer();

            // 更新角度并调整速度
            rotation += speed;
            if (decelerating) {
                // The cut is proportional to speed with a floor of 0.2: at 40 it is 1.5 per frame,
                // at 10 it is 0.375, and below about 5.3 the floor applies until speed reaches 0.
                double speedReduce = (speed / maxSpeed) * decelerationFactor;
                if (speedReduce < 0.2) {
                    speedReduce = 0.2;
                }
                this.speed -= speedReduce;
            } else if (!itemsChanged) {
                // 开始转, 加速
                speed++;
                if (speed >= maxSpeed) {
                    speed = maxSpeed;
                }
            }
            // When speed ends at 0 after a setItems redraw, only the flag is cleared; otherwise
            // the stop pauses the music and reports the final slice once.
            if (speed <= 0) {
                speed = 0;
                if (itemsChanged) {
                    itemsChanged = false;
                } else {
                    BgmPlayer.pause();
                    notifyResult(rotation, sweepAngle);
                }
                decelerating = false;
            } else {
                // While moving, the slice under the pointer is reported on every frame.
                notifyResult(rotation, sweepAngle);
            }
        } catch (Exception e) {
            // 绘制出错时跳过本帧
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void drawBackground() {
        circlePaint.setColor(0xFFF4F4F4);
        // The circle of twice the radius fills the whole square view; the circle of radius shows
        // as a rim around the arcs, which are inset by paddingLeft.
        canvas.drawCircle(center, center, radius * 2, circlePaint);
        circlePaint.setColor(0xFFDBDCE3);
        canvas.drawCircle(center, center, radius, circlePaint);
    }

    private void drawPointer() {
        canvas.drawCircle(center, center, UiUtils.dp2px(getContext(), 25),
            pointerPaint);

        // The triangle is 30 dp wide along the centre line and its tip is 35 dp above the centre,
        // pointing at 12 o'clock, the spot notifyResult reads.
        Path pathPointer = new Path();
        pathPointer.moveTo(
            center - UiUtils.dp2px(getContext(), 15), center);
        pathPointer.lineTo(
            center + UiUtils.dp2px(getContext(), 15), center);
        pathPointer.lineTo(
            center, center - UiUtils.dp2px(getContext(), 35));
        pathPointer.close();
        canvas.drawPath(pathPointer, pointerPaint);
        // Measured with textPaint, which has the same text size as startTextPaint; the baseline
        // sits textSize / 3 below the centre.
        float textWidth = textPaint.measureText("转");
        canvas.drawText("转",
            center - textWidth / 2f,
            center + (textSize / 3f), startTextPaint);
    }

    /**
     * 当前角度, 每一块的角度, 文字内容
     *
     * @param tmpAngle   当前角度
     * @param sweepAngle 每一块的角度占有
     * @param itemStr    写入的文字内容
     */
    private void drawLabel(float tmpAngle, float sweepAngle,
        String itemStr) {
        // 截短
        itemStr = StringUtils.ellipsize(itemStr, 3);
        Path path = new Path();
        // The path runs from the rim point at tmpAngle, measured clockwise from 12 o'clock, to the
        // centre, using radius as the centre coordinate, which onMeasure makes equal to center; at
        // tmpAngle 0 it starts at (radius, 0).
        path.moveTo(
            (float) (radius + (radius * Math.sin(
                Math.toRadians(tmpAngle)))),
            radius - (float) ((radius) * (Math.cos(
                Math.toRadians(tmpAngle)))));
        path.lineTo(radius, radius);

        float textWidth = textPaint.measureText(itemStr);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative and bottom positive, so interval is minus half the font height; top -20
        // and bottom 5 give -12, and a vertical offset of 6 px.
        int interval = (int) ((fontMetrics.top / 2f) - (
            fontMetrics.bottom / 2f));
        // arc起始点会偏离center, 文字先平移一段距离
        float hOffset = (radius - UiUtils.dp2px(getContext(), 25)
            - textWidth) / 2;
        canvas.drawTextOnPath(itemStr, path, hOffset, -interval / 2,
            textPaint);
    }

    /**
     * 显示结果
     *
     * @param rotation   转盘当前角度
     * @param sweepAngle 每一块的角度
     */
    private void notifyResult(float rotation, float sweepAngle) {
        // x: 获取在哪个范围的item的起点, 即哪个扇形对应的item
        // 扇形的起点是 startAngle - sweepAngle / 2

        int x = (int) (((rotation - sweepAngle / 2) % 360) / sweepAngle);

        // x counts whole slices from the first slice's leading edge to the pointer, and slices
        // advance clockwise, so the index is taken backwards; adding itemCount * 2 keeps it
        // positive. With 5 items and rotation 100: x = (int)(64 / 72) = 0, index (10 - 0 - 1) % 5
        // = 4, the slice centred at 28 degrees.
        if (resultListener != null) {
            // 根据 x 返回选中扇形结果
            resultListener.onResult(
                items[(itemCount * 2 - x - 1) % itemCount]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions are set to the smaller side; 600 by 800 with left padding 20 gives width
        // 600, innerDiameter 560 and center 300.
        int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
        paddingLeft = getPaddingLeft();
        innerDiameter = width - paddingLeft * 2;
        center = radius = width / 2;
        setMeasuredDimension(width, width);
    }

    public void startSpin() {
        BgmPlayer.play();
        // Starting speed is 25 to 39 degrees per frame, taken from the clock's milliseconds;
        // drawFrame then adds 1 per frame up to maxSpeed.
        this.speed = 25 + System.currentTimeMillis() % 15;
        decelerating = false;
    }

    public void requestStop() {
        // 减速
        decelerating = true;
    }

    public void startRenderThread() {
        running = true;
        // A new thread is started on each call, and surfaceCreated calls this each time the
        // surface is created.
        spinThread = new Thread(this);
        spinThread.start();
    }

    @Override
    public void run() {
        long start;
        while (running) {
            start = System.currentTimeMillis();
            drawFrame();
            long duration = System.currentTimeMillis() - start;
            // Sleeps the rest of a 50 ms slot, about 20 frames per second, so maxSpeed 40 is 800
            // degrees per second; after a slower frame the next starts at once.
            if (duration < 50) {
                try {
                    Thread.sleep(50 - duration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 初始化画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);// 消除锯齿
        arcPaint.setDither(true);// 抗抖动

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);// 消除锯齿
        circlePaint.setDither(true);// 抗抖动
        circlePaint.setColor(0xFFDBDCE3);
        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);// 消除锯齿
        pointerPaint.setDither(true);// 抗抖动
        pointerPaint.setColor(0xFFDBDCE3);

        textPaint = new Paint();
        textPaint.setColor(0xFFffffff);
        textPaint.setTextSize(textSize);

        startTextPaint = new Paint();
        startTextPaint.setColor(0xFF6283D1);
        startTextPaint.setTextSize(textSize);

        // 计算文字高度
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = fontMetrics.descent - fontMetrics.ascent;

        // 初始化绘制区域
        arcBounds = new RectF(paddingLeft, paddingLeft,
            paddingLeft + innerDiameter,
            paddingLeft + innerDiameter);

        // 绘制
        startRenderThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
        int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // running is volatile, so the render loop sees the cleared flag and exits after the frame
        // in progress.
        running = false;
    }
}
