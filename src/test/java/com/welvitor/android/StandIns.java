package com.welvitor.android;

import standin.api.ApiServer;
import standin.legacy.OssServer;
import standin.ocr.OcrServer;

/**
 * The stand-in servers of the start command and the tests, started once on free loopback ports.
 */
public final class StandIns {

    private static ApiServer api;
    private static OcrServer ocr;
    private static OssServer legacy;

    private StandIns() {
    }

    public static synchronized ApiServer api() {
        if (api == null) {
            api = ApiServer.start();
        }
        return api;
    }

    public static synchronized OcrServer ocr() {
        if (ocr == null) {
            ocr = OcrServer.start();
        }
        return ocr;
    }

    public static synchronized OssServer legacy() {
        if (legacy == null) {
            legacy = OssServer.start();
        }
        return legacy;
    }
}
