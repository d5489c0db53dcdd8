// Stand-in for Licenser's License (not the real library): the licence kinds a Library can name.
package com.marcoscg.licenser;

public class License {

    public static final int APACHE = 0;
    public static final int MIT = 1;

    static String getName(int license) {
        return license == APACHE ? "Apache License 2.0" : "MIT License";
    }
}
