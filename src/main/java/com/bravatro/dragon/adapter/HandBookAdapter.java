/*
 * Shows a built-in catalogue of special dragons. The constructor fills a list of ten HandBookBean
 * entries, each with an image resource, a name, a description and an obtain-method text.
 * onBindViewHolder copies those four fields into the row. setHandBooks can replace the list, and
 * passing null empties the screen.
 */
package com.bravatro.dragon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.HandBookBean;

import java.util.ArrayList;
import java.util.List;

public class HandBookAdapter extends RecyclerView.Adapter<HandBookAdapter.HandBookViewHolder> {

    private List<HandBookBean> handBooks;

    /**
     * The list is filled here, so the adapter has rows before any setHandBooks call.
     */
    public HandBookAdapter() {
        initHandBooks();
    }

    /**
     * Replaces the whole list, dropping the built-in entries. The caller must notify the adapter
     * afterwards.
     */
    public void setHandBooks(List<HandBookBean> handBooks) {
        this.handBooks = handBooks;
    }

    @Override
    public int getItemCount() {
        return (handBooks == null ? 0 : handBooks.size());
    }

    @Override
    public void onBindViewHolder(@NonNull HandBookViewHolder handBookViewHolder, int position) {
        HandBookBean handBook = handBooks.get(position);

        // getImageSource holds a drawable resource id, set from R.drawable in initHandBooks.
        handBookViewHolder.dragonImage.setImageResource(handBook.getImageSource());
        handBookViewHolder.dragonName.setText(handBook.getName());
        handBookViewHolder.descText.setText(handBook.getDesc());
        handBookViewHolder.channelText.setText(handBook.getChannel());
    }

    @NonNull
    @Override
    public HandBookViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_hand_book, viewGroup, false);
        return new HandBookViewHolder(view);
    }

    /**
     * The order of the add calls is the display order: the two dividend dragons, the red-packet
     * dragon, the five fortune dragons, then the pair of couple dragons.
     */
    private void initHandBooks() {
        handBooks = new ArrayList<>();

        // Each entry gets a new bean. Reusing one object would add the same reference ten times,
        // and every row would show the last values set.
        HandBookBean handBook = new HandBookBean();
        handBook.setImageSource(R.drawable.fenhonglong_tujian_yongjiu1);
        handBook.setName("永久分红龙");
        handBook.setDesc("每天获得平台广告收益分红70%");
        // The obtain-method texts separate their numbered ways with \n, so the TextView shows each
        // way on its own line.
        handBook.setChannel("①两只Lv.37级恐龙合成有机会获得\n②五福龙五只合成有机会获得\n③个人持续努力多看视频、多邀请，必定获得");
        handBooks.add(handBook);

        handBook = new HandBookBean();
        handBook.setImageSource(R.drawable.fenhonglong_tujian_xianshi);
        handBook.setName("限时分红龙");
        handBook.setDesc("可体验限时分红龙，获得高额收益");
        handBook.setChannel("①两只Lv.37级恐龙合成有机会获得\n②大转盘抽分红龙有机会获得\n③五福龙五只合成有机会获得");
        handBooks.add(handBook);

        handBook = new HandBookBean();
        handBook.setImageSource(R.drawable.ic_15001);
        handBook.setName("红包龙");
        handBook.setDesc("回收获得5-10元现金红包");
        handBook.setChannel("①两只Lv.37级恐龙合成有机会获得");
        handBooks.add(handBook);

        handBook = new HandBookBean();
        handBook.setImageSource(R.drawable.ic_13003);
        handBook.setName("平安福龙");
        handBook.setDesc("集齐所有五福龙，可召唤永久分红龙");
        handBook.setChannel("①两只Lv.37级恐龙合成有机会获得");
        handBooks.add(handBook);

        handBook = new HandBookBean();
        handBook.setImageSource(R.drawable.ic_13004);
        handBook.setName("如意福龙");
        handBook.setDesc("集齐所有五福龙，可召唤永久分红龙");
        handBook.setChannel("①两只Lv.37级恐龙合成有机会获得");
        handBooks.add(handBook);

        handBook = new HandBookBean();
        handBook.setImageSource(R.drawable.ic_13005);
        handBook.setName("长寿福龙");
        handBook.setDesc("集齐所有五福龙，可召唤永久分红龙");
        handBook.setChannel("①两只Lv.37级恐龙合成有机会获得");
        handBooks.add(handBook);

        handBook = new HandBookBean();
        handBook.setImageSource(R.drawable.ic_13001);
        handBook.setName("安康福龙");
        handBook.setDesc("集齐所有五福龙，可召唤永久分红龙");
        handBook.setChannel("①两只Lv.37级恐龙合成有机会获得");
        handBooks.add(handBook);

        handBook = new HandBookBean();
        handBook.setImageSource(R.drawable.ic_13002);
        handBook.setName("富贵福龙");
        handBook.setDesc("集齐所有五福龙，可召唤永久分红龙");
        handBook.setChannel("①两只Lv.37级恐龙合成有机会获得");
        handBooks.add(handBook);

        handBook = new HandBookBean();
        handBook.setImageSource(R.drawable.ic_14001);
        handBook.setName("情侣龙[男]");
        handBook.setDesc("收集一对情侣龙，获得52元现金红包");
        handBook.setChannel("①两只Lv.37级恐龙合成有机会获得\n②“爱情里也有红包”");
        // Both couple-dragon entries share the same description and obtain text; only the name and
        // image differ.
        handBooks.add(handBook);

        handBook = new HandBookBean();
        handBook.setImageSource(R.drawable.ic_14002);
        handBook.setName("情侣龙[女]");
        handBook.setDesc("收集一对情侣龙，获得52元现金红包");
        handBook.setChannel("①两只Lv.37级恐龙合成有机会获得\n②“爱情里也有红包”");
        handBooks.add(handBook);
    }

    public class HandBookViewHolder extends RecyclerView.ViewHolder {

        private ImageView dragonImage;
        private TextView dragonName;
        private TextView descText;
        private TextView channelText;


        /**
         * The holder finds its four views once per inflated row, so binding only sets their
         * content.
         */
        public HandBookViewHolder(@NonNull View itemView) {
            super(itemView);

            dragonImage = itemView.findViewById(R.id.dragonIv);
            dragonName = itemView.findViewById(R.id.dragonText);
            descText = itemView.findViewById(R.id.descText);
            channelText = itemView.findViewById(R.id.channelText);
        }
    }
}
