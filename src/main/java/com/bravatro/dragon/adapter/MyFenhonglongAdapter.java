/*
 * Shows income records as RecyclerView rows, each a single line with the amount in yuan. The
 * caller passes the list to setItems and the adapter keeps that same list object, but setItems
 * does not notify the view, so the caller must start the refresh itself.
 */
package com.bravatro.dragon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.MyFenhonglongBean;

import java.util.List;

public class MyFenhonglongAdapter extends RecyclerView.Adapter<MyFenhonglongAdapter.MyFenhonglongViewHolder> {
    private List<MyFenhonglongBean.Info> items;

    public void setItems(List<MyFenhonglongBean.Info> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Before setItems is called the list is null, which counts as zero rows, so the view shows
        // nothing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyFenhonglongViewHolder holder, int position) {
        // The stored number is ten-thousandths of a yuan printed with two decimals: a num of
        // 123456 becomes 12.3456 and shows as "12.35元".
        holder.incomeText.setText(String.format("%.2f元", items.get(position).getNum() / 10000.0f));
    }

    @NonNull
    @Override
    public MyFenhonglongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_fenhonglong, parent, false);
        return new MyFenhonglongViewHolder(view);
    }

    public class MyFenhonglongViewHolder extends RecyclerView.ViewHolder {
        private TextView incomeText;
        public MyFenhonglongViewHolder(@NonNull View itemView) {
            super(itemView);
            incomeText = itemView.findViewById(R.id.incomeText);
        }
    }
}
