/*
 * Starts each of six servers the first time its getter is called and hands the same instance back
 * on every later call. TestApp.onCreate reads each one's host for the app's settings, so every
 * test shares that one set of servers, since nothing here stops or replaces them.
 */
package com.welvitor.android;

import standin.api.ApiServer;
import standin.knowledge.KnowledgeServer;
import standin.legacy.OssServer;
import standin.ocr.OcrServer;
import standin.report.ReportServer;
import standin.weather.WeatherServer;

/**
 * The stand-in servers of the start command and the tests, started once on free loopback ports.
 */
public final class StandIns {

    /**
     * Each field stays null until its getter first runs, and after that is never reassigned.
     */
    private static ApiServer api;
    private static OcrServer ocr;
    private static OssServer legacy;
    private static WeatherServer weather;
    private static KnowledgeServer knowledge;
    private static ReportServer report;

    /**
     * Only the static getters are meant to be used, so the class is never instantiated.
     */
    private StandIns() {
    }

    /**
     * Synchronized on the class, so two threads calling at the same time start the server only
     * once. The getters below follow the same check-then-start pattern.
     */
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

    public static synchronized WeatherServer weather() {
        if (weather == null) {
            weather = WeatherServer.start();
        }
        return weather;
    }

    public static synchronized KnowledgeServer knowledge() {
        if (knowledge == null) {
            knowledge = KnowledgeServer.start();
        }
        return knowledge;
    }

    public static synchronized ReportServer report() {
        if (report == null) {
            report = ReportServer.start();
        }
        return report;
    }
}
