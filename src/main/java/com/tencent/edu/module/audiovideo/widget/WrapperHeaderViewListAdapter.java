/*
 * A HeaderViewListAdapter whose overridden methods forward to an inner HeaderViewListAdapter.
 * getItem, getView and isEnabled catch index-out-of-bounds exceptions instead of letting them
 * propagate: they log each one, report it through ListViewMonitor with the position, the inner
 * item, header and footer counts, the monitor module and the request info, and then return a
 * fallback (null, an empty View or false). The first constructor wraps an existing adapter and
 * passes only its inner data adapter to the superclass. The second builds its own inner adapter
 * from header and footer lists and leaves monitorModule unset.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.report.CommonMonitor;

import java.util.ArrayList;

public class WrapperHeaderViewListAdapter extends HeaderViewListAdapter implements WrapperListAdapter, Filterable {
    /**
     * Source of every value the overridden methods return; the superclass state is used only by
     * methods not overridden here.
     */
    private HeaderViewListAdapter wrappedHeaderAdapter;
    private CommonMonitor.Module monitorModule;
    private RequestInfo requestInfo;

    public WrapperHeaderViewListAdapter(HeaderViewListAdapter headerViewListAdapter, CommonMonitor.Module module) {
        // The superclass gets no header or footer lists, only the inner data adapter; counts in
        // the reports are read from wrappedHeaderAdapter, not from the superclass.
        super(null, null, headerViewListAdapter.getWrappedAdapter());
        monitorModule = module;
        wrappedHeaderAdapter = headerViewListAdapter;
    }

    /**
     * The superclass and the inner adapter are built from the same lists; monitorModule stays null
     * here, and requestInfo stays null until setRequestInfo is called.
     */
    public WrapperHeaderViewListAdapter(ArrayList<ListView.FixedViewInfo> headerViewInfos,
                                        ArrayList<ListView.FixedViewInfo> footerViewInfos, ListAdapter adapter) {
        super(headerViewInfos, footerViewInfos, adapter);
        wrappedHeaderAdapter = new HeaderViewListAdapter(headerViewInfos, footerViewInfos, adapter);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedHeaderAdapter.areAllItemsEnabled();
    }

    @Override
    public int getCount() {
        return wrappedHeaderAdapter.getCount();
    }

    @Override
    public Filter getFilter() {
        return wrappedHeaderAdapter.getFilter();
    }

    @Override
    public Object getItem(int position) {
        // ArrayIndexOutOfBoundsException is a subclass of IndexOutOfBoundsException, so it must be
        // caught first; in the reverse order its catch would be unreachable and would not compile.
        try {
            return wrappedHeaderAdapter.getItem(position);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtils.e("ClassroomChatListView", "Ignore list view ArrayIndexOutOfBoundsException ->" + e.toString());
            ListViewMonitor.report("getItem", "ArrayIndexOutOfBoundsException", monitorModule, requestInfo, position,
                                   wrappedHeaderAdapter.getCount(), wrappedHeaderAdapter.getHeadersCount(), wrappedHeaderAdapter.getFootersCount(),
                                   e.toString());
            // A null item is returned so that a position which went out of range between getCount
            // and getItem does not crash the list.
            return null;
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("ClassroomChatListView", "Ignore list view IndexOutOfBoundsException ->" + e.toString());
            ListViewMonitor.report("getItem", "IndexOutOfBoundsException", monitorModule, requestInfo, position,
                                   wrappedHeaderAdapter.getCount(), wrappedHeaderAdapter.getHeadersCount(), wrappedHeaderAdapter.getFootersCount(),
                                   e.toString());
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return wrappedHeaderAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedHeaderAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            return wrappedHeaderAdapter.getView(position, convertView, parent);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtils.e("ClassroomChatListView", "Ignore list view ArrayIndexOutOfBoundsException ->" + e.toString());
            ListViewMonitor.report("getView", "ArrayIndexOutOfBoundsException", monitorModule, requestInfo, position,
                                   wrappedHeaderAdapter.getCount(), wrappedHeaderAdapter.getHeadersCount(), wrappedHeaderAdapter.getFootersCount(),
                                   e.toString());
            // An empty placeholder View is returned because the list needs a non-null view for
            // every position it lays out.
            return new View(parent.getContext());
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("ClassroomChatListView", "Ignore list view IndexOutOfBoundsException ->" + e.toString());
            ListViewMonitor.report("getView", "IndexOutOfBoundsException", monitorModule, requestInfo, position,
                                   wrappedHeaderAdapter.getCount(), wrappedHeaderAdapter.getHeadersCount(), wrappedHeaderAdapter.getFootersCount(),
                                   e.toString());
            return new View(parent.getContext());
        }
    }

    @Override
    public int getViewTypeCount() {
        return wrappedHeaderAdapter.getViewTypeCount();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrappedHeaderAdapter.getWrappedAdapter();
    }

    @Override
    public boolean hasStableIds() {
        return wrappedHeaderAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return wrappedHeaderAdapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        try {
            return wrappedHeaderAdapter.isEnabled(position);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtils.e("ClassroomChatListView", "Ignore list view ArrayIndexOutOfBoundsException ->" + e.toString());
            ListViewMonitor.report("isEnabled", "ArrayIndexOutOfBoundsException", monitorModule, requestInfo, position,
                                   wrappedHeaderAdapter.getCount(), wrappedHeaderAdapter.getHeadersCount(), wrappedHeaderAdapter.getFootersCount(),
                                   e.toString());
            // False marks the stale position as not enabled, so the list does not treat it as
            // clickable.
            return false;
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("ClassroomChatListView", "Ignore list view IndexOutOfBoundsException ->" + e.toString());
            ListViewMonitor.report("isEnabled", "IndexOutOfBoundsException", monitorModule, requestInfo, position,
                                   wrappedHeaderAdapter.getCount(), wrappedHeaderAdapter.getHeadersCount(), wrappedHeaderAdapter.getFootersCount(),
                                   e.toString());
            return false;
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are registered on the inner adapter, so its data change notifications reach
        // the list directly.
        wrappedHeaderAdapter.registerDataSetObserver(observer);
    }

    /**
     * The request info is attached to every later exception report until it is replaced.
     */
    public void setRequestInfo(RequestInfo info) {
        requestInfo = info;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedHeaderAdapter.unregisterDataSetObserver(observer);
    }
}
