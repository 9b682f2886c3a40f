/*
 * Shows a 4 by 4 board of DragonView cells and lets the user drag a dragon onto another cell or
 * onto a recycle area. A press on an occupied cell snapshots it into an ImageView added through
 * the WindowManager, moves keep it under the finger, and the release swaps, merges or recycles,
 * telling a DragonListener. Cells are addressed by a two-digit pos whose tens digit is the row and
 * units digit the column, both counted from 1, so pos 23 is dragonViews[1][2]. isViewOnDrag,
 * dragDragonView and the overlay's tag are shared by the touch callbacks and change together
 * across down, move, and up or cancel.
 */
package com.bravatro.dragon.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.garriro.util.DensityUtil;
import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.HomeDataBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 龙位控件
 */
public class DragonParkView extends LinearLayout {

    /**
     * Values kept in dragImageView's tag to record whether the overlay is currently added to the
     * WindowManager.
     */
    private static final int DRAG_IMG_SHOW = 1;
    private static final int DRAG_IMG_NOT_SHOW = 0;
    // 龙位人员类型2维数组
    private DragonView[][] dragonViews = new DragonView[4][4];
    // 是否正在拖动
    private boolean isViewOnDrag = false;
    // windowmanager
    private WindowManager windowManager;
    // 标志拖动的imageView的layoutParams
    private WindowManager.LayoutParams dragImageViewParams;
    // 拖动中的imageView
    private ImageView dragImageView;
    // 正在被拖动的层
    private DragonView dragDragonView;
    // 龙位变化监听
    private DragonListener onDragonListener;
    // 回收区布局
    private RelativeLayout recycleDragonView;

    public DragonParkView(Context context) {
        super(context);
        init();
    }

    public DragonParkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragonParkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Always returns true, so this view keeps getting the MOVE and UP events of a gesture. Only
     * DOWN, MOVE, UP and CANCEL are handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 得到当前的X和Y坐标
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        // 对事件进行分发处理
        switch (ev.getAction()) {
            // 当按下时
            case MotionEvent.ACTION_DOWN:
                // A drag begins only if the press lands on an occupied cell; otherwise
                // isViewOnDrag stays false and the MOVE and UP handlers return at once.
                dealWithTouchDown(x, y);
                break;
            // 拖移时
            case MotionEvent.ACTION_MOVE:
                onDrag(x, y);
                break;
            // 当拖移结束时
            case MotionEvent.ACTION_UP:
                onDragStop(x, y);
                break;
            // 拖移取消时，只移除拖动生成的view
            case MotionEvent.ACTION_CANCEL:
                // Unlike ACTION_UP, a cancel drops the overlay without calling
                // dealDragonAfterDrag, so the board is left as it was.
                if (isViewOnDrag) {
                    windowManager.removeView(dragImageView);
                    dragImageView.setTag(DRAG_IMG_NOT_SHOW);
                    isViewOnDrag = false;
                }
                break;
        }
        return true;
    }

    /**
     * 初始化操作
     */
    private void init() {
        // 将界面关联到这个类中
        LayoutInflater.from(getContext()).inflate(R.layout.view_dragon_park, this);
        // One overlay ImageView and one params object are created here and reused for every drag.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        dragImageViewParams = new WindowManager.LayoutParams();
        dragImageView = new ImageView(getContext());
        // 设置标签，默认为没有
        dragImageView.setTag(DRAG_IMG_NOT_SHOW);
        // 初始化龙位控件
        initDragonViews();
    }

    /**
     * 初始化龙位控件
     */
    private void initDragonViews() {
        // 1 2 3 4 行
        dragonViews[0][0] = findViewById(R.id.dragonView00);
        dragonViews[0][1] = findViewById(R.id.dragonView01);
        dragonViews[0][2] = findViewById(R.id.dragonView02);
        dragonViews[0][3] = findViewById(R.id.dragonView03);
        dragonViews[1][0] = findViewById(R.id.dragonView10);
        dragonViews[1][1] = findViewById(R.id.dragonView11);
        dragonViews[1][2] = findViewById(R.id.dragonView12);
        dragonViews[1][3] = findViewById(R.id.dragonView13);
        dragonViews[2][0] = findViewById(R.id.dragonView20);
        dragonViews[2][1] = findViewById(R.id.dragonView21);
        dragonViews[2][2] = findViewById(R.id.dragonView22);
        dragonViews[2][3] = findViewById(R.id.dragonView23);
        dragonViews[3][0] = findViewById(R.id.dragonView30);
        dragonViews[3][1] = findViewById(R.id.dragonView31);
        dragonViews[3][2] = findViewById(R.id.dragonView32);
        dragonViews[3][3] = findViewById(R.id.dragonView33);
        // reset writes into every array slot, so it can only run after all sixteen cells have been
        // found.
        reset();
    }

    /**
     * 当按下事件时，获取被按下view的图像，准备滑动处理
     */
    private void dealWithTouchDown(int x, int y) {
        Bitmap bitmap = getDragBitmap(x, y);
        // Null means the press missed every cell or hit an empty one.
        if (bitmap == null) return;
        prepareDrag(bitmap, x, y);
    }

    /**
     * 进入拖动处理
     */
    private void prepareDrag(Bitmap bitmap, int x, int y) {
        dragImageViewParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragImageViewParams.width = bitmap.getWidth();
        dragImageViewParams.height = bitmap.getHeight();
        // Centres the snapshot under the finger, e.g. a 120 px wide bitmap pressed at x 300 gives
        // params.x 240; getTop() is added because touch y is relative to this view while the
        // overlay is placed in window coordinates.
        dragImageViewParams.x = x - dragImageViewParams.width / 2;
        dragImageViewParams.y = y - dragImageViewParams.height / 2 + getTop();
        // FLAG_NOT_TOUCHABLE lets touches pass through the overlay, so this view keeps receiving
        // the rest of the gesture.
        dragImageViewParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragImageViewParams.format = PixelFormat.TRANSLUCENT;
        dragImageViewParams.windowAnimations = 0;
        // 如果image正在被拖动，则移除
        if ((Integer) dragImageView.getTag() == DRAG_IMG_SHOW) {
            windowManager.removeView(dragImageView);
            dragImageView.setTag(DRAG_IMG_NOT_SHOW);
        }
        dragImageView.setImageBitmap(bitmap);
        windowManager.addView(dragImageView, dragImageViewParams);
        // 更改image此时正在被拖动状态
        dragImageView.setTag(DRAG_IMG_SHOW);
        // 得到当前操作的Board
        dragDragonView = getCurrentPointDragonView(x, y);
        // 设置标志位正在被拖动
        isViewOnDrag = true;
    }

    /**
     * 当view正在被拖动做处理
     *
     * @param x X轴坐标
     * @param y Y轴坐标
     */
    private void onDrag(int x, int y) {
        // Moves arriving with no drag in progress are ignored.
        if (!isViewOnDrag) return;
        dragImageViewParams.x = x - dragImageView.getWidth() / 2;
        dragImageViewParams.y = y - dragImageView.getHeight() / 2 + getTop();
        // Only reached while isViewOnDrag is true, which is set after addView, so the overlay is
        // attached when its layout is updated.
        windowManager.updateViewLayout(dragImageView, dragImageViewParams);
    }

    private void onDragStop(int x, int y) {
        if (!isViewOnDrag) return;
        // 拖动结束，移除拖动生成的view
        windowManager.removeView(dragImageView);
        dragImageView.setTag(DRAG_IMG_NOT_SHOW);
        // 拖动后交换、合成或回收
        dealDragonAfterDrag(x, y);
        isViewOnDrag = false;
    }

    /**
     * 拖动结束时的处理
     */
    private void dealDragonAfterDrag(int x, int y) {
        // 点是否在有效的龙位上
        DragonView dropDragonView = getCurrentPointDragonView(x, y);
        // A null drop target means the release was outside every cell, which sends control to the
        // recycle check below.
        if (dropDragonView != null) {
            // 当前拖曳的龙位与拖曳终点为不同的龙位
            if (dragDragonView != dropDragonView) {
                // Equal ids merge; for example two id-5 dragons leave id 6 in the drop cell and
                // the source cell is reset.
                if (dropDragonView.getDragon().getId() == dragDragonView.getDragon().getId()) {
                    // 人物相同，则合成
                    if (dropDragonView.getDragon().getId() > 36) {
                        // 达到最大，则消耗
                        if (null != onDragonListener) {
                            // Ids above 36 are not upgraded here: the listener gets both positions
                            // and id 38, and the board stays unchanged; dealSpecialCombine takes
                            // the same three arguments.
                            onDragonListener.onMerge(dragDragonView.getDragon().getPos(), dropDragonView.getDragon().getPos(), 38);
                        }
                    } else {
                        // 没达到最大，则升级
                        HomeDataBean.DragonInfo dragonTemp = dropDragonView.getDragon();
                        // The drop cell's own DragonInfo object is edited and then set back so the
                        // view redraws with the new id.
                        dragonTemp.setId(dragonTemp.getId() + 1);
                        dropDragonView.setDragon(dragonTemp);
                        dragDragonView.setDragon(dragDragonView.getDragon().reset());
                        // 升级通知
                        int dragonLevel = findMaxDragonLevel();
                        if (null != onDragonListener) {
                            onDragonListener.onLevelUp(dragonLevel);
                        }
                    }
                } else {
                    // 人物不同，则更换位置
                    HomeDataBean.DragonInfo dragonTemp = dropDragonView.getDragon();
                    // The two DragonInfo objects trade cells, carrying their ids and hasDragon
                    // flags, so a drop onto an empty cell leaves the source empty.
                    dropDragonView.setDragon(dragDragonView.getDragon());
                    dragDragonView.setDragon(dragonTemp);
                    // The pos values are then swapped back so each info keeps its cell's pos:
                    // dragging from pos 11 onto pos 12 leaves the moved info with pos 12.
                    int posTemp = dropDragonView.getDragon().getPos();
                    dropDragonView.getDragon().setPos(dragDragonView.getDragon().getPos());
                    dragDragonView.getDragon().setPos(posTemp);
                }
            }
        } else {
            if (recycleDragonView != null) {
                // 再判断是否移动到回收区
                int[] location = new int[2];
                // The recycle area is tested in window coordinates with the same getTop() shift as
                // the cell test, but without the status bar correction that test applies.
                recycleDragonView.getLocationInWindow(location);
                int offsetY = y;
                offsetY += getTop();
                // All four bounds are strict, so a release exactly on the area's edge does not
                // recycle.
                if (x > location[0] && x < location[0] + recycleDragonView.getWidth() && offsetY > location[1] && offsetY < (location[1] + recycleDragonView.getHeight())) {
                    // 回收通知
                    int dragonLevel = findMaxDragonLevel();
                    if (onDragonListener != null) {
                        onDragonListener.onRecycle(dragDragonView, dragonLevel);
                    }
                }
            }
        }
    }

    /**
     * 特殊龙合并
     */
    public void dealSpecialCombine(int posFrom, int posTo, int id) {
        // Gives posTo's info the new id and clears posFrom, the same board change as an ordinary
        // merge but with a caller-chosen id; both positions must map inside the 4 by 4 array.
        DragonView fromDragon = getDragonViewByPos(posFrom);
        DragonView toDragon = getDragonViewByPos(posTo);
        HomeDataBean.DragonInfo dragon = toDragon.getDragon();
        dragon.setId(id);
        toDragon.setDragon(dragon);
        fromDragon.setDragon(fromDragon.getDragon().reset());
    }

    /**
     * 各位置的更新
     */
    public void setDragonData(List<HomeDataBean.DragonInfo> list) {
        // A null or empty list returns before reset, so the board keeps its current dragons.
        if (list == null || list.size() <= 0) return;
        reset();
        for (HomeDataBean.DragonInfo data : list) {
            int pos = data.getPos();
            // Pos 34 gives row index 2 and column index 3; every pos needs tens and units digits
            // from 1 to 4 to stay inside the array.
            int x = pos / 10 - 1;
            int y = pos % 10 - 1;
            // Entries from the list are always marked occupied, whatever flag they arrive with.
            data.setHasDragon(true);
            dragonViews[x][y].setDragon(data);
        }
    }

    /**
     * 单个龙位的更新
     */
    public void setDragonData(HomeDataBean.DragonInfo data) {
        // Same pos mapping as the list version, but the rest of the board is not cleared.
        int pos = data.getPos();
        int x = pos / 10 - 1;
        int y = pos % 10 - 1;
        data.setHasDragon(true);
        dragonViews[x][y].setDragon(data);
    }

    /**
     * 重置操作
     */
    private void reset() {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // A new DragonInfo for each cell, so no cell keeps an object shared with earlier
                // data.
                HomeDataBean.DragonInfo data = new HomeDataBean.DragonInfo();
                // 设置龙位
                data.setPos((i + 1) * 10 + j + 1);
                // 没有东西空白
                data.setHasDragon(false);
                // The pos (i + 1) * 10 + j + 1 is the inverse of the pos / 10 - 1 and pos % 10 - 1
                // mapping used elsewhere; slot [2][3] gets 34.
                dragonViews[i][j].setDragon(data);
            }
        }
    }

    /**
     * 获取当前坐标所在Board
     */
    private DragonView getCurrentPointDragonView(int x, int y) {
        // Touch y is shifted by getTop() and each cell's window top is lowered by the status bar
        // height before a strict bounds test; the first cell in row-major order containing the
        // point is returned, and null if none does.
        int offsetY = y;
        offsetY += getTop();
        int[] location = new int[2];
        DragonView dragonV;
        // 遍历查出该XY坐标，所在的dragon_view（x, y）
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                dragonV = dragonViews[i][j];
                dragonV.getLocationInWindow(location);
                location[1] -= DensityUtil.getStatusBarHeight(getContext());
                if (x > location[0] && x < (location[0] + dragonV.getWidth()) && offsetY > location[1] && offsetY < (location[1] + dragonV.getHeight())) {
                    return dragonV;
                }
            }
        }
        return null;
    }

    /**
     * 获取被拖动view的image
     *
     * @param x x坐标
     * @param y y坐标
     */
    private Bitmap getDragBitmap(int x, int y) {
        DragonView view = getCurrentPointDragonView(x, y);
        // Empty cells give no bitmap, so pressing them never starts a drag.
        if (view != null && view.getDragon().isHasDragon()) { return view.getDragonBitmap(); }
        return null;
    }

    /**
     * 查找当前二维数组中，最大的图片level
     * 用于显示图片
     */
    private int findMaxDragonLevel() {
        // Starts at 1 and keeps the largest id outside 12002 to 19001; ids 5, 12003 and 20 give
        // 20, and a board holding only ids in that range gives 1.
        int maxDragonLevel = 1;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (dragonViews[i][j].getDragon().getId() > maxDragonLevel && !(dragonViews[i][j].getDragon().getId() >= 12002 && dragonViews[i][j].getDragon().getId() <= 19001)) {
                    maxDragonLevel = dragonViews[i][j].getDragon().getId();
                }
            }
        }
        return maxDragonLevel;
    }

    /**
     * 龙位变化的监听
     * 1、升级
     * 2、合并消耗
     * 3、回收
     */
    public interface DragonListener {
        void onLevelUp(int level);

        /**
         * onMerge receives the dragged pos, the drop pos and the id 38 chosen in
         * dealDragonAfterDrag.
         */
        void onMerge(int posFrom, int posTo, int id);

        /**
         * onRecycle receives the dragged cell itself rather than its pos, plus the level found
         * while that dragon is still on the board.
         */
        void onRecycle(DragonView view, int level);
    }

    /**
     * 设置龙位变化监听
     */
    public void setOnDragonListener(DragonListener onDragonListener) {
        // Null is accepted; every callback site checks for it before calling.
        this.onDragonListener = onDragonListener;
    }

    /**
     * 设置回收区布局
     */
    public void setRecycleDragonView(RelativeLayout recycleDragonView) {
        // Without a recycle area, a release outside every cell does nothing.
        this.recycleDragonView = recycleDragonView;
    }

    /**
     * 得到第一个空位
     *
     * @return 11-44（十位表示行，个位表示列）
     * -1表示没有空位
     */
    public int getFirstEmptyPos() {
        // Row-major scan: with row 1 full and [1][2] the first empty slot, the result is 23.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (!dragonViews[i][j].getDragon().isHasDragon()) {
                    return (i + 1) * 10 + j + 1;
                }
            }
        }
        return -1;
    }

    /**
     * 更新第一个空位
     */
    public void updateDragonData(int dragonId) {
        // Fills the first empty cell in the same order as getFirstEmptyPos, keeping that cell's
        // pos; on a full board nothing changes.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                HomeDataBean.DragonInfo dragon = dragonViews[i][j].getDragon();
                if (!dragon.isHasDragon()) {
                    dragon.setHasDragon(true);
                    dragon.setId(dragonId);
                    dragonViews[i][j].setDragon(dragon);
                    return;
                }
            }
        }
    }

    /**
     * 按位置删除龙
     */
    public void deleteDragonByPos(int pos) {
        // No range check here: pos must have tens and units digits from 1 to 4.
        int x = pos / 10 - 1;
        int y = pos % 10 - 1;
        DragonView view = dragonViews[x][y];
        view.setDragon(view.getDragon().reset());
    }

    /**
     * 船是否为空
     */
    public boolean isDragonEmpty() {
        // Turns false at the first occupied cell; break leaves only the inner loop, so later rows
        // are still scanned but the result cannot turn back to true.
        boolean isEmpty = true;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (dragonViews[i][j].getDragon().isHasDragon()) {
                    isEmpty = false;
                    break;
                }
            }
        }
        return isEmpty;
    }

    /**
     * 根据位置获取龙位控件
     */
    public DragonView getDragonViewByPos(int pos) {
        // Same mapping with no range check, so an invalid pos indexes outside the array.
        int x = pos / 10 - 1;
        int y = pos % 10 - 1;
        return dragonViews[x][y];
    }

    /**
     * key:pos
     * value:dragonKinadID
     */
    public HashMap<String, String> getDragonMap() {
        // Lists only occupied cells, with key and value as decimal strings; pos 12 holding id 5
        // maps "12" to "5".
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                HomeDataBean.DragonInfo dragon = dragonViews[i][j].getDragon();
                if (dragon.isHasDragon()) {
                    map.put(dragon.getPos() + "", dragon.getId() + "");
                }
            }
        }
        return map;
    }

    /**
     * 各位置幸运值的更新
     */
    public void updateDragonLuck(HashMap<Integer, Double> map) {
        // Each key is a pos and each value the amount for that cell's rising text; cells whose id
        // is above 37 ignore it in startTextUpAnim.
        if (map == null || map.isEmpty()) return;
        for (Map.Entry<Integer, Double> entry : map.entrySet()) {
            int pos = entry.getKey();
            int x = pos / 10 - 1;
            int y = pos % 10 - 1;
            double addCoin = entry.getValue();
            dragonViews[x][y].startTextUpAnim(addCoin);
        }

    }

    /**
     * 船是否为满
     */
    public boolean isDragonFull() {
        // Turns false at the first empty cell and never back.
        boolean isFull = true;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (!dragonViews[i][j].getDragon().isHasDragon()) {
                    isFull = false;
                    break;
                }
            }
        }
        return isFull;
    }

}
