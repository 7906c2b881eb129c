/*
 * SAX handler that fills one WeatherConditionModel from an XML weather document. startDocument
 * creates a fresh model, and startElement records the element name and clears the text buffer.
 * characters appends text and copies the whole buffer into the setter for the current element.
 * endElement clears the name, so text between elements is not stored. getWeatherConditionModel
 * returns the filled model once parsing ends.
 */
package com.welvitor.android.manager.weatherforecast;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XinLangWeatherHandler extends DefaultHandler{
    private WeatherConditionModel weatherConditionModel;
    private String tagName;
    /**
     * One buffer is reused for every element.
     */
    private final StringBuilder text=new StringBuilder();
    public void characters(char[] ch, int start, int length)
        throws SAXException {
       // SAX may deliver an element's text in several chunks, and each call passes the whole
       // buffer again, so the last call leaves the complete value. Elements not listed here are
       // ignored.
       text.append(ch, start, length);
       if("city".equals(tagName)){
          weatherConditionModel.setCity(text.toString());
       }else if("status1".equals(tagName)){
          weatherConditionModel.setStatus1(text.toString());
       }else if("figure1".equals(tagName)){
           weatherConditionModel.setFigure1(text.toString());
       }else if("direction1".equals(tagName)){
           weatherConditionModel.setDirection1(text.toString());
       }else if("power1".equals(tagName)){
           weatherConditionModel.setPower1(text.toString());
       }else if("temperature1".equals(tagName)){
           weatherConditionModel.setTemperature1(text.toString());
       }else if("temperature2".equals(tagName)){
           weatherConditionModel.setTemperature2(text.toString());
       }else if("tgd1".equals(tagName)){
           weatherConditionModel.setTgd1(text.toString());
       }else if("chy_l".equals(tagName)){
           weatherConditionModel.setChy_l(text.toString());
       }else if("chy_shuoming".equals(tagName)){
           weatherConditionModel.setChy_shuoming(text.toString());
       }else if("yd_l".equals(tagName)){
           weatherConditionModel.setYd_l(text.toString());
       }else if("yd_s".equals(tagName)){
           weatherConditionModel.setYd_s(text.toString());
       }else if("savedate_weather".equals(tagName)){
           weatherConditionModel.setSavedate_weather(text.toString());
       }
    }
    public WeatherConditionModel getWeatherConditionModel() {
        return weatherConditionModel;
    }
    /**
     * startDocument replaces the model, so a model set here before parsing is discarded.
     */
    public void setWeatherConditionModel(WeatherConditionModel weatherConditionModel) {
        this.weatherConditionModel = weatherConditionModel;
    }
    public void endDocument() throws SAXException {
        super.endDocument();
    }
    public void endElement(String uri, String localName, String name)throws SAXException {
       tagName="";
    }
    public void startDocument() throws SAXException {
       weatherConditionModel=new WeatherConditionModel();

    }
    public void startElement(String uri, String localName, String name,Attributes attributes) throws SAXException {
       // localName is empty unless the parser is namespace-aware (WeatherForecast makes it so).
       tagName=localName;
       text.setLength(0);
     }

   
}
