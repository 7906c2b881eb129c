package standin.api;

/**
 * Endpoints of the API stand-in for the map: base layers, around-search, resource card, coordinates, design, the sendPC and commonSend relays (issues 8, 9).
 */
final class GisApi {

    private GisApi() {
    }

    static void register(ApiServer api) {
    }
}
