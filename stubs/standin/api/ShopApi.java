package standin.api;

/**
 * Endpoints of the API stand-in for the workbench: menus by role, regions, counters, notices, categories, quality-test orders (issue 4).
 */
final class ShopApi {

    private ShopApi() {
    }

    static void register(ApiServer api) {
    }
}
