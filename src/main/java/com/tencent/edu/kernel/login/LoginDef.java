package com.tencent.edu.kernel.login;

/**
 * Holder with no members; the login types are its $-named sibling classes.
 */
public final class LoginDef {}
