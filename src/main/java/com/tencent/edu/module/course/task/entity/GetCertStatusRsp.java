/*
 * Plain holder for a certificate status reply: a certificate count, a text and two int flags, each
 * read and written through its own getter and setter.
 */
package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;

public class GetCertStatusRsp implements Serializable {
    /**
     * Starts at 0, and inspire_words starts null, until a setter runs.
     */
    private long cert_num;
    private String inspire_words;
    /**
     * Flags are kept as int with no checks here, so any int value is stored as given.
     */
    private int is_show_cert;
    private int is_show_words;

    public long getCert_num() {
        return cert_num;
    }

    public String getInspire_words() {
        return inspire_words;
    }

    public int getIs_show_cert() {
        return is_show_cert;
    }

    public int getIs_show_words() {
        return is_show_words;
    }

    public void setCert_num(long cert_num) {
        this.cert_num = cert_num;
    }

    public void setInspire_words(String inspire_words) {
        this.inspire_words = inspire_words;
    }

    public void setIs_show_cert(int is_show_cert) {
        this.is_show_cert = is_show_cert;
    }

    public void setIs_show_words(int is_show_words) {
        this.is_show_words = is_show_words;
    }
}
