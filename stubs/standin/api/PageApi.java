package standin.api;

import java.util.Map;

/**
 * Endpoints of the API stand-in for the H5 pages the web view opens, served as plain pages.
 * A page names its path and the parameters the server got; its script shows the route and
 * parameters after '#', which never reach a server (iom/index.html#/pages/...). The base layers the
 * web view also asks for are GisApi's.
 */
final class PageApi {

    /** The pages of the tools (jobs.md §5.4): one single-page app and eleven plain pages. */
    static final String[] PAGES = {
            "iom/index.html",
            "html/pages/gis/infoMapManager.html",
            "html/pages/home/collection.html",
            "html/pages/ldt/op-obd-modify-info.html",
            "html/pages/property/property.html",
            "html/pages/resView/qualityTesting.html",
            "html/pages/sub/exploration/expList/index.html",
            "html/pages/sub/gisround/index.html",
            "html/pages/sub/prediction/index.html",
            "html/pages/sub/rescollect/resList/index.html",
            "html/pages/sub/resprospect/prospect/index.html",
            "html/pages/sub/resprospect/resList/index.html",
    };

    private PageApi() {
    }

    static void register(ApiServer api) {
        for (String page : PAGES) {
            api.on(page, call -> page(call.path, call.params));
        }
    }

    static String page(String path, Map<String, String> params) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(escape(path))
                .append("</title></head><body><h3 id=\"route\">").append(escape(path)).append("</h3><ul id=\"params\">");
        for (Map.Entry<String, String> p : params.entrySet()) {
            html.append("<li>").append(escape(p.getKey())).append(" = ").append(escape(p.getValue())).append("</li>");
        }
        return html.append("</ul><script>\n"
                + "var h = location.hash.replace(/^#\\/?/, ''), q = h.indexOf('?');\n"
                + "if (h) {\n"
                + "  document.title = document.getElementById('route').textContent = '/' + (q < 0 ? h : h.substring(0, q));\n"
                + "  new URLSearchParams(q < 0 ? '' : h.substring(q + 1)).forEach(function (v, k) {\n"
                + "    var li = document.createElement('li');\n"
                + "    li.textContent = k + ' = ' + v;\n"
                + "    document.getElementById('params').appendChild(li);\n"
                + "  });\n"
                + "}\n"
                + "</script></body></html>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
