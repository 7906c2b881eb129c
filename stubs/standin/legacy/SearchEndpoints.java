package standin.legacy;

/**
 * Endpoints of the legacy server stand-in for resource, splitter, ONU, SN, fibre, link and flow lookups (issue 13).
 */
final class SearchEndpoints {

    private SearchEndpoints() {
    }

    static void register(OssServer oss) {
    }
}
