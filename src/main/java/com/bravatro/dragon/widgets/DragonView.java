/*
 * Draws one board cell from a DragonInfo: ids below 38 use the common layout with a level number
 * and image, and larger ids use the special layout. Ids 12002 to 12009 are box dragons: while
 * realCd is positive an RxJava interval counts it down and grows an income text, and once it runs
 * out, or if it is already zero or less, a red bag appears whose click posts a
 * FenhonglongClickEvent with the cell's pos on EventBus. The disposable field is shared by
 * setDragon, startTimer and onDetachedFromWindow so at most one countdown updates the texts.
 * startTextUpAnim floats a coin amount up from mid-height after a random delay.
 */
package com.bravatro.dragon.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.DragonConfig;
import com.bravatro.dragon.bean.HomeDataBean;
import com.bravatro.dragon.bean.event.FenhonglongClickEvent;
import com.bravatro.dragon.util.NumberBitmapUtils;
import com.bravatro.dragon.util.RewardCalculator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 龙位单个展示类
 * @decs: 显示处理
 */
public class DragonView extends RelativeLayout {

    private TextView incomeText;
    private TextView timeText;
    private RelativeLayout commonDragonLayout;
    private RelativeLayout specialDragonLayout;
    private AddCoinView luckText;
    private ImageView dragonIv;
    private TextView levelText;
    private LinearLayout fenhongLayout;
    private RelativeLayout dragonLayout;
    /**
     * The info last passed to setDragon; null until then, and read by the click handler, the
     * animations and the parent board.
     */
    private HomeDataBean.DragonInfo dragonBean;
    private ImageView specialDragonIv;
    private ImageView redbagIv;
    /**
     * Subscription of the running countdown, if any.
     */
    private Disposable disposable;
    /**
     * Start time of the last rising-text animation, used to space the next one.
     */
    private long animStartTime;

    public DragonView(Context context) {
        super(context);
        init();
    }

    public DragonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化view
     */
    private void init() {
        // 关联布局
        LayoutInflater.from(getContext()).inflate(R.layout.view_dragon, this);
        commonDragonLayout = findViewById(R.id.commonDragonLayout);
        specialDragonLayout = findViewById(R.id.specialDragonLayout);
        luckText = findViewById(R.id.luckText);
        dragonIv = findViewById(R.id.dragonIv);
        levelText = findViewById(R.id.levelText);
        dragonLayout = findViewById(R.id.dragonLayout);
        fenhongLayout = findViewById(R.id.fenhongLayout);
        incomeText = findViewById(R.id.incomeText);
        timeText = findViewById(R.id.timeText);
        specialDragonIv = findViewById(R.id.specialDragonIv);
        redbagIv = findViewById(R.id.redbagIv);
        // Reads dragonBean at click time, so the event carries the pos of the dragon shown now.
        redbagIv.setOnClickListener(v -> {
            //点击红包
            FenhonglongClickEvent event = new FenhonglongClickEvent(dragonBean.getPos());
            EventBus.getDefault().post(event);
        });
    }

    /**
     * 设置龙信息: 普通龙， 特殊龙
     */
    public void setDragon(HomeDataBean.DragonInfo dragonBean) {
        this.dragonBean = dragonBean;
        // A countdown of the dragon shown before stops; a box dragon starts its own below.
        if (disposable != null) {
            disposable.dispose();
        }
        // Ids below 38 use the common layout; every other id uses the special layout.
        if (dragonBean.getId() < 38) {
            //显示普通龙图层
            commonDragonLayout.setVisibility(VISIBLE);
            specialDragonLayout.setVisibility(GONE);
            // An empty cell hides the dragon and sets level 0 on the common layout.
            if (this.dragonBean.isHasDragon()) {
                dragonLayout.setVisibility(VISIBLE);
                setDragonLevel(dragonBean.getId());
            } else {
                dragonLayout.setVisibility(GONE);
                setDragonLevel(0);
            }
        } else {
            //显示特殊龙图层
            commonDragonLayout.setVisibility(GONE);
            specialDragonLayout.setVisibility(VISIBLE);
            // Ids 12002 to 12009 are boxes: a realCd of zero or less shows the red bag at once,
            // and any positive value shows the countdown.
            if (dragonBean.getId() >= 12002 && dragonBean.getId() <= 12009) {
                if (dragonBean.getRealCd() <= 0) {
                    fenhongLayout.setVisibility(GONE);
                    timeText.setVisibility(GONE);
                    redbagIv.setVisibility(VISIBLE);
                } else {
                    fenhongLayout.setVisibility(VISIBLE);
                    timeText.setVisibility(VISIBLE);
                    redbagIv.setVisibility(GONE);
                    startTimer();
                }
            } else {
                // Other special ids show only their image.
                fenhongLayout.setVisibility(GONE);
                timeText.setVisibility(GONE);
                redbagIv.setVisibility(GONE);
                setDragonLevel(dragonBean.getId());
            }
        }
    }

    /**
     * 文字向上的动画
     */
    public void startTextUpAnim(double value) {
        // Ids above 37 get no rising text.
        if (dragonBean.getId() > 37) return;
        Random random = new Random();
        int randomNum = random.nextInt(10000);
        // The delay is 0 to 9999 ms, pushed back 1000 ms when it would start within a second of
        // the last start; if that start was 300 ms ago and randomNum is 500, 800 is under 1000 and
        // the delay becomes 1500.
        if (System.currentTimeMillis() - animStartTime + randomNum < 1000) randomNum += 1000;
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                realStartAnim(value);
            }
        }, randomNum);
    }

    private void realStartAnim(double value) {
        DragonConfig.getInstance().playSound(getContext(), "jiajinbi");
        // The text starts at half the view's height and rises to the top.
        int topMargin = getHeight() / 2;
        //每次都重新计算
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) luckText.getLayoutParams();
        params.topMargin = topMargin;
        luckText.setLayoutParams(params);
        luckText.setData(NumberBitmapUtils.getNumberBitmaps(getContext().getResources(), value));
        luckText.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(100);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int percent = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) luckText.getLayoutParams();
                // With a view 200 px high, topMargin is 100 and at percent 40 the margin is 60; at
                // 100 it reaches 0.
                params.topMargin = (int) (topMargin - (float) percent / 100 * topMargin);
                luckText.setLayoutParams(params);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the text and restores the starting margin for the next run.
                luckText.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) luckText.getLayoutParams();
                params.topMargin = topMargin;
                luckText.setLayoutParams(params);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Recorded when the animation really starts, not when it was scheduled.
        animStartTime = System.currentTimeMillis();
        valueAnimator.start();
    }

    /**
     * 设置龙的等级
     */
    private void setDragonLevel(int dragonLevel) {
        // Level 0 for an empty cell also takes this branch.
        if (dragonLevel < 38) {
            levelText.setText(dragonLevel + "");
            dragonIv.setImageResource(DragonConfig.getDragonResourceByLevel(dragonLevel));
        } else {
            specialDragonIv.setImageResource(DragonConfig.getDragonResourceByLevel(dragonLevel));
        }
    }

    /**
     * 获取当前龙的信息
     */
    public HomeDataBean.DragonInfo getDragon() {
        return dragonBean;
    }

    /**
     * 获取当前龙的图片
     *
     * @return Bitmap
     */
    public Bitmap getDragonBitmap() {
        // Snapshots whichever layout setDragon made visible for this id.
        if (dragonBean.getId() < 38) {
            return convertViewToBitmap(commonDragonLayout);
        } else {
            return convertViewToBitmap(specialDragonLayout);
        }
    }

    /**
     * 将view转换成bitmap
     *
     * @return Bitmap
     */
    public Bitmap convertViewToBitmap(View view) {
        view.buildDrawingCache();
        // The bitmap is copied before the cache is destroyed so the returned image outlives it.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * A view attached again shows its dragon again, restarting a box countdown that detaching
     * stopped.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // dragonBean is null if setDragon was never called, and then there is nothing to restore.
        if (dragonBean != null) {
            setDragon(dragonBean);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so it no longer updates the views of a detached cell.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * 开启计时器，用于显示时间
     */
    private void startTimer() {
        // A still-running countdown is stopped first so two never write to the same texts.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        // Box length is in minutes: 12003 gives 10, 12004 gives 30, 12005 gives 60, 12006 gives
        // 1440, and every other id gives 5.
        int boxTime = 5;//单位分钟
        if (dragonBean.getId() == 12003) {
            boxTime = 10;
        }
        if (dragonBean.getId() == 12004) {
            boxTime = 30;
        }
        if (dragonBean.getId() == 12005) {
            boxTime = 60;
        }
        if (dragonBean.getId() == 12006) {
            boxTime = 24 * 60;
        }
        // realCd is read once here; later ticks work from this copy.
        long realCd = dragonBean.getRealCd();
        float boxMillis = boxTime * 60 * 1000;//总时长（毫秒）
        int boxMinutes = boxTime;//时间
        // Ticks once per millisecond and take(realCd) stops after realCd ticks, so realCd is read
        // as milliseconds. elapsed counts up from 0.
        Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                .take(realCd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the subscription lets setDragon and onDetachedFromWindow stop
                        // it.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long elapsed) {
                        // Tick 0 is a multiple of 1000, so the time text is set at once; realCd
                        // 125000 at tick 0 gives 125 seconds, minute 2, second 5 and "00:02:05".
                        if (elapsed % 1000 == 0) {
                            int secondsLeft = (int) ((realCd - elapsed) / 1000);
                            int minute = secondsLeft / 60;
                            int second = secondsLeft % 60;
                            String minuteText = "";
                            if (minute < 10) {
                                minuteText = "0" + minute;
                            } else {
                                minuteText += minute;
                            }
                            String secondText = "";
                            if (second < 10) {
                                secondText = "0" + second;
                            } else {
                                secondText += second;
                            }
                            timeText.setText(String.format("00:%s:%s", minuteText, secondText));
                        } else if (elapsed % 100 == 0) {
                            // On the other 100 ms ticks the income grows with elapsed box time.
                            // For example, a 5-minute box gives boxMillis 300000, and with 150000 ms
                            // left the text shows half of the calculated reward.
                            float income = (boxMillis - (realCd - elapsed)) / boxMillis * RewardCalculator.calculateReward(boxMinutes);
                            incomeText.setText(String.format("%.4f元", income));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // After realCd ticks the countdown hides and the red bag shows, the same
                        // state as a box whose realCd is already zero or less.
                        fenhongLayout.setVisibility(GONE);
                        timeText.setVisibility(GONE);
                        redbagIv.setVisibility(VISIBLE);
                    }
                });
    }
}
