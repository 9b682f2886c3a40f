/*
 * Binds FriendBean.FriendItemBean items to rows showing avatar, name, time, activation label and
 * level. The avatar is loaded through ImageLoader, with R.drawable.shifu_default passed as the
 * last argument. A null list gives zero rows. setFriends only swaps the reference, so the caller
 * must notify the adapter.
 */
package com.bravatro.dragon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmerel.imageloader.ImageLoader;
import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.FriendBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.FriendViewHolder> {

    private List<FriendBean.FriendItemBean> friends;

    public void setFriends(List<FriendBean.FriendItemBean> friends) {
        this.friends = friends;
    }

    @Override
    public int getItemCount() {
        return (friends == null ? 0 : friends.size());
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder friendViewHolder, int position) {
        FriendBean.FriendItemBean friend = friends.get(position);

        ImageLoader.getInstance().load(friendViewHolder.itemView.getContext(),
                friend.getPic(), friendViewHolder.avatarImage, R.drawable.shifu_default);
        friendViewHolder.nameText.setText(friend.getName());
        // The pattern has month, day, hour and minute but no year, so entries from different years
        // look alike.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        // getTime is read as milliseconds since the epoch and formatted in the device's default
        // time zone.
        friendViewHolder.timeText.setText(format.format(new Date(friend.getTime())));
        // Only state 1 counts as a valid friend. Every other value, including 0 or an unknown
        // code, shows the not-activated label.
        if (friend.getState() == 1) {
            friendViewHolder.realNameText.setText("有效好友");
        } else {
            friendViewHolder.realNameText.setText("未激活好友");
        }
        // The level number is followed by "级" with no space.
        friendViewHolder.levelText.setText(friend.getLevel() + "级");
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_friends, viewGroup, false);
        return new FriendViewHolder(view);
    }



    public class FriendViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;
        private TextView nameText;
        private TextView timeText;
        private TextView realNameText;
        private TextView levelText;

        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarImage = itemView.findViewById(R.id.avatarIv);
            nameText = itemView.findViewById(R.id.nameText);
            timeText = itemView.findViewById(R.id.timeText);
            realNameText = itemView.findViewById(R.id.shimingText);
            levelText = itemView.findViewById(R.id.levelText);
        }
    }
}
