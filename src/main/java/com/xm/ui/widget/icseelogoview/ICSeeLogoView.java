/*
 * Draws a loading logo made of up to five concentric filled circles revealed by a progress level,
 * a jittering centre dot, and a white ball that swings around an orbit and then falls and bounces.
 * Each onDraw paints the rings and, while animating, advances one frame of the current phase. That
 * frame posts another postInvalidate 10 ms later, so the redraws form a loop that ends once
 * animating is cleared. Phase 0 runs drawOrbitStep and phase 1 runs drawBouncingBall, and each
 * hands over to the other by setting phase and the motion fields and then calling it within the
 * same frame. On the first focus gain, onWindowFocusChanged sets the orbit radius and the floor.
 */
package com.xm.ui.widget.icseelogoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.xm.ui.widget.drawgeometry.model.GeometryPoints;
import com.xm.ui.widget.drawgeometry.utils.GeometryUtils;

import demo.xm.com.libxmfunsdk.R;

public class ICSeeLogoView extends View {
    private GeometryPoints currentPoint;
    private float angle;
    private float baseAngle;
    private float limit;
    private int radius;
    private float centerX;
    private float centerY;
    private float velocity;
    private float frameCount;
    private float orbitRadius;
    private float spinSpeed=0.2f;
    private float stepCount;
    private float deceleration=0.2f;

    private boolean accelerating=true;
    private boolean pulsing;
    private boolean sizeToggle=true;
    private boolean animating;
    /**
     * Number of extra outer rings shown. At 0 only the innermost ring and the dot are drawn, and
     * at 4 all five rings are drawn.
     */
    private int level;
    private int phase=0;
    private boolean initialized;

    public ICSeeLogoView(Context context) {
        this(context, null);
    }

    public ICSeeLogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICSeeLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawWaitingCircles(Canvas canvas) {
        int ringRadius=getWidth()/2;
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        if(level >= 4) {
            paint.setColor(this.getResources().getColor(R.color.icsee_waiting_color_1));
            canvas.drawCircle(getWidth()/2, getWidth()/2, ringRadius, paint);
        }

        // Example at width 200: the radii are 100, 68, 58, 35 and 17. While pulsing in phase 1,
        // the second ring uses a random factor between 0.158 and 0.18, giving about 64 to 68.
        // Rings are painted largest first, so each smaller ring stays visible on top.
        int ring2=pulsing&&phase==1?(int)((double)(getWidth()/2)-(double)getWidth()*(Math.random()*(0.18D-0.158D)+0.158D)):(int)((double)(getWidth()/2)-(double)getWidth()*0.158D);
        if(level >= 3) {
            paint.setColor(this.getResources().getColor(R.color.icsee_waiting_color_2));
            canvas.drawCircle(getWidth()/2, getWidth()/2, ring2, paint);
        }

        int ring3=(int)((double)(getWidth()/2)-(double)getWidth()*0.209D);
        if(level >= 2) {
            paint.setColor(this.getResources().getColor(R.color.icsee_waiting_color_3));
            canvas.drawCircle(getWidth()/2, getWidth()/2, ring3, paint);
        }

        int ring4=(int)((double)(getWidth()/2)-(double)getWidth()*0.323D);
        if(level >= 1) {
            paint.setColor(this.getResources().getColor(R.color.icsee_waiting_color_4));
            canvas.drawCircle(getWidth()/2, getWidth()/2, ring4, paint);
        }

        int ring5=(int)((double)(getWidth()/2)-(double)getWidth()*0.411D);
        if(level >= 0) {
            paint.setColor(this.getResources().getColor(R.color.icsee_waiting_color_5));
            canvas.drawCircle(getWidth()/2, getWidth()/2, ring5, paint);
            paint.setColor(this.getResources().getColor(R.color.icsee_waiting_color_6));
            // Random offsets of up to 3 px in x and between -1 and 3 px in y make the dot jitter
            // on every frame.
            double inCircelR=Math.random()*3.0D*-1.0D+3.0D;
            double centX=(double)(getWidth()/2)+inCircelR;
            double centY=(double)((getWidth()-getWidth()/25)/2)+(Math.random()*2.0D*-2.0D+3.0D);
            canvas.drawCircle((float)centX, (float)centY, getWidth()/25, paint);
        }

        // The phase methods post the next redraw, so clearing animating ends the loop after this
        // frame.
        if (animating) {
            switch (phase) {
                case 0:
                    drawOrbitStep(canvas);
                    break;
                case 1:
                    drawBouncingBall(canvas);
                    break;
                default:
                    break;
            }
        }
    }

    private void drawBouncingBall(Canvas canvas){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(currentPoint.x, currentPoint.y, radius, paint);
        if (accelerating){
            stepCount = 0;
            velocity = 0;
            baseAngle = 0;
            frameCount++;
            // Free fall from the point where the ball left the orbit, with gravity 0.2, so y grows
            // by 0.1 times frameCount squared.
            currentPoint.y = centerY + (float) (Math.pow(frameCount, 2) * 0.2f)/2;
            if (currentPoint.y + radius >= limit){
                accelerating = false;
                velocity = frameCount * 0.2f;
                baseAngle = angle;
                frameCount = 0;
            }
        } else {
            stepCount++;
            // Height is measured up from the floor limit, using a gravity of 0.25 on the
            // upward bounce.
            currentPoint.y = limit-radius-(float)(velocity*stepCount-Math.pow(stepCount,2)*0.25D/2);
            if (currentPoint.y + radius >= limit){
                // The new speed is the landing speed minus one, so each bounce loses about one
                // unit. Example: a launch speed of 8.6 lands at step 69, giving 69*0.25-8.6-1 =
                // 7.65.
                velocity = stepCount * 0.25f - velocity - 1;
                stepCount = 0;
                if (velocity<=0){
                    deceleration = 0.25f;
                    phase = 0;
                    // This equals the ball's distance below the centre while it rests on the
                    // floor, so the orbit resumes from where the ball stopped.
                    orbitRadius =  limit - getWidth() / 2 - radius;
                    baseAngle = 360-175;
                    accelerating = false;
                    drawOrbitStep(canvas);
                } else {
                    // Lets the second ring flicker during the low part of each bounce. The flag
                    // clears once the ball's bottom rises above half of limit.
                    pulsing = true;
                }
            } else if (currentPoint.y + radius <= limit/2){
                pulsing = false;
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(ICSeeLogoView.this::postInvalidate,10);
    }

    private void drawOrbitStep(Canvas canvas){
        pulsing = false;
        // The ball is drawn only while the angle is within one turn, and past 360 the phase
        // switches below.
        if (angle<=360 && angle>=0){
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            GeometryPoints geometryPoints = new GeometryPoints(getWidth() / 2, getWidth() / 2);
            currentPoint = GeometryUtils.getSameAngleDifferRadius(angle, orbitRadius, geometryPoints);
            canvas.drawCircle(currentPoint.x, currentPoint.y, radius, paint);
        }
        if (accelerating){
            stepCount = 0;
            velocity = 0;
            baseAngle = 0;
            frameCount++;
            // Accelerating swing where the angle is 0.1 times frameCount squared. It first exceeds
            // 180 at frame 43 (184.9), and that angle and the speed 43*0.2 = 8.6 seed the
            // decelerating swing.
            angle = (float) (Math.pow(frameCount, 2) * 0.2f)/2;
            if (angle > 180){
                accelerating = false;
                velocity = frameCount * 0.2f;
                baseAngle = angle;
                frameCount = 0;
            }
        } else {
            stepCount++;
            angle = baseAngle + (float) (velocity*stepCount-deceleration * Math.pow(stepCount, 2)/2);
            // A swing turns back once it passes the mirror angle 360 - baseAngle. The new speed is
            // the current speed reversed plus one, and the turn point becomes the new base.
            if (baseAngle > 180 && angle < 360 - baseAngle || baseAngle < 180 && angle > 360 - baseAngle){
                velocity = stepCount * deceleration - velocity + 1;
                baseAngle = angle;
                stepCount = 0;
            }
        }
        if(angle>360){
            phase = 1;
            // limit alternates between the full width and 85% of it on successive falls, which
            // changes how far the ball drops.
            limit = sizeToggle ? getWidth() : (float) (getWidth() - getWidth() * 0.15D);
            centerX = currentPoint.x;
            centerY = currentPoint.y;
            sizeToggle = !sizeToggle;
            accelerating = true;
            drawBouncingBall(canvas);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(ICSeeLogoView.this::postInvalidate,10);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.radius =getWidth()/20;
        this.drawWaitingCircles(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = this.measureWidth(widthMeasureSpec);
        int measuredHeight = this.measureHeight(heightMeasureSpec);
        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int result = 0;
        if(specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Without an exact size, the current width plus padding is used, capped by any AT_MOST
            // size. Before the first layout getWidth is 0, so the result is the padding alone.
            result = this.getWidth() + this.getPaddingLeft() + this.getPaddingRight();
            if(specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int result = 0;
        if(specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = this.getHeight() + this.getPaddingTop() + this.getPaddingBottom();
            if(specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(hasWindowFocus&&!this.initialized) {
            // Keeps the orbit just inside the second ring, for example width 200 with radius 10
            // gives 100 - 31.6 - 10 = 58.4. radius comes from the latest onDraw.
            this.orbitRadius = (float)((double)(getWidth() / 2) - (double)getWidth() * 0.158D - (double)this.radius);
            this.limit = getWidth();
            this.initialized = true;
        }
    }

    public void setBackgroundStep(float progress) {
        // Progress is truncated to a level, so 0.5 gives 2, 1.0 gives 4, and values from 0 up to
        // below 0.25 give 0.
        this.level = (int)(progress * 4.0F);
        this.postInvalidate();
        System.out.println("showBackgroundStep:" + this.level);
    }

    public void startAnimation() {
        this.animating = true;
        this.postInvalidate();
    }

    /**
     * Only clears the flag. The angle, phase and speeds are kept, so startAnimation resumes the
     * motion from where it stopped.
     */
    public void stopAnimation() {
        this.animating = false;
    }
}
