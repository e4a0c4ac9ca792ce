/*
 * Tree node for the TreeView widgets. Each node links to others by id and parent id, and also
 * through a direct parent reference and a child list. It carries expand, expandable and clickable
 * flags and two opaque payload slots. Depth, root status and leaf status come from those links,
 * and collapsing a node also collapses every node beneath it.
 */
package com.tencent.edu.commonview.widget.TreeView;

import java.util.ArrayList;

public class TreeNode {

	// 树节点的Id
	private long			id					= 0;
	// 树节点的父Id
	private long			parentId			= 0;
	// 树节点的级别
	private int				level				= 0;
	// 额外的需要处理的数据
	private Object			extraData			= null;
	// 额外的需要处理的数据2
	private Object			extraData2;
	// 树节点的父亲节点
	private TreeNode		parentNode			= null;
	// 树节点的子节点数组
	private ArrayList<TreeNode>	children			= new ArrayList<TreeNode>();
	// 是否展开
	private boolean			isExpand			= false;
	// 是否可展开
	private boolean			isExpandable	= true;
	//是否可点击
	private boolean 		isClickable = true;

	/**
	 * Children start as an empty list; the parent reference, not parentId, drives getLevel, isRoot
	 * and isParentExpand.
	 */
	public TreeNode(long id, long parentId, TreeNode parentNode) {
		this.id = id;
		this.parentId = parentId;
		this.parentNode = parentNode;
	}

	public ArrayList<TreeNode> getChildren() {
		return children;
	}

	public Object getExtraData() {
		return extraData;
	}

	public Object getExtraData2() {
		return extraData2;
	}

	public long getId() {
		return id;
	}

	/**
	 * 获取树节点的级别
	 */
	public int getLevel() {
		// Counts parent links up to the root: a root gives 0, its child 1, a grandchild 2.
		return parentNode == null ? 0 : parentNode.getLevel() + 1;
	}

	public long getParentId() {
		return parentId;
	}

	public TreeNode getParentNode() {
		return parentNode;
	}
	
	public boolean isClickable(){
		return isClickable;
	}
	
	/**
	 * 树节点的收缩展开的状态
	 */
	public boolean isExpand() {
		return isExpand;
	}

	/**
	 * 树节点是否可展开
	 * 
	 */
	public boolean isExpandable() {
		return isExpandable;
	}

	/**
	 * 是否叶节点
	 */
	public boolean isLeaf() {
		// A null child list counts as a leaf, as does an empty one.
		if (children == null) {
			return true;
		}
		return children.isEmpty();
	}

	/**
	 * 树节点的父节点是否展开
	 */
	public boolean isParentExpand() {
		// Roots have no parent, so they report false here.
		if (isRoot()) {
			return false;
		}
		return parentNode.isExpand();
	}

	/**
	 * 是否根节点(最顶层)
	 */
	public boolean isRoot() {
		return parentNode == null;
	}

	public void setChildren(ArrayList<TreeNode> children) {
		this.children = children;
	}
	
	public void setClickable(boolean isClickable){
		this.isClickable = isClickable;
	}

	public void setExpand(boolean expand) {
		isExpand = expand;
		// Collapsing cascades down the whole subtree, but expanding touches only this node, so
		// reopening a node shows its children collapsed.
		if (!expand) {
			for (TreeNode node : children) {
				node.setExpand(expand);
			}
		}
	}

	public void setExpandable(boolean expandable) {
		isExpandable = expandable;
	}

	public void setExtraData(Object extraData) {
		this.extraData = extraData;
	}
	
	public void setExtraData2(Object extraData2) {
		this.extraData2 = extraData2;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	
	public void setParentNode(TreeNode parentNode) {
		this.parentNode = parentNode;
	}
}
