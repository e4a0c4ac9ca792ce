package com.tencent.edu.module.exam;

/**
 * 接口：the interface for click callback after click the GridItem of the Card.
 */
public interface CardFragment$IItemClickCallback
{
    /**
     * questionPos and childPos are list indexes, not ids; childPos is 0 for a plain question.
     */
    public void itemClick(boolean isMate, int questionPos, int childPos);
}
