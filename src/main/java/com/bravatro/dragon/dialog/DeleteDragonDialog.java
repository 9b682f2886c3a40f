/*
 * Confirmation dialog for removing a dragon of a given level. The constructor looks up that
 * level's start price in the shop config saved in preferences and keeps a rounded share of it as
 * the refund. onCreate shows that amount; cancel dismisses, and delete hands the amount to the
 * OnDeleteListener.
 */
package com.bravatro.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.provider.preference.PreferenceHelper;
import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.DragonConfig;
import com.bravatro.dragon.bean.DragonShopBean;
import com.bravatro.dragon.constant.ConfigKeys;

import java.util.ArrayList;
import java.util.List;

public class DeleteDragonDialog extends Dialog {

    //删龙后获得的金币
    private double coin;

    private Button cancelBtn, deleteBtn;
    private TextView coinText;

    private OnDeleteListener listener;


    public DeleteDragonDialog(@NonNull Context context, int level) {
        super(context, R.style.TransparentDialog);

        // The saved string is parsed as a JSON list of DragonShopBean entries.
        List<DragonShopBean> shopList = new Gson().fromJson(PreferenceHelper.getString(ConfigKeys.DRAGON_SHOP_CONFIG, ""), new TypeToken<List<DragonShopBean>>() {
        }.getType());
        // If no entry matches, or nothing is saved yet, the price stays 0 and the refund is 0.
        double startPrice = 0;
        for (DragonShopBean bean : shopList == null ? new ArrayList<DragonShopBean>() : shopList) {
            if (bean.getId() == level) {
                // Only the first entry whose id equals the level is used; a start price of 1234
                // gives round(987.2) = 987 as the refund.
                startPrice = bean.getPriceStart();
                break;
            }
        }
        //删除后获得起始价格的80%
        this.coin = Math.round(startPrice * 8 / 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_dragon);

        coinText = findViewById(R.id.coinText);
        cancelBtn = findViewById(R.id.cancelBtn);
        deleteBtn = findViewById(R.id.deleteBtn);
        coinText.setText(DragonConfig.getInstance().getLuckStr(coin));

        cancelBtn.setOnClickListener(view -> dismiss());

        // Delete does not dismiss; the listener gets the refund amount and decides what follows.
        deleteBtn.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDelete(coin);
            }
        });

    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteListener {

        void onDelete(double coin);
    }
}
