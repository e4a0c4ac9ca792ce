package com.tencent.edu.arm.armscreenlib;

@SuppressWarnings({"PMD.UnnecessaryFullyQualifiedName", "unused", "PMD.TooFewBranchesForASwitchStatement"})
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0e006f;
    }

}
