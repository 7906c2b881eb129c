/*
 * Shows a four-day weather forecast for one city and keeps each day's reply on disk as
 * city<day>_<type>.xml, where type 2 holds the saved default city and type 3 the last other city
 * looked up. On first launch no city is saved, so the user's city is requested from the server
 * with a JSON body, saved to preferences, and then four weather requests go out. Each weather
 * request runs on a WeatherThread: getWeatherRequest opens the URL and onParseWeather stores the
 * reply, then posts a message to weatherHandler on the UI thread. When the handler has counted
 * four replies it parses the four files and fills the views. Static fields city, count, sum and
 * updateTime are shared by every path, and icons are cached as png files that are downloaded when
 * missing.
 */
package com.welvitor.android.manager.weatherforecast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.IGetAndParseJson;
import com.welvitor.android.manager.res.Res;
import com.welvitor.android.manager.util.CustomDialog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class WeatherForecast extends ManagerActivity implements IWeather {

    /* 本类用于显示天气预报 */
    private static final int SEARCH_CITY = 1;
    /**
     * Used both as a request type and as the suffix of the weather file names, so a day-1 default
     * file is "city1_2.xml" and a day-1 temporary file is "city1_3.xml".
     */
    private static final int SEARCH_DEFALUT_WEATHER = 2;
    private static final int SEARCH_TEMP_WEATHER = 3;
    private static final String TAG = "WeatherForecast";
    private TextView temperature, lowandhigh, detailinfo, wind, winddetail,
            cityName, daydate, weekdate, daydate1, low1, high1, weekdate1,
            daydate2, low2, high2, weekdate2, daydate3, low3, high3, weekdate3,
            sports, setcitydefault;
    private GridView mCityGridView;
    public Button btnUpdate;
    private SimpleAdapter simpleAdapter;
    private Dialog mDialog;
    private ImageView curIcon, weathericon1, weathericon2, weathericon3;
    private AlertDialog alertDialog;
    /**
     * Supplies the session and user ids for the city request body.
     */
    private static DataSource mDataSource = DataSource.getInstance();
    private AutoCompleteTextView autoOtherCity;
    private LinearLayout otherCityView, lytCityGridView;
    /**
     * Text size in pixels as set by the layout, restored for short city names in setDate2Views.
     */
    private float cityNameTextSize;
    /**
     * Static, so it keeps its value across instances of the activity; it names the city whose
     * weather is shown or being fetched, and button handlers read it later.
     */
    private static String city = "";
    /**
     * One row per selectable city, with keys "id" and "name", backing the city grid.
     */
    private List<HashMap<String, String>> listCity = new ArrayList<HashMap<String, String>>();
    /**
     * Date of the day-0 data last put on screen; onCreate turns it into a "updated N days ago"
     * toast.
     */
    private static String updateTime = "";
    /**
     * Number of weather replies handled by weatherHandler since the last reset; the views are
     * filled and the counter reset when it reaches 4.
     */
    private static int count = 0;
    /**
     * Number of short, unusable weather replies; at 4 a "city not found" toast is shown and the
     * counter is reset.
     */
    private static int sum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Three start paths: no saved city asks the server for one; a saved city with all four
        // cached default files is shown from disk with no network use; otherwise the four days are
        // fetched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weatherforecast);
        iniViews();
        initCityView();
        city = getSavedCity();
        if ("".equals(city)) {
            getUserCity();
        } else {
            // Cached files are shown as they are; updateTime is set by setDate2Views for day 0, so
            // the toast reports the age of that data.
            if (hasFile()) {
                for (int i = 0; i < 4; ++i) {
                    setDate2Views(i, SEARCH_DEFALUT_WEATHER);
                }
                if (!"".equals(updateTime))
                    Toast.makeText(this, updateTime(updateTime),
                            Toast.LENGTH_SHORT).show();
                return;
            }
            // The progress dialog is dismissed by parseWeather once the fourth reply has been
            // counted.
            showProgress(null, "获取数据中，请稍后...", null, null, true);
            for (int i = 0; i < 4; ++i) {
                sendRequest(this, city, i, SEARCH_DEFALUT_WEATHER);
            }
        }
    }

    /**
     * judge if at least four files are saved
     */
    public boolean hasFile() {
        // fileList() returns every private file, downloaded icon png files included, so only the
        // default-city weather files for days 0 to 3 are counted.
        String[] fileNameList = fileList();
        int num = 0;
        for (int i = 0; i < fileNameList.length; ++i) {
            if (fileNameList[i].matches("city[0-3]_" + SEARCH_DEFALUT_WEATHER + "\\.xml")) {
                ++num;
            }
        }
        if (num >= 4) {
            return true;
        }
        return false;
    }

    /**
     * initial controls
     */
    public void iniViews() {
        // Views are looked up once; the clickable ones all route to this activity's onClick.
        temperature = (TextView) findViewById(R.id.temperature);
        lowandhigh = (TextView) findViewById(R.id.lowandhigh);
        detailinfo = (TextView) findViewById(R.id.detail);
        wind = (TextView) findViewById(R.id.wind);
        winddetail = (TextView) findViewById(R.id.winddetail);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(this);
        cityName = (TextView) findViewById(R.id.cityName);
        // getTextSize returns pixels, which is why the size is restored later with
        // COMPLEX_UNIT_PX.
        cityNameTextSize = cityName.getTextSize();
        cityName.setOnClickListener(this);
        setcitydefault = (TextView) findViewById(R.id.setcitydefault);
        setcitydefault.setOnClickListener(this);
        sports = (TextView) findViewById(R.id.sports);

        daydate = (TextView) findViewById(R.id.daydate);
        weekdate = (TextView) findViewById(R.id.weekdate);
        curIcon = (ImageView) findViewById(R.id.curIcon);

        daydate1 = (TextView) findViewById(R.id.daydate1);
        weekdate1 = (TextView) findViewById(R.id.weekdate1);
        weathericon1 = (ImageView) findViewById(R.id.weathericon1);
        low1 = (TextView) findViewById(R.id.low1);
        high1 = (TextView) findViewById(R.id.high1);

        daydate2 = (TextView) findViewById(R.id.daydate2);
        weekdate2 = (TextView) findViewById(R.id.weekdate2);
        weathericon2 = (ImageView) findViewById(R.id.weathericon2);
        low2 = (TextView) findViewById(R.id.low2);
        high2 = (TextView) findViewById(R.id.high2);

        daydate3 = (TextView) findViewById(R.id.daydate3);
        weekdate3 = (TextView) findViewById(R.id.weekdate3);
        weathericon3 = (ImageView) findViewById(R.id.weathericon3);
        low3 = (TextView) findViewById(R.id.low3);
        high3 = (TextView) findViewById(R.id.high3);
    }

    public void initCityView() {
        // Each entry of the constant city map becomes one grid cell showing its name.
        Iterator<String> iterator = Constant.city2_weatherHasMap.keySet()
                .iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String city = Constant.city2_weatherHasMap.get(key);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("id", key);
            hashMap.put("name", city);
            listCity.add(hashMap);
        }
        // The grid is inflated on its own and shown inside a CustomDialog, which onClick opens
        // when the city name is tapped.
        lytCityGridView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.report_gridview, null);

        mCityGridView = (GridView) lytCityGridView.findViewById(R.id.grdReport);
        simpleAdapter = new SimpleAdapter(this, listCity,
                R.layout.report_textview, new String[] { "name" },
                new int[] { R.id.txtRepDlgCity });
        mCityGridView.setAdapter(simpleAdapter);
        mCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {

                // city is static and is set for a listed city before any lookup; the "其他" entry
                // leaves it until the input dialog sets it. onClick and the refresh button later
                // read it.
                String selected = listCity.get(position).get("name");

                // The "其他" entry opens a free-text dialog instead of selecting a city.
                if ("其他".equals(selected)) {
                    alertDialog = creatOtherDialog().create();
                    // replace the dialog's button handler so that clicking a button does not dismiss it
                    try {
                        Field field = alertDialog.getClass().getDeclaredField(
                                "mAlert");
                        field.setAccessible(true);
                        Object obj = field.get(alertDialog);
                        field = obj.getClass().getDeclaredField("mHandler");
                        field.setAccessible(true);
                        field.set(obj, new ButtonHandler(alertDialog));
                    } catch (Exception e) {
                    }
                    alertDialog.show();
                    // The text field is looked up only after creatOtherDialog has inflated a fresh
                    // otherCityView.
                    autoOtherCity = (AutoCompleteTextView) otherCityView
                            .findViewById(R.id.othercity);

                } else {
                    city = selected;
                    // Source of the data: the default files if the city is the saved default, the
                    // temporary files if their day-0 file already names this city, and otherwise a
                    // new fetch into the temporary slot.
                    if (judgeDefaultCity(city)) {
                        for (int i = 0; i < 4; ++i) {
                            setDate2Views(i, SEARCH_DEFALUT_WEATHER);
                        }
                    } else if (judgeTempCity(city)) {
                        for (int i = 0; i < 4; ++i) {
                            setDate2Views(i, SEARCH_TEMP_WEATHER);
                        }
                    } else {
                        showProgress(null, "获取数据中，请稍后...", null, null, true);
                        for (int i = 0; i < 4; ++i) {
                            sendRequest(WeatherForecast.this, city, i,
                                    SEARCH_TEMP_WEATHER);
                        }
                    }
                }
                // The grid dialog is closed on every choice, including "其他".
                mDialog.dismiss();
            }

        });

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setContentView(lytCityGridView);
        mDialog = customBuilder.create();

    }

    public AlertDialog.Builder creatOtherDialog() {
        // Because ButtonHandler replaces the dialog's own handler, a click no longer closes the
        // dialog by itself: an empty entry leaves it open with an error on the field, and a
        // non-empty one dismisses it explicitly before fetching.
        DialogInterface.OnClickListener okOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                city = autoOtherCity.getText().toString().trim();
                if ("".equals(city)) {
                    autoOtherCity.setError(Res.UIString.STR_CITY_EMPTY);
                } else {
                    alertDialog.dismiss();
                    showProgress(null, "获取数据中，请稍后...", null, null, true);
                    for (int i = 0; i < 4; ++i) {
                        sendRequest(WeatherForecast.this, city, i,
                                SEARCH_TEMP_WEATHER);
                    }
                }
            }
        };
        DialogInterface.OnClickListener noOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        };

        // A new view is inflated on each call, so otherCityView always belongs to the dialog being
        // built.
        otherCityView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.othercity_dialog, null);

        return new AlertDialog.Builder(this)
                .setTitle("查询城市").setView(otherCityView)
                .setPositiveButton("确定", okOnClickListener)
                .setNegativeButton("取消", noOnClickListener);
    }

    /**
     * judge whether the temp xml file belongs to the city
     * 
     * @param city
     */
    public boolean judgeTempCity(String city) {
        // False when city0_3.xml is missing or cannot be parsed, since getCityWeather then returns
        // null.
        boolean b = false;
        WeatherConditionModel wcConditionModel = getCityWeather(
                0, SEARCH_TEMP_WEATHER);
        if (wcConditionModel != null) {
            String tempCity = wcConditionModel.getCity();
            if (city.equals(tempCity)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * build the weather query url for the city and day
     * 
     * @param city
     * @param day
     */
    public String unionUrl(String city, int day) {
        // The city must already be URL-encoded; getWeatherRequest passes the GB2312 form. For day
        // 2 the query ends in "&day=2".
        String url = GlobalVariable.WEATHER_HOST + "xml.php?city=" + city
                + "&password=YOUR_WEATHER_PASSWORD&day=" + day;
        Log.i("url", url);
        return url;
    }

    /**
     * transform city to urlcode
     * 
     * @param city
     * @throws UnsupportedEncodingException
     */
    public String getUrlcode(String city) throws UnsupportedEncodingException {
        // Percent-encodes the name in GB2312, not UTF-8; throws if the charset is unsupported.
        return URLEncoder.encode(city, "gb2312");
    }

    /**
     * save the defaultcity
     * 
     * @param city
     */
    public void saveCity(String city) {
        // The preference file "city" is private to the app.
        SharedPreferences sp = getSharedPreferences("city", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("city", city);
        editor.commit();
    }

    /**
     * get the city saved in SharedPreferences
     */
    public String getSavedCity() {
        // Returns "" when nothing was saved, which onCreate treats as a first launch.
        SharedPreferences savePreferences = getSharedPreferences("city", MODE_PRIVATE);
        return savePreferences.getString("city", "");
    }

    /**
     * handle clicking event
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Each icon opens the detail dialog for its day, reading the default files when the shown
        // city is the saved default and the temporary files otherwise.
        case R.id.curIcon:
            if (judgeDefaultCity(city)) {
                showForecast(0, SEARCH_DEFALUT_WEATHER);
            } else {
                showForecast(0, SEARCH_TEMP_WEATHER);
            }
            break;
        case R.id.cityName:
            mDialog.show();
            break;
        case R.id.setcitydefault:
            if (setCityDefault()) {
                Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.weathericon2:
            if (judgeDefaultCity(city)) {
                showForecast(2, SEARCH_DEFALUT_WEATHER);
            } else {
                showForecast(2, SEARCH_TEMP_WEATHER);
            }
            break;
        case R.id.weathericon3:
            if (judgeDefaultCity(city)) {
                showForecast(3, SEARCH_DEFALUT_WEATHER);
            } else {
                showForecast(3, SEARCH_TEMP_WEATHER);
            }
            break;
        case R.id.weathericon1:
            if (judgeDefaultCity(city)) {
                showForecast(1, SEARCH_DEFALUT_WEATHER);
            } else {
                showForecast(1, SEARCH_TEMP_WEATHER);
            }
            break;
        case R.id.btnUpdate:

            // The rotation runs until weatherHandler clears it after the fourth reply; no progress
            // dialog is shown for this refresh.
            AnimationSet animationSet = new AnimationSet(true);
            Animation animationRotate = AnimationUtils.loadAnimation(this,
                    R.anim.rotate);

            animationSet.addAnimation(animationRotate);

            btnUpdate.startAnimation(animationSet);
            // update the weather of 4 days in background async
            if (judgeDefaultCity(city)) {
                for (int i = 0; i < 4; ++i) {
                    sendRequest(this, city, i, SEARCH_DEFALUT_WEATHER);
                }
            } else {
                for (int i = 0; i < 4; ++i) {
                    sendRequest(this, city, i, SEARCH_TEMP_WEATHER);
                }
            }
            break;
        default:
            break;
        }

    }

    /**
     * show the detail weather of the day in a dialog
     * 
     * @param day
     * @param type
     */
    public void showForecast(int day, int type) {
        // With no data both status1 and figure1 stay "", so the dialog has an empty title and its
        // icon path becomes "_small.png".
        String status1 = "";
        String figure1 = "";
        StringBuffer stringBuffer = new StringBuffer();
        WeatherConditionModel weatherConditionModel = null;
        // checkFiles counts every .xml file; with fewer than eight, the requested type is ignored
        // and the default-city file is read.
        if (checkFiles()) {
            weatherConditionModel = getCityWeather(day, type);
        } else {
            weatherConditionModel = getCityWeather(day, SEARCH_DEFALUT_WEATHER);
        }
        if (weatherConditionModel == null) {
            stringBuffer.append("不存在该城市的天气信息");
        } else {
            weatherConditionModel.getCity();
            status1 = weatherConditionModel.getStatus1();
            figure1 = weatherConditionModel.getFigure1();
            String direction1 = weatherConditionModel.getDirection1();
            String power1 = weatherConditionModel.getPower1();
            String temperature1 = weatherConditionModel.getTemperature1() + "°C";
            String temperature2 = weatherConditionModel.getTemperature2();
            String tgd1 = weatherConditionModel.getTgd1() + "°C";
            weatherConditionModel.getChy_l();
            String chy_shuoming = weatherConditionModel.getChy_shuoming();
            weatherConditionModel.getYd_l();
            String yd_s = weatherConditionModel.getYd_s();
            String savedate_weather = weatherConditionModel.getSavedate_weather();
            // concatenation the detail string for show
            stringBuffer.append("时间：" + savedate_weather).append("\n")
                    .append("温度：" + tgd1).append("(" + temperature2)
                    .append("℃~" + temperature1 + ")").append("\n")
                    .append("风向：" + direction1).append("\n")
                    .append("风速：" + power1).append("级\n").append("温馨提醒：\n")
                    .append(yd_s).append("宜穿" + chy_shuoming + "。");
        }
        // Uses the small cached icon that getWeatherIcon downloads alongside the big one; if the
        // file cannot be decoded, createFromPath gives null and the dialog shows no icon.
        Drawable drawable = Drawable.createFromPath(getFilesDir() + "/"
                + figure1 + "_small.png");
        new AlertDialog.Builder(this).setTitle(status1).setIcon(drawable)
                .setMessage(stringBuffer.toString())
                .setPositiveButton("确定", null).show();
    }

    /**
     * check if at least eight xml files exist
     */
    public boolean checkFiles() {
        // Counts any private file whose name ends in "xml", whatever its city or type; eight
        // matches four days times two types.
        String[] filesStrings = fileList();
        int num = 0;
        for (int i = 0; i < filesStrings.length; ++i) {
            if (filesStrings[i].endsWith("xml")) {
                ++num;
            }
        }
        if (num >= 8) {
            return true;
        }
        return false;
    }

    /**
     * set the temp city weather to the default city
     */
    public boolean setCityDefault() {
        boolean b = false;
        // The city is taken from the displayed name, not from the static city field.
        String cityString = cityName.getText().toString().trim();
        // When the default files already name this city, nothing is copied and true is returned.
        // Otherwise the preference is written first, so if a copy fails it stays saved while false
        // is returned.
        if (!compareCurrentAndXmlCity(cityString)) {
            saveCity(cityString);
            for (int i = 0; i < 4; ++i) {
                try {
                    copyTemp2DefaultWeather(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    return b;
                }
            }
            b = true;
        } else if (compareCurrentAndXmlCity(cityString)) {
            b = true;
        }
        return b;
    }

    /**
     * determine if the city is the default city
     * 
     * @param city
     */
    public boolean judgeDefaultCity(String city) {
        // Compares with the preference each time; an empty saved value matches only an empty city.
        String cityString = getSavedCity();
        if (city.equals(cityString)) {
            return true;

        }
        return false;
    }

    /**
     * 返回WeatherForecast 实例
     */
    public IGetAndParseJson returnSelf() {
        // Hands the activity to the city request as its JSON request and response handler.
        return this;
    }

    /**
     * get weather condition from the saved xml file
     * 
     * @param day
     *            the offset day indicate the date
     * @param type
     */
    public WeatherConditionModel getCityWeather(int day, int type) {
        // Returns null on any failure, missing file included, and callers treat null as "no data".
        WeatherConditionModel ws = null;
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // the handler reads each element's local name, which a parser gives when it is namespace-aware
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // the saved xml comes from the network, do not resolve external entities
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                Log.w("CityWeather", e.toString());
            }
            XinLangWeatherHandler xlwh = new XinLangWeatherHandler();
            xr.setContentHandler(xlwh);

            // For day 2 and type 3 this opens "city2_3.xml"; try-with-resources closes the stream
            // even when parsing throws.
            try (FileInputStream fis = openFileInput("city" + day + "_" + type
                    + ".xml")) {
                InputSource is = new InputSource(fis);
                xr.parse(is);
            }
            // The model is whatever the handler collected during the parse.
            ws = xlwh.getWeatherConditionModel();
        } catch (Exception e) {
            Log.e("CityWeather", e.toString());
        }
        return ws;
    }

    /**
     * copy temp weather to default for n day
     * 
     * @param day
     * @throws Exception
     */
    public void copyTemp2DefaultWeather(int day) throws Exception {

        // Overwrites the default file for the day with the temporary one; exceptions propagate to
        // setCityDefault.
        FileInputStream fis = openFileInput("city" + day + "_" + SEARCH_TEMP_WEATHER
                + ".xml");
        FileOutputStream fos = openFileOutput("city" + day + "_"
                + SEARCH_DEFALUT_WEATHER + ".xml", MODE_PRIVATE);
        BufferedReader bf = new BufferedReader(new InputStreamReader(fis));
        while (bf.ready()) {
            String line = bf.readLine();
            // Lines are written without separators; onParseWeather already stores each reply as a
            // single line.
            fos.write(line.getBytes());
            Log.i("copy line", line);
        }
        fos.flush();
        fos.close();
        fis.close();
    }

    /**
     * compare the current city weather and default weather
     * 
     * @param city
     */
    public boolean compareCurrentAndXmlCity(String city) {
        // True only when the day-0 default file parses and names this city; with no file,
        // cityInXml stays "", so only an empty argument matches.
        boolean b = false;
        WeatherConditionModel wConditionModel = getCityWeather(0,
                SEARCH_DEFALUT_WEATHER);
        String cityInXml = "";
        // default city
        if (wConditionModel != null) {
            cityInXml = wConditionModel.getCity();
        }
        return city.equals(cityInXml) ? true : b;
    }

    /**
     * set the current weather to the views
     * 
     * @param day
     * @param type
     */
    public void setDate2Views(int day, int type) {
        // A missing file triggers a new server request for the user's city, once per missing day.
        WeatherConditionModel weatherConditionModel = getCityWeather(day, type);

        if (weatherConditionModel == null) {
            getUserCity();
            return;
        } else {

            String temcity = weatherConditionModel.getCity();
            String status1 = weatherConditionModel.getStatus1();
            String figure1 = weatherConditionModel.getFigure1();
            String direction1 = weatherConditionModel.getDirection1();
            String power1 = weatherConditionModel.getPower1();
            String temperature1 = weatherConditionModel.getTemperature1()
                    + "°C";
            String temperature2 = weatherConditionModel.getTemperature2();
            String tgd1 = weatherConditionModel.getTgd1() + "°C";
            weatherConditionModel.getChy_l();
            weatherConditionModel.getChy_shuoming();
            weatherConditionModel.getYd_l();
            String yd_s = weatherConditionModel.getYd_s();
            String savedate_weather = weatherConditionModel
                    .getSavedate_weather();
            if (day == 0) {
                // Names longer than three characters are set to 25sp; shorter ones get the
                // layout's original pixel size back, undoing an earlier shrink.
                if (temcity.length() > 3) {
                    cityName.setTextSize(25);
                    cityName.setText(temcity);
                } else {
                    cityName.setTextSize(TypedValue.COMPLEX_UNIT_PX, cityNameTextSize);
                }
                cityName.setText(temcity);
                if (!"".equals(temcity)) {
                    setcitydefault.setText("[设为默认]");
                }
                // Day 0 fills the main panel and also records the data date for the startup toast.
                daydate.setText(savedate_weather);
                updateTime = savedate_weather;
                weekdate.setText(getWeekDay(savedate_weather));
                temperature.setText(tgd1);
                lowandhigh.setText(temperature2 + "~" + temperature1);
                detailinfo.setText(status1);
                wind.setText("风向：" + direction1);
                winddetail.setText("风速：" + power1 + "级");
                // A reminder longer than 15 characters follows the label on the same line; a
                // shorter one goes on a new line.
                if (yd_s.length() > 15) {
                    sports.setText("温馨提醒:" + yd_s);
                } else {
                    sports.setText("温馨提醒:\n" + yd_s);
                }
                // A placeholder icon is set first; getWeatherIcon replaces it at once from the
                // cache or later after a download.
                curIcon.setImageResource(R.drawable.w35);
                getWeatherIcon(figure1, day, curIcon);
                curIcon.setOnClickListener(this);

            } else if (day == 1) {
                // substring(5) drops the "yyyy-" prefix of a yyyy-MM-dd date, leaving MM-dd.
                daydate1.setText(savedate_weather.substring(5));
                weekdate1.setText(getWeekDay(savedate_weather));
                low1.setText(temperature2 + "°C");
                high1.setText(temperature1);
                // Days 1 to 3 use the small icon, so type 1 is passed.
                weathericon1.setImageResource(R.drawable.w35_small);
                getWeatherIcon(figure1, 1, weathericon1);
                weathericon1.setOnClickListener(this);

            } else if (day == 2) {
                daydate2.setText(savedate_weather.substring(5));
                weekdate2.setText(getWeekDay(savedate_weather));
                low2.setText(temperature2 + "°C");
                high2.setText(temperature1);
                weathericon2.setImageResource(R.drawable.w35_small);
                getWeatherIcon(figure1, 1, weathericon2);
                weathericon2.setOnClickListener(this);
            } else if (day == 3) {
                daydate3.setText(savedate_weather.substring(5));
                weekdate3.setText(getWeekDay(savedate_weather));
                low3.setText(temperature2 + "°C");
                high3.setText(temperature1);
                weathericon3.setImageResource(R.drawable.w35_small);
                getWeatherIcon(figure1, 1, weathericon3);
                weathericon3.setOnClickListener(this);
            }
        }
    }

    /**
     * get the weather icon
     * 
     * @param iconName
     * @param type
     *            0 for the big icon, otherwise the small icon
     * @param imageView
     */
    public void getWeatherIcon(String iconName, int type, ImageView imageView) {
        // Reads the cached file, named like saveBitmap2png writes it: "<name>.png" for type 0,
        // "<name>_small.png" otherwise.
        Bitmap bitmap = null;
        if (type == 0) {
            bitmap = BitmapFactory.decodeFile(getFilesDir() + "/" + iconName
                    + ".png");
        } else {
            bitmap = BitmapFactory.decodeFile(getFilesDir() + "/" + iconName
                    + "_small.png");
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // use asynctask to load image
            new ImageAsynTask(iconName, type, imageView).execute();
            if (type == 0) {
                new ImageAsynTask(iconName, 1).execute();
            }
        }
    }

    /**
     * change the icon size
     * 
     * @param iv
     * @param height
     * @param width
     */
    public void changeIconSize(ImageView iv, int height, int width) {
        // Limits the view's bounds, keeping the aspect ratio within the given maximums.
        iv.setAdjustViewBounds(true);
        iv.setMaxHeight(height);
        iv.setMaxWidth(width);
    }

    /**
     * 跟今天的日期比较，返回更新时间的描述
     * 
     * @param updateTime
     */
    public String updateTime(String updateTime) {
        // Today is formatted and parsed back to drop the time of day, so the difference counts
        // whole days: data from two days ago gives 172800000 / 86400000 = 2 and "2天前更新". If
        // parsing fails, days stays 0 and the text reads as updated today.
        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = new Date();
        String nowDateString = formatYMD.format(nowDate);
        int days = 0;
        try {
            nowDate = formatYMD.parse(nowDateString);
            Date d = formatYMD.parse(updateTime);
            days = (int) ((nowDate.getTime() - d.getTime()) / (24 * 60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days == 0 ? "今天更新" : days + "天前更新";
    }

    /**
     * according to the giving date to get the weekday
     * 
     * @param date
     * @return weekDay
     */
    public String getWeekDay(String date) {
        // "E" uses the default locale; only English abbreviations are mapped to Chinese, other
        // locales' text is returned as is, and an unparsable date gives "".
        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatD = new SimpleDateFormat("E");
        String weekDay = "";
        try {
            Date d = formatYMD.parse(date);
            weekDay = formatD.format(d);

            // 英文的星期转换成中文
            if ("Mon".equals(weekDay)) {
                weekDay = "周一";
            } else if ("Tue".equals(weekDay)) {
                weekDay = "周二";
            } else if ("Wed".equals(weekDay)) {
                weekDay = "周三";
            } else if ("Thu".equals(weekDay)) {
                weekDay = "周四";
            } else if ("Fri".equals(weekDay)) {
                weekDay = "周五";
            } else if ("Sat".equals(weekDay)) {
                weekDay = "周六";
            } else if ("Sun".equals(weekDay)) {
                weekDay = "周日";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekDay;
    }

    /**
     * 向服务器端请求获取当前用户的所在城市
     */
    public void getUserCity() {

        // The reply is handled in parseResponse, which saves the city and starts the four
        // default-weather requests.
        showProgress(null, "用户第一次登陆，初始化默认城市中...", null, null, true);
        sendRequest(returnSelf(), SEARCH_CITY, 0);
    }

    @Override
    public String getRequestContent(int requestType) {

        // Only the city request has a body, the fixed prefix followed by the JSON; any other type
        // gets null.
        switch (requestType) {
        case SEARCH_CITY:
            return GlobalVariable.WEATHERFORECAST
                    + getCityRequestContent();

        default:
            return null;
        }
    }

    private String getCityRequestContent() {
        // On failure the body is "", leaving just the prefix.
        String jsonStr = "";
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());
            jsonStr = jsonData.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            jsonStr = "";
        }

        return jsonStr;
    }

    @Override
    public boolean parseResponse(int requestType, String response)
            throws JSONException {

        // parseCityResponse returns true whenever the JSON parses, so the four requests go out
        // with whatever city holds then. A JSON error is caught here and reported as false; every
        // other path returns true.
        switch (requestType) {
        case SEARCH_CITY:
            boolean b = false;
            try {
                if (parseCityResponse(response)) {
                    System.out.println("从服务器端获取的city：--->" + city);
                    // 得到城市后向服务器请求天气信息
                    for (int i = 0; i < 4; ++i) {
                        sendRequest(this, city, i, SEARCH_DEFALUT_WEATHER);
                    }

                }
            } catch (Exception e) {
                return b;
            }
            break;
        }

        return true;
    }

    /**
     * parse city web response
     * 
     * @param response
     * @throws JSONException
     */
    private boolean parseCityResponse(String response) throws JSONException {
        // getString throws JSONException when "result" is absent; the city changes only for result
        // "000" with a "body" object.
        JSONObject holder = new JSONObject(response);
        Log.i("response", response);
        if (holder.getString("result").equals("000")) {
            if (holder.has("body")) {
                city = holder.optJSONObject("body").getString("city");
                saveCity(city);
            }
        }

        return true;
    }

    @Override
    public InputStreamReader getWeatherRequest(String city, int day, int type)
            throws Exception {
        // transform the chinese city to urlcode
        String cityUrlencode = getUrlcode(city);

        URL url = new URL(unionUrl(cityUrlencode, day));
        return new InputStreamReader(url.openStream(), "utf-8");
    }

    @Override
    public void onParseWeather(InputStreamReader weatherResponse, int day,
            int type) {
        FileOutputStream outStream;
        // Runs on the request thread. Replies longer than 150 characters are stored as the day's
        // forecast file, and shorter ones count as "city not found".
        StringBuffer dataBuffer = new StringBuffer();
        BufferedReader br = new BufferedReader(weatherResponse);
        try {
            // Lines are appended without separators, joining the response onto one line. The
            // whole response is read: ready() would stop at the first pause of the network.
            String line;
            while ((line = br.readLine()) != null) {
                dataBuffer.append(line);
            }
            // Example: four requests for an unknown city give four short replies; sum goes 1, 2,
            // 3, 4, the toast is shown once and sum returns to 0.
            if (dataBuffer.toString().length() > 150) {
                outStream = openFileOutput("city" + day + "_" + type + ".xml",
                        Context.MODE_PRIVATE);
                outStream.write(dataBuffer.toString().getBytes());
                outStream.flush();
                outStream.close();

            } else {
                dismissDialog();
                // The class lock guards sum, which is static and updated from several request
                // threads.
                synchronized (WeatherForecast.class) {
                ++sum;
                if (sum == 4) {
                    // this runs on WeatherThread: the toast is shown on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WeatherForecast.this, "不存在该城市", Toast.LENGTH_SHORT).show();
                        }
                    });
                    sum = 0;
                }
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dismissDialog();
        } catch (IOException e) {
            e.printStackTrace();
            dismissDialog();
        }
        // what carries the day and arg1 the type; the message is sent even after a failure, so
        // weatherHandler's count still reaches four.
        Message msg = Message.obtain(weatherHandler, day, type, 0);
        weatherHandler.sendMessage(msg);
    }

    @Override
    public boolean parseWeather(int day, int type) {
        // Called on the UI thread through weatherHandler; it always returns true.
        System.out.println("开始计数count---->" + count);
        ++count;
        if (count == 4) {
            dismissDialog();
        }
        return true;
    }

    /**
     * asynchronous send request to update the weather
     * 
     * @param iWeather
     * @param city
     * @param day
     * @param type
     */
    public void sendRequest(IWeather iWeather, String city, int day, int type) {
        // Each request gets its own thread; since weatherHandler only counts replies, the order
        // they arrive in does not matter.
        WeatherThread weatherThread = new WeatherThread();
        weatherThread.sendWeatherRequest(iWeather, city, day, type);
    }

    /**
     * Created during construction on the UI thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler weatherHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            parseWeather(msg.what, msg.arg1);

            // 4天天气数据获取后保存到相应的天气预报的view
            if (count == 4) {
                btnUpdate.clearAnimation();
                for (int i = 0; i < count; ++i) {
                    setDate2Views(i, msg.arg1);
                }
                System.out.println("结束计数count---->" + count);
                count = 0;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Replaces the AlertDialog's internal handler; it calls the listener carried in msg.obj but,
     * unlike the default handler, does not dismiss the dialog.
     */
    class ButtonHandler extends Handler {
        // Button clicks have Message.what as the BUTTON{1,2,3} constant
        private WeakReference<DialogInterface> mDialog;

        public ButtonHandler(DialogInterface dialog) {
            // A weak reference, so the handler does not keep the dialog alive.
            mDialog = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DialogInterface.BUTTON_NEUTRAL:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_POSITIVE:
                ((DialogInterface.OnClickListener) msg.obj).onClick(
                        mDialog.get(), msg.what);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 异步加载图片
     */
    private class ImageAsynTask extends AsyncTask<Void, Void, Drawable> {

        /**
         * imageView stays null for a download that only fills the cache.
         */
        private String iconName = null;
        private int type = 0;
        private ImageView imageView = null;

        /**
         * Without a view, the icon is only downloaded and saved.
         */
        public ImageAsynTask(String iconName, int type) {
            this.iconName = iconName;
            this.type = type;
        }

        public ImageAsynTask(String iconName, int type, ImageView imageView) {
            this.iconName = iconName;
            this.type = type;
            this.imageView = imageView;
        }

        @Override
        protected Drawable doInBackground(Void... params) {
            String url = getWeatherIconUrl();
            switch (type) {
            case 0:
                // the url contain the big icon
                if (Constant.icon_weather.containsKey(iconName)) {
                    url += Constant.icon_weather.get(iconName);
                } else {
                    url += "w35.png";
                    if (!"".equals(iconName)) {
                        Log.i("this icon needs to add-----> ", iconName);
                    }
                }
                break;
            case 1:
                // the url contain small icon
                if (Constant.icon_weather_small.containsKey(iconName)) {
                    url += Constant.icon_weather_small.get(iconName);
                } else {
                    url += "w35_small.png";
                }
                break;
            default:
                break;
            }
            return loadImages(url, type, iconName);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            // A failed download shows a toast and caches nothing, so the next display tries again.
            if (result == null) {
                showToast("加载图片失败，请稍后再试");
            } else {
                // 加入到缓存或者本地文件，避免每次都去网络请求
                Bitmap bm = changeDrawable2Bitmap(result);
                if (imageView != null) {
                    imageView.setImageBitmap(bm);
                }
                saveBitmap2png(bm, type, iconName);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /*
     * download the icon from the url, type 0 for the big icon, otherwise the
     * small icon
     */
    public Drawable loadImages(String url, int type, String iconName) {
        // The name passed to createFromStream only labels the source; the stream is closed in
        // finally, and an IOException yields null.
        try {
            InputStream in = new URL(url).openStream();
            try {
                return type == 0 ? Drawable.createFromStream(
                        in, iconName + ".png")
                        : Drawable.createFromStream(in,
                                iconName + "_small.png");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据屏幕尺寸设置图片
     */
    public String getWeatherIconUrl() {
        // Both sizes must be below the limits for the "c8500/" set: height 320 with width 480
        // selects it, while height 480 selects "xt800/".
        return GlobalVariable.DEVICE_HEIGHT < 480
                && GlobalVariable.DEVICE_WIDTH < 800 ? GlobalVariable.WEATHER_IMAGES + "c8500/"
                : GlobalVariable.WEATHER_IMAGES + "xt800/";
    }

    /**
     * 改变类型
     * 
     * @param result
     */
    public Bitmap changeDrawable2Bitmap(Drawable result) {
        // Assumes the downloaded drawable is a BitmapDrawable; any other class throws
        // ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) result;
        return bd.getBitmap();
    }

    /**
     * 保存图片到文件
     * 
     * @param bm
     * @param type
     * @param iconName
     */
    public void saveBitmap2png(Bitmap bm, int type, String iconName) {
        // The file names match those getWeatherIcon and showForecast read back.
        String fileNameString = null;
        if (type == 0) {
            fileNameString = iconName + ".png";
        } else {
            fileNameString = iconName + "_small.png";
        }
        FileOutputStream fOut = null;
        try {
            fOut = openFileOutput(fileNameString, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();

        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

}
