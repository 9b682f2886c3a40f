/*
 * Binds a fixed list of 37 shop rows, one per dragon level, where level is position + 1. A row
 * whose shop-bean level is within unlockedLevel shows a buy layout. Its price comes from
 * DragonConfig.getCost, using the level and a purchase count derived from buyCounts and
 * dragonCounts. Rows at position 33 or later also need unlockedLevel above 33. Other rows show a
 * shadow image instead of the buy layout. A tap on the buy layout passes the price from the last
 * bind, and the position, to the listener set through setOnBuyClickListener.
 */
package com.bravatro.dragon.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garriro.util.CountFormatter;
import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.DragonConfig;
import com.bravatro.dragon.dialog.ShopDialog;
import com.bravatro.dragon.manager.RewardVideoLoader;

import java.util.HashMap;

public class DragonShopAdapter extends RecyclerView.Adapter<DragonShopAdapter.ShopViewHolder> {

    /**
     * Both maps are only read here and handed to DragonConfig.getBuyCount. The adapter keeps the
     * caller's references, so changes the caller makes show up on the next bind.
     */
    private HashMap<Integer, Integer> dragonCounts;
    private HashMap<Integer, Integer> buyCounts;

    /**
     * 当前已解锁的最大龙等级
     */
    private int unlockedLevel;

    private ShopDialog shopDialog;
    private RewardVideoLoader rewardVideoLoader;
    private Activity activity;
    private OnBuyClickListener listener;

    public DragonShopAdapter(Activity activity, HashMap<Integer, Integer> buyCounts, HashMap<Integer, Integer> dragonCounts, int unlockedLevel,
                             ShopDialog shopDialog, RewardVideoLoader rewardVideoLoader) {
        this.activity = activity;
        this.buyCounts = buyCounts;
        this.dragonCounts = dragonCounts;
        this.unlockedLevel = unlockedLevel;
        this.shopDialog = shopDialog;
        this.rewardVideoLoader = rewardVideoLoader;
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        // Position 0 is level 1, so the last of the 37 rows is level 37.
        int level = position + 1;
        // Stays 0.0 on every row whose buy layout is hidden, and that is the value its click
        // lambda captures.
        double price = 0.0;

        int count;
        // The comparison uses the level reported by the shop bean for this level, not the row's
        // level directly.
        if (DragonConfig.getInstance().getShopBeanByLevel(level).getLevel() <= unlockedLevel) { //已解锁

            if (position < 33) {
                holder.canNotBuyImage.setVisibility(View.GONE);
                holder.buyLayout.setVisibility(View.VISIBLE);

                // The count is recomputed on every bind, so the price follows the current map
                // contents rather than a cached value.
                count = DragonConfig.getBuyCount(buyCounts, dragonCounts, level);

                price = DragonConfig.getInstance().getCost(level, count);
                holder.priceText.setText(CountFormatter.formatCount(price));
                holder.dragonImage.setImageResource(DragonConfig.getDragonResourceByLevel(level));
            } else {
                if (unlockedLevel > 33) {
                    holder.canNotBuyImage.setVisibility(View.GONE);
                    holder.buyLayout.setVisibility(View.VISIBLE);

                    count = DragonConfig.getBuyCount(buyCounts, dragonCounts, level);

                    price = DragonConfig.getInstance().getCost(level, count);
                    holder.priceText.setText(CountFormatter.formatCount(price));
                    holder.dragonImage.setImageResource(DragonConfig.getDragonResourceByLevel(level));
                } else {
                    holder.canNotBuyImage.setVisibility(View.VISIBLE);
                    holder.buyLayout.setVisibility(View.GONE);
                    // The shadow drawable is looked up by name at runtime and keyed by position,
                    // not level. For example, position 35 asks for "ic_shadow_35".
                    holder.dragonImage.setImageResource(DragonConfig.getInstance()
                            .getResourceByString(holder.itemView.getContext(), "ic_shadow_" + position));
                }

            }

        } else { //未解锁

            // Every branch sets both visibilities, because a recycled holder may still carry the
            // opposite state from its last row.
            holder.canNotBuyImage.setVisibility(View.VISIBLE);
            holder.buyLayout.setVisibility(View.GONE);
            holder.dragonImage.setImageResource(DragonConfig.getInstance()
                    .getResourceByString(holder.itemView.getContext(), "ic_shadow_" + position));
        }

        holder.dragonName.setText(level + "级龙");
        holder.dragonLevel.setText("LV" + level);

        // The copy is needed because price is reassigned above, and a lambda may only capture an
        // effectively final local.
        double finalPrice = price;
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives taps.
        holder.buyLayout.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onBuy(finalPrice, position);
            }
        });
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_dragon_shop, viewGroup, false);
        return new ShopViewHolder(view);
    }

    public void setOnBuyClickListener(OnBuyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed and does not depend on the maps or on unlockedLevel.
        return 37;
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {

        private ImageView dragonImage;
        private TextView dragonName;
        private TextView dragonLevel;
        private ImageView canNotBuyImage;
        private RelativeLayout buyLayout;
        private TextView priceText;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);

            dragonImage = itemView.findViewById(R.id.dragonIv);
            dragonName = itemView.findViewById(R.id.dragonNameText);
            dragonLevel = itemView.findViewById(R.id.dragonLevelText);
            canNotBuyImage = itemView.findViewById(R.id.canNotBuyIv);
            buyLayout = itemView.findViewById(R.id.buyLayout);
            priceText = itemView.findViewById(R.id.priceText);
        }
    }

    /**
     * pos is the adapter position, which is one less than the dragon level. price is the value
     * computed when the row was last bound.
     */
    public interface OnBuyClickListener {
        void onBuy(double price, int pos);
    }
}
