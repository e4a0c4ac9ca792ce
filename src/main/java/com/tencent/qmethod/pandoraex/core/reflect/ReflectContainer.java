/*
 * Holds stub strategies in two static collections shared by all callers: strategies is filled
 * first, then parseConfigs removes entries with matching hashes, rewrites class names from slash
 * to dot form, and groups them by class name in strategiesByName.
 */
package com.tencent.qmethod.pandoraex.core.reflect;

import com.tencent.qmethod.pandoraex.core.PLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ReflectContainer {
    private static final String LOG_TAG = "ReflectContainer";

    // 按类名分组的策略
    public static final Map<String, List<StubStrategy>> strategiesByName = new HashMap<>();
    // 全量策略
    public static final ArrayList<StubStrategy> strategies = new ArrayList<>();

    /**
     * Each run appends to any lists already in strategiesByName rather than replacing them.
     */
    public static void parseConfigs() {
        PLog.d(LOG_TAG,"[Before removeDuplication] size: " + strategies.size());
        // Runs before the renaming below, so "a/B" and "a.B" are compared as different class
        // names.
        removeDuplicates(strategies);
        PLog.d(LOG_TAG,"[parseConfigs] size: " + strategies.size());
        for (StubStrategy strategy : strategies) {
            PLog.d(LOG_TAG, "[parseConfigs] strategy: " + strategy);
            String name = StubUtil.slashToDot(strategy.className);
            strategy.className = name;
            strategy.targetClassName = StubUtil.slashToDot(strategy.targetClassName);
            List<StubStrategy> subStrategies = new ArrayList<>();
            if (strategiesByName.containsKey(name)) {
                subStrategies = strategiesByName.get(name);
            }
            subStrategies.add(strategy);
            strategiesByName.put(name, subStrategies);
        }
    }

    // 按哈希值去重，哈希相同的策略只保留一个
    private static void removeDuplicates(List<StubStrategy> strategyList) {
        // Strategies whose hashes of className, memberName, signature and flags are equal count as
        // equal; the TreeSet keeps whichever came first and drops the rest.
        Comparator<StubStrategy> comparator = new Comparator<StubStrategy>() {
            @Override
            public int compare(StubStrategy lhs, StubStrategy rhs) {
                int h1 = Arrays.hashCode(new Object[]{lhs.className, lhs.memberName, lhs.signature, lhs.flags});
                int h2 = Arrays.hashCode(new Object[]{rhs.className, rhs.memberName, rhs.signature, rhs.flags});
                return h1 < h2 ? -1 : (h1 == h2 ? 0 : 1);
            }
        };

        TreeSet<StubStrategy> set = new TreeSet<>(comparator);
        set.addAll(strategyList);
        // Refills the same list in place, now in ascending hash order, so the static strategies
        // field keeps its instance.
        strategyList.clear();
        strategyList.addAll(set);
    }

}
