/*
 * Base fragment that keeps a Serializable parameter across state saves and registers with EventBus
 * from onCreate until onDestroy. It overlays a LoadingPage on a view in its layout while loading.
 * The page is removed on pause and added again on resume or when the view is created again, as
 * long as isLoading is still true. Bundle events reach subclasses through onEventReceived, and the
 * lifecycle and visibility callbacks are reported to VdsAgent.
 */
package com.tj.zhijian.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Instrumented
public class CommonFragment extends Fragment {

    /**
     * Together with pendingLayoutId, this outlives the view, which is what lets the page be put
     * back after a view rebuild.
     */
    private boolean isLoading;
    private int pendingLayoutId = -1; //需要显示的Loading位置
    private LoadingPage loadingPage;
    /**
     * Restored from and saved under "SerializableParams". It stays null unless a saved state
     * supplied it.
     */
    private Serializable serializableParams;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (serializableParams != null) {
            outState.putSerializable("SerializableParams", serializableParams);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            this.serializableParams = savedInstanceState.getSerializable("SerializableParams");
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //如果之前显示了Loading，在重建时仍然显示Loading
        if (isLoading) {
            addLoadingPage(pendingLayoutId);
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Puts back the page that onPause took away while still loading.
        if (isLoading && loadingPage.getParent() == null) {
            addLoadingPage(pendingLayoutId);
        }

    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(CommonFragment.this);

        super.onPause();
        // Only the page is removed. isLoading stays true, so the page comes back on resume, or
        // when the view is created again.
        if(isLoading) {
            removeLoadingPage();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * 子类可以重写此方法处理重试业务
     */
    protected void onLoadingPageRefresh(Context context) {

    }

    /**
     * Only the first call while not loading does anything. The page needs getActivity(), so the
     * fragment must be attached.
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
        // Built on the host activity's context.
        LoadingPage page = new LoadingPage(this.getActivity()) {
            @Override
            protected void onRefresh(Context context) {
                onLoadingPageRefresh(context);
            }
        };
        return page;
    }

    /**
     * Adds the view to the container with that id inside the fragment's root view, at full size.
     * With -1 it uses the root view itself. It does nothing and returns false when the view is not
     * created yet. Only with an id is the view first detached from any parent it already has. A
     * LinearLayout gets it at index 0, and other containers at the end.
     */
    private boolean addViewToContainer(View view, int containerResId) {
        ViewGroup container = null;
        View rootView = this.getView();
        if(rootView != null && view != null) {
            int index = -1;
            if (containerResId != -1) {
                container = (ViewGroup) rootView.findViewById(containerResId);
                if(container instanceof LinearLayout) {
                    index = 0;
                }
                if(view.getParent() != null) {  //如果已经添加则先从父容器移除
                    ((ViewGroup)view.getParent()).removeView(view);
                }
            }else {
                container = (ViewGroup) rootView;
            }
            if(container != null) {
                container.addView(view, index,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return container != null;
    }

    /**
     * getActivity() is the context, so the fragment must be attached when this is called.
     */
    public void openActivity(Class<?> cls) {
        this.openActivity(getActivity(), cls);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        this.openActivity(getActivity(), cls, bundle);
    }

    public void openActivity(Context context, Class<?> cls) {
        this.openActivity(context, cls, null);
    }

    public void openActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Object object) {
        // Same rule as the activity: only Bundle events are handled, with a missing code read as
        // 0.
        if (object instanceof Bundle) {
            onEventReceived(((Bundle) object).getInt("event_bus_code"), (Bundle) object);
        }
    }

    public void onEventReceived(int code, Bundle object) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
