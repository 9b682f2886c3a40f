/*
 * Robolectric tests that bind the withdraw and exchange-record adapters and read the text they put
 * into item views. product builds a WithdrawBean from an id, a shown amount and a credited amount.
 * text creates a holder on a FrameLayout parent, binds one position and returns the text of one
 * TextView, so each check binds afresh.
 */
package com.bravatro.dragon.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.MoneyDetailBean;
import com.bravatro.dragon.bean.WithdrawBean;
import com.google.gson.Gson;
import com.renmerel.provider.preference.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoneyAdaptersTest {

    private static WithdrawBean product(int id, int showNum, int num) {
        WithdrawBean bean = new WithdrawBean();
        bean.setId(id);
        bean.setShowNum(showNum);
        bean.setNum(num);
        return bean;
    }

    private static <VH extends RecyclerView.ViewHolder> String text(RecyclerView.Adapter<VH> adapter, int position, int id) {
        // The same view type 0 is passed for every position checked here.
        VH holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawAmountsShowWholeYuanOrOneDecimalEachByItsOwnValue() {
        WithdrawAdapter adapter = new WithdrawAdapter();
        // Amounts are in ten-thousandths of a yuan: showNum 3000 shows as 0.3, 10000 as the whole
        // 1 and 15000 as 1.5. The credited num 9500 shows as 0.9 and 20000 as 2, so each value
        // picks a whole number or one decimal on its own.
        adapter.setItems(Arrays.asList(product(1, 3000, 3000), product(2, 10000, 9500), product(3, 15000, 20000)));
        assertEquals("0.3", text(adapter, 0, R.id.amountText));
        assertEquals("实际到账0.3元", text(adapter, 0, R.id.realAmountText));
        assertEquals("1", text(adapter, 1, R.id.amountText));
        assertEquals("实际到账0.9元", text(adapter, 1, R.id.realAmountText));
        assertEquals("1.5", text(adapter, 2, R.id.amountText));
        assertEquals("实际到账2元", text(adapter, 2, R.id.realAmountText));
    }

    @Test
    public void exchangeRecordsShowTheProductStateAndIncomeWay() {
        // The withdraw config in preferences lists product id 2 with showNum 10000; the records
        // look it up by their drawTid.
        PreferenceHelper.putString("WITHDRAW_CONFIG", new Gson().toJson(Arrays.asList(product(2, 10000, 10000))));
        List<MoneyDetailBean> details = new ArrayList<>();
        // Type 1 rows are withdrawals; states 1, 2 and 5 give the three status texts checked
        // below.
        for (int state : new int[]{1, 2, 5}) {
            MoneyDetailBean draw = new MoneyDetailBean();
            draw.setType(1);
            draw.setDrawTid(2);
            draw.setDrawState(state);
            details.add(draw);
        }
        // A product no longer offered.
        details.get(2).setDrawTid(9);
        MoneyDetailBean income = new MoneyDetailBean();
        income.setType(2);
        income.setIngotWay(404);
        // 12345 is shown below as +1.23, with two decimals, while the withdrawal amounts are shown
        // with one.
        income.setIngotNum(12345);
        details.add(income);
        ExchangeRecordAdapter adapter = new ExchangeRecordAdapter();
        adapter.setMoneyDetails(details);
        // drawTid 2 matches the config, so the way text adds its amount 10000 as 1.0 yuan, keeping
        // the zero that the withdraw list drops.
        assertEquals("微信提现1.0元", text(adapter, 0, R.id.wayText));
        assertEquals("-1.0元", text(adapter, 0, R.id.withdrawAmountText));
        assertEquals("已完成", text(adapter, 0, R.id.statusText));
        assertEquals("进行中", text(adapter, 1, R.id.statusText));
        assertEquals("失败", text(adapter, 2, R.id.statusText));
        // For drawTid 9, absent from the config, the way text has no amount.
        assertEquals("微信提现", text(adapter, 2, R.id.wayText));
        assertEquals("大转盘抽奖", text(adapter, 3, R.id.wayText));
        assertEquals("+1.23元", text(adapter, 3, R.id.incomeAmountText));
    }
}
