package com.tencent.edu.module.series.catalog;

public class CatalogRequest {
}
