/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

public class MarketEventReport {
}
