/*
 * Binds a list of server log records to list-view rows, showing each record's file name and a
 * readable file size. A null list counts as empty for the count and for item lookup. A row's
 * position doubles as its id.
 */
package com.tencent.edu.module.log;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.pblogmanager.PbLogManager;

import java.util.List;

public class LogAdapter extends BaseAdapter {
	private Context context;

	private List<PbLogManager.LogInfo> logInfos;

	public LogAdapter(Context context, List<PbLogManager.LogInfo> logInfos) {
		this.context = context;
		this.logInfos = logInfos;
	}

	@Override
	public int getCount() {
		return logInfos != null ? logInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return logInfos != null ? logInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses the ViewHolder stored in its tag, which skips inflating and
		// findViewById. A new row stores its holder in the tag so it can be reused later.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_log_item_view, parent, false);
			holder = new ViewHolder();
			holder.logName = (TextView)convertView.findViewById(R.id.log_name);
			holder.logSize = (TextView)convertView.findViewById(R.id.log_size);
			holder.status = (TextView)convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		}

		// logInfos is indexed directly here. This works because getCount returns 0 for a null
		// list, so no rows are requested in that case.
		PbLogManager.LogInfo logInfo = logInfos.get(position);
		holder.logName.setText(logInfo.file_name.get());
		holder.logSize.setText(StringUtil.getFileSizeString(logInfo.file_size.get()));
		return convertView;
	}

	public static class ViewHolder {
		public TextView logName;
		public TextView logSize;
		public TextView status;
	}
}
