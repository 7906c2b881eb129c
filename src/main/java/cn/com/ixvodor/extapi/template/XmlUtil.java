/*
 * Reads an XML string with a pull parser into PrintInfo records, one per Print element. A Print
 * start tag opens a fresh record and text list, Code and Type children set its fields, each Text
 * child appends a line in document order, and the Print end tag attaches the lines and adds the
 * record to the result.
 */
package cn.com.ixvodor.extapi.template;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlUtil {
    /**
     * 解析xml字符串，出错时返回null
     */
    public static List<PrintInfo> getPrintInfos(String xmlString){
        //创建xml解析器
        XmlPullParser parser = Xml.newPullParser();
        try {
            InputStream is = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
            //初始化
            parser.setInput(is,"UTF-8");
            //获取解析事件
            int type= parser.getEventType();
            PrintInfo printInfo = null;
            List<String> textList = null;
            List<PrintInfo> printInfos = null;
            //循环解析，直到文档结束
            while (type != XmlPullParser.END_DOCUMENT) {
                // nextText moves the parser to the child's end tag, so that tag never reaches the
                // END_TAG case; a Code or Type tag outside any Print, or a Text tag before the
                // first Print, finds no record, throws, and makes the whole call return null.
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        printInfos = new ArrayList<PrintInfo>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("Print".equals(parser.getName())) {
                            printInfo = new PrintInfo();
                            textList = new ArrayList<>();
                        } else if ("Code".equals(parser.getName())) {
                            printInfo.setCode(parser.nextText());
                        } else if ("Type".equals(parser.getName())) {
                            printInfo.setType(parser.nextText());
                        } else if ("Text".equals(parser.getName())) {
                            textList.add(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("Print".equals(parser.getName())) {
                            printInfo.setTextList(textList);
                            printInfos.add(printInfo);
                            printInfo = null;
                        }
                        break;
                }
                //解析完成后推到下一个事件
                type = parser.next();
            }
            is.close();
            return printInfos;
        } catch (Exception e) {
            // Any parse or encoding error is printed and ends in a null result, which callers
            // treat as a failure.
            e.printStackTrace();
        }
        return null;
    }
}
