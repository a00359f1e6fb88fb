/*
 * Base activity that plays the enter and exit animations, sets up the status bar, and registers
 * with EventBus from onCreate until onDestroy. It can overlay a LoadingPage on a container view
 * chosen by id, through showLoading and hideLoading. It fixes the font scale at 1.1 and hides the
 * soft keyboard when a touch starts outside the focused EditText. Bundle events posted on EventBus
 * reach subclasses through onEventReceived, with their "event_bus_code" int.
 */
package com.tj.zhijian.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.commonlibrary.utils.statusbar.StatusBarUtil;
import com.app.commonlibrary.utils.ClickUtil;
import com.tj.zhijian.ApplicationEntrance;
import com.tj.zhijian.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends AppCompatActivity {

    /**
     * True from showLoading until hideLoading. While true, further showLoading calls are ignored.
     */
    private boolean isLoading;
    /**
     * Container id the loading page is added to. -1 means no container, so the page is never
     * attached.
     */
    private int pendingLayoutId = -1; //需要显示的Loading位置
    /**
     * Created once on the first showLoading and reused after that.
     */
    private LoadingPage loadingPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //切换动画
        overridePendingTransition(R.anim.a_to_b_of_in, R.anim.a_to_b_of_out);
        //如果之前显示了Loading，在重建时仍然显示Loading
        if (isLoading) {
            addLoadingPage(pendingLayoutId);
        }

        //状态栏设置
        StatusBarUtil.setStatusBar(this, false, true);
        StatusBarUtil.setStatusBarMode(false, this);

        // Each subclass instance is registered here and unregistered in onDestroy. Registering the
        // same instance twice would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, not only on creation.
        ApplicationEntrance.getInstance().addActivity(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        ClickUtil.release(this);
    }

    @Override
    public void finish() {

        super.finish();
        // Must follow super.finish() so the back animation replaces the default exit transition.
        overridePendingTransition(R.anim.a_back_b_of_in, R.anim.a_back_b_of_out);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeLoadingPage();

        EventBus.getDefault().unregister(this);
    }


    /**
     * 子类可以重写此方法处理重试业务
     */
    protected void onLoadingPageRefresh(Context context) {

    }

    /**
     * Shows the spinner state and attaches the page to the given container. Calling it again while
     * loading changes neither the container nor the page.
     */
    public void showLoading(int pendingLayoutId){
        if(!isLoading) {
            isLoading = true;
            if(loadingPage == null) {
                loadingPage = createLoadingPage();
            }
            this.pendingLayoutId = pendingLayoutId;
            loadingPage.showLoadingState();
            addLoadingPage(pendingLayoutId);
        }
    }

    /**
     * Detaches the page but keeps it, so the next showLoading reuses the same view.
     */
    public void hideLoading() {
        isLoading = false;
        removeLoadingPage();
    }



    private void removeLoadingPage() {
        if(loadingPage != null) {
            ViewGroup parent = (ViewGroup) (loadingPage.getParent());
            if(parent != null) {
                parent.removeView(loadingPage);
            }
        }
    }

    private boolean addLoadingPage(int resId) {
        return addViewToContainer(loadingPage,resId);
    }

    private LoadingPage createLoadingPage() {
        // The page's retry button ends up in onLoadingPageRefresh, which subclasses override.
        LoadingPage page = new LoadingPage(this) {
            @Override
            protected void onRefresh(Context context) {
                onLoadingPageRefresh(context);
            }
        };
        return page;
    }

    /**
     * Adds the view to the container with that id, at full size. It returns false when the view is
     * null, the id is -1, or no view has that id. In a LinearLayout the view goes in at index 0,
     * so it comes first. Other containers get it at the end, which in a FrameLayout draws it on
     * top.
     */
    private boolean addViewToContainer(View view, int containerResId) {
        ViewGroup container = null;
        if(view != null) {
            int index = -1;
            if (containerResId != -1) {
                container = (ViewGroup) findViewById(containerResId);
                if(container instanceof LinearLayout) {
                    index = 0;
                }
            }
            if(container != null) {
                container.addView(view, index,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return container != null;
    }

    public void openActivity(Class<?> cls) {
        this.openActivity(this, cls);
    }

    public void openActivity(Context context, Class<?> cls) {
        this.openActivity(context, cls, null);
    }

    /**
     * The bundle is optional. Starting through the given context lets a non-activity context be
     * passed.
     */
    public void openActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Finishes this activity right after starting the next, so Back skips it. finish() also plays
     * the back animation.
     */
    public void replaceWithActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onEventMainThread(Object object) {
        // Only Bundle events are handled. A bundle with no "event_bus_code" arrives with code 0.
        if (object instanceof Bundle) {
            onEventReceived(((Bundle) object).getInt("event_bus_code"), (Bundle) object);
        }
    }

    public void onEventReceived(int code, Bundle object) {

    }

    //固定界面字体缩放比例
    @Override
    public Resources getResources() {
        // Rewrites the font scale to 1.1 on every call, so text size ignores the system font
        // setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = 1.1f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    //点击屏幕其他区域，关闭键盘

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked. The event is always passed on to super afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                IBinder token = v.getWindowToken();
                hideKeyboard(token);
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its window
     * rectangle. For a field at (100,200) that is 300×50, a touch counts as inside only when
     * 100<x<400 and 200<y<250, so points on the edges count as outside.
     */
    private boolean isOutsideEditText(View v, MotionEvent ev) {
        if (null != v && v instanceof EditText) {
            float x = ev.getX();
            float y = ev.getY();
            int location[] = {0, 0};

            v.getLocationInWindow(location);
            int leftX = location[0];
            int topY = location[1];
            int bottomY = topY + v.getHeight();
            int rightX = leftX + v.getWidth();

            if (x > leftX && x < rightX && y > topY && y < bottomY) {
                return false;
            } else {
                return true;
            }
        }
        return false;

    }

    private void hideKeyboard(IBinder token) {
        // Without a window token there is no window to hide the keyboard from, so nothing is done.
        if (null != token) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
