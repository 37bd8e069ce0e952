/*
 * Shows a popup beside a scrolling list with an analog clock, whose hour and minute hands animate
 * between times, plus a digital time and relative-date label for the row under the popup.
 * Subclasses supply the handler, the current time and a Value for each list position. Scroll and
 * touch events call updatePosition, which places the popup along the list in proportion to scroll
 * progress; updateTimeFromList then looks up the row at that height, and applyValue builds pooled
 * hand animations and posts a runnable that starts them. Pending hour and minute instances are
 * guarded by hourLock and minuteLock, and an ending animation either starts the next pending one
 * or calls hide. show and hide go through runnables posted on the subclass handler; hide waits 500
 * ms and then does nothing while a touch, a hand animation or a non-idle scroll is in progress.
 */
package com.path.base.views.helpers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.pools.BaseObjectPool;
import com.path.base.pools.BaseObjectPool$Poolable;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.FragmentHelper;
import com.path.base.util.TimeUtil;
import com.path.base.views.ObservableListView;
import com.path.base.views.PathPopupWindow;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A pop-up view with a large clock with animated hands, representing the time of some known object
 * and a smaller digital clock that reads the exact time and relative date.
 */
public abstract class Clock extends PathPopupWindow implements AbsListView.OnScrollListener, FragmentHelper.FragmentLifecycleCallback {

  /**
   * Lazily created singleton holding the formats used for the digital time and relative date;
   * formatting is done inside synchronized blocks on the format objects.
   */
  public static class Formatter {
    private static Formatter instance;
    private final String yesterdayLabel;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized Formatter getInstance() {
      if (instance == null) {
        instance = new Formatter();
      }
      return instance;
    }

    final DateFormat timeFormat;
    private final DateFormat fullDateFormat;
    private final DateFormat dateFormat;

    public String formatTime(long millis) {
      // Calls on the shared time format are serialized by locking it.
      synchronized (timeFormat) {
        return timeFormat.format(millis);
      }
    }

    /**
     * Example: if today is day 100 of the year and the calendar is day 97 of the same year,
     * daysDiff is 3 and the weekday name is returned. Day 99 gives the yesterday label, day 90 the
     * long month-day text, any day of another year or any future time the long date, and the same
     * day null.
     */
    public String formatRelative(Calendar calendar) {
      final Calendar today = Calendar.getInstance();
      final long now = today.getTimeInMillis();
      final long time = calendar.getTimeInMillis();

      synchronized (fullDateFormat) {
        if (now < time) {
          // Model is in the future, for some reason. Just return the full date.
          return dateFormat.format(calendar.getTime());
        }

        // daysDiff compares only day-of-year, so it is used only when sameYear holds; Dec 31 seen
        // from Jan 1 falls to the long-date branch.
        final int daysDiff = today.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
        final boolean sameYear = today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);

        if (daysDiff == 0 && sameYear) {
          // null marks the same calendar day; the digital date view receives null in that case.
          return null;
        } else if (sameYear) {
          if (daysDiff == 1) {
            return yesterdayLabel;
          } else if (daysDiff <= 5) {
            return TimeUtil.formatDayOfWeek(calendar.getTime());
          } else {
            return fullDateFormat.format(calendar.getTime());
          }
        } else {
          return dateFormat.format(calendar.getTime());
        }
      }
    }

    private Formatter() {
      final Context c = App.getAppContext();
      timeFormat = TimeUtil.getTimeFormat(c);
      fullDateFormat = TimeUtil.getLongMonthDayFormat();
      dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
      yesterdayLabel = c.getString(R.string.clock_yesterday);
    }
  }

  /**
   * Snapshot of one clock time: the epoch millis, minutes since local midnight, preformatted time
   * text and relative-date text. nextChangeMillis is the moment the relative text goes stale; -1
   * means it is never recomputed.
   */
  public static class Value {
    protected long millis;
    protected int minutesOfDay;
    protected String timeText;
    protected String relativeText;

    private long nextChangeMillis;

    /**
     * Relative text comes from formatRelative and is recomputed later by getRelativeText when a
     * day or year boundary passes.
     */
    public static Value fromMillis(long millis) {
      final Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(millis);
      return new Value(calendar, Formatter.getInstance().formatRelative(calendar), true);
    }

    /**
     * The caller's text is kept as given, because nextChangeMillis is set to -1.
     */
    public static Value fromMillisWithText(long millis, String relativeText) {
      final Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(millis);
      return new Value(calendar, relativeText, false);
    }

    public long getMillis() {
      return millis;
    }

    public int getMinutesOfDay() {
      return minutesOfDay;
    }

    public String getTimeText() {
      return timeText;
    }

    /**
     * Lazily recomputes the text once the wall clock reaches nextChangeMillis, then schedules the
     * next boundary, so a cached Value stays correct across midnight.
     */
    public String getRelativeText() {
      if (nextChangeMillis >= 0 && System.currentTimeMillis() >= nextChangeMillis) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        relativeText = Formatter.getInstance().formatRelative(calendar);
        nextChangeMillis = computeNextChange();
      }
      return relativeText;
    }

    /**
     * nextChangeMillis is not copied; this object keeps its own refresh schedule.
     */
    protected void copyFrom(Value other) {
      millis = other.millis;
      minutesOfDay = other.minutesOfDay;
      timeText = other.timeText;
      relativeText = other.relativeText;
    }

    protected Value(Calendar calendar, String relativeText, boolean dynamicRelativeText) {
      millis = calendar.getTimeInMillis();
      // Example: 14:35 local time gives 14 * 60 + 35 = 875.
      minutesOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
      timeText = Formatter.getInstance().formatTime(millis);
      this.relativeText = relativeText;
      nextChangeMillis = dynamicRelativeText? computeNextChange() : -1;
    }

    /**
     * Returns the local midnight at which formatRelative's output would next change, or -1 if it
     * never will.
     */
    private long computeNextChange() {
      final Calendar today = Calendar.getInstance();
      final Calendar time = Calendar.getInstance();
      time.setTimeInMillis(millis);

      final long now = today.getTimeInMillis();
      // This local shadows the field and holds the same value.
      final long millis = time.getTimeInMillis();
      if (now < millis) {
        // Time is in the future; recompute once it is reached.
        return millis;
      }

      final int daysDiff = today.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
      if (today.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
        clearTime(today);
        // Today or yesterday change at the next midnight. For daysDiff 3 the step is 6 - 3 = 3
        // days, the moment daysDiff reaches 6 and the long month-day text takes over.
        if (daysDiff <= 1) {
          today.add(Calendar.DAY_OF_YEAR, 1);
        }  else if (daysDiff <= 5) {
          today.add(Calendar.DAY_OF_YEAR, 6 - daysDiff);
        } else {
          // Moves to Jan 1 of the next year, when sameYear fails. Example: in a 365-day year on
          // day 200, 365 - 200 + 1 = 166 days ahead lands on day 366, which rolls over to the next
          // January 1.
          today.add(Calendar.DAY_OF_YEAR, today.getActualMaximum(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) + 1);
        }
        return today.getTimeInMillis();
      } else {
        // Times in an earlier year always use the long date, so no refresh is needed.
        return -1;
      }
    }

    private static void clearTime(Calendar calendar) {
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Clock value that tracks the current time, refreshing on each getCurrent().
     */
    protected static class Current extends Value {
      /**
       * Single shared instance whose relative text is null and whose nextChangeMillis is -1, so
       * getRelativeText always returns null for it.
       */
      private static Current instance;

      public static synchronized Current getCurrent() {
        if (instance == null) {
          instance = new Current();
        }
        // Every getCurrent call refreshes the shared instance before returning it.
        instance.refresh();
        return instance;
      }

      private void refresh() {
        final Date now = TimeUtil.getCachedDate();
        final long nowMillis = now.getTime();
        // Fields are only reformatted when the cached time has moved.
        if (millis != nowMillis) {
          millis = nowMillis;
          minutesOfDay = Clock.toMinutesOfDay(nowMillis);
          timeText = Formatter.getInstance().formatTime(nowMillis);
        }
      }

      private Current() {
        super(TimeUtil.getCachedCalendar(), null, false);
      }
    }
  }

  public static class HandAnimation extends Animation {
    /**
     * Half of the clock face canvas size; the hands rotate around this point.
     */
    private static final float halfCanvasSize = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.feed_clock_face_canvas_size) * 0.5f;

    private float pivotX;
    private float pivotY;

    private float startAngle;
    private float endAngle;

    HandAnimation() {
      setAngles(0, 0, 0);
    }

    /**
     * durationFactor is milliseconds per full turn. Example: a 90-degree hour move with factor
     * 1000 lasts round(90 * 1000 / 360) = 250 ms.
     */
    final HandAnimation setAngles(float startAngle, float endAngle, float durationFactor) {
      this.startAngle = startAngle;
      this.endAngle = endAngle;
      setDuration(Math.round((Math.abs(endAngle - startAngle) * durationFactor) / 360));
      return this;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
      super.initialize(width, height, parentWidth, parentHeight);
      // With ABSOLUTE, resolveSize returns halfCanvasSize itself, independent of the view sizes.
      pivotX = resolveSize(ABSOLUTE, halfCanvasSize, width, parentWidth);
      pivotY = resolveSize(ABSOLUTE, halfCanvasSize, height, parentHeight);
    }

    @Override
    protected void applyTransformation(float elapsedRatio, Transformation t) {
      // Linear blend of the angles; with the linear interpolator set on pooled animations, the
      // ratio equals elapsed time over duration.
      float angle = startAngle + elapsedRatio * (endAngle - startAngle);
      float scaleFactor = getScaleFactor();
      // A zero pivot rotates around the view origin; otherwise the pivot is scaled by
      // getScaleFactor.
      if (pivotX == 0 && pivotY == 0){
        t.getMatrix().setRotate(angle);
      }
      else{
        t.getMatrix().setRotate(angle, pivotX * scaleFactor, pivotY * scaleFactor);
      }
    }

    /**
     * The receiver is not used; both update methods delegate to the static creators.
     */
    private HandAnimationPool.HandAnimationInstance updateHourAnimation(HandAnimationPool pool, Value oldValue, Value newValue, AnimationListener listener) {
      return createHourAnimation(pool, oldValue, newValue, listener);
    }

    final HandAnimationPool.HandAnimationInstance updateMinuteAnimation(HandAnimationPool pool, Value oldValue, Value newValue, AnimationListener listener) {
      return createMinuteAnimation(pool, oldValue, newValue, listener);
    }

    static HandAnimationPool.HandAnimationInstance createHourAnimation(HandAnimationPool pool, Value oldValue, Value newValue, AnimationListener listener) {
      final float start = getHourAngle(oldValue.getMinutesOfDay());
      final float end = adjustEndAngle(start, getHourAngle(newValue.getMinutesOfDay()), oldValue.getMillis(), newValue.getMillis());
      // The hour hand turns at 1000 ms per full revolution.
      return pool.obtain().setup(start, end, 1000, listener);
    }

    static HandAnimationPool.HandAnimationInstance createMinuteAnimation(HandAnimationPool pool, Value oldValue, Value newValue, AnimationListener listener) {
      final float start = getMinuteAngle(oldValue.getMinutesOfDay());
      final float end = adjustEndAngle(start, getMinuteAngle(newValue.getMinutesOfDay()), oldValue.getMillis(), newValue.getMillis());
      // The minute hand moves at 333.33334 ms per full revolution, three times the hour hand's
      // rate.
      final float duration = 333.33334f;
      return pool.obtain().setup(start, end, duration, listener);
    }

    /**
     * Example: 875 minutes is hour 14, which becomes 2 on the dial: 2 * 30 + 35 * 0.5 = 77.5
     * degrees.
     */
    public static float getHourAngle(int minutesOfDay) {
      final int hours = minutesOfDay / 60;
      final int minutes = minutesOfDay % 60;
      return (hours % 12) * 30.0f + (minutes * (30.0f / 60.0f));
    }

    /**
     * Six degrees per minute; 875 minutes gives 35 * 6 = 210 degrees.
     */
    public static float getMinuteAngle(int minutesOfDay) {
      return (minutesOfDay % 60) * 6.0f;
    }

    /**
     * Makes the hand turn clockwise when moving to a later time and counter-clockwise when moving
     * earlier. Example: from 350 to 10 degrees going later, end becomes 370, a 20-degree forward
     * turn; from 10 to 350 going earlier, end becomes -10. A startTime of 0 skips the adjustment.
     */
    private static float adjustEndAngle(float start, float end, long startTime, long endTime) {
      if (startTime != 0) {
        if (endTime > startTime) {
          if (end < start) {
            end += 360;
          }
        } else if (end > start) {
          end -= 360;
        }
      }
      return end;
    }
  }

  /**
   * Recycles animation wrappers so frequent scroll updates do not allocate a new Animation each
   * time.
   */
  private static class HandAnimationPool extends BaseObjectPool<HandAnimationPool.HandAnimationInstance> {
    @Override
    protected HandAnimationInstance createItem(BaseObjectPool<HandAnimationInstance> pool) {
      return createInstance(pool);
    }

    /**
     * Wraps one reusable HandAnimation and forwards its callbacks to the listener attached in
     * setup; cleanup clears that listener on release.
     */
    protected class HandAnimationInstance extends BaseObjectPool$Poolable implements Animation.AnimationListener {
      private final HandAnimation animation;

      private Animation.AnimationListener listener;

      protected HandAnimationInstance(BaseObjectPool parentPool) {
        super(parentPool, parentPool);
        animation = new HandAnimation();
        animation.setAnimationListener(this);
        // fillAfter keeps the hand at its end angle once the animation finishes.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setInterpolator(linearInterpolator);
      }

      /**
       * duration is passed on as the per-revolution factor, so the real length depends on the
       * angle covered.
       */
      public HandAnimationInstance setup(float start, float end, float duration, Animation.AnimationListener listener) {
        animation.setAngles(start, end, duration);
        this.listener = listener;
        return this;
      }

      public Animation getAnimation() {
        return animation;
      }

      @Override
      public void release() {
        super.release();
      }

      @Override
      protected void cleanup() {
        listener = null;
      }

      @Override
      public void onAnimationStart(Animation animation) {
        // The listener is read into a local so a cleanup on another thread cannot null it between
        // the check and the call.
        final Animation.AnimationListener listener = this.listener;
        if (listener != null) {
          listener.onAnimationStart(animation);
        }
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        final Animation.AnimationListener listener = this.listener;
        if (listener != null) {
          listener.onAnimationEnd(animation);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
        final Animation.AnimationListener listener = this.listener;
        if (listener != null) {
          listener.onAnimationRepeat(animation);
        }
      }
    }

    public HandAnimationPool(int initialCount, int maxPoolSize) {
      super(initialCount, maxPoolSize);
    }

    protected HandAnimationInstance createInstance(BaseObjectPool<HandAnimationPool.HandAnimationInstance> pool) {
      return new HandAnimationInstance(pool);
    }
  }

  /**
   * Same formula as the Value constructor, used when refreshing Current.
   */
  public static int toMinutesOfDay(long millis) {
    final Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(millis);
    return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
  }

  /**
   * Reused buffer for getLocationOnScreen.
   */
  private final int[] screenLocation = new int[2];
  /**
   * Six instances both to start and at most.
   */
  private final HandAnimationPool handAnimationPool = new HandAnimationPool(6, 6);
  /**
   * hourLock guards hourInstance and previousHourInstance; minuteLock guards the minute pair.
   */
  final Object hourLock = new Object();
  final Object minuteLock = new Object();
  private final Context applicationContext;
  final View anchor;
  private final View clockView;
  private final View hourFace;
  private final View minuteFace;
  private final TextView digitalTimeView;
  private final TextView digitalDateView;

  /**
   * Both values are updated in place through copyFrom; previousValue is where the hands start and
   * currentValue is where they end.
   */
  private final Value previousValue;
  private final Value currentValue;

  /**
   * Pending animations not yet started; null means nothing is waiting.
   */
  HandAnimationPool.HandAnimationInstance hourInstance;
  HandAnimationPool.HandAnimationInstance minuteInstance;

  /**
   * When an hour animation ends, the pending one starts so rapid updates chain; with nothing
   * pending, a delayed hide is scheduled.
   */
  private final Animation.AnimationListener hourListener = new MyAnimationListener() {
    @Override
    void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
      synchronized (hourLock) {
        if (hourInstance == null) {
          hide();
        } else {
          startHourAnimation();
        }
      }
    }
  };

  private final Animation.AnimationListener minuteListener = new MyAnimationListener() {
    @Override
    void onAnimationStart() { }

    @Override
    public void onAnimationEnd() {
      synchronized (minuteLock) {
        if (minuteInstance == null) {
          hide();
        } else {
          startMinuteAnimation();
        }
      }
    }
  };

  /**
   * Both values start at the same time, so the forced first applyValue produces zero-length turns
   * and sets the digital text.
   */
  public Clock(ViewGroup anchor) {
    super(anchor.getContext());

    applicationContext = anchor.getContext().getApplicationContext();

    this.anchor = anchor;
    // Inflated against the anchor for layout params but not attached to it.
    this.clockView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.clock, anchor, false);
    this.hourFace = clockView.findViewById(R.id.clock_face_hour);
    this.minuteFace = clockView.findViewById(R.id.clock_face_minute);
    this.digitalTimeView = (TextView) clockView.findViewById(R.id.clock_digital_time);
    this.digitalDateView = (TextView) clockView.findViewById(R.id.clock_digital_date);

    // Gives the view bounds before it is shown, since getBottomLimit reads clockView.getHeight.
    clockView.layout(0, 0, 100, clockView.getLayoutParams().height);

    final long now = getCurrentTimeMillis();
    previousValue = Value.fromMillis(now);
    currentValue = Value.fromMillis(now);

    // force is needed because the two values are equal and the skip check would otherwise stop the
    // update.
    applyValue(currentValue, true);

    setFocusable(false);
    setTouchable(false);
    setAnimationStyle(R.style.clock_animation);
    setContentView(clockView);
    setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
  }

  public void updateFromScroll(ObservableListView list) {
    updateFromList(list, 0);
  }

  public void updateFromList(ObservableListView list, int topOffset) {
    if (list != null) {
      updatePosition(list, topOffset);
      updateTimeFromList(list);
    }
  }

  int position;

  public int getPosition() {
    return position;
  }

  /**
   * Removing both callbacks first cancels a pending hide and collapses repeated show calls into
   * one post.
   */
  public void show() {
    final Handler handler = getHandler();
    handler.removeCallbacks(hideRunnable);
    handler.removeCallbacks(showRunnable);
    handler.post(showRunnable);
  }

  /**
   * Each call restarts the 500 ms delay.
   */
  public void hide() {
    final Handler handler = getHandler();
    handler.removeCallbacks(hideRunnable);
    handler.postDelayed(hideRunnable, 500);
  }

  /**
   * Reset to 0 whenever the popup is shown or hidden.
   */
  int visibilityToken;

  protected abstract void onVisibilityChanged(boolean visible);

  protected int getTopLimit(ObservableListView view, View clockView) {
    return view.getPaddingTop();
  }

  protected abstract long getCurrentTimeMillis();

  protected abstract Value getValueAt(int position);

  /**
   * Lowest y that keeps the whole clock inside the list's padded area.
   */
  protected int getBottomLimit(ObservableListView view, View clockView) {
    return view.getHeight() - view.getPaddingBottom() - clockView.getHeight();
  }

  protected abstract Handler getHandler();

  volatile boolean visible;

  private final Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
      // Returns without hiding while anything is in progress; the next hide call from an animation
      // end or an idle scroll tries again.
      if (!visible || touching || isAnyHandAnimating() || scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        return;
      }
      hideNow();
    }
  };

  private final Runnable showRunnable = new Runnable() {
    @Override
    public void run() {
      if (!visible) {
        visible = true;
        visibilityToken = 0;
        onVisibilityChanged(true);
        // position is used as the vertical offset from the top-right of the anchor.
        showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, position);
      }
    }
  };

  final void hideNow() {
    visible = false;
    visibilityToken = 0;
    onVisibilityChanged(false);
    dismiss();
  }

  volatile boolean touching;

  private void updateTouching(MotionEvent event) {
    // Any action other than up or cancel, such as down or move, counts as touching.
    touching = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
  }

  private void updatePosition(ObservableListView list, int topOffset) {
    if (list == null) {
      return;
    }

    final int listHeight = list.getHeight();
    final int topLimit = getTopLimit(list, clockView);
    final int bottomLimit = getBottomLimit(list, clockView);

    list.getLocationOnScreen(screenLocation);
    final int y = screenLocation[1];

    // Example: listHeight 1000, topLimit 20, bottomLimit 900, progress 0.5, offset 0: round(980 *
    // 0.5 + 20) = 510, within [20, 900], plus a screen y of 100 gives 610. If the limits cross,
    // the max makes topLimit win.
    position = y + Math.max(Math.min(Math.round((listHeight - topLimit) * list.getScrollProgress() + topLimit) + topOffset, bottomLimit), topLimit);
    // -1 for width and height keeps the popup's current size.
    update(0, position, -1, -1);
  }

  private void updateTimeFromList(ObservableListView list) {
    applyValue(getValueAt(list.getPositionForY(getPosition())), false);
  }

  static final Interpolator linearInterpolator = new LinearInterpolator();

  /**
   * The labelled block exits early: nothing changes unless forced, unless either face has no
   * animation yet, or unless the time differs from currentValue.
   */
  private void applyValue(Value value, boolean force) {
    final Animation hourAnimation = hourFace.getAnimation();
    final Animation minuteAnimation = minuteFace.getAnimation();_updateDigital:
    {
      if (!(force || hourAnimation == null || minuteAnimation == null || value.getMillis() != currentValue.getMillis())) {
        break _updateDigital;
      }
      // previousValue must take the old current value before currentValue is overwritten, so the
      // hands run from old to new.
      previousValue.copyFrom(currentValue);
      currentValue.copyFrom(value);

      synchronized (hourLock) {
        // A pending instance that never started is returned to the pool and replaced.
        if (hourInstance != null) {
          hourInstance.release();
        }
        hourInstance = hourAnimation instanceof HandAnimation ?
            ((HandAnimation) hourAnimation).updateHourAnimation(handAnimationPool, previousValue, currentValue, hourListener) :
            HandAnimation.createHourAnimation(handAnimationPool, previousValue, currentValue, hourListener);
      }

      synchronized (minuteLock) {
        if (minuteInstance != null) {
          minuteInstance.release();
        }
        minuteInstance = minuteAnimation instanceof HandAnimation ?
            ((HandAnimation) minuteAnimation).updateMinuteAnimation(handAnimationPool, previousValue, currentValue, minuteListener) :
            HandAnimation.createMinuteAnimation(handAnimationPool, previousValue, currentValue, minuteListener);
      }

      // Starting is posted to the handler; if a face is still animating, its listener starts the
      // pending instance when the running one ends.
      getHandler().post(updateRunnable);

      // The digital text updates at once while the hands catch up.
      setDigitalText(value.getTimeText(), value.getRelativeText());
    }
  }

  private final Runnable updateRunnable = new Runnable() {
    @Override
    public void run() {
      startHourAnimation();
      startMinuteAnimation();
    }
  };

  private void setDigitalText(String time, String date) {
    BaseViewHelper.setTextOrHide(digitalTimeView, time);
    BaseViewHelper.setTextOrHide(digitalDateView, date);
    updateDigitalTopMargin();
  }

  /**
   * The time view's top margin depends on whether the date line is visible, 7.5 dp when it is not.
   */
  private void updateDigitalTopMargin() {
    final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) digitalTimeView.getLayoutParams();
    if (digitalDateView.getVisibility() == View.VISIBLE) {
      params.topMargin = applicationContext.getResources().getDimensionPixelOffset(R.dimen.clock_scroller_digital_time_top_margin);
    } else {
      params.topMargin = BaseViewUtils.dipToPx(applicationContext, 7.5f);
    }
    digitalTimeView.setLayoutParams(params);
  }

  private static boolean isAnimating(View v) {
    final Animation animation = v.getAnimation();
    return animation != null && animation.hasStarted() && !animation.hasEnded();
  }

  private HandAnimationPool.HandAnimationInstance previousHourInstance;

  /**
   * The started instance becomes previousHourInstance and only the older one is released, so the
   * animation running on the face is not returned to the pool while in use.
   */
  final void startHourAnimation() {
    synchronized (hourLock) {
      if (hourInstance == null || isAnimating(hourFace)) {
        return;
      }
      hourFace.startAnimation(hourInstance.getAnimation());
      if (previousHourInstance != null) {
        previousHourInstance.release();
      }
      previousHourInstance = hourInstance;
      hourInstance = null;
    }
  }

  private HandAnimationPool.HandAnimationInstance previousMinuteInstance;

  /**
   * Mirrors startHourAnimation for the minute face under minuteLock.
   */
  final void startMinuteAnimation() {
    synchronized (minuteLock) {
      if (minuteInstance == null || isAnimating(minuteFace)) {
        return;
      }
      minuteFace.startAnimation(minuteInstance.getAnimation());
      if (previousMinuteInstance != null) {
        previousMinuteInstance.release();
      }
      previousMinuteInstance = minuteInstance;
      minuteInstance = null;
    }
  }

  /**
   * Adapter that drops the Animation argument; repeats are ignored.
   */
  private abstract static class MyAnimationListener implements Animation.AnimationListener {
    @Override
    public final void onAnimationStart(Animation animation) {
      onAnimationStart();
    }

    abstract void onAnimationStart();

    @Override
    public final void onAnimationEnd(Animation animation) {
      onAnimationEnd();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    abstract void onAnimationEnd();
  }

  int scrollState;

  public boolean isAnyHandAnimating() {
    // Counts the popup view's own animation as well as both hands.
    return isAnimating(hourFace) || isAnimating(minuteFace) || isAnimating(clockView);
  }

  /**
   * Reaching idle schedules a delayed hide; any other state makes hideRunnable bail out.
   */
  public void setScrollState(int scrollState) {
    this.scrollState = scrollState;
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      hide();
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    setScrollState(scrollState);
  }

  /**
   * Called on every scroll frame, so the popup is moved and retargeted continuously.
   */
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (view instanceof ObservableListView) {
      updateFromScroll((ObservableListView)view);
    }
  }

  /**
   * Move shows the clock; up or cancel hides it only when the list is at an edge, otherwise the
   * later idle scroll state triggers the hide. Returns false so the list still handles the event.
   */
  public boolean handleTouch(ObservableListView list, MotionEvent event) {
    updateTouching(event);

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_MOVE:
        show();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (list.isAtEdge()) {
          hide();
        }
        break;
    }
    return false;
  }

  /**
   * Matches setTouchable(false) in the constructor.
   */
  public boolean isInteractive() {
    return false;
  }

  /**
   * Lifecycle callbacks other than onStop do nothing here.
   */
  @Override
  public void onAttach(Activity activity) {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onDestroyView() {
  }

  @Override
  public void onStop() {
    // The flag is cleared and the popup dismissed; the next show() will call showAtLocation again.
    visible = false;
    dismiss();
  }

  @Override
  public void onDetach() {
  }
}
