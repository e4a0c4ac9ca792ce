package com.tencent.edu.module.course.detail.tag.catelog;

import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.commonview.widget.TreeView.TreeViewAdapter;

/**
 * Reports a lesson being folded or unfolded in the catalogue.
 */
class NodeTouchListener implements TreeViewAdapter.OnTreeNodeTouchListener {
    private final CourseDetailContentsLayoutView view;

    NodeTouchListener(CourseDetailContentsLayoutView view) {
        this.view = view;
    }

    @Override
    public void onCollapse(TreeNode node, int position) {
        view.reportTreeNodeClick(node, "coursedetail_catalog_taskopen");
    }

    @Override
    public void onExpand(TreeNode node, int position) {
        view.reportTreeNodeClick(node, "coursedetail_catalog_taskfold");
    }
}
