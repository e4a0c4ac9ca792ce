/*
 * Holds a name and report items keyed by integer.
 */
package com.tencent.qmethod.pandoraex.core.data;

import java.util.HashMap;

public class ReportModelInfo {
    public String name;
    public HashMap<Integer, ReportItem> items = new HashMap<>();
}
