// Stand-in for the wewin printer SDK: a text as its UTF-16 units in \\uXXXX escapes, "ab" gives "\\u0061\\u0062".
package cn.com.ixvodor.extapi.universal;

public class ConversionUtils {

    public static String string2Unicode(String text) {
        StringBuilder unicode = new StringBuilder();
        for (char c : text.toCharArray()) {
            unicode.append(String.format("\\u%04x", (int) c));
        }
        return unicode.toString();
    }
}
