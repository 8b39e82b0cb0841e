/*
 * Holds the name of one custom permission as a string constant for code to reference.
 */
package com.jalnodor.nobrokeradmin;

public final class Manifest {
    
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jalnodor.nobroker.permission.C2D_MESSAGE";
    }

}
