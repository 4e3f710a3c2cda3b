/*
 * Base fragment that splits setup between the main thread and one background thread. In
 * onCreateView, a subclass picks its layout through initLayoutConfig, and the inflated root gets
 * status-bar sizing. onViewCreated then submits a LoadDataTask that runs loadInBackground on a
 * single-thread executor and messages a FragmentHandler, which brings control back to
 * onLoadFinished on the handler's thread. onLoadFinished runs the init hooks in a fixed order and
 * then marks the fragment initialized. The flags viewReady, dataLoaded, initialized, resumed and
 * firstVisit reconcile that asynchronous finish with onResume and setUserVisibleHint, whichever
 * comes first. The remaining methods forward loading, progress and toast calls to a host
 * AbsActivity.
 */
package com.bratetix.commonbase.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratetix.commonbase.R;
import com.bratetix.commonbase.activity.abs.AbsActivity;
import com.bratetix.commonbase.recycler.ObjectRecycler;
import com.bratetix.commonbase.widget.view.StatusBarView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DisplayUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

public abstract class AbsFragment extends Fragment {
    protected static final String TAG = "AbsFragment";
    private View rootView;
    private boolean viewReady;
    /**
     * Package-private so LoadDataTask can send its completion message. It stays null until the
     * first onViewCreated, so post and postDelayed do nothing before then.
     */
    FragmentHandler handler; //用于解决在不在主线程更新ui问题
    /**
     * Saved state from onViewCreated, kept so onLoadFinished can hand the same bundle to every
     * init hook after the background step finishes.
     */
    private Bundle pendingBundle;
    private ExecutorService executor;

    /**
     * -1 means no layout was set, in which case onCreateView inflates nothing and returns whatever
     * setRootView stored, possibly null.
     */
    private int layoutRes = -1;//布局文件资源id

    private boolean dataLoaded = false;
    private boolean initialized = false;
    private boolean resumed = false;
    /**
     * When false, loadOnVisible runs at the end of onLoadFinished even if the fragment has never
     * been shown.
     */
    private boolean lazyLoad = true;
    private boolean firstVisit = true;
    protected boolean active;//当前fragment 是否正在显示

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        prepareViewState(savedInstanceState);
        // Subclasses are expected to call setLayoutRes or setRootView here, because inflation on
        // the next lines reads layoutRes.
        initLayoutConfig(savedInstanceState);
        if (layoutRes != -1) {
            rootView = inflater.inflate(layoutRes, container, false);
        }
        initViewState(savedInstanceState);
        // Runs after inflation because applyStatusBar looks up views through rootView, and it
        // finds nothing while that is null.
        this.applyStatusBar();
        this.active = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as ready before the background load starts, so a finish that arrives
        // after onDestroyView sees viewReady false and is ignored.
        pendingBundle = savedInstanceState;
        viewReady = true;
        startBackgroundLoad();
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        // If the background load has not finished yet, onResumeData is skipped here.
        // onLoadFinished calls it later because resumed is already true.
        if (!initialized) {
            return;
        }
        active = true;
        onResumeData();
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    public void onDestroyView() {
        // Resets the load and visit state, so a recreated view runs the whole background load,
        // init chain and first-visible callback again.
        viewReady = false;
        dataLoaded = false;
        initialized = false;
        firstVisit = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dropping queued messages keeps a pending load completion from calling onLoadFinished on
        // a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ObjectRecycler.recycle(getClass());
        if (executor != null) {
            // shutdown stops new submissions, and shutdownNow then drops queued tasks and
            // interrupts a running loadInBackground. Nulling the field makes the next
            // startBackgroundLoad build a fresh executor.
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        super.onDestroy();
    }

    public void onFragmentShown() {
    }

    public void onInvisible() {
    }

    protected void setLayoutRes(int res) {
        layoutRes = res;
    }

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }

    protected void readArguments(Bundle bundle) {
    }

    protected int getStatusBarColor() {
        return Color.parseColor("#00000000");
    }

    protected abstract void initLayoutConfig(@Nullable Bundle savedInstanceState);

    protected void prepareViewState(@Nullable Bundle savedInstanceState) {

    }

    protected void initViewState(@Nullable Bundle savedInstanceState) {

    }

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected void requestServerData(@Nullable Bundle bundle) {
    }

    protected void loadInBackground() {

    }

    protected void loadLocalData(@Nullable Bundle bundle) {

    }

    protected void loadRemoteData(Bundle bundle) {
    }

    protected void initPresenters(@Nullable Bundle savedInstanceState) {

    }

    protected void initAdapters(Bundle bundle) {
    }

    protected void initCallbacks(Bundle bundle) {
    }

    protected void initListeners(@Nullable Bundle bundle) {
    }

    protected void initPopups(Bundle bundle) {
    }

    protected abstract void setupViews(@Nullable Bundle bundle);

    protected void onResumeData() {
    }

    public void onFirstVisible() {

    }

    public void loadOnVisible() {

    }

    /**
     * Returns null while rootView is null. Otherwise the result is cast to whatever type the
     * caller assigns it to.
     */
    protected final <T extends View> T findView(@IdRes int res) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(res);
    }

    /**
     * If the host is not an AbsActivity, or the fragment is detached and getActivity returns null,
     * the cast or the call throws. The exception is only logged, and the call does nothing.
     */
    public void dismissLoading() {
        AbsActivity absActivity = null;
        try {
            absActivity = (AbsActivity) getActivity();
            absActivity.dismissLoading();
        } catch (Exception e) {
            Log.e(TAG, "dismissProgress: ", e);
        }
    }

    public void dismissProgress() {
        AbsActivity absActivity = null;
        try {
            absActivity = (AbsActivity) getActivity();
            absActivity.dismissProgress();
        } catch (Exception e) {
            Log.e(TAG, "dismissProgress: ", e);
        }
    }

    public void showNetError() {
        showToastLong(getResources().getString(R.string.module_base_net_exception));
    }

    public void showJsonError(String error) {
        // A null or empty message falls back to the module's default JSON error string.
        if (StringUtil.isEmptyOrNull(error)) {
            showToastLong(getResources().getString(R.string.module_base_json_exception));
        } else {
            showToastLong(error);
        }
    }

    public void showProgress(String message) {
        AbsActivity absActivity = null;
        try {
            absActivity = (AbsActivity) getActivity();
            absActivity.showProgress(message);
        } catch (Exception e) {
            Log.e(TAG, "showProgress: ", e);
        }
    }

    public void showToastShort(String message) {
        AbsActivity absActivity = null;
        try {
            absActivity = (AbsActivity) getActivity();
            absActivity.showToastShort(message);
        } catch (Exception e) {
            Log.e(TAG, "showToastShort: ", e);
        }
    }

    public void showToastLong(String message) {
        AbsActivity absActivity = null;
        try {
            absActivity = (AbsActivity) getActivity();
            absActivity.showToastLong(message);
        } catch (Exception e) {
            Log.e(TAG, "showToastLong: ", e);
        }
    }

    /**
     * Every StatusBarView found under rootView by these fixed ids gets the same color, status-bar
     * height and extra height. For example, a 72px status bar with an 8px extra gives the plain
     * v_b_status views a height of 80px.
     */
    protected final void applyStatusBar() {
        int statusH = DisplayUtil.getStatusBarHeight(getActivity());
        int extraH = getResources().getDimensionPixelSize(R.dimen.module_base_status_h_extra);
        StatusBarView statusBarView = findView(R.id.statusBarView);
        if (statusBarView != null) {
            statusBarView.setup(getStatusBarColor(), statusH, extraH);
        }

        StatusBarView statusBarView_black = findView(R.id.statusBarView_black);
        if (statusBarView_black != null) {
            statusBarView_black.setup(getStatusBarColor(), statusH, extraH);
        }

        StatusBarView statusBarView_trans = findView(R.id.statusBarView_trans);
        if (statusBarView_trans != null) {
            statusBarView_trans.setup(getStatusBarColor(), statusH, extraH);
        }

        StatusBarView statusBarView_trans_0 = findView(R.id.statusBarView_trans_0);
        if (statusBarView_trans_0 != null) {
            statusBarView_trans_0.setup(getStatusBarColor(), statusH, extraH);
        }

        StatusBarView statusBarView_trans_1 = findView(R.id.statusBarView_trans_1);
        if (statusBarView_trans_1 != null) {
            statusBarView_trans_1.setup(getStatusBarColor(), statusH, extraH);
        }

        StatusBarView statusBarView_trans_2 = findView(R.id.statusBarView_trans_2);
        if (statusBarView_trans_2 != null) {
            statusBarView_trans_2.setup(getStatusBarColor(), statusH, extraH);
        }

        StatusBarView statusBarView_trans_noextra = findView(R.id.statusBarView_trans_noextra);
        if (statusBarView_trans_noextra != null) {
            statusBarView_trans_noextra.setup(getStatusBarColor(), statusH, extraH);
        }

        StatusBarView statusBarView_trans_noextra_0 = findView(R.id.statusBarView_trans_noextra_0);
        if (statusBarView_trans_noextra_0 != null) {
            statusBarView_trans_noextra_0.setup(getStatusBarColor(), statusH, extraH);
        }

        StatusBarView statusBarView_trans_nofore = findView(R.id.statusBarView_trans_nofore);
        if (statusBarView_trans_nofore != null) {
            statusBarView_trans_nofore.setup(getStatusBarColor(), statusH, extraH);
        }

        View v_b_status = findView(R.id.v_b_status);
        final int h = statusH + extraH;
        if (v_b_status != null) {
            ViewGroup.LayoutParams params = v_b_status.getLayoutParams();
            params.height = h;
            v_b_status.setLayoutParams(params);
            // Only v_b_status gets the status-bar color; the v_b_status_trans views only have
            // their height changed.
            v_b_status.setBackgroundColor(getStatusBarColor());
        }
        View v_b_status_trans = findView(R.id.v_b_status_trans);
        if (v_b_status_trans != null) {
            ViewGroup.LayoutParams params = v_b_status_trans.getLayoutParams();
            params.height = h;
            v_b_status_trans.setLayoutParams(params);
        }

        View v_b_status_trans_0 = findView(R.id.v_b_status_trans_0);
        if (v_b_status_trans_0 != null) {
            ViewGroup.LayoutParams params = v_b_status_trans_0.getLayoutParams();
            params.height = h;
            v_b_status_trans_0.setLayoutParams(params);
        }
        View v_b_status_trans_1 = findView(R.id.v_b_status_trans_1);
        if (v_b_status_trans_1 != null) {
            ViewGroup.LayoutParams params = v_b_status_trans_1.getLayoutParams();
            params.height = h;
            v_b_status_trans_1.setLayoutParams(params);
        }
        View v_b_status_trans_2 = findView(R.id.v_b_status_trans_2);
        if (v_b_status_trans_2 != null) {
            ViewGroup.LayoutParams params = v_b_status_trans_2.getLayoutParams();
            params.height = h;
            v_b_status_trans_2.setLayoutParams(params);
        }
    }

    /**
     * Same sizing as applyStatusBar, but it searches the given view instead of rootView.
     */
    protected final void applyStatusBarToView(View view) {
        int statusH = DisplayUtil.getStatusBarHeight(getActivity());
        int extraH = getResources().getDimensionPixelSize(R.dimen.module_base_status_h_extra);
        StatusBarView statusBarView = view.findViewById(R.id.statusBarView);
        if (statusBarView != null) {
            statusBarView.setup(getStatusBarColor(), statusH, extraH);
        }

        StatusBarView statusBarView_black = view.findViewById(R.id.statusBarView_black);
        if (statusBarView_black != null) {
            statusBarView_black.setup(getStatusBarColor(), statusH, extraH);
        }
        StatusBarView statusBarView_trans = view.findViewById(R.id.statusBarView_trans);
        if (statusBarView_trans != null) {
            statusBarView_trans.setup(getStatusBarColor(), statusH, extraH);
        }
        StatusBarView statusBarView_trans_0 = view.findViewById(R.id.statusBarView_trans_0);
        if (statusBarView_trans_0 != null) {
            statusBarView_trans_0.setup(getStatusBarColor(), statusH, extraH);
        }
        StatusBarView statusBarView_trans_1 = view.findViewById(R.id.statusBarView_trans_1);
        if (statusBarView_trans_1 != null) {
            statusBarView_trans_1.setup(getStatusBarColor(), statusH, extraH);
        }
        StatusBarView statusBarView_trans_2 = view.findViewById(R.id.statusBarView_trans_2);
        if (statusBarView_trans_2 != null) {
            statusBarView_trans_2.setup(getStatusBarColor(), statusH, extraH);
        }
        StatusBarView statusBarView_trans_noextra = view.findViewById(R.id.statusBarView_trans_noextra);
        if (statusBarView_trans_noextra != null) {
            statusBarView_trans_noextra.setup(getStatusBarColor(), statusH, extraH);
        }
        StatusBarView statusBarView_trans_noextra_0 = view.findViewById(R.id.statusBarView_trans_noextra_0);
        if (statusBarView_trans_noextra_0 != null) {
            statusBarView_trans_noextra_0.setup(getStatusBarColor(), statusH, extraH);
        }
        StatusBarView statusBarView_trans_nofore = view.findViewById(R.id.statusBarView_trans_nofore);
        if (statusBarView_trans_nofore != null) {
            statusBarView_trans_nofore.setup(getStatusBarColor(), statusH, extraH);
        }
        View v_b_status = view.findViewById(R.id.v_b_status);
        final int h = statusH + extraH;
        if (v_b_status != null) {
            ViewGroup.LayoutParams params = v_b_status.getLayoutParams();
            params.height = h;
            v_b_status.setLayoutParams(params);
            v_b_status.setBackgroundColor(getStatusBarColor());
        }
        View v_b_status_trans = view.findViewById(R.id.v_b_status_trans);
        if (v_b_status_trans != null) {
            ViewGroup.LayoutParams params = v_b_status_trans.getLayoutParams();
            params.height = h;
            v_b_status_trans.setLayoutParams(params);
        }
        View v_b_status_trans_0 = view.findViewById(R.id.v_b_status_trans_0);
        if (v_b_status_trans_0 != null) {
            ViewGroup.LayoutParams params = v_b_status_trans_0.getLayoutParams();
            params.height = h;
            v_b_status_trans_0.setLayoutParams(params);
        }
        View v_b_status_trans_1 = view.findViewById(R.id.v_b_status_trans_1);
        if (v_b_status_trans_1 != null) {
            ViewGroup.LayoutParams params = v_b_status_trans_1.getLayoutParams();
            params.height = h;
            v_b_status_trans_1.setLayoutParams(params);
        }
        View v_b_status_trans_2 = view.findViewById(R.id.v_b_status_trans_2);
        if (v_b_status_trans_2 != null) {
            ViewGroup.LayoutParams params = v_b_status_trans_2.getLayoutParams();
            params.height = h;
            v_b_status_trans_2.setLayoutParams(params);
        }
    }

    protected final void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    protected final void postDelayed(Runnable runnable, long delayMillis) {
        if (handler != null) {
            // A delay of zero or less posts at once. Runnables posted this way run as message
            // callbacks, so they do not reach handleMessage and do not trigger onLoadFinished.
            if (delayMillis <= 0) {
                handler.post(runnable);
            } else {
                handler.postDelayed(runnable, delayMillis);
            }
        }
    }

    public void hideKeyboard(View view) {
        SysUtil.hideSoftInput(view);
    }

    /**
     * The executor and handler are created lazily and reused, so every call submits one more load
     * task to the same single worker thread. The handler is created here on the calling thread,
     * which is the thread onLoadFinished later runs on.
     */
    private void startBackgroundLoad() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        if (handler == null) {
            handler = new FragmentHandler(this);
        }
        executor.submit(new LoadDataTask(this));
    }

    public com.bratetix.commonbase.dialog.loading.LoadingDialog getProgressDialog(String msg) {
        AbsActivity absActivity = null;
        try {
            absActivity = (AbsActivity) getActivity();
            com.bratetix.commonbase.dialog.loading.LoadingDialog dialog = absActivity.getProgressDialog(msg);
            return dialog;
        } catch (Exception e) {
            Log.e(TAG, "getProgressDialog: ", e);
        }
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // On first visibility firstVisit becomes false before the check below, so
            // loadOnVisible runs here only if the data is already loaded. Otherwise onLoadFinished
            // runs it later, because it sees firstVisit false.
            if (firstVisit) {
                firstVisit = false;
                onFirstVisible();
                if (dataLoaded && !firstVisit) {
                    loadOnVisible();
                }
            }
            // Called on every visible hint, including the first one.
            onFragmentShown();
        } else {
            onInvisible();
        }
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    /**
     * The call order is fixed. Presenters and data come first, then local and server loads,
     * popups, remote load, adapters, callbacks and listeners, and setupViews comes last, after
     * everything else is prepared.
     */
    public void onLoadFinished() {
        if (!viewReady) {
            return;
        }
        initPresenters(pendingBundle);
        initData(pendingBundle);
        loadLocalData(pendingBundle);
        requestServerData(pendingBundle);
        initPopups(pendingBundle);
        loadRemoteData(pendingBundle);
        initAdapters(pendingBundle);
        initCallbacks(pendingBundle);
        initListeners(pendingBundle);
        setupViews(pendingBundle);
        dataLoaded = true;
        // For example, a lazy fragment that is not yet visible skips loadOnVisible here, and a
        // later setUserVisibleHint(true) calls it because dataLoaded is then true.
        if (dataLoaded && (!firstVisit || !lazyLoad)) {
            loadOnVisible();
        }
        // Set after the init chain, so an onResume that arrives during it still defers
        // onResumeData until the check below.
        initialized = true;
        if (resumed) {
            onResumeData();
        }
    }
}
