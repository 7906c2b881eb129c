/*
 * Static helpers used across the manager code: truncating and rounding floats and doubles,
 * building percent strings, building yyyy-MM-dd strings for month and week ranges, shifting dates
 * stored in maps under MONTHORWEEK, START_TIME and END_TIME, and checking a password rule.
 * stringToDate and dateToString share the yyyy-MM-dd pattern, so a string made by one can be read
 * by the other. getWeekEndDate, addDay and the week-time helpers depend on that round trip. No
 * state is kept between calls, because each helper creates its own formatter or Calendar.
 */
package com.welvitor.android.manager.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    
    public static void printMsg(String str){
        System.out.println(stringToDate(""));
        
    }
    
    /**
     * Formats the current time with the caller's SimpleDateFormat pattern. An invalid pattern
     * throws IllegalArgumentException from the constructor.
     */
    public static String getSystemTimeNow(String timeFormat){
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        Date curDate = new Date(System.currentTimeMillis());
        
        return sdf.format(curDate);
    }
    
    /**
     * Matches curStr exactly and case-sensitively against each element. The method returns false
     * for a null argument, an empty array or a curStr that is blank after trimming, yet the
     * comparison itself uses the untrimmed string.
     */
    public static boolean iscontain(String curStr,String[] destStrArr){
        boolean ret = false;
        if(curStr==null||destStrArr==null) return false;
        if(curStr.trim().length()<1||destStrArr.length<1) return false;
        for(int i=0;i<destStrArr.length;i++){
            if(curStr.equals(destStrArr[i])){
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Appends a new single-entry map {keyStr: valStr} unless a map already in the list holds the
     * same non-empty value under keyStr, so the list works as a de-duplicated set of values for
     * that key. A null list is ignored, null or empty maps are skipped, and a null or empty valStr
     * is never treated as a duplicate.
     */
    public static void addStrToList(List<Map<String,String>> dataList,String keyStr,String valStr){        
        Map<String,String>curMap = new HashMap<String,String>();
        if(dataList == null) return;
        if(dataList.size()<1){
            curMap.put(keyStr, valStr);
            dataList.add(curMap);
        }else{
            boolean ret = false;
            
            // The loop does not stop at the first match; ret only moves from false to true.
            for(int i=0;i<dataList.size();i++){
                Map<String,String> map = dataList.get(i);
                if(map == null||map.size()==0) continue;
                String existStr = map.get(keyStr);
                if(existStr!=null&&existStr.length()>0){
                    if(existStr.equals(valStr)){
                        ret = true;
                    }
                    
                }
            }
            
            curMap.put(keyStr, valStr);
            if(!ret)
                dataList.add(curMap);
            
        }
    }
    
    /**
     * 功能：浮点数的截断
     * @param number
     * @param suffixLen
     * @return
     */
    public static float suffix(float number,int suffixLen){
        // Truncates on the decimal string instead of rounding. For 3.14159f with suffixLen 2, the
        // point is at index 1 and 7 - 1 = 6 > 2, so substring(0, 4) = "3.14" is parsed back. A
        // negative suffixLen falls back to 2.
        if(suffixLen<0) suffixLen = 2;
        String numberStr = String.valueOf(number);
        int index = numberStr.indexOf(".");
        
        // A value that is already short enough comes back unchanged: "2.5" with suffixLen 2 has a
        // length minus index of 2, which is not greater.
        if(index>0 && numberStr.length()-index>suffixLen){
            return Float.parseFloat(numberStr.substring(0, index+suffixLen+1));
        }else
            return number;
    }
    
    /**
     * 功能：浮点数的截断
     * @param number
     * @param suffixLen
     * @return
     */
    public static String suffixs(float number,int suffixLen){
        // Trailing zeros are not padded, so 2.5f with suffixLen 2 gives "2.5".
        return String.valueOf(suffix(number,suffixLen));
    }
    /**
     * 功能：浮点数的截断
     * @param number
     * @return
     */
    public static float suffix(float number){
        return suffix(number,2);
    }
    /**
     * 功能：浮点数的截断
     * @param number
     * @param suffixLen
     * @return
     */
    public static float suffix(String number,int suffixLen){
        // number must parse as a float; otherwise Float.parseFloat throws NumberFormatException,
        // or NullPointerException for null.
        return suffix(Float.parseFloat(number),suffixLen);
    }
    
    
    
    /**
     * 获取两位小数,四舍五入
     * @param dIn
     * @return
     */
    public static double getDoubleTwoSuffix(double dIn){
        // Math.round rounds halves upward, so 2.456 becomes 245.6, then 246, then 2.46.
        return Math.round(dIn*100)/100.0;

    }
    
    /**
     * 获取两位小数,四舍五入
     * @param dIn
     * @return
     */
    public static float getFloatTwoSuffix(float dIn){
        // Math.round(float) returns an int, so an input whose hundredfold lies outside the int
        // range is clamped before the division.
        return Math.round(dIn*100)/100.0f;

    }
    
    /**
     * Rounds the string half-up to two places, keeps only the integer part and multiplies it by
     * 100: "12.345" becomes 12.35, then 12, then "1200". Text that is not a number throws
     * NumberFormatException.
     */
    public static String getStringTwoStuffix1(String bill){
        BigDecimal   b   =   new   BigDecimal(bill).setScale(2,BigDecimal.ROUND_HALF_UP);
        BigInteger bi=b.toBigInteger();  
        int bc = bi.intValue()*100;
        return bc+"";

    }
    /**
     * 保留三位小数后乘以100
     * @param dIn
     * @return
     */
    public static double getDoubleTwoStuffix(double dIn){
        // DecimalFormat rounds HALF_EVEN by default, and the rounded string is parsed back and
        // scaled: 0.12345 becomes "0.123", then about 12.3.
        DecimalFormat decimalFormat=new java.text.DecimalFormat("0.000");//格式化设置   
        String s = decimalFormat.format(dIn);
        return Double.parseDouble(s)*100;

    }
    
    /**
     * 保留三位小数
     * @param dIn
     * @return
     */
    public static double getDoubleFourStuffix(double dIn){
        DecimalFormat decimalFormat=new java.text.DecimalFormat("0.000");//格式化设置   
        String s = decimalFormat.format(dIn);
        // The /100*100 pair leaves the three-decimal value unchanged apart from floating-point
        // error, so 1.23456 gives about 1.235.
        return Double.parseDouble(s)/100*100;

    }
    
    /**
     * 保留两位小数后乘以100并取整
     * @param o
     * @return
     */
    public static double getDoubleTwoStuffix(Object o){
        // format(Object) accepts Number values, and other types throw IllegalArgumentException.
        // For example, 1.234 becomes "1.23" and then 123.0, a whole count of hundredths held in a
        // double.
        DecimalFormat df=new java.text.DecimalFormat("0.00");//格式化设置   
        String s = df.format(o);
        return Math.round(Double.parseDouble(s)*100);

    }

    /**
     * 百分比格式
     * @param val 10.5 1.5/100
     * @return String
     */
    public static String converToPercent(Object val, int suffix){
        // "-" is returned for null, empty or "-" input.
        String out = "-";
        if(val != null && val.toString().length()>=1 && !val.toString().equals("-")){
            // Any other text must parse as a float, or NumberFormatException propagates.
            float fval= Float.parseFloat(val.toString());
          StringBuffer retStr = new StringBuffer();
          // Keeps suffix+2 decimals before scaling, so that suffix digits still follow the point
          // after multiplying by 100. The string cut below drops any extra digits that float
          // multiplication adds.
          retStr.append(suffix(fval,suffix+2)*100);
          int index = retStr.indexOf(".");
          String str = retStr.toString();
          if(index>0&&str.length()-index>suffix){
              retStr.replace(0,str.length(),str.substring(0, index+suffix+1));
          }
          // With 0.5 and suffix 2: suffix(0.5, 4) stays 0.5, times 100 gives "50.0", which has
          // only two characters from the point, so nothing is cut and the result is "50.0%".
          out = retStr.append("%").toString();
        }
        return out;
    }  
    
    public static float test(float dIn){
        return Math.round(dIn*100)/100.0f;
    }
    /**
     * 百分比格式
     * @param val 10.5 1.5/100
     * @return String
     */
    public static String converToPercent(Object val){
        return converToPercent(val,2);
    }  

    
    /*
     * 获取某年某月的月初时间：2011-07-01
     */
    public static String getMonthStartTime(int year,int month){
        // month is 1-based and not range-checked; addZero pads a single-digit month.
        return new StringBuffer().append(year).append("-").append(addZero(month+"")).append("-01").toString();
    }
    
    /*
     * 获取某年某月的月末时间：2011-07-31
     */
    public static String getMonthEndTime(int year,int month){
        // The day comes from getDaysofMonth and is always 28 or more, so it needs no padding.
        return new StringBuffer().append(year).append("-").append(addZero(month+"")).append("-").append(getDaysofMonth(year,month)).toString();
    }

    /*
     * 获取某年某月某周的周初时间
     * @ year:2011
     * @ month:7
     * @ week_on_month:1
     */
    public static String getWeekStartDate(int year, int month,
            int week_on_month, int day_of_week) {
        // Adds 1 to day_of_week before delegating, so the offset weekdatetodata receives is one
        // larger than the caller's.
        return weekdatetodata(year, month, week_on_month,
                day_of_week + 1);
    }
    
    /*
     * 获取某年某月某周的周末时间（周初时间后推6天）
     * @ year:2011
     * @ month:7
     * @ week_on_month:1
     */
    public static String getWeekEndDate(int year, int month, int week_on_month,
            int day_of_week) {
        // The start string is parsed back to a Date and moved six days with Calendar.add, which
        // carries across month and year ends.
        String st = weekdatetodata(year, month, week_on_month, day_of_week + 1);
        Date date = stringToDate(st);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, 6);
        Date newDate = cal.getTime();
        return dateToString(newDate);
    }


    
    /*
     * 功能：将数字格式化为2位
     */
    public static String addZero(String value){
        // Pads by length only: "7" becomes "07", while "12" and "123" are returned as they are. A
        // null value throws NullPointerException.
        if(value.length()<2){
            return "0" + value;
        }else{
            return value;
        }
    }
    
    
    /**
     * Month is 1-based, hence Month-1. The other fields, including the day of month, keep the
     * current date's values.
     */
    public static int getDaysofMonth(int Year, int Month) {
        Calendar c = Calendar.getInstance();   
        c.set(Calendar.YEAR, Year);   
        c.set(Calendar.MONTH, Month-1);//Calendar 0 表示1 月        
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);   
    } 
    
    public static String weekdatetodata(int year, int month, int weekInMonth, int day_of_week) {
            Calendar c = Calendar.getInstance();
            // The time-of-day fields keep their current values, and the yyyy-MM-dd output drops
            // them.
            c.set(year, month - 1, 1);
            int i_week_day = c.get(Calendar.DAY_OF_WEEK);                
            int sumDay = 0;
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). When the 1st is not a Sunday, 7 -
            // i_week_day + 1 counts the days from the 1st through the first Saturday. Example: if
            // the 1st is a Friday (6), with weekInMonth 1 and day_of_week 1, sumDay = 2 + 0 + 1 +
            // 1 = 4, a Monday. A Sunday start with the same inputs gives 0 + 1 + 1 = 2, also a
            // Monday.
            if (i_week_day == 1) {
                sumDay = (weekInMonth -1)*7 + day_of_week +1;
                } else {
                    sumDay = 7 -i_week_day+1+(weekInMonth -1)*7 + day_of_week +1;
            }

            // Calendar is lenient by default, so a sumDay past the month's end rolls into the next
            // month.
            c.set(Calendar.DAY_OF_MONTH, sumDay);

            SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd");
            return sf2.format(c.getTime());
    }
    
    /**
     * When str does not begin with a yyyy-MM-dd date, the stack trace is printed and null is
     * returned, and callers such as addDay then throw NullPointerException.
     */
    public static Date stringToDate(String str){
        SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd");
        Date date=null;
        try {
        date=f.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
       
    }
    
    /**
     * A null dat throws NullPointerException from format.
     */
    public static String dateToString(Date dat){
        SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd");
        return f.format(dat);
    }
    public static int getMaxDay(String syear, String smonth) {
        // 31 is both the value for long months and the fallback when either string fails to parse.
        int iday = 31;
        
        try {
            int iyear = Integer.parseInt(syear);
            int imonth = Integer.parseInt(smonth);
            // The literals with a leading zero are octal, but each is below 8, so each equals its
            // decimal value.
            if(imonth == 01 || imonth==03 || imonth==05 || imonth==07 || imonth==8 || imonth==10 || imonth==12){
               iday = 31;
            }else if(imonth==04 || imonth==06 || imonth==9 || imonth==11){
              iday = 30;
            }else{
                //判断该年是否为润年
                if((iyear%4==0 && iyear % 100!= 0) || iyear % 400 == 0){
                    // This branch is reached for month 2 and for any number outside 1-12. A leap
                    // year is divisible by 4 but not by 100, or is divisible by 400, so 2000 gives
                    // 29 and 1900 gives 28.
                    iday = 29;
                }else{
                    iday = 28;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iday;
    }
    
    public static Date addDay(String curDate,int curdays){
        // Date.setDate normalizes out-of-range days, so adding 1 to the 31st lands on the next
        // month's 1st, and -6 can cross back into the previous month.
        Date date=stringToDate(curDate);
        date.setDate(date.getDate()+curdays);
        return date;
    }
    public static void calWeekTime(Map<String,String> inputMap){
        // Only a MONTHORWEEK of "1" changes the map; any other value, or a missing one, leaves it
        // as it is.
        String MONTHORWEEK = inputMap.get("MONTHORWEEK");
        if(MONTHORWEEK==null||MONTHORWEEK.trim().trim().length()<0) return;
        if(MONTHORWEEK.equals("1")){ // 周
            // A missing END_TIME throws NullPointerException here. START_TIME takes the old
            // END_TIME, and END_TIME moves one day later.
            String endTime = inputMap.get("END_TIME").toString();
            inputMap.put("START_TIME", endTime);
            // END_TIME still holds its old value here, because only START_TIME has been replaced
            // so far.
            inputMap.put("END_TIME",dateToString(addDay(inputMap.get("END_TIME"),1)));
        }

        
    }
    // 周情况下：开始时间向前推6天，结束时间向前推1天
    public static void resetWeekTime(Map<String,String> inputMap){        
        String MONTHORWEEK = inputMap.get("MONTHORWEEK");
        if(MONTHORWEEK==null||MONTHORWEEK.trim().trim().length()<0) return;
        if(MONTHORWEEK.equals("1")){ // 周
            // Both keys must be present and parse as yyyy-MM-dd, or toString or addDay throws
            // NullPointerException.
            String startTime = inputMap.get("START_TIME").toString();
            String endTime = inputMap.get("END_TIME").toString();
            inputMap.put("START_TIME", dateToString(addDay(startTime,-6)));
            inputMap.put("END_TIME",dateToString(addDay(endTime,-1)));
        }
    
    }
    /**
     * 密碼：6-18位，含数字、小写字母、大写字母、特殊字符中的至少三种
     * @param password
     * @return
     */
    public static boolean checkpPassword(String password){
        boolean w=false;
        // Each of the four lookahead alternatives demands one character from three of the four
        // classes (upper case, lower case, digit, anything else). Spaces and non-ASCII letters
        // count in the last class.
        String regex1 = "^(?:(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])" +
        "|(?=.*[A-Z])(?=.*[a-z])(?=.*[^A-Za-z0-9])" +
        "|(?=.*[A-Z])(?=.*[0-9])(?=.*[^A-Za-z0-9])" +
        "|(?=.*[a-z])(?=.*[0-9])(?=.*[^A-Za-z0-9])).{6,18}";

        Pattern pattern = Pattern.compile(regex1);
        Matcher mc = pattern.matcher(password);
        // matches() requires the whole string to fit .{6,18}: "abc123" fails with two classes, and
        // "abc12!" passes. A null password throws NullPointerException.
        w=mc.matches();
        return w;
    }

}
