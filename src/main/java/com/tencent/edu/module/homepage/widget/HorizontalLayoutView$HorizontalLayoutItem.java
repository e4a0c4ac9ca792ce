package com.tencent.edu.module.homepage.widget;

import java.util.List;

/**
 * nodes must be non-null. A null or empty title hides the header.
 */
public class HorizontalLayoutView$HorizontalLayoutItem {
        public String title;
        public List<GeneralLayout$LayoutNodeItem> nodes;
    }
