package standin.legacy;

/**
 * Endpoints of the legacy server stand-in for line-and-port, OBD/FTTH/FTTB, access-mode and address changes (issue 12).
 */
final class LineEndpoints {

    private LineEndpoints() {
    }

    static void register(OssServer oss) {
    }
}
