/*
 * Holds two permission-name string constants, grouped in a nested class so code refers to them as
 * Manifest.permission fields.
 */
package com.valrarix.st1.snepi.activities;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.valrarix.st1.snepi.activities.permission.C2D_MESSAGE";
        
        public static final String MAPS_RECEIVE="com.valrarix.st1.snepi.activities.permission.MAPS_RECEIVE";
    }
}
