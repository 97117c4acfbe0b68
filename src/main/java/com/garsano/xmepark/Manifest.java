/*
 * Holds the custom permission name string as a nested constant for code references.
 */
package com.garsano.xmepark;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.garsano.xmepark.permission.JPUSH_MESSAGE";
    }
}
