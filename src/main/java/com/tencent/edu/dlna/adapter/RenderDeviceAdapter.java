/*
 * Feeds a RecyclerView with DLNA device rows and picks each row's layout from its model's state: 0
 * shows the searching row, while 10 and 20 share the selected-device layout and 20 also shows the
 * connecting tip. Binding stores each row's position as its view tag, and the adapter is every
 * row's click listener, so a tap reads that tag and passes the view and position to the
 * OnItemClickListener. Example: models with states 0 and 20 give a searching row at position 0 and
 * a connecting row at position 1, and tapping the second reports pos 1.
 */
package com.tencent.edu.dlna.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.dlna.model.DLNAModel;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：投屏设备选择适配器
 *
 */
public class RenderDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Replaced wholesale by setRenderDevices, which keeps the caller's list itself, so later edits
     * to that list show up only after another notify.
     */
    private List<DLNAModel> renderDevices = new ArrayList<>();

    private static final String TAG = "RenderDeviceAdapter";

    private OnItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return renderDevices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The state value doubles as the view type, so rows with different states never share a
        // recycled holder.
        return renderDevices.get(position).state;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EduLog.d(TAG, "onBindViewHolder position:%d", position);
        // Out-of-range positions bind nothing, leaving the holder's previous text and tag in
        // place.
        if (renderDevices == null || position >= renderDevices.size()) {
            return;
        }
        // 0: 搜索中, 10: 已选中, 20: 连接中
        switch (holder.getItemViewType()) {
            case 10:
                // A holder of another type leaves the row unbound instead of failing on the cast.
                if (!(holder instanceof SelectedViewHolder)) {
                    break;
                }
                SelectedViewHolder selectedHolder = (SelectedViewHolder) holder;
                DLNAModel selectModel = renderDevices.get(position);
                // Visibility is set on every bind because holders are reused; a row recycled from
                // state 20 would otherwise keep the tip shown.
                selectedHolder.connectingTipsView.setVisibility(View.GONE);
                selectedHolder.itemView.setTag(position);
                RenderDeviceModel renderModel = selectModel.renderDevice;
                // A missing device still has its tag set above, so clicks work, but the name keeps
                // whatever the reused view last showed.
                if (renderModel == null) {
                    break;
                }
                selectedHolder.modelNameView.setText(renderModel.name);
                break;
            case 20:
                if (!(holder instanceof SelectedViewHolder)) {
                    break;
                }
                selectedHolder = (SelectedViewHolder) holder;
                selectModel = renderDevices.get(position);
                selectedHolder.connectingTipsView.setVisibility(View.VISIBLE);
                selectedHolder.itemView.setTag(position);
                renderModel = selectModel.renderDevice;
                if (renderModel == null) {
                    break;
                }
                selectedHolder.modelNameView.setText(renderModel.name);
                break;
            case 0:
                // onCreateViewHolder creates every type-0 holder as a SearchingHolder, so this
                // cast matches.
                SearchingHolder searchingHolder = (SearchingHolder) holder;
                searchingHolder.itemView.setTag(position);
                break;
            default: break;
        }
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The tag was set to the row's position during bind.
            itemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EduLog.d(TAG, "onCreateViewHolder viewType:%d", viewType);
        RecyclerView.ViewHolder holder = null;
        View inflaterView = null;
        switch (viewType) {
            case 10:
            case 20:
                // Inflated with attachToRoot false because RecyclerView attaches the row itself.
                inflaterView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_dlna_selected, parent, false);
                inflaterView.setOnClickListener(this);
                holder = new SelectedViewHolder(inflaterView);
                break;
            case 0:
                inflaterView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_dlna_searching, parent, false);
                inflaterView.setOnClickListener(this);
                holder = new SearchingHolder(inflaterView);
            default:
                break;
        }
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setRenderDevices(List<DLNAModel> devices) {
        this.renderDevices = devices;
        notifyDataSetChanged();
    }

    public class SearchingHolder extends RecyclerView.ViewHolder {

        public SearchingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public TextView modelNameView;
        public TextView connectingTipsView;

        public SelectedViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once here and reused on every bind.
            modelNameView = itemView.findViewById(R.id.tv_modelName);
            connectingTipsView = itemView.findViewById(R.id.tv_connecting_tips);
        }

    }
}
