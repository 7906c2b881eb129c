/*
 * Fetches a category's report list from the server over HTTP GET. getReportUrl builds the request
 * URL from a base address, the report action path, the report type and the current user id. It
 * then calls httpGet for the response body and parses that body as a JSON array. Each array
 * element becomes one ReportData, with the user id appended to its URL as well. Network failures
 * surface as IOException and malformed data as JSONException, both left for the caller to handle.
 */
package com.welvitor.android.manager.SZReport;

import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.log.MyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * HTTP GET方式服务器接口访问
 *
 */
public class Server {
    /**
     * Created on the first get() call and returned by every later call.
     */
    private static Server instance = null;

    /**
     * Supplies the user id that is sent as the imsi parameter and appended to every report URL.
     */
    public DataSource mDataSource = DataSource.getInstance();

    public static final int ERRO = 428;
    public static final int GET_FAIL = 438;
    public static final int GET_SUCCESS = 101;
    public static final String HOST = "203.0.113.10";
    public static final int LOGIN_FAIL = 438;
    public static final int LOGIN_SUCCESS = 101;
    public static final int NEED_UPDATE = 102;
    public static final int NET_ERRO = 418;
    private static final String TAG = "Server";
    private int  port = 1128;
    private String loginAction="/For_Android/do/userInfoAction"; //登录验证
    private String fiberAction="/For_Android/do/fiberAction";
    private String fiberRouteAction="/For_Android/do/fiberRouteAction";
    private String productAcceptedAction = "/For_Android/do/productAcceptedAction";
    private String businessCompletedAction = "/For_Android/do/businessCompletedAction";
    private String businessUncompletedAction = "/For_Android/do/businessUncompletedAction";
    private String obstaclesSummaryAction = "/For_Android/do/obstaclesSummaryAction";
    private String workOrderAction = "/For_Android/do/workOrderAction";
    private String workOrderServiceAction = "/For_Android/do/workOrderServiceAction";
    private String uploadImsiAction = "/For_Android/do/uploadImsi";
    private String espCompAction = "/NetInspect/FTTHComp";
    private String userfaultAction="/For_Android/do/userFaultAction";				//用户故障查询
    private String userFaultNewAction="/For_Android/do/getBillListAction";			//用户故障查询（新）
    private String userFaultDetailAction="/For_Android/do/userFaultDetailAction";	//用户故障详情
    private String todayInfoAction = "/For_Android/do/todayInfoAction";
    private String getDailyNoticeAction = "/For_Android/do/showNoticeAction";
    private String getSupNumb = "/For_Android/do/showSupportNbr";
    private String subjectRelaWork = "/For_Android/do/subjectJob";
    private String commentRelaWork = "/For_Android/do/commentJobAction";
    private String UserFaultServiceAction = "/For_Android/do/userfaulttakeAction";
    private String getlocalPointAction = "/For_Android/do/localPointAction";
    private String linePatrolPointAction = "/For_Android/do/linePatrolPointAction";
    private String endlinePatrolPointAction = "/line/server/mobileEndLocalPatrolPoint.action";
    private String showUserIntegration = "/For_Android/do/userIntegrationAction";
    private String showUserGrade = "/For_Android/do/userGradeAction";
    private String showRankList = "/For_Android/do/userRankListAction";
    private String pullOrders = "/For_Android/do/pullOrdersAction";
    private String billDetailAction = "/For_Android/do/getBillDetailByBillIdAction";
   
    private String reportAction="/For_Android/do/reportAction";						//我的报表
              
    private Server() {
    }

    public static Server get() {
        if (instance == null) {
            instance = new Server();
        }
        return instance;
    }
    
    public List<ReportData> getReportUrl(String report_type) throws IOException, JSONException {
    	 
        // the setting "report.host" (a system property), where it is given, points the reports at that host
        String url = System.getProperty("report.host", "http://" + HOST + ":" + port) + reportAction;
        // With no report.host property and report_type "fault", the URL becomes the base, then
        // reportAction?command=report&report_type=fault&imsi=, then the user id. The values are
        // appended as given.
        url = url + "?command=report&report_type=" + report_type + "&imsi=" + mDataSource.getSuserId() ;
        String json = httpGet(url);
        List<ReportData> ls = new ArrayList<ReportData>();
        JSONObject object = new JSONObject();
        // A body that is not a JSON array throws JSONException here, which MaintenanceAnalysis
        // turns into its data-error toast.
        JSONArray ja = new JSONArray(json);
        MyLog.getLogger().i("severuser?yes");
        // An empty array gives an empty list, which the list screens show as zero rows.
        if (ja.length() == 0) {
        	return ls;
        }
        
        for (int i = 0; i < ja.length(); i++) {
            // Each element must be an object with report_url, report_name and report_desc. A
            // missing key throws JSONException, and the whole list is lost.
            JSONObject jo = ja.getJSONObject(i);
            MyLog.getLogger().e("XXXXXXXXXXXXXXXXXXXXX is "+jo.getString("report_url"));
            MyLog.getLogger().e("XXXXXXXXXXXXXXXXXXXXX is "+jo.getString("report_name"));
            MyLog.getLogger().e("XXXXXXXXXXXXXXXXXXXXX is "+jo.getString("report_desc"));

            // The user id is joined with '&', so report_url is expected to carry a query already.
            // For example, a URL ending in ?id=5 becomes ?id=5&imsi= followed by the id.
            ReportData r = new ReportData(jo.getString("report_url")+"&imsi="+mDataSource.getSuserId(),jo.getString("report_name"),jo.getString("report_desc"));

            ls.add(r);      
        }
        return ls;
        
    }


    /**
     * Returns the response body with each line followed by a newline. A response without an entity
     * gives an empty string.
     */
    private String httpGet(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        try {

        //设置超时
        HttpParams httpParams = client.getParams();
        // A connection not made within 5 s, or no data for 8 s, ends in an IOException, which the
        // caller reports as a network failure.
        HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 8 * 1000);

        HttpGet get = new HttpGet(url);
        // The status code is not read, so the body of any response goes on to JSON parsing.
        HttpResponse response = client.execute(get);
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            // Decoded as UTF-8 whatever charset the response declares.
            BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            reader.close();

        }
        return sb.toString();
        } finally {
            // A new client is made per call, and shutting down its connection manager frees its
            // connections whether the request succeeded or threw.
            client.getConnectionManager().shutdown();
        }
    }
}
