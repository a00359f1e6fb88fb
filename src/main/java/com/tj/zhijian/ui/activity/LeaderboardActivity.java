/*
 * Asks once for the leaderboard, sending an empty JSON object through RequestEncryptor.encrypt.
 * rows then turns each ranked entry of the reply into one formatted line for the list.
 */
package com.tj.zhijian.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tj.zhijian.R;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.LeaderBoarBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The profit leaderboard: place, name and profit of the best members.
 */
public class LeaderboardActivity extends SimpleListActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpManager.getInstance().getApi().getLeaderRank(RequestEncryptor.encrypt("{}"))
                .compose(RxSchedulers.<LeaderBoarBean>applySchedulers())
                .subscribe(new RowsSubscriber<LeaderBoarBean>() {
                    @Override
                    protected List<String> rows(LeaderBoarBean board) {
                        List<String> rows = new ArrayList<>();
                        // A missing list gives no rows instead of failing. Each line uses the
                        // s1_rank_row format with rank, name and profit in that order.
                        if (board.list != null) {
                            for (LeaderBoarBean.RankBean row : board.list) {
                                rows.add(getString(R.string.s1_rank_row, row.rank, row.name, row.profit));
                            }
                        }
                        return rows;
                    }
                });
    }
}
