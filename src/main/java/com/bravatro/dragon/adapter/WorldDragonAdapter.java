/*
 * Shows dragon records with the owner's avatar and name, a label for how the dragon was obtained,
 * the dragon's display name and an income figure. Pages arrive through addItems, which takes the
 * first list as its own and appends later pages to it. On each bind, the dragon name is looked up
 * by parsing the item catalogue stored in preferences under ITEM_INFO. The income comes from the
 * app-wide App.dayRedValue, so every row shows the same figure.
 */
package com.bravatro.dragon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.imageloader.ImageLoader;
import com.renmerel.provider.preference.PreferenceHelper;
import com.bravatro.dragon.App;
import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.ItemBean;
import com.bravatro.dragon.bean.WorldDragonBean;

import java.text.DecimalFormat;
import java.util.List;

public class WorldDragonAdapter extends RecyclerView.Adapter<WorldDragonAdapter.WorldDragonViewHolder> {
    private List<WorldDragonBean.Record> items;

    /**
     * The first call keeps the caller's list object, and later pages are appended into it. Nothing
     * here notifies the view, so the caller must refresh it after adding.
     */
    public void addItems(List<WorldDragonBean.Record> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public WorldDragonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_world_dragon, parent, false);
        return new WorldDragonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WorldDragonViewHolder holder, int position) {
        ImageLoader.getInstance().load(holder.itemView.getContext(), items.get(position).getUrl(), holder.avatarImage, R.drawable.shifu_default);
        holder.nameText.setText(items.get(position).getName());
        // Way codes 1 through 6 map to fixed labels. Any other code sets no text, so a recycled
        // row keeps its previous label.
        if (items.get(position).getWay() == 1) {
            holder.dragonSourceText.setText("必得分红龙");
        } else if (items.get(position).getWay() == 2) {
            holder.dragonSourceText.setText("五福龙合成");
        } else if (items.get(position).getWay() == 3) {
            holder.dragonSourceText.setText("37级合成");
        } else if (items.get(position).getWay() == 4) {
            holder.dragonSourceText.setText("算力趣拍");
        } else if (items.get(position).getWay() == 5) {
            holder.dragonSourceText.setText("抽分红龙");
        } else if (items.get(position).getWay() == 6) {
            holder.dragonSourceText.setText("分红龙夺宝");
        }
        // When no catalogue entry has this dragonId, an empty string is shown, so a recycled row
        // does not keep the last dragon's name.
        ItemBean item = findItemById(items.get(position).getDragonId());
        holder.dragonNameText.setText(item == null ? "" : item.getName());
        // The shared value is divided by 10000 and shown with at most two decimals and no trailing
        // zeros: 123400 gives "12.34元" and 50000 gives "5元".
        holder.incomeText.setText(String.format("%s元", new DecimalFormat("0.##").format(App.dayRedValue / 10000d)));
    }

    /**
     * Parses the stored ITEM_INFO JSON into a list on every call and scans it in order for the
     * first matching id. It returns null when there is no match or when parsing gives no list.
     */
    private ItemBean findItemById(int id) {
        String itemInfo = PreferenceHelper.getString("ITEM_INFO", "");
        Gson gson = new Gson();
        List<ItemBean> infoList = gson.fromJson(itemInfo, new TypeToken<List<ItemBean>>(){}.getType());
        if (infoList == null) {
            return null;
        }
        for (ItemBean bean : infoList) {
            if (bean.getId() == id)
                return bean;
        }
        return null;
    }

    /**
     * Finds the five child views once for each inflated row for reuse across binds.
     */
    public class WorldDragonViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImage;
        private TextView nameText;
        private TextView dragonNameText;
        private TextView dragonSourceText;
        private TextView incomeText;
        public WorldDragonViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.avatarIv);
            nameText = itemView.findViewById(R.id.nameText);
            dragonNameText = itemView.findViewById(R.id.dragonNameText);
            dragonSourceText = itemView.findViewById(R.id.dragonSourceText);
            incomeText = itemView.findViewById(R.id.incomeText);
        }
    }
}
