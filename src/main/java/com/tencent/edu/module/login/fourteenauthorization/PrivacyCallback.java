/*
 * The two-way answer, agree or disagree, that a consent dialog gives its owner.
 */
package com.tencent.edu.module.login.fourteenauthorization;

public interface PrivacyCallback {
    void agree();

    void disagree();
}
