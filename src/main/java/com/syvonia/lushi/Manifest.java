/*
 * Holds one custom permission name as a string constant.
 */
package com.syvonia.lushi;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.syvonia.lushi.permission.JPUSH_MESSAGE";
    }
}
