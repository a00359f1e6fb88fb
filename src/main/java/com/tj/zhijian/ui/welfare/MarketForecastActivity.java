/*
 * Fetches the guess history from the API off the main thread and hands SimpleListActivity one
 * formatted text row per guess through RowsSubscriber.rows. The request starts in onCreate after
 * super.onCreate, so the list screen is set up before rows arrive.
 */
package com.tj.zhijian.ui.welfare;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tj.zhijian.R;
import com.tj.zhijian.entity.GuessHistoryBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.ui.activity.SimpleListActivity;
import com.tj.zhijian.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's market guesses, newest first: the event, the side taken, the outcome and the points.
 */
public class MarketForecastActivity extends SimpleListActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpManager.getInstance().getApi().getGuessHistory()
                .compose(RxSchedulers.<List<GuessHistoryBean>>applySchedulers())
                .subscribe(new RowsSubscriber<List<GuessHistoryBean>>() {
                    @Override
                    protected List<String> rows(List<GuessHistoryBean> guesses) {
                        List<String> rows = new ArrayList<>();
                        for (GuessHistoryBean guess : guesses) {
                            // Only a guessStatus of "0" reads as up, and any other value, null
                            // included, reads as down. The constant-first equals never throws on
                            // null.
                            String side = getString("0".equals(guess.guessStatus) ? R.string.s1_guess_up : R.string.s1_guess_down);
                            // The row format's placeholders are filled in this order: title, side,
                            // result, points, creation time.
                            rows.add(getString(R.string.s1_guess_row, guess.title, side, guess.result, guess.points, guess.createTime));
                        }
                        return rows;
                    }
                });
    }
}
