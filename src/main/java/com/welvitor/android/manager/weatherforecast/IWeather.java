package com.welvitor.android.manager.weatherforecast;

import java.io.InputStreamReader;

/**
 *  发送天气请求的接口
 */
public interface IWeather {  
	/** 
	 * 发送请求得到天气预报内容(字节流的形式)
	 * @param city
	 * @return
	 * @throws Exception 
	 */
	public  InputStreamReader getWeatherRequest(String city,int day,int type) throws Exception;
	
	/** 
	 * 实现抽象的解析接口
	 * @return
	 */
	public  boolean parseWeather(int day,int type);

	/** 
	 * 将天气请求后的返回内容回调 
	 * @param inputStream
	 */
	public  void onParseWeather(InputStreamReader inputStream,int day,int type);
}
