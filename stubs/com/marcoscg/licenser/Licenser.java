// Stand-in for Licenser (not the real library): collects libraries and renders an HTML notice page with
// the title and, per library, its name, link and licence name (not the full licence texts).
package com.marcoscg.licenser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Licenser {

    private final List<Library> libraries = new ArrayList<>();
    private String noticeTitle = "Notices for files:";

    public Licenser setCustomNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
        return this;
    }

    public Licenser setLibrary(Library library) {
        libraries.add(library);
        return this;
    }

    public String getHTMLContent() {
        StringBuilder html = new StringBuilder("<html><body><h3>").append(TextUtils.htmlEncode(noticeTitle)).append("</h3><ul>");
        for (Library library : libraries) {
            html.append("<li><b>").append(TextUtils.htmlEncode(library.title)).append("</b><br><a href=\"")
                    .append(TextUtils.htmlEncode(library.url)).append("\">").append(TextUtils.htmlEncode(library.url))
                    .append("</a><br>").append(License.getName(library.license)).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }
}
