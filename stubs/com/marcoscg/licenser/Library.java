// Stand-in for Licenser's Library (not the real library): one library's name, link and licence.
package com.marcoscg.licenser;

public class Library {

    final String title;
    final String url;
    final int license;

    public Library(String title, String url, int license) {
        this.title = title;
        this.url = url;
        this.license = license;
    }
}
