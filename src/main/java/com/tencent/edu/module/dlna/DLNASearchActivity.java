/*
 * Screen that lists DLNA render devices found by the shared EduDMRControl and lets the user pick
 * one. Native events reaching the registered callback rebuild the list from the active renders and
 * mark the last saved uuid as selected. A tap selects one item, records it through selectRender,
 * notifies the static listener set by gotoDLNAActivity and closes the screen. A placeholder entry
 * stands in while searching. A check posted 10 seconds later clears a list that still holds only
 * that placeholder, so the empty view shows.
 */
package com.tencent.edu.module.dlna;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.arm.armscreenlib.NativeDLNAEventCallback;
import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.dlna.EduDMRControl;
import com.tencent.edu.dlna.adapter.OnItemClickListener;
import com.tencent.edu.dlna.adapter.RenderDeviceAdapter;
import com.tencent.edu.dlna.model.DLNAModel;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

public class DLNASearchActivity extends EduCompatActivity {
    private static final String TAG = "DLNASearchActivity";

    private RecyclerView renderListView;
    private RenderDeviceAdapter renderAdapter;
    private RecyclerView.LayoutManager layoutManager;

    private View emptyListView;
    private View researchButton;

    private TextView currentWifiView;

    /**
     * The adapter is given this list through setRenderDevices. It is therefore cleared and
     * refilled in place, followed by notifyDataSetChanged, and never replaced.
     */
    private List<DLNAModel> renderModels = new ArrayList<>();

    private EduDMRControl dmrControl = EduDMRControl.getInstance();
    /**
     * Static so that gotoDLNAActivity can set it before any activity instance exists. It is
     * cleared in onPause when the screen is finishing.
     */
    private static IDLNAControlListener listener;

    /**
     * OpenSch：tencentedu://openpage/dlna_search: 跳转{@link DLNASearchActivity}.
     */
    public static void gotoDLNAActivity(final IDLNAControlListener l) {
        LogUtils.d(TAG, "goto DLNASearchActivity");
        setListener(l);
        // The listener is stored before the jump, so the new screen can use it when a device is
        // tapped.
        LocalUri.jumpToEduUri("tencentedu://openpage/dlna_search");
    }

    private NativeDLNAEventCallback dlnaEventCallback = new NativeDLNAEventCallback() {
        @Override
        public void onEvent(final int event, final ArrayList<Bundle> args) {
            // Events can still arrive after the screen has finished, and views are not touched
            // then.
            if (!MiscUtils.isActivityValid(DLNASearchActivity.this)) {
                LogUtils.w(TAG, "onEvent, DLNASearchActivity not valid");
                return;
            }

            LogUtils.i(TAG, "native event type:%s", event);

            switch (event) {
            // Both events rebuild the whole list from getActiveRenders; 201 also appends a
            // placeholder at the end.
            case 200:
            case 201:
                renderModels.clear();

                List<RenderDeviceModel> renders = dmrControl.getActiveRenders();

                String lastRenderUUID = DLNAGlobalConfig.getInstance().getLastSelectRenderUUID();

                if (renders != null) {
                    List<DLNAModel> models = new ArrayList<>(renders.size());
                    for (RenderDeviceModel render : renders) {

                        DLNAModel model = new DLNAModel();

                        // 状态：20 已选中，10 未选中
                        if (!TextUtils.isEmpty(lastRenderUUID) && TextUtils.equals(render.uuid, lastRenderUUID)) {
                            model.state = 20;
                            selectRender(lastRenderUUID);
                        } else {
                            model.state = 10;
                        }

                        model.renderDevice = render;

                        LogUtils.d(TAG, "render:%s", render);

                        models.add(model);
                    }

                    // If renders is null, the list stays empty after the clear above.
                    renderModels.addAll(models);
                }

                if (event == 201) {
                    addPlaceholderModel();
                }
                renderAdapter.notifyDataSetChanged();

                updateEmptyView();

                break;
            case 202: {
                // Clearing the global selection makes the next checkCurrentRender open this screen
                // again.
                DLNAGlobalConfig.getInstance().setSelectRender(null);
            }
            break;
            default: {

            }
            break;
            }
        }
    };

    /**
     * Second callback that only logs events and also clears the selection on 202. It stays
     * registered until onDestroy, while the main callback is removed earlier, in onPause, when
     * finishing.
     */
    private NativeDLNAEventCallback dlnaEventLogger = new NativeDLNAEventCallback() {
        @Override
        public void onEvent(final int event, final ArrayList<Bundle> args) {
            EduLog.i(TAG, "native event type:%s", event);

            switch (event) {
            case 202: {
                EduLog.i(TAG, "no dmr selected");
                DLNAGlobalConfig.getInstance().setSelectRender(null);
            }
            break;
            default: {

            }
            break;
            }
        }
    };

    private void addPlaceholderModel() {
        DLNAModel model = new DLNAModel();
        // 状态 0 表示占位项
        model.state = 0;

        this.renderModels.add(model);
    }

    private void updateEmptyView() {
        // The placeholder counts as an entry, so the empty view stays hidden while it is present.
        if (renderModels.size() == 0) {
            emptyListView.setVisibility(View.VISIBLE);
        } else {
            emptyListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlna_search);

        // Views and the adapter must exist before initListeners, which uses renderAdapter and
        // calls refreshDevices.
        initViews();
        initActionBar();
        initListeners();
        scheduleEmptyCheck();
    }

    private void initActionBar() {
        setCommonActionBar();
        setActionBarTitle("\u6295\u5c4f\u8bbe\u7f6e");
        setActionBarRightView(R.drawable.icon_reload);
        // Same action as the research button: add a placeholder if the list is empty, then ask for
        // a new search.
        setActionBarRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDevices();
                EduDMRControl.getInstance().researchDevice();
                LogUtils.d(TAG, "researchDevice");
            }
        });
    }

    private void initListeners() {
        EduDMRControl.getInstance().addDLNAEventCallback(dlnaEventCallback);
        EduDMRControl.getInstance().addDLNAEventCallback(dlnaEventLogger);

        refreshDevices();
        EduDMRControl.getInstance().researchDevice();

        renderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.i(TAG, "onItemClick, pos:%d", position);
                // Guards against a stale position after the list was rebuilt.
                if (position >= renderModels.size()) {
                    LogUtils.d(TAG, "position>=renderDevice.size");
                    return;
                }

                DLNAModel clickModel = renderModels.get(position);

                if (clickModel.state == 20) {
                    LogUtils.d(TAG, "click pos is already selected");
                    return;
                }

                // Every item is reset to unselected so that only the clicked one ends up selected.
                for (DLNAModel model : renderModels) {
                    model.state = 10;
                }

                clickModel.state = 20;

                RenderDeviceModel model = clickModel.renderDevice;

                // Placeholder items have no renderDevice, so no device is chosen for them.
                if (model != null) {
                    selectRender(model.uuid);
                }

                renderAdapter.notifyDataSetChanged();

                if (listener != null) {
                    listener.onPlayThroughDLNA();
                }

                // Finishing leads to onPause with isFinishing true, which drops the static
                // listener after it has been used.
                finish();
            }
        });
    }

    private void initViews() {
        currentWifiView = findViewById(R.id.tv_current_wifi);

        renderListView = findViewById(R.id.rv_dlna_render_list);
        emptyListView = findViewById(R.id.fl_empty_dlna_list);

        researchButton = findViewById(R.id.research_device);

        layoutManager = new LinearLayoutManager(this);
        renderListView.setLayoutManager(layoutManager);

        renderAdapter = new RenderDeviceAdapter();
        renderAdapter.setRenderDevices(renderModels);

        renderListView.setAdapter(renderAdapter);

        researchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDevices();
                EduDMRControl.getInstance().researchDevice();
                LogUtils.d(TAG, "researchDevice");
            }
        });
    }

    /**
     * Asks the controller to choose by uuid, then reads back its current render and stores both
     * that object and its uuid in the global config. The saved uuid is what later marks the item
     * selected in the event handler. Assumes getCurrentRender returns a device once a uuid has
     * been chosen.
     */
    private void selectRender(final String uuid) {
        dmrControl.chooseRenderWithUUID(uuid);
        LogUtils.d(TAG, "chooseRenderWithUUID:%s", uuid);

        RenderDeviceModel dmr = dmrControl.getCurrentRender();
        LogUtils.d(TAG, "getCurrentRender:%s", dmr);

        DLNAGlobalConfig.getInstance().setSelectRender(dmr);
        DLNAGlobalConfig.getInstance().saveSelectRenderUUID(dmr.uuid);
    }

    private static void setListener(final IDLNAControlListener l) {
        listener = l;
    }

    /**
     * 10秒之后如果设备都没有出来，会出现一个空界面
     */
    private void scheduleEmptyCheck() {
        // Runs on the UI thread after 10 000 ms; the validity check covers the screen closing in
        // the meantime.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (!MiscUtils.isActivityValid(DLNASearchActivity.this)) {
                    LogUtils.i(TAG, "showEmptyDLNAListDelay, DLNASearchActivity not valid");
                    return;
                }

                // Clears only when the single item is the placeholder, so a real device that
                // arrived in the meantime keeps the list.
                if (renderModels.size() == 1 && renderModels.get(0).state == 0) {
                    renderModels.clear();
                    renderAdapter.notifyDataSetChanged();

                    updateEmptyView();
                }
            }
        }, 10 * 1000);
    }

    /**
     * Each refresh schedules a new empty check. A non-empty list is left alone, so known devices
     * stay visible during a new search; only an empty list gets the placeholder.
     */
    private void refreshDevices() {
        scheduleEmptyCheck();

        // 10秒后如果model没有刷新（还全部都是占位图），则remove。
        if (!renderModels.isEmpty()) {
            return;
        }

        addPlaceholderModel();
        renderAdapter.notifyDataSetChanged();

        updateEmptyView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only when finishing: a pause for another screen keeps the callback and listener, so
        // events and taps still work on return.
        if (isFinishing()) {
            EduDMRControl.getInstance().removeDLNAEventCallback(dlnaEventCallback);

            listener = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes both callbacks; dlnaEventLogger is removed only here.
        EduDMRControl.getInstance().removeDLNAEventCallback(dlnaEventCallback);
        EduDMRControl.getInstance().removeDLNAEventCallback(dlnaEventLogger);
        super.onDestroy();
    }
}
