package com.velneza;

public final class Manifest {

    public static final class permission {

        /**
         * Permission name string, prefixed with the app package com.velneza.
         */
        public static final java.lang.String MIPUSH_RECEIVE = "com.velneza.permission.MIPUSH_RECEIVE";
    }
}
