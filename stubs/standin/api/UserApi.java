package standin.api;

/**
 * Endpoints of the API stand-in for sign-in, single sign-on, SMS code, password, staff of another system, version check (issue 3).
 */
final class UserApi {

    private UserApi() {
    }

    static void register(ApiServer api) {
    }
}
