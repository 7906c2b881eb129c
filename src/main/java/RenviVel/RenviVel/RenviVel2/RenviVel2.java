/*
 * Routes a label print request, given as an XML Row string whose first child is a Type element, to
 * a Bluetooth printer. LabelPrint first looks up a bonded printer through GetDefaultPrinter and
 * stores it in the macAddress field. Under a lock, it then sends types 1 and 2 to RenviVel_2 and
 * types 3 to 14 to ParXML. ParXML parses the row and copies the text of its children, by position,
 * into a Label subclass chosen by type or, for some types, by child count. It passes that label
 * with the stored printer to a lazily created RenviVelCore. Failures detected here come back as a
 * Row string with Type 0 and a message in Text.
 */
package RenviVel.RenviVel.RenviVel2;

import RenviVel.RenviVel.RenviVel_2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 硬件接口类
 */
public class RenviVel2 {

    /**
     * This context is passed on to RenviVel_2 and to every PrintLabel call.
     */
    Context _context = null;
    // Name and Bluetooth address of the opened printer.
    String[] macAddress = new String[]{"", ""};

    /**
     * Left null until GetDefaultPrinter needs it, which then fills it with the system default
     * adapter; being public, a caller can assign it beforehand and that adapter is used instead.
     */
    public BluetoothAdapter bluetoothAdapter;
    // RenviVelCore instance
    RenviVelCore kp = null;

    /**
     * Only stores the context; no printer lookup or parsing happens until LabelPrint is called.
     */
    public RenviVel2(Context context) {
        _context = context;
    }

    /**
     * 打印标签。
     *
     * @param content 标签内容。
     * @return 返回标签打印结果
     */
    public String LabelPrint(String content) {
        // Default result, returned when content is non-empty but matches none of the type prefixes
        // below.
        String msg = "<Row><Type>0</Type><Text>打印条码失败！</Text></Row>";
        // Overwrites the field on every call; ParXML reads this field, so this must run before
        // ParXML for the label to go to the printer found now.
        macAddress = GetDefaultPrinter();
        // An empty name means no bonded device matched a supported prefix; this returns before the
        // lock and before content is checked, so a null content with no printer yields the
        // printer-not-found row rather than the empty-content row.
        if (macAddress[0].length() == 0) {
            msg = "<Row><Type>0</Type><Text>未找到可用的打印机！</Text></Row>";
            return msg;
        }

        // A string literal is interned, so every RenviVel2 instance in the process locks the same
        // object and only one dispatch below runs at a time.
        synchronized ("Lock") {
            if (content == null || content.equalsIgnoreCase("")) {
                msg = "<Row><Type>0</Type><Text>打印内容不允许为空！</Text></Row>";
                return msg;
            }

            // Matching is a case-insensitive prefix test, so the Type element must come first with
            // no whitespace or XML declaration before it; "<Row><Type>10</Type>" does not match
            // the type 1 prefix because the character after "1" is "0", not "<", so the prefixes
            // never overlap.
            if (content.toLowerCase().startsWith("<row><type>1</type>")) {
                // Types 1 and 2 are handed to RenviVel_2 with the same context.
                RenviVel_2 renviVel = new RenviVel_2(_context);
                return renviVel.LabelPrint(content);
            } else if (content.toLowerCase().startsWith("<row><type>2</type>")) {
                RenviVel_2 renviVel = new RenviVel_2(_context);
                return renviVel.LabelPrint(content);
            } else if (content.toLowerCase().startsWith("<row><type>3</type>")) {
                // Types 3 to 14 all go to ParXML, which repeats the prefix test to pick the label
                // class.
                return ParXML(content);
            } else if (content.toLowerCase().startsWith("<row><type>4</type>")) {
                return ParXML(content);
            } else if (content.toLowerCase().startsWith("<row><type>5</type>")) {
                return ParXML(content);
            } else if (content.toLowerCase().startsWith("<row><type>6</type>")) {
                return ParXML(content);
            } else if (content.toLowerCase().startsWith("<row><type>7</type>")) {
                return ParXML(content);
            } else if (content.toLowerCase().startsWith("<row><type>8</type>")) {
                return ParXML(content);
            } else if (content.toLowerCase().startsWith("<row><type>9</type>")) {
                return ParXML(content);
            } else if (content.toLowerCase().startsWith("<row><type>10</type>")) {
                return ParXML(content);
            } else if (content.toLowerCase().startsWith("<row><type>11</type>")) {
                return ParXML(content);
            } else if (content.toLowerCase().startsWith("<row><type>12</type>")) {
                return ParXML(content);
            } else if (content.toLowerCase().startsWith("<row><type>13</type>")) {
                return ParXML(content);
            } else if (content.toLowerCase().startsWith("<row><type>14</type>")) {
                return ParXML(content);
            }
        }
        // Reached for any other type, such as 0 or 15, or for content with leading whitespace or a
        // declaration.
        return msg;
    }

    /**
     * Package-private; relies on the macAddress field already holding the printer found by
     * LabelPrint, and throws no checked exceptions because configuration, parse and I/O errors are
     * turned into Type 0 rows.
     */
    String ParXML(String content) {
        // 实例化一个文档构建器工厂
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Refuse DOCTYPE declarations where the parser supports it, to keep external entities out
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        DocumentBuilder builder = null;
        try {
            // 通过文档构建器工厂获取一个文档构建器
            builder = factory.newDocumentBuilder();
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            e.printStackTrace();
            return "<Row><Type>0</Type><Text>" + e.getMessage() + "</Text></Row>";
        }
        // getBytes uses the platform default charset, UTF-8 on Android, which matches what an XML
        // parser assumes when the content has no encoding declaration.
        ByteArrayInputStream stream = new ByteArrayInputStream(content.getBytes());

        Document doc = null;
        Label label = null;
        try {
            // 通过文档通过文档构建器构建一个文档实例
            doc = builder.parse(stream);
            // The document's children are normally just the Row root element, which item(0) below
            // is taken to be.
            NodeList nodeList = doc.getChildNodes();
            if (nodeList.getLength() == 0) {
                return "<Row><Type>0</Type><Text>数据格式错误！</Text></Row>";
            }

            // Children of the root, counted including any whitespace text nodes, so positions
            // assume elements written back to back; item(0) is the Type element and items 1 upward
            // hold the payload.
            nodeList = nodeList.item(0).getChildNodes();
            int nodeCount = nodeList.getLength();

            // Only child position matters, not element names:
            // "<Row><Type>5</Type><A>X1</A><B>Pump</B></Row>" gives nodeCount 3, Code "X1" and
            // Name "Pump"; children beyond those read are ignored.
            if (content.toLowerCase().startsWith("<row><type>5</type>")) {
                // Each typed branch checks the minimum count needed by the highest item it reads,
                // so the item calls below stay inside the list.
                if (nodeCount < 3) {
                    return "<Row><Type>0</Type><Text>数据格式错误！</Text></Row>";
                }
                String code = nodeList.item(1).getTextContent();
                String name = nodeList.item(2).getTextContent();
                wangyuan label1 = new wangyuan();
                label1.Name = name;
                label1.Code = code;
                label = label1;
            } else if (content.toLowerCase().startsWith("<row><type>6</type>")) {
                if (nodeCount < 3) {
                    return "<Row><Type>0</Type><Text>数据格式错误！</Text></Row>";
                }
                String code = nodeList.item(1).getTextContent();
                String name = nodeList.item(2).getTextContent();
                jizha label1 = new jizha();
                label1.Name = name;
                label1.Code = code;
                label = label1;
            } else if (content.toLowerCase().startsWith("<row><type>7</type>")) {
                if (nodeCount < 4) {
                    return "<Row><Type>0</Type><Text>数据格式错误！</Text></Row>";
                }
                String code = nodeList.item(1).getTextContent();
                String name = nodeList.item(2).getTextContent();
                String ip = nodeList.item(3).getTextContent();
                shujushebei label1 = new shujushebei();
                label1.Name = name;
                label1.Code = code;
                label1.IP = ip;
                label = label1;
            } else if (content.toLowerCase().startsWith("<row><type>8</type>")) {
                if (nodeCount < 4) {
                    return "<Row><Type>0</Type><Text>数据格式错误！</Text></Row>";
                }
                String text1 = nodeList.item(1).getTextContent();
                String text2 = nodeList.item(2).getTextContent();
                String text3 = nodeList.item(3).getTextContent();
                zhuangji label1 = new zhuangji();
                label1.text1 = text1;
                label1.text2 = text2;
                label1.text3 = text3;
                label = label1;
            } else if (content.toLowerCase().startsWith("<row><type>9</type>")) {
                if (nodeCount < 7) {
                    return "<Row><Type>0</Type><Text>数据格式错误！</Text></Row>";
                }
                String text1 = nodeList.item(1).getTextContent();
                String text2 = nodeList.item(2).getTextContent();
                String text3 = nodeList.item(3).getTextContent();
                String text4 = nodeList.item(4).getTextContent();
                String text5 = nodeList.item(5).getTextContent();
                String text6 = nodeList.item(6).getTextContent();
                dianlu label1 = new dianlu();
                // Types 9 and 13 put item 1 into Code and items 2 to 6 into text1 to text5, so
                // each text field is numbered one lower than its position.
                label1.Code = text1;
                label1.text1 = text2;
                label1.text2 = text3;
                label1.text3 = text4;
                label1.text4 = text5;
                label1.text5 = text6;
                label = label1;
            } else if (content.toLowerCase().startsWith("<row><type>10</type>")) {
                if (nodeCount < 5) {
                    return "<Row><Type>0</Type><Text>数据格式错误！</Text></Row>";
                }
                String text1 = nodeList.item(1).getTextContent();
                String text2 = nodeList.item(2).getTextContent();
                String text3 = nodeList.item(3).getTextContent();
                String text4 = nodeList.item(4).getTextContent();
                dianlu2 label1 = new dianlu2();
                label1.Code = text1;
                label1.text1 = text2;
                label1.text2 = text3;
                label1.text3 = text4;
                label = label1;
            } else if (content.toLowerCase().startsWith("<row><type>13</type>")) {
                if (nodeCount < 7) {
                    return "<Row><Type>0</Type><Text>数据格式错误！</Text></Row>";
                }
                String text1 = nodeList.item(1).getTextContent();
                String text2 = nodeList.item(2).getTextContent();
                String text3 = nodeList.item(3).getTextContent();
                String text4 = nodeList.item(4).getTextContent();
                String text5 = nodeList.item(5).getTextContent();
                String text6 = nodeList.item(6).getTextContent();
                dianlu3 label1 = new dianlu3();
                label1.Code = text1;
                label1.text1 = text2;
                label1.text2 = text3;
                label1.text3 = text4;
                label1.text4 = text5;
                label1.text5 = text6;
                label = label1;
            } else if (content.toLowerCase().startsWith("<row><type>14</type>")) {
                if (nodeCount < 5) {
                    return "<Row><Type>0</Type><Text>数据格式错误！</Text></Row>";
                }
                String text1 = nodeList.item(1).getTextContent();
                String text2 = nodeList.item(2).getTextContent();
                String text3 = nodeList.item(3).getTextContent();
                String text4 = nodeList.item(4).getTextContent();
                dianlu4 label1 = new dianlu4();
                label1.Code = text1;
                label1.text1 = text2;
                label1.text2 = text3;
                label1.text3 = text4;
                label = label1;
            } else if (content.toLowerCase().startsWith("<row><type>12</type>")) {
                if (nodeCount < 7) {
                    return "<Row><Type>0</Type><Text>数据格式错误！</Text></Row>";
                }
                String text1 = nodeList.item(1).getTextContent();
                String text2 = nodeList.item(2).getTextContent();
                String text3 = nodeList.item(3).getTextContent();
                String text4 = nodeList.item(4).getTextContent();
                String text5 = nodeList.item(5).getTextContent();
                String text6 = nodeList.item(6).getTextContent();
                // Type 12 and the seven-child fallback below fill the same six fields from the
                // same positions.
                guanglu3 label1 = new guanglu3();
                label1.Code = text1;
                label1.CodeName = text2;
                label1.Name = text3;
                label1.LocalPort = text4;
                label1.AcrossPort = text5;
                label1.WorkNumber = text6;
                label = label1;
            } else if (content.toLowerCase().startsWith("<row><type>11</type>")) {
                if (nodeCount < 4) {
                    return "<Row><Type>0</Type><Text>数据格式错误！</Text></Row>";
                }
                String text1 = nodeList.item(1).getTextContent();
                String text2 = nodeList.item(2).getTextContent();
                String text3 = nodeList.item(3).getTextContent();
                guanglu4 label1 = new guanglu4();
                // Here and in the four-child fallback, Code, CodeName and Name come from items 1,
                // 2 and 3.
                label1.Name = text3;
                label1.Code = text1;
                label1.CodeName = text2;
                label = label1;
            } else if (nodeCount == 4) {
                String text1 = nodeList.item(1).getTextContent();
                String text2 = nodeList.item(2).getTextContent();
                String text3 = nodeList.item(3).getTextContent();
                QS03F150 label1 = new QS03F150();
                label1.Name = text3;
                label1.Code = text1;
                label1.CodeName = text2;
                label = label1;
            } else if (nodeCount == 7) {
                String text1 = nodeList.item(1).getTextContent();
                String text2 = nodeList.item(2).getTextContent();
                String text3 = nodeList.item(3).getTextContent();
                String text4 = nodeList.item(4).getTextContent();
                String text5 = nodeList.item(5).getTextContent();
                String text6 = nodeList.item(6).getTextContent();
                QD03F400 label1 = new QD03F400();
                label1.Code = text1;
                label1.CodeName = text2;
                label1.Name = text3;
                label1.LocalPort = text4;
                label1.AcrossPort = text5;
                label1.WorkNumber = text6;
                label = label1;
            } else {
                return "<Row><Type>0</Type><Text>数据格式错误！</Text></Row>";
            }

            // Created once per RenviVel2 and reused for later prints.
            if (kp == null) {
                kp = new RenviVelCore();
            }

            // label holds one of the classes built above, each assignable to Label; the current
            // macAddress array, name then address, is passed along with it.
            return kp.PrintLabel(_context, macAddress, label);
        } catch (org.xml.sax.SAXException e) {
            // Malformed content, including a DOCTYPE rejected by the feature set above when the
            // parser supports it, ends here as a Type 0 row carrying the parser's message.
            e.printStackTrace();
            return "<Row><Type>0</Type><Text>" + e.getMessage() + "</Text></Row>";
        } catch (IOException e) {
            e.printStackTrace();
            return "<Row><Type>0</Type><Text>" + e.getMessage() + "</Text></Row>";
        }
    }

    /**
     * Get the first bonded Bluetooth printer of a supported model.
     *
     * @return Printer name and Bluetooth address, both empty if none was found.
     */
    public String[] GetDefaultPrinter() {
        // This local array shadows the field; LabelPrint is what copies the result into the field.
        String[] macAddress = new String[]{"", ""};
        if (bluetoothAdapter == null)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The iteration order of this set decides which printer is chosen when several supported
        // printers are bonded.
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : pairedDevices) {
            String id = device.getAddress();
            String deviceName = device.getName();
            // Devices whose name is not available are skipped.
            if (deviceName == null) {
                continue;
            }
            // Matching and the returned name both use the upper-cased form, so "kp50-123" matches
            // and is returned as "KP50-123".
            String name = deviceName.toUpperCase();
            if (name.startsWith("T10") || name.startsWith("KP50") || name.startsWith("D10") || name.startsWith("D20") || name.startsWith("M4")) {
                macAddress[0] = name;
                macAddress[1] = id;
                // Stops at the first match; with none, both slots stay empty, which LabelPrint
                // treats as no printer.
                break;
            }
        }
        return macAddress;
    }


}
