/*
 * Runs one weather request off the calling thread. sendWeatherRequest stores the callback, city,
 * day and type, then starts the thread, and run hands the stream from getWeatherRequest straight
 * to onParseWeather. Failures are printed, and for day 3 only they are also reported through the
 * callback cast to ManagerActivity and WeatherForecast.
 */
package com.welvitor.android.manager.weatherforecast;

import com.welvitor.android.ManagerActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class WeatherThread extends Thread{
	private final static String TAG ="WeatherThread";
	IWeather iWeather=null;
	String city=null;
    int day=0;
    int type=0;
	public void sendWeatherRequest(IWeather iWeather,String city,int day,int type){
		this.iWeather=iWeather;
		this.city=city;
		this.day=day;
		this.type=type;
		// A Thread can be started only once, so each request needs a new WeatherThread.
		this.start();
	}
	
	public void run(){
	   if(iWeather!=null){
		   postWeather();
	   }	
	}
	
	private void postWeather(){
		if(iWeather!=null){
			try{
			InputStreamReader response=iWeather.getWeatherRequest(city,day,type);
				 iWeather.onParseWeather(response,day, type);
			}catch(Exception ex){
				ex.printStackTrace();
				handleException(ex);
			}	
		}
		
	}
	
	/**
	 * UnsupportedEncodingException is tested first because it is a subclass of IOException.
	 */
	private void handleException(Exception ex){
		//处理编码格式不支持的情况
		if(ex instanceof UnsupportedEncodingException){
            if(day==3){
    			((ManagerActivity)iWeather).showToast("编码格式不支持");
                ((ManagerActivity)iWeather).runOnUiThread(() -> ((WeatherForecast)iWeather).btnUpdate.clearAnimation());
            }
		}else if(ex instanceof IOException){
			if(day==3){
				((ManagerActivity)iWeather).dismissDialog();
				((ManagerActivity)iWeather).runOnUiThread(() -> ((WeatherForecast)iWeather).btnUpdate.clearAnimation());
				((ManagerActivity)iWeather).showToast("暂时无法连接到天气预报服务器，请确认网络是否通畅，稍后再试");
			}
		}
	}
}
