package com.tencent.edu.module.series.catalog.entity;

public class CatalogPosBean {
}
