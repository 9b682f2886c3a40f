/*
 * Shows a list of dragon records, each row with an avatar, a name, a label for how the dragon was
 * obtained, and the date and time of the record. Pages arrive through addItems, which takes the
 * first list as its own and appends later pages to it, so the row count grows with each page.
 * Binding reads the fields of the record at that position. The source label comes from the numeric
 * way code, and the date and the time are both formatted from the same millisecond timestamp.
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
import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.ItemBean;
import com.bravatro.dragon.bean.WorldDragonBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewestDragonAdapter extends RecyclerView.Adapter<NewestDragonAdapter.NewestDragonViewHolder> {
    private List<WorldDragonBean.Record> items;

    /**
     * The first call keeps the caller's list object, so later pages are appended into that same
     * list. Nothing here notifies the view, so the caller refreshes it after adding.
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
    public NewestDragonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_newest_dragon, parent, false);
        return new NewestDragonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewestDragonViewHolder holder, int position) {
        // Loads the record's avatar URL into the image view, with shifu_default passed as the
        // default drawable.
        ImageLoader.getInstance().load(holder.itemView.getContext(), items.get(position).getUrl(), holder.avatarImage, R.drawable.shifu_default);
        holder.nameText.setText(items.get(position).getName());
        // Way codes 1 through 6 each map to a fixed source label. Any other code sets no text, so
        // a recycled row keeps the label it showed before.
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
        // new Date reads getTime as epoch milliseconds, and SimpleDateFormat uses the device's
        // default time zone, so the same record can show a different day on devices set to
        // different zones.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormat.format(new Date(items.get(position).getTime()));
        holder.dateText.setText(date);
        // This pattern puts hyphens between the clock fields, so 9:05:30 is shown as "09-05-30".
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH-mm-ss");
        String time = timeFormat.format(new Date(items.get(position).getTime()));
        holder.hourText.setText(time);
    }

    /**
     * Reads the item catalogue stored as a JSON list under ITEM_INFO in preferences and parses it
     * again on every call. Returns the first entry whose id matches, or null if none matches.
     */
    private ItemBean findItemById(int id) {
        String itemInfo = PreferenceHelper.getString("ITEM_INFO", "");
        Gson gson = new Gson();
        List<ItemBean> infoList = gson.fromJson(itemInfo, new TypeToken<List<ItemBean>>(){}.getType());
        for (ItemBean bean : infoList) {
            if (bean.getId() == id)
                return bean;
        }
        return null;
    }

    /**
     * Finds the five child views once for each inflated row, so binding does not search the layout
     * again.
     */
    public class NewestDragonViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImage;
        private TextView nameText;
        private TextView dragonSourceText;
        private TextView dateText;
        private TextView hourText;
        public NewestDragonViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.avatarIv);
            nameText = itemView.findViewById(R.id.nameText);
            dragonSourceText = itemView.findViewById(R.id.dragonSourceText);
            dateText = itemView.findViewById(R.id.incomeText);
            hourText = itemView.findViewById(R.id.hourText);
        }
    }
}
