/*
 * Shows a set of withdrawal amounts. Tapping one makes it the only selected entry. Amounts are
 * stored in ten-thousandths of a yuan and shown as whole numbers when they divide evenly,
 * otherwise with one decimal. The selected state lives on the beans in the caller's list. A tap
 * clears every flag, sets the tapped one, redraws all rows, and then reports the position to the
 * listener if one is set.
 */
package com.bravatro.dragon.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.WithdrawBean;

import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.WithdrawViewHolder> {
  private List<WithdrawBean> items;

  public void setItems(List<WithdrawBean> items) {
    this.items = items;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull WithdrawViewHolder holder, int position) {
    WithdrawBean bean = items.get(position);
    // Whole amounts print without a decimal point: a showNum of 500000 gives "50". Other amounts
    // are rounded to one decimal: 15000 gives "1.5" and 12345 gives "1.2".
    if (bean.getShowNum()%10000 > 0) {
      holder.amountText.setText(String.format("%.1f", bean.getShowNum() / 10000.0f));
    } else {
      holder.amountText.setText(bean.getShowNum() / 10000 + "");
    }
    // The tag is set in both branches because rows are recycled. GONE hides the tag without
    // leaving its space.
    if (!TextUtils.isEmpty(bean.getShortStr())) {
      holder.tagText.setVisibility(View.VISIBLE);
      holder.tagText.setText(bean.getShortStr());
    } else {
      holder.tagText.setVisibility(View.GONE);
    }
    // The credited amount follows the same rule inside its label: a num of 98000 has remainder
    // 8000 and prints "实际到账9.8元", while 100000 prints "实际到账10元".
    if (bean.getNum()%10000 > 0) {
      holder.realAmountText.setText(String.format("实际到账%.1f元", bean.getNum() / 10000.0f));
    } else {
      holder.realAmountText.setText(String.format("实际到账%d元", bean.getNum() / 10000));
    }
    // A selected row gets the filled background, white text and the visible credited-amount line.
    // Unselected rows hide that line and use dark text. Every property is set in both branches, so
    // a recycled view never keeps the look of the other state.
    if (bean.isSelected()) {
      holder.withdrawLayout.setBackgroundResource(R.drawable.bg_withdraw_item);
      holder.realAmountText.setVisibility(View.VISIBLE);
      holder.realAmountText.setTextColor(holder.itemView.getResources().getColor(R.color.white));
      holder.amountText.setTextColor(holder.itemView.getResources().getColor(R.color.white));
      holder.yuanText.setTextColor(holder.itemView.getResources().getColor(R.color.white));
    } else {
      holder.withdrawLayout.setBackgroundResource(R.drawable.bg_withdraw_item_white);
      holder.realAmountText.setVisibility(View.GONE);
      holder.realAmountText.setTextColor(holder.itemView.getResources().getColor(R.color.color_333333));
      holder.amountText.setTextColor(holder.itemView.getResources().getColor(R.color.color_333333));
      holder.yuanText.setTextColor(holder.itemView.getResources().getColor(R.color.color_333333));
    }
    // The position captured at bind time is the one marked. notifyDataSetChanged rebinds every
    // row, so the previously selected row loses its look. The listener is called only after this
    // redraw has been requested.
    holder.itemView.setOnClickListener(v -> {
      for (int i = 0; i < items.size(); i++) {
        items.get(i).setSelected(false);
      }
      items.get(position).setSelected(true);
      notifyDataSetChanged();
      if (listener != null)
        listener.onItemSelected(position);
    });
  }

  @NonNull
  @Override
  public WithdrawViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_withdraw, parent, false);
    return new WithdrawViewHolder(view);
  }

  public class WithdrawViewHolder extends RecyclerView.ViewHolder {
    private TextView amountText;
    private TextView realAmountText;
    private TextView yuanText;
    private RelativeLayout withdrawLayout;
    private TextView tagText;

    public WithdrawViewHolder(@NonNull View itemView) {
      super(itemView);
      amountText = itemView.findViewById(R.id.amountText);
      realAmountText = itemView.findViewById(R.id.realAmountText);
      yuanText = itemView.findViewById(R.id.yuanText);
      withdrawLayout = itemView.findViewById(R.id.withdrawLayout);
      tagText = itemView.findViewById(R.id.tagText);
    }
  }

  /**
   * Optional callback. While it is null, a tap still changes the selection but reports nothing.
   */
  private OnItemSelectedListener listener;

  public void setListener(OnItemSelectedListener listener) {
    this.listener = listener;
  }

  /**
   * Receives the adapter position of the amount that was just selected.
   */
  public interface OnItemSelectedListener {
    void onItemSelected(int position);
  }
}
