/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.crossing;

public class TestAdd {

}
