package standin.legacy;

/**
 * Endpoints of the legacy server stand-in for work orders: install and repair orders, completion, photos and the upload queue, big-customer dispatch (issue 11).
 */
final class WorkOrderEndpoints {

    private WorkOrderEndpoints() {
    }

    static void register(OssServer oss) {
    }
}
