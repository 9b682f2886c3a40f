package com.bravatro.dragon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.provider.preference.PreferenceHelper;
import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.MoneyDetailBean;
import com.bravatro.dragon.bean.WithdrawBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists MoneyDetailBean records as either withdrawals (type 1) or income. Withdrawal options are
 * parsed once in the constructor from the JSON string stored under WITHDRAW_CONFIG. Each
 * withdrawal row finds its option by drawTid to show the amount. Income rows map ingotWay to a
 * source label and show ingotNum divided by 10000. setMoneyDetails only swaps the list reference;
 * a null list shows no rows.
 */
public class ExchangeRecordAdapter extends RecyclerView.Adapter<ExchangeRecordAdapter.ExchangeRecordViewHolder> {

    private List<MoneyDetailBean> moneyDetails;
    /**
     * Read only in the constructor, so options stored later are not seen until a new adapter is
     * built. Gson returns null for the empty default string, and findWithdraw treats that as no
     * options.
     */
    private List<WithdrawBean> withdrawConfigs;

    public ExchangeRecordAdapter() {
        String config = PreferenceHelper.getString("WITHDRAW_CONFIG", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // WithdrawBean objects instead of generic maps.
        withdrawConfigs = gson.fromJson(config, new TypeToken<List<WithdrawBean>>(){}.getType());
    }

    public void setMoneyDetails(List<MoneyDetailBean> moneyDetails) {
        this.moneyDetails = moneyDetails;
    }

    @Override
    public int getItemCount() {
        return (moneyDetails == null ? 0 : moneyDetails.size());
    }

    @Override
    public void onBindViewHolder(@NonNull ExchangeRecordViewHolder exchangeRecordViewHolder, int position) {
        MoneyDetailBean moneyDetail = moneyDetails.get(position);

        // A new formatter is made on each bind. It formats in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getTime is used as milliseconds since the epoch, which is what the Date constructor
        // expects.
        exchangeRecordViewHolder.timeText.setText(format.format(new Date(moneyDetail.getTime())));
        // Every type other than 1 falls to the income branch.
        if (moneyDetail.getType() == 1) { //提现

            // Both branches set both visibilities, so a recycled holder never keeps the other
            // record kind's layout.
            exchangeRecordViewHolder.withdrawLayout.setVisibility(View.VISIBLE);
            exchangeRecordViewHolder.incomeAmountText.setVisibility(View.GONE);

            WithdrawBean withdrawBean = findWithdraw(moneyDetail.getDrawTid());
            // Amounts are in units of 1/10000 yuan, so a showNum of 5000 shows as 0.5元. A record
            // of an option no longer stored shows no amount.
            if (withdrawBean != null) {
                // The float cast avoids integer division. For example, showNum 15000 becomes 1.5
                // and prints as "1.5元".
                exchangeRecordViewHolder.wayText.setText(String.format("微信提现%.1f元", (float) withdrawBean.getShowNum() / 10000));
                exchangeRecordViewHolder.withdrawAmountText.setText(String.format("-%.1f元", (float) withdrawBean.getShowNum() / 10000));
            } else {
                exchangeRecordViewHolder.wayText.setText("微信提现");
                exchangeRecordViewHolder.withdrawAmountText.setText("");
            }

            // drawState 1 is done, 2 is in progress, and anything else is failed. Only the last
            // two are shown in red.
            if (moneyDetail.getDrawState() == 1) {
                exchangeRecordViewHolder.statusText.setText("已完成");
                exchangeRecordViewHolder.statusText.setTextColor(exchangeRecordViewHolder.itemView.getContext()
                        .getResources().getColor(R.color.color_333333));
            } else if (moneyDetail.getDrawState() == 2) {
                exchangeRecordViewHolder.statusText.setText("进行中");
                exchangeRecordViewHolder.statusText.setTextColor(exchangeRecordViewHolder.itemView.getContext()
                        .getResources().getColor(R.color.color_fc5c5c));
            } else {
                exchangeRecordViewHolder.statusText.setText("失败");
                exchangeRecordViewHolder.statusText.setTextColor(exchangeRecordViewHolder.itemView.getContext()
                        .getResources().getColor(R.color.color_fc5c5c));
            }

        } else { //获取元宝

            // An unmatched ingotWay clears the label, so a recycled row does not keep an earlier
            // source name.
            if (moneyDetail.getIngotWay() == 4) { //龙游戏
                exchangeRecordViewHolder.wayText.setText("龙游戏");
            } else if (moneyDetail.getIngotWay() == 401) {
                exchangeRecordViewHolder.wayText.setText("龙合成惊喜红包");
            } else if (moneyDetail.getIngotWay() == 402) {
                exchangeRecordViewHolder.wayText.setText("特殊龙合成");
            } else if (moneyDetail.getIngotWay() == 403) { //403限时分红龙
                exchangeRecordViewHolder.wayText.setText("限时分红龙分红");
            } else if (moneyDetail.getIngotWay() == 404) { //404大转盘抽奖
                exchangeRecordViewHolder.wayText.setText("大转盘抽奖");
            } else if (moneyDetail.getIngotWay() == 405) { //签到
                exchangeRecordViewHolder.wayText.setText("签到");
            } else if (moneyDetail.getIngotWay() == 406) { //广告观看
                exchangeRecordViewHolder.wayText.setText("广告观看");
            } else if (moneyDetail.getIngotWay() == 6) { //昨日好友贡献收益
                exchangeRecordViewHolder.wayText.setText("昨日好友贡献收益");
            } else {
                exchangeRecordViewHolder.wayText.setText("");
            }

            // Income is shown to two decimals, while withdrawals use one. For example, ingotNum
            // 12345 gives 1.2345, printed as "+1.23元".
            exchangeRecordViewHolder.incomeAmountText.setText(String.format("+%.2f元", ((double)moneyDetail.getIngotNum() / 10000)));

            exchangeRecordViewHolder.withdrawLayout.setVisibility(View.GONE);
            exchangeRecordViewHolder.incomeAmountText.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ExchangeRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_exchange_record, viewGroup, false);
        return new ExchangeRecordViewHolder(view);
    }

    /**
     * Linear search by id that returns null when no option matches or none is stored.
     */
    private WithdrawBean findWithdraw(int id) {
        if (withdrawConfigs == null) {
            return null;
        }
        // When two options share an id, the first one in stored order wins.
        for (WithdrawBean withdraw : withdrawConfigs) {
            if (withdraw.getId() == id) {
                return withdraw;
            }
        }
        return null;
    }

    public class ExchangeRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView wayText;
        private TextView timeText;
        private LinearLayout withdrawLayout;
        private TextView withdrawAmountText;
        private TextView statusText;
        private TextView incomeAmountText;

        public ExchangeRecordViewHolder(@NonNull View itemView) {
            super(itemView);

            wayText = itemView.findViewById(R.id.wayText);
            timeText = itemView.findViewById(R.id.timeText);
            withdrawLayout = itemView.findViewById(R.id.withdrawLayout);
            withdrawAmountText = itemView.findViewById(R.id.withdrawAmountText);
            statusText = itemView.findViewById(R.id.statusText);
            incomeAmountText = itemView.findViewById(R.id.incomeAmountText);
        }
    }
}
