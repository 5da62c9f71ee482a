/*
 * Runs the floating button as one shared manager holding the view, its window layout params, weak
 * references to the host activity and WindowManager, and its touch handling. A drag moves the
 * params directly. A release after 150 ms runs snapToEdge, which animates to an edge clear of the
 * display cutout and starts a 3 second timer that slides the view half off the edge and dims it. A
 * quick tap restores a half-hidden view and opens FloatMangerActivity. layoutParams must be set
 * before any touch or snap; screen size and cutout come from the ScreenState singleton.
 */
package com.fz.sdk.login.floatview;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.fz.sdk.SdkApplication;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.utils.UiPairStep;
import com.fz.sdk.common.utils.UiStep;
import com.fz.sdk.login.FloatMangerActivity;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowManager implements View.OnTouchListener {
	public FloatView floatView;
	public WeakReference<Activity> activity;
	public WeakReference<WindowManager> windowManager;
	public WindowManager.LayoutParams layoutParams;
	/**
	 * Time of the last ACTION_DOWN, used on release to tell a tap (150 ms or less) from a drag.
	 */
	public long touchDownTime;
	/**
	 * Raw screen coordinates of the last handled touch; each move is applied as the delta from
	 * these.
	 */
	public float lastRawX;
	public float lastRawY;
	/**
	 * Bound to the main looper so work posted by detach runs on the UI thread whatever thread
	 * calls it.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Default 70dp size until LayoutSizeListener stores the measured size; used for edge clamping
	 * and the half-width slide.
	 */
	public int viewWidth = SdkUtils.dpToPx(SdkApplication.getApplication(), 70.0F);
	public int viewHeight = SdkUtils.dpToPx(SdkApplication.getApplication(), 70.0F);
	/**
	 * While true, the fade task does nothing and a tap first slides the view back by half its
	 * width. snapToEdge clears it.
	 */
	public boolean dockPending = false;
	/**
	 * True from the start of a snap animation until its onAnimationEnd; onTouch ignores all events
	 * meanwhile.
	 */
	public boolean animating = false;
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	public volatile static FloatWindowManager instance;
	/**
	 * The one pending fade task; scheduleFade replaces it and any touch cancels it.
	 */
	public Timer hideTimer;


	
	public FloatWindowManager () { }
	
	public static FloatWindowManager getInstance () {
		if (instance == null) {
			synchronized (FloatWindowManager.class) {
				if (instance == null) {
					instance = new FloatWindowManager();
				}
			}
		}
		return instance;
	}
	
	public boolean isAttached = false;
	public boolean usingDefaultPosition;
	
	/**
	 * Posts UiStep step 5 to the main thread and returns this for chaining; the call does not wait
	 * for the step to run.
	 */
	public FloatWindowManager detach() {
		this.handler.post(new UiStep(this, 5));
		return this;
	}
	
	// Animates the view to a screen edge, keeping it clear of the display cutout.
	public final void snapToEdge() {
        // cutout and cutoutRect are the values InsetsListener last stored; cutoutRect is only set
        // on Android 10 and later.
        boolean landscape = ScreenState.SingletonHolder.instance.landscape;
        final DisplayCutout cutout = ScreenState.SingletonHolder.instance.cutout;
        // Clamps Y to the range 0 to screenHeight - viewHeight. For example, with a 2000 px screen
        // and a 184 px view, y 1900 becomes 1816.
        int targetX, targetY = this.layoutParams.y;
        if (targetY < 0) {
            targetY = 0;
        }
        if (targetY > ScreenState.SingletonHolder.instance.screenHeight - viewHeight) {
            targetY = ScreenState.SingletonHolder.instance.screenHeight - viewHeight;
        }
        // Picks a side by comparing x with half of the horizontal travel range. With a 1080 px
        // width and a 184 px view, x above 448 docks right.
        if (layoutParams.x > (ScreenState.SingletonHolder.instance.screenWidth - viewWidth) / 2) {
            // In landscape with a right cutout, the view docks past the width by the safe inset.
            // If it overlaps the cutout vertically, it moves below a cutout lying in the top half
            // or above one in the bottom half. For a cutout spanning the middle, it moves toward
            // the half holding the view's centre, dropping back to the plain right edge when that
            // side lacks room.
            if (cutout != null && cutout.getSafeInsetRight() > 0 && landscape) {
                if (ScreenState.SingletonHolder.instance.cutoutRect != null) {
                    targetX = ScreenState.SingletonHolder.instance.screenWidth + cutout.getSafeInsetRight() - viewWidth - 10;
                    if ((targetY < ScreenState.SingletonHolder.instance.cutoutRect.bottom && targetY + viewHeight > ScreenState.SingletonHolder.instance.cutoutRect.top)) {
                        if (ScreenState.SingletonHolder.instance.cutoutRect.bottom < ScreenState.SingletonHolder.instance.screenHeight / 2) {
                            targetY = ScreenState.SingletonHolder.instance.cutoutRect.bottom;
                        } else if (ScreenState.SingletonHolder.instance.cutoutRect.top > ScreenState.SingletonHolder.instance.screenHeight / 2) {
                            targetY = ScreenState.SingletonHolder.instance.cutoutRect.top - viewHeight;
                        } else {
                            if (targetY + (viewHeight / 2) <= ScreenState.SingletonHolder.instance.screenHeight / 2) {
                                if (ScreenState.SingletonHolder.instance.cutoutRect.top > viewHeight) {
                                    targetY = ScreenState.SingletonHolder.instance.cutoutRect.top - viewHeight;
                                } else {
                                    targetX = ScreenState.SingletonHolder.instance.screenWidth - viewWidth - 10;
                                }
                            } else if (ScreenState.SingletonHolder.instance.screenHeight - ScreenState.SingletonHolder.instance.cutoutRect.bottom > viewHeight) {
                                targetY = ScreenState.SingletonHolder.instance.cutoutRect.bottom;
                            } else {
                                targetX = ScreenState.SingletonHolder.instance.screenWidth - viewWidth - 10;
                            }
                        }
                    }
                } else {
                    targetX = 10;
                }
            } else {
                // Without a cutout, or in portrait with a bounding rect, the target is screenWidth
                // - viewWidth - 10; otherwise the left safe inset is added.
                targetX = cutout != null ?
                        (ScreenState.SingletonHolder.instance.cutoutRect != null ?
                                (landscape ?
                                        ScreenState.SingletonHolder.instance.screenWidth + cutout.getSafeInsetLeft() - viewWidth - 10 :
                                        ScreenState.SingletonHolder.instance.screenWidth - viewWidth - 10) :
                                ScreenState.SingletonHolder.instance.screenWidth + cutout.getSafeInsetLeft() - viewWidth - 10) :
                        ScreenState.SingletonHolder.instance.screenWidth - viewWidth - 10;
            }
        } else {
            if (cutout != null && ScreenState.SingletonHolder.instance.cutoutRect == null && landscape && cutout.getSafeInsetLeft() > 0) {
                targetX = ScreenState.SingletonHolder.instance.screenWidth + cutout.getSafeInsetLeft() - viewWidth - 10;
            } else if (cutout != null && ScreenState.SingletonHolder.instance.cutoutRect != null && landscape && cutout.getSafeInsetLeft() != 0) {
                if (targetY < ScreenState.SingletonHolder.instance.cutoutRect.bottom && targetY + viewHeight > ScreenState.SingletonHolder.instance.cutoutRect.top) {
                    if (ScreenState.SingletonHolder.instance.cutoutRect.bottom < ScreenState.SingletonHolder.instance.screenHeight / 2) {
                        targetY = ScreenState.SingletonHolder.instance.cutoutRect.bottom;
                    } else if (ScreenState.SingletonHolder.instance.cutoutRect.top > ScreenState.SingletonHolder.instance.screenHeight / 2) {
                        targetY = ScreenState.SingletonHolder.instance.cutoutRect.top - viewHeight;
                    } else {
                        if (targetY + (viewHeight / 2) <= ScreenState.SingletonHolder.instance.screenHeight / 2) {
                            if (ScreenState.SingletonHolder.instance.cutoutRect.top > viewHeight) {
                                targetY = ScreenState.SingletonHolder.instance.cutoutRect.top - viewHeight;
                            }
                        } else if (ScreenState.SingletonHolder.instance.screenHeight - ScreenState.SingletonHolder.instance.cutoutRect.bottom > viewHeight) {
                            targetY = ScreenState.SingletonHolder.instance.cutoutRect.bottom;
                        }
                    }
                }
                targetX = 10;
            } else {
                targetX = 10;
            }
        }
        // Moves x and y together over 300 ms; FloatAnimationListener mode 0 writes each frame into
        // layoutParams.
        final ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("x", this.layoutParams.x, targetX),
                PropertyValuesHolder.ofInt("y", this.layoutParams.y, targetY));
        valueAnimator.setDuration(300L);
        // With no WindowManager nothing animates and no fade is scheduled.
        if (this.windowManager != null && this.windowManager.get() != null) {
            // Cleared so the fade task scheduled below is allowed to run.
            this.dockPending = false;
            valueAnimator.addUpdateListener(new FloatAnimationListener(this, 0));
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }
            });
            // Set before start so touches are ignored for the whole animation.
            animating = true;
            valueAnimator.start();
            // The 3 second countdown starts with the 300 ms animation, not after it.
            scheduleFade();
        }
    }
	
	// After 3 seconds, builds an animation moving the view half past its edge and dimming it,
	// and hands it to the UI thread.
	public void scheduleFade() {
		// Cancelling the old timer keeps a single pending fade, so every call restarts the full 3
		// seconds.
		if (this.hideTimer != null) {
			this.hideTimer.cancel();
			this.hideTimer = null;
		}
		this.hideTimer = new Timer();
		this.hideTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's thread, reading layoutParams as they are when it fires.
				if (dockPending) {
					return;
				}
				final ScreenState screenState = ScreenState.SingletonHolder.instance;
				final int offsetTargetX = layoutParams.x;
				final int offsetTargetY = layoutParams.y;
				final int viewW = viewWidth;
				// Slides half the width toward the nearer edge. On a 1080 px screen with a 184 px
				// view, x 886 is past 540 and goes to 978, while x 10 goes to -82. Y animates to
				// the same value and alpha goes from 1.0 to 0.6.
				final int shift = offsetTargetX > screenState.screenWidth / 2 ? viewW / 2 : -(viewW / 2);
				final ValueAnimator fadeAnimator = ValueAnimator.ofPropertyValuesHolder(
						PropertyValuesHolder.ofInt("x", offsetTargetX, offsetTargetX + shift),
						PropertyValuesHolder.ofInt("y", layoutParams.y, offsetTargetY),
						PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.6f)
				);
				fadeAnimator.setDuration(300L);
				// The animator is only built here; it is handed to the UI thread as UiPairStep
				// step 2, and is dropped if the activity is gone.
				if (activity != null && activity.get() != null) {
					activity.get().runOnUiThread(new UiPairStep(FloatWindowManager.this,
							fadeAnimator, 2));
				}
			}
		}, 3000L);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event == null) {
			return false;
		}
		// Returning false leaves events unconsumed while the snap animation plays.
		if (animating) {
			return false;
		}
		// Any touch cancels a pending fade so the view is not dimmed under the finger.
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownTime = System.currentTimeMillis();
				this.lastRawX = event.getRawX();
				this.lastRawY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Any press held longer than 150 ms, even without moving, counts as a drag end and
				// re-docks, which also restarts the fade timer.
				if (System.currentTimeMillis() - touchDownTime > 150.0d) {
					snapToEdge();
				} else {
					if (this.activity == null || this.activity.get() == null) {
						return true;
					}
					// Undoes the half-edge slide. On a 1080 px screen, x 978 is past 540 and
					// becomes 886 with full opacity.
					if (dockPending) {
						final ScreenState screenState = ScreenState.SingletonHolder.instance;
						final int finalX = this.layoutParams.x;
						final int finalY = this.layoutParams.y;
						final int viewWidth = this.viewWidth;
						this.layoutParams.x = finalX > screenState.screenWidth / 2 ?
								finalX - viewWidth / 2 :
								finalX + viewWidth / 2;
						this.layoutParams.y = finalY;
						this.layoutParams.alpha = 1.0f;
						dockPending = false;
					}
					// The fade timer cancelled above is not restarted on this tap path.
					final Activity ac = this.activity.get();
					final Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(ac, FloatMangerActivity.class);
					ac.startActivity(intent);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getRawX();
				float y = event.getRawY();
				final float moveX = x - this.lastRawX;
				final float moveY = y - this.lastRawY;
				// The last position is updated before the threshold test, so a step of 3 px or
				// less on both axes is dropped, not accumulated.
				this.lastRawX = (int) x;
				this.lastRawY = (int) y;
				if (Math.abs(moveX) > 3 || Math.abs(moveY) > 3) {
					this.layoutParams.x = (int) (this.layoutParams.x + moveX);
					this.layoutParams.y = (int) (this.layoutParams.y + moveY);
					// Dragging always restores full opacity.
					this.layoutParams.alpha = 1.0f;
					if (this.windowManager != null && this.windowManager.get() != null) {
						try {
							this.windowManager.get().updateViewLayout(this.floatView, layoutParams);
						} catch (Exception ignored) {
						}
					}
				}
				break;
		}
		// Consuming the event keeps the rest of the gesture coming to this listener.
		return true;
	}
}
