/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.selvabex.yanxiaobenbu;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.selvabex.yanxiaobenbu.permission.JPUSH_MESSAGE";
    }
}
