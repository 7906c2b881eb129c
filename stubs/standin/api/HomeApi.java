package standin.api;

/**
 * Endpoints of the API stand-in for the home tabs: news types and news list (issue 7).
 */
final class HomeApi {

    private HomeApi() {
    }

    static void register(ApiServer api) {
    }
}
