package standin.api;

/**
 * Endpoints of the API stand-in for the H5 pages the web view opens, served as plain pages (issue 5).
 */
final class PageApi {

    private PageApi() {
    }

    static void register(ApiServer api) {
    }
}
