package standin.legacy;

/**
 * Endpoints of the legacy server stand-in for resource photos, messages, weather, support numbers, customer-info collection (issue 15).
 */
final class MiscEndpoints {

    private MiscEndpoints() {
    }

    static void register(OssServer oss) {
    }
}
