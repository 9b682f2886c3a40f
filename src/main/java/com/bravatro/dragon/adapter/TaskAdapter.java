/*
 * Lists tasks, each with a title, a description and a coin reward, and turns a tap on a row into
 * an action chosen by the task id. setTasks keeps the list it is given. Binding replaces the
 * placeholder "x" in the title and description with the task's goal and writes the result back
 * into the bean. A tap posts a tab-switch event for ids 1 and 2, and for id 4 it calls the WeChat
 * share helper with an invite URL built from the row's context.
 */
package com.bravatro.dragon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.TaskBean;
import com.bravatro.dragon.bean.event.CheckTabEvent;
import com.bravatro.dragon.manager.EventBusPoster;
import com.bravatro.dragon.util.WeChatShareUtil;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    private List<TaskBean> tasks;

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }

    @Override
    public int getItemCount() {
        // Before setTasks is called the list is null, which counts as zero rows.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        final TaskBean bean = tasks.get(position);
        // replaceAll takes "x" as a regex that matches every literal x, and the result is stored
        // on the bean. For example, "Invite x friends" with goal 3 becomes "Invite 3 friends", and
        // a later bind sees that changed text.
        bean.title = bean.title.replaceAll("x", bean.goal +"");
        bean.str = bean.str.replaceAll("x", bean.goal + "");
        holder.titleText.setText(bean.title);
        holder.descText.setText(bean.str);
        // The reward is split on commas, and only when there are exactly two parts is the second
        // shown after the coin label: "1,50" shows "龙币+50". With any other number of parts the
        // reward view is left as it was.
        String[] rewardArrays = bean.reward.split(",");
        if (rewardArrays != null && rewardArrays.length == 2)
            holder.rewardText.setText("龙币+" + rewardArrays[1]);
        // Each bind sets a new listener, which replaces the one on a recycled row and captures
        // this row's bean. Ids 1 and 2 both post CheckTabEvent with index 0. Other ids do nothing
        // on tap.
        holder.itemView.setOnClickListener(v -> {
            if (bean.id == 1) {
                EventBusPoster.postCheckTabEvent(new CheckTabEvent(0));
            }
            if (bean.id == 2) {
                EventBusPoster.postCheckTabEvent(new CheckTabEvent(0));
            }
            if (bean.id == 4) {
                WeChatShareUtil.shareImageToWeChat(holder.itemView.getContext(), WeChatShareUtil.buildInviteShareUrl(holder.itemView.getContext()));
            }
        });
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_task, parent, false);
        return new TaskViewHolder(view);
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView descText;
        private TextView rewardText;
        private Button operateButton;
        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleText);
            descText = itemView.findViewById(R.id.descText);
            rewardText = itemView.findViewById(R.id.rewardText);
            operateButton = itemView.findViewById(R.id.operateBtn);
        }
    }
}
