package com.tencent.edu.module.series.catalog.entity;

/**
 * Sent with "ev_catalog_change_pos": which episode (seqId) to move to, and where in it (seekPos, in
 * seconds). posType tells who asked: 1 a time mark in the discussion, 2 a page request, 3 the
 * player, 4 the next-episode button, 5 a tap on a catalogue item, 6 the latest study position,
 * 7 an empty catalogue.
 */
public class CatalogPosBean {
    public int posType;
    public int seqId;
    public long seekPos;
}
