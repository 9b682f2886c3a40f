/*
 * Lists EverydayDragonBean.DragonList items, each with a status label taken from its state code, a
 * progress view and a joined count. A null list gives zero rows. setDragons only swaps the
 * reference, so the caller must notify the adapter before new data is drawn.
 */
package com.bravatro.dragon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.EverydayDragonBean;
import com.bravatro.dragon.widgets.ProgressView;

import java.util.List;

public class EverydayDragonAdapter extends RecyclerView.Adapter<EverydayDragonAdapter.EverydayDragonViewHolder> {

    private List<EverydayDragonBean.DragonList> dragons;

    public void setDragons(List<EverydayDragonBean.DragonList> dragons) {
        this.dragons = dragons;
    }

    @Override
    public int getItemCount() {
        return (dragons == null ? 0 : dragons.size());
    }

    @Override
    public void onBindViewHolder(@NonNull EverydayDragonViewHolder everydayDragonViewHolder, int position) {
        EverydayDragonBean.DragonList dragon  = dragons.get(position);

        // State 1 is not started, 2 is open, 3 is ended and 4 is sold out. Any other value leaves
        // statusText unchanged.
        if (dragon.getState() == 3) {
            everydayDragonViewHolder.statusText.setText("已结束");
        } else if (dragon.getState() == 2) {
            everydayDragonViewHolder.statusText.setText("可参与");
        } else if (dragon.getState() == 1) {
            everydayDragonViewHolder.statusText.setText("未开始");
        } else if (dragon.getState() == 4) {
            everydayDragonViewHolder.statusText.setText("已售罄");
        }


        // The call is deferred with post, so it runs on a later main-thread pass after this bind
        // returns. It passes buy + left first and buy second; for example, buy 30 and left 70 pass
        // 100 and 30.
        everydayDragonViewHolder.progressView.post(() ->
                everydayDragonViewHolder.progressView.setProgress(dragon.getBuy() + dragon.getLeft(), dragon.getBuy()));
        // Shows the raw buy count, the same value passed as the second progress argument.
        everydayDragonViewHolder.hasJoinText.setText("已参与：" + dragon.getBuy());
    }

    @NonNull
    @Override
    public EverydayDragonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_everyday_dragon, viewGroup, false);
        return new EverydayDragonViewHolder(view);
    }



    public class EverydayDragonViewHolder extends RecyclerView.ViewHolder {

        private ProgressView progressView;
        private TextView hasJoinText;
        private TextView statusText;

        public EverydayDragonViewHolder(@NonNull View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.progressView);
            hasJoinText = itemView.findViewById(R.id.hasJoinText);
            statusText = itemView.findViewById(R.id.statusText);
        }
    }
}
