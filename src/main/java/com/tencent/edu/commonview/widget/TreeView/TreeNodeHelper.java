/*
 * Flattens a forest of TreeNode objects into a depth-first preorder list, then filters that list
 * down to the rows whose ancestors are all expanded. getSerivalNodes picks the parentless nodes
 * and walks each one's child lists through addNode. filterVisibleNode relies on that
 * parent-before-child order.
 */
package com.tencent.edu.commonview.widget.TreeView;

import java.util.ArrayList;
import java.util.Iterator;

public class TreeNodeHelper {

	/**
	 * Adds the node, then its subtree, in preorder. It expands each node whose depth nowLevel,
	 * counted from 1 at the roots, is at most defaultExpandLevel: with 0 none are expanded, with 1
	 * only roots. It never collapses, so flags already set stay as they are.
	 */
	public static void addNode(ArrayList<TreeNode> shownodes, TreeNode node, int defaultExpandLevel, int nowLevel) {
		if (shownodes == null || node == null) {
			return;
		}
		shownodes.add(node);

		if (defaultExpandLevel >= nowLevel) {
			node.setExpand(true);
		}

		if (node.isLeaf()) {
			return;
		}

		for (int i = 0; i < node.getChildren().size(); i++) {
			addNode(shownodes, node.getChildren().get(i), defaultExpandLevel, nowLevel + 1);
		}

	}
	
	/**
	 * Same preorder walk, without touching expand flags.
	 */
	public static void addNode(ArrayList<TreeNode> shownodes, TreeNode node) {
		if (shownodes == null || node == null) {
			return;
		}
		shownodes.add(node);

		if (node.isLeaf()) {
			return;
		}

		for (int i = 0; i < node.getChildren().size(); i++) {
			addNode(shownodes, node.getChildren().get(i));
		}
	}


	/**
	 * 过滤出可见的树节点
	 * 
	 * 如果某个节点的父节点是收缩的, 则该节点不加入到数组中
	 */
	public static ArrayList<TreeNode> filterVisibleNode(ArrayList<TreeNode> alltreenodes) {
		TreeNode node = null;
		ArrayList<TreeNode> result = new ArrayList<TreeNode>();
		for (Iterator<TreeNode> iterator = alltreenodes.iterator(); iterator.hasNext();) {
			node = (TreeNode) iterator.next();
			// The parent must be expanded and itself shown. Preorder puts the parent in result
			// first, so a node under a collapsed ancestor stays hidden.
			if (node.isRoot() || node.isParentExpand() && result.contains(node.getParentNode())) {
				result.add(node);
			}

		}

		return result;
	}

	/**
	 * 获取根节点(最上层)
	 */
	public static ArrayList<TreeNode> getRootNodes(ArrayList<TreeNode> alltreenodes) {
		TreeNode node = null;
		ArrayList<TreeNode> result = new ArrayList<TreeNode>();
		for (Iterator<TreeNode> iterator = alltreenodes.iterator(); iterator.hasNext();) {
			node = (TreeNode) iterator.next();
			if (node.isRoot()) {
				result.add(node);
			}
		}

		return result;
	}

	/**
	 * 把树状结构转换成可用于ListView(RecyclerView)展示的数组
	 */
	public static ArrayList<TreeNode> getSerivalNodes(ArrayList<TreeNode> alltreenodes, int defaultExpandLevel) {
		ArrayList<TreeNode> shownodes = new ArrayList<TreeNode>();
		// Only parentless entries start a walk; other entries reach the output only through a
		// root's child lists.
		ArrayList<TreeNode> rootnodes = getRootNodes(alltreenodes);
		for (int i = 0; i < rootnodes.size(); i++) {
			addNode(shownodes, rootnodes.get(i), defaultExpandLevel, 1);
		}
		return shownodes;
	}
	
	public static <T> ArrayList<TreeNode> convertData2Node(ArrayList<T> data){
		return null;
	}
}
