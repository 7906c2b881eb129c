// Stand-in for LoggingInterceptor: how much of each exchange is logged (BODY: lines, headers and bodies).
package com.ihsanbal.logging;

public enum Level {
    BODY
}
