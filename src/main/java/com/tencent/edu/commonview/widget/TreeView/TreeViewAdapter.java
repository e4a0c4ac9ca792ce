/*
 * List adapter that shows a tree as a flat list: an optional run of fixed top views, then the
 * visible tree nodes. initNodes flattens the input into mAllNodes in preorder and derives
 * mShowNodes from it. Each expand or collapse changes node flags, rebuilds mShowNodes from
 * mAllNodes and calls notifyDataSetChanged. List positions count the top views first, so a node's
 * index equals its position minus the top view count, and subclasses supply the row views and view
 * types.
 */
package com.tencent.edu.commonview.widget.TreeView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.util.ArrayList;

/**
 * TreeView Adapter
 */
public abstract class TreeViewAdapter extends BaseAdapter {

    /**
     * Passed to getSerivalNodes in initNodes; at 0 that call expands nothing, so at first only
     * roots and children of nodes already expanded are visible.
     */
    private int mDefaultExpandLevel = 0; // 默认展开的层级，0表示全部不展开

    /**
     * Visible subset of mAllNodes, in the same preorder; it is null until initNodes runs, and most
     * methods return early or report zero while it is null.
     */
    private ArrayList<TreeNode> mShowNodes;
    private ArrayList<TreeNode> mAllNodes;

    private OnTreeNodeTouchListener mOnTreeNodeTouchListener;
    /**
     * Created in every constructor and only refilled in place by setTopViewList, so the reference
     * is never replaced.
     */
    private ArrayList<View> mTopViewList;

    /**
     * Item clicks on the given view toggle the node at the clicked position.
     */
    protected TreeViewAdapter(PullToRefreshAdapterViewBase mPullToRefreshAdapterViewBase) {
        if (mPullToRefreshAdapterViewBase != null) {
            mPullToRefreshAdapterViewBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    doExpandOrCollapse(position);
                }
            });
        }
        mTopViewList = new ArrayList<View>();
    }

    protected TreeViewAdapter(ListView mListView) {
        if (mListView != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    doExpandOrCollapse(position);
                }
            });
        }
        mTopViewList = new ArrayList<View>();
    }

    /**
     * 高度定制的情况下用
     */
    public TreeViewAdapter() {
        mTopViewList = new ArrayList<View>();
    }

    /**
     * 关闭所有非根节点，除了输入的节点
     *
     * @param node 保持展开的节点
     */
    public void closeAllNodeButOne(TreeNode node) {
        // Walks every non-root, non-leaf, expandable node. The one whose id and parentId both
        // match the argument is expanded; all others are collapsed together with their subtrees.
        // Roots keep their state.
        if (node == null || mAllNodes == null) {
            return;
        }
        for (int i = 0; i < mAllNodes.size(); i++) {
            TreeNode n = mAllNodes.get(i);
            if (n.isExpandable()) {
                if (!n.isLeaf()) {
                    if (n.isRoot()) {
                        continue;
                    }
                    if (node.getId() != n.getId() || node.getParentId() != n.getParentId()) {
                        n.setExpand(false);
                    } else {
                        n.setExpand(true);
                    }
                }
            }
        }
        mShowNodes = TreeNodeHelper.filterVisibleNode(mAllNodes);
        notifyDataSetChanged();
    }

    /**
     * 扩展某个节点(根据id)
     */
    public void doExpand(TreeNode node) {
        if (node == null || mAllNodes == null || mShowNodes == null) {
            return;
        }
        // Expands only the first matching non-root branch and leaves its ancestors alone, so the
        // node's children appear only if the node itself is already visible.
        for (TreeNode n : mAllNodes) {
            if (n.isExpandable()) {
                if (!n.isLeaf()) {
                    if (n.isRoot()) {
                        continue;
                    }
                    if (node.getId() == n.getId() && node.getParentId() == n.getParentId()) {
                        n.setExpand(true);
                        break;
                    }
                }
            }
        }

        mShowNodes = TreeNodeHelper.filterVisibleNode(mAllNodes);
        notifyDataSetChanged();
    }

    /**
     * 展开或者收缩节点
     *
     * @param position 列表中的位置(包含顶部元素)
     */
    public void doExpandOrCollapse(int position) {
        // Positions inside the top views or past the end are ignored; with 2 top views, position 5
        // toggles mShowNodes[3].
        if (mShowNodes != null && position >= mTopViewList.size() && position < mShowNodes.size() + mTopViewList.size()) {
            TreeNode node = mShowNodes.get(position - mTopViewList.size());
            if (node != null && !node.isLeaf() && node.isExpandable()) {
                node.setExpand(!node.isExpand());
                // The visible list is rebuilt before the listener runs, and the listener gets the
                // raw list position, top views included.
                mShowNodes = TreeNodeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();

                //回调监听
                if (mOnTreeNodeTouchListener != null) {
                    if (node.isExpand()) {
                        mOnTreeNodeTouchListener.onExpand(node, position);
                    } else {
                        mOnTreeNodeTouchListener.onCollapse(node, position);
                    }
                }
            }
        }
    }

    /**
     * 扩展或者闭合某个节点(根据id)
     *
     * @return 节点在列表的index
     */
    public int doExpandOrCollapseWithId(long id) {
        if (mShowNodes == null) {
            return -1;
        }
        // Searches only visible nodes and returns the index within mShowNodes from before the
        // rebuild, without the top view offset; it returns -1 when the id is absent.
        for (int i = 0; i < mShowNodes.size(); i++) {
            TreeNode node = mShowNodes.get(i);
            if (node != null && node.isExpandable() && node.getId() == id) {
                node.setExpand(!node.isExpand());
                mShowNodes = TreeNodeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();
                return i;
            }
        }
        return -1;
    }

    public ArrayList<TreeNode> getAllNodes() {
        return mAllNodes;
    }

    /**
     * 设置Item布局
     */
    public abstract View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent);

    /**
     * 设置Item布局类型数量
     */
    public abstract int getConvertViewTypeCount();

    /**
     * 设置Item类型
     */
    public abstract int getConvertItemViewType(TreeNode treeNode, int position);

    @Override
    public final int getCount() {
        // Top views are counted only once nodes exist; before initNodes the list is empty even
        // with top views set.
        return mShowNodes == null || mTopViewList == null ? 0 : mShowNodes.size() + mTopViewList.size();
    }

    /**
     * 根据ID获取对应数据所处于的index
     */
    public int getIndex(long id) {
        // Returns an index into mShowNodes, not a list position; add getTopViewCount() to get the
        // list position.
        if (mShowNodes == null) {
            return -1;
        }
        for (int i = 0; i < mShowNodes.size(); i++) {
            TreeNode node = mShowNodes.get(i);
            if (node == null) {
                continue;
            }
            if (node.getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final TreeNode getItem(int position) {
        // Top view positions have no node, so subclasses get null here, including through
        // getConvertItemViewType.
        if (position < mTopViewList.size()) {
            return null;
        }
        return mShowNodes == null ? null : mShowNodes.get(position - mTopViewList.size());
    }

    @Override
    public final long getItemId(int position) {
        if (position < mTopViewList.size()) {
            return 0;
        }
        // The list position itself serves as the row id.
        return mShowNodes == null ? 0 : position;
    }

    @Override
    public int getItemViewType(int position) {
        TreeNode item = getItem(position);
        return getConvertItemViewType(item, position);
    }

    public ArrayList<TreeNode> getShowNodes() {
        return mShowNodes;
    }

    /**
     * 获取列表顶部元素个数
     */
    public int getTopViewCount() {
        return mTopViewList == null ? 0 : mTopViewList.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (mTopViewList == null) {
            return convertView;
        }
        // Top views are returned as they are and never recycled through convertView; node rows get
        // a position shifted back by the top view count.
        if (mTopViewList != null && !mTopViewList.isEmpty() && position < mTopViewList.size()) {
            return mTopViewList.get(position);
        }
        TreeNode item = getItem(position);
        return getConvertView(item, position - mTopViewList.size(), convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return getConvertViewTypeCount();
    }

    /**
     * 初始化
     *
     * @param allNodes 所有的数据
     */
    public void initNodes(ArrayList<TreeNode> allNodes) {
        if (allNodes == null) {
            return;
        }
        // Input may hold nodes in any order; only roots and what their child lists reach end up in
        // mAllNodes.
        mAllNodes = TreeNodeHelper.getSerivalNodes(allNodes, mDefaultExpandLevel);
        mShowNodes = TreeNodeHelper.filterVisibleNode(mAllNodes);
        notifyDataSetChanged();
    }

    public void setOnTreeNodeClickListener(OnTreeNodeTouchListener mOnTreeNodeTouchListener) {
        this.mOnTreeNodeTouchListener = mOnTreeNodeTouchListener;
    }

    /**
     * 给listview顶部设置假布局，这些布局也算作item
     */
    public void setTopViewList(ArrayList<View> mTopViewList) {
        // Copies the views into the adapter's own list; no notifyDataSetChanged is issued here, so
        // the caller must refresh the list itself.
        this.mTopViewList.clear();
        this.mTopViewList.addAll(mTopViewList);
    }

    /**
     * Called from doExpandOrCollapse after the toggle; the node's new state decides which method
     * fires.
     */
    public static interface OnTreeNodeTouchListener {

        void onCollapse(TreeNode node, int position);

        void onExpand(TreeNode node, int position);

    }
}
