package standin.legacy;

/**
 * Endpoints of the legacy server stand-in for reports (issue 14).
 */
final class ReportEndpoints {

    private ReportEndpoints() {
    }

    static void register(OssServer oss) {
    }
}
