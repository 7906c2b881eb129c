// Stand-in for the wewin printer SDK: reads the replies of the printers that use two-byte-length
// frames. A reply is 0x66, the length (low, high), the command it answers, the printer's state,
// an error code, then the checksum (the sum of the bytes before it).
package com.ixvodor.wewinprinter_api.printer;

import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateHelper;

class ixvodorPrinterParsingProtocol {

    /** What the printer asks the app to do. */
    enum RequestType {
        none,
        pause,
        cancel
    }

    /** How the job goes on after a reply. */
    enum ResponseType {
        success,
        resend,
        resnull,
        wait,
        pause,
        reprint,
        error,
        exit
    }

    static class ResponseResult {
        ResponseType responseType = ResponseType.resnull;
        RequestType requestType = RequestType.none;
        int reError;
    }

    private final ixvodorPrinterOperateHelper helper;

    ixvodorPrinterParsingProtocol(ixvodorPrinterOperateHelper helper) {
        this.helper = helper;
    }

    /**
     * No reply gives resnull and a damaged one resend. The state byte: 0 ready, 1 busy (wait),
     * 2 paused by the printer, 3 cancelled at the printer, 4 print the label again, 5 a fault
     * whose code follows.
     */
    ResponseResult parsingResponseByteArray(byte[] reply) {
        ResponseResult result = new ResponseResult();
        if (reply == null || reply.length == 0) {
            return result;
        }
        result.responseType = ResponseType.resend;
        int length = reply.length >= 3 ? (reply[1] & 0xFF) | (reply[2] & 0xFF) << 8 : 0;
        if (reply.length < 7 || reply[0] != 0x66 || length != reply.length || !checks(reply)) {
            return result;
        }
        switch (reply[4]) {
            case 0:
                result.responseType = ResponseType.success;
                break;
            case 1:
                result.responseType = ResponseType.wait;
                break;
            case 2:
                result.responseType = ResponseType.pause;
                result.requestType = RequestType.pause;
                break;
            case 3:
                result.responseType = ResponseType.exit;
                result.requestType = RequestType.cancel;
                break;
            case 4:
                result.responseType = ResponseType.reprint;
                break;
            case 5:
                result.responseType = ResponseType.error;
                result.reError = reply[5] & 0xFF;
                break;
            default:
                break;
        }
        return result;
    }

    private boolean checks(byte[] reply) {
        byte sent = reply[reply.length - 1];
        reply[reply.length - 1] = 0;
        boolean ok = helper.getCheckNum(reply) == sent;
        reply[reply.length - 1] = sent;
        return ok;
    }
}
