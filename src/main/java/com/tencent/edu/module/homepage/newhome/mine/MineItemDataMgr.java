package com.tencent.edu.module.homepage.newhome.mine;

import com.tencent.edu.module.homepage.newhome.mine.entity.EnterpriseFeedBackEntity;

/**
 * Holds the item data of the "mine" tab that other pages read, such as the enterprise feedback
 * (customer service) entry.
 */
public final class MineItemDataMgr {
    private static final MineItemDataMgr INSTANCE = new MineItemDataMgr();

    private final EnterpriseFeedBackEntity enterpriseFeedBackEntity = new EnterpriseFeedBackEntity();

    private MineItemDataMgr() {
    }

    public static MineItemDataMgr getInstance() {
        return INSTANCE;
    }

    public EnterpriseFeedBackEntity getEnterpriseFeedBackEntity() {
        return enterpriseFeedBackEntity;
    }
}
