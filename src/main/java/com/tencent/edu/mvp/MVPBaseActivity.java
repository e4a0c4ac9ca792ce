/*
 * Base activity that creates its presenter, sets the subclass layout, then attaches itself as the
 * presenter's view, and detaches it on destroy.
 */
package com.tencent.edu.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.commonview.activity.EduCompatActivity;

public abstract class MVPBaseActivity<V, B extends BasePresenter<V>> extends EduCompatActivity {
    protected B presenter;

    // 子类实现组合关系
    public abstract B createPresenter();

    public Intent getExIntent() {
        return getIntent();
    }

    public View getViewById(int viewId) {
        return findViewById(viewId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null presenter from createPresenter fails with NullPointerException at attachView
        // below.
        presenter = createPresenter();
        setContentView(getLayoutId());
        // The cast is unchecked, so the subclass must itself implement V; nothing here verifies
        // it.
        presenter.attachView((V) this);
    }

    // 子类指定布局
    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    public void onFinish() {
        finish();
    }
}
