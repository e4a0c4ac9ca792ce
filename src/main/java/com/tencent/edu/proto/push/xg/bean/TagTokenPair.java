/*
 * Plain holder pairing a tag with a token string; both fields are public and mutable.
 */
package com.tencent.edu.proto.push.xg.bean;

public class TagTokenPair {
    public TagTokenPair(String tag,String token) {
        this.tag = tag;
        this.token = token;
    }

    public String tag;
    public String token;
}
