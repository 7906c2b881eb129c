// Stand-in for the RenviVel printer SDK's first engine, which RenviVel2 hands Types 1 and 2:
// a <Row> whose Code is printed as a QR code and whose other elements as text lines.
package RenviVel.RenviVel;

import RenviVel.RenviVel.RenviVel2.RenviVel2;
import RenviVel.RenviVel.RenviVel2.RenviVelCore;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class RenviVel_2 {

    private final Context context;

    public RenviVel_2(Context context) {
        this.context = context;
    }

    public String LabelPrint(String content) {
        String[] printer = new RenviVel2(context).GetDefaultPrinter();
        if (printer[0].isEmpty()) {
            return "<Row><Type>0</Type><Text>未找到可用的打印机！</Text></Row>";
        }
        String code = null;
        List<String> lines = new ArrayList<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Element row = factory.newDocumentBuilder().parse(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            for (Node node = row.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (!(node instanceof Element) || "Type".equalsIgnoreCase(node.getNodeName())) {
                    continue;
                }
                if ("Code".equalsIgnoreCase(node.getNodeName())) {
                    code = node.getTextContent();
                } else {
                    lines.add(node.getTextContent());
                }
            }
        } catch (Exception e) {
            return "<Row><Type>0</Type><Text>数据格式错误！</Text></Row>";
        }
        return new RenviVelCore().print(printer, code, lines.toArray(new String[0]));
    }
}
