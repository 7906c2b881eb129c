package standin.ocr;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.Http;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the OCR host (POST ocr/api/ocr/getInfo with {"img": Base64 JPEG}): a plain HTTP
 * server on a free loopback port. It reads the posted picture and answers in OcrBean's form
 * {code, msg, data} with the text that is machine-readable in it, a QR code's or a barcode's
 * (ZXing); it recognises no handwriting or print. code 0 with the text, 1 when the picture holds
 * none or cannot be read.
 */
public final class OcrServer {

    private final HttpServer server;

    private OcrServer() {
        server = Http.onFreeLoopbackPort("OCR stand-in");
        server.createContext("/ocr/api/ocr/getInfo", this::getInfo);
    }

    public static OcrServer start() {
        OcrServer ocr = new OcrServer();
        ocr.server.start();
        return ocr;
    }

    /**
     * The host address the app is pointed at, e.g. http://127.0.0.1:40124/
     */
    public String host() {
        return Http.address(server) + "/";
    }

    private void getInfo(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        String text = null;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] jpeg = Base64.getDecoder().decode(JsonParser.parseString(body).getAsJsonObject().get("img").getAsString());
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
            text = image == null ? null : read(image);
        } catch (RuntimeException e) {
            // not a JSON body with a Base64 picture: nothing to read
        }
        reply.addProperty("code", text == null ? 1 : 0);
        reply.addProperty("msg", text == null ? "未识别到文字" : "识别成功");
        if (text != null) {
            reply.addProperty("data", text);
        }
        Http.send(exchange, 200, "application/json; charset=utf-8", reply.toString());
    }

    private static String read(BufferedImage image) {
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
