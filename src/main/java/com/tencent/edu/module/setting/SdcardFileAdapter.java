/*
 * Shows an array of File objects as list rows, each with a folder or file icon and the file's
 * name. The caller supplies the array through setmFiles, and a directory through setmCurrent; the
 * adapter only stores and returns that directory and never reads it itself. Rows are recycled
 * through a tag-held ViewHolder2, so each layout is inflated and searched only once.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.R;

import java.io.File;

public class SdcardFileAdapter extends BaseAdapter {
	private File[] files;
	private File currentDir;
	private Context context;
	private LayoutInflater inflater;

	public SdcardFileAdapter(Context c) {
		context = c;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null array counts as an empty list, so the list shows no rows instead of failing.
		return files != null ? files.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds or null check on the array, so callers must pass a position below
		// getCount().
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 viewHolder;
		// On first use a row is inflated and its two child views are cached in the tag; a recycled
		// row reuses the cached views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_document_list_item, null);
			viewHolder = new ViewHolder2();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.document_icon);
			viewHolder.fileName = (TextView) convertView.findViewById(R.id.document_file_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder2) convertView.getTag();
		}
		File file = (File) getItem(position);

		// A null entry leaves the recycled row's previous icon and name in place.
		if (file != null) {
			if (file.isDirectory()) {
				viewHolder.icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.document_folder));
			} else {
				viewHolder.icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.document_file));
			}

			viewHolder.fileName.setText(file.getName());
		}

		return convertView;
	}

	static private class ViewHolder2 {
		public TextView fileName;
		public ImageView icon;
	}

	public File getmCurrent() {
		return currentDir;
	}

	public File[] getmFiles() {
		return files;
	}

	public void setmCurrent(File file) {
		currentDir = file;
	}

	public void setmFiles(File[] files) {
		this.files = files;
	}
}
