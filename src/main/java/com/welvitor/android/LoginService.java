/*
 * Activity opened through a router path that signs a user in from the launch parameters of an
 * outside system, then sends them on to a target page. initData reads the parameters, checks the
 * required keys and the area, sets the API host and asks the presenter to look up the staff
 * record. Parameters come from a Base64 JSON "data" query parameter on the launch URI, falling
 * back to intent extras. On a successful reply the success callback stores the profile through
 * SpUtils and starts further presenter queries and a version check. It then picks the region,
 * opens a page through toPage and finishes. Each failure path shows a dialog whose dismissal
 * finishes the activity.
 */
package com.welvitor.android;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.selvizo.common.config.CommonConfig;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.model.entity.SearchGisPerimeterEntity;
import com.selvizo.common.model.response.PcResponseBean;
import com.selvizo.common.model.response.StaffItemBean;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.user.contract.LoginContract;
import com.selvizo.user.presenter.LoginPresenter;
import com.welvitor.android.util.VersionUtil;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = RouterPath.Shop.SHOP1)
public class LoginService extends BaseActivity<LoginContract.View, LoginContract.Presenter> implements LoginContract.View {

    /**
     * Launch parameters copied in initData; the success callback, toPage and getParamFromOutSys
     * read them later, so they are filled before the lookup request is sent.
     */
    protected String methodName;
    protected String userName;
    protected String passWord;
    protected String jobId;
    protected String staffId;
    protected String orgId;
    protected String sessionId;
    protected String sysFrom;
    protected String channelId;
    protected String areaId;
    protected String sysAddress;
    protected String staffName;
    protected String phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_login_service;
    }

    @Override
    protected LoginContract.Presenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initData() {
        // Stops before any field is set when methodName, staffId, sysAddress or areaId is empty;
        // checkParam has already shown a dialog that finishes the activity.
        if (!checkParam("methodName", "staffId", "sysAddress", "areaId")) {
            return;
        }
        methodName = getStringExtra("methodName");
        userName = getStringExtra("userName");
        passWord = getStringExtra("passWord");
        jobId = getStringExtra("jobId");
        staffId = getStringExtra("staffId");
        orgId = getStringExtra("orgId");
        areaId = getStringExtra("areaId");
        sessionId = getStringExtra("sessionId");
        sysFrom = getStringExtra("sysFrom");
        // The lookup key here is lowercase "channelid", while the outgoing request and stored
        // value use "channelId".
        channelId = getStringExtra("channelid");
        sysAddress = getStringExtra("sysAddress");
        staffName = getStringExtra("staffName");
        phoneNumber = getStringExtra("phoneNumber");

        // areaId must map to a known StaffItemBean; initRegion repeats this lookup after login to
        // make it the chosen one.
        if (ShopConfig.getStaffItemBean(areaId) == null) {
            ToastUtil.showDialog("区域ID：" + areaId + "有误，请检查！", dialog -> finish());
            return;
        }
        // Example: "host/app" becomes "host/app/", so the relative paths toPage appends, such as
        // "iom/index.html#...", join onto the host correctly.
        if (!TextUtils.isEmpty(sysAddress) && !sysAddress.endsWith("/")) {
            sysAddress += "/";
        }
        UrlConstant.setApiHost(sysAddress);
        // For sysFrom equal to SYS_FROM_ZW with no channel given, userName is used as channelId.
        if (TextUtils.equals(CommonConfig.SYS_FROM_ZW, sysFrom) && TextUtils.isEmpty(channelId)) {
            channelId = userName;
        }
        queryStaffInfoByOutUserCode(staffId, channelId, sysFrom);
    }

    /**
     * userName is sent as outUserCode even though it is not an argument. An empty sysFrom defaults
     * to SYS_FROM_ZB and is written back to the field, so the stored value and the error dialog
     * use the default too. sysFrom is uppercased only in the request; the stored value keeps its
     * case.
     */
    protected void queryStaffInfoByOutUserCode(String userId, String channelId, String sysFrom) {
        if (TextUtils.isEmpty(sysFrom)) {
            sysFrom = CommonConfig.SYS_FROM_ZB;
            this.sysFrom = sysFrom;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("outUserCode", userName);
            param.put("staffId", userId);
            param.put("channelId", channelId);
            param.put("sysFrom", sysFrom.toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPresenter().queryStaffInfoByOutUserCode(param);
    }

    @Override
    public void queryStaffInfoByOutUserCodeSuc(PcResponseBean data) {
        // A null response, null data or data whose string form is empty all count as no matching
        // account.
        if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
            try {
                // The data must be JSON holding staffId, staffName and loginName; getString throws
                // for any missing key, which sends control to the catch dialog.
                JSONObject jsonObject = new JSONObject(data.getData().toString());
                SpUtils.encode("user_id", jsonObject.getString("staffId"));
                SpUtils.encode("staff_name", jsonObject.getString("staffName"));
                SpUtils.encode("login_name", jsonObject.getString("loginName"));
                // From here on the stored values come from the launch fields, not from the
                // response.
                SpUtils.encode("user_name", userName);
                SpUtils.encode("user_pwd", passWord);
                SpUtils.encode("user_phone", phoneNumber);
                SpUtils.encode("out_user_id", staffId);
                SpUtils.encode("session_id", sessionId);
                SpUtils.encode("job_id", jobId);
                SpUtils.encode("org_id", orgId);
                SpUtils.encode("sys_from", sysFrom);
                SpUtils.encode("channel_id", channelId);
                // 初始化水印配置
                getPresenter().queryWatermarkConfig(null);
                // 离开前先初始化菜单
                getPresenter().queryMenuByStaffId(null);
                // 检测app版本
                VersionUtil.checkVersion(this);
                // 设置区域
                initRegion(areaId);
                // 跳转流程
                toPage(methodName);
                // Runs after toPage has started its screen, so the activity closes behind it; it
                // also runs when toPage opened nothing.
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                // The dialog text appends the request parameters as JSON from getParamFromOutSys.
                ToastUtil.showDialog(getString(R.string.main_sys_no_account_tip) + getParamFromOutSys(), dialog -> finish());
            }
        } else {
            ToastUtil.showDialog(getString(R.string.main_sys_no_account_tip) + getParamFromOutSys(), dialog -> finish());
        }

    }

    @Override
    public void queryStaffInfoByOutUserCodeFail(String msg) {
        // An empty server message falls back to the no-account string resource.
        ToastUtil.showDialog(TextUtils.isEmpty(msg) ? getString(R.string.main_sys_no_account_tip) : msg, dialog -> finish());
    }

    /**
     * Makes the StaffItemBean for areaId the chosen one in ShopConfig, both in its public field
     * and through its setter; an empty or unknown areaId leaves the selection as it was.
     */
    protected void initRegion(String areaId) {
        if (TextUtils.isEmpty(areaId)) {
            return;
        }
        StaffItemBean itemBean = ShopConfig.getStaffItemBean(areaId);
        if (itemBean == null) {
            return;
        }
        ShopConfig.chooseStaffItemBean = itemBean;
        ShopConfig.setChooseStaffItemBean(itemBean);
    }

    /**
     * Keys found nowhere give "".
     */
    protected String getStringExtra(String key) {
        return getStringExtra(key, "");
    }

    /**
     * A non-empty value in the decoded URI JSON wins; otherwise the intent extra is used, an
     * absent extra returns def and a null extra gives "". The URI is decoded again on every call.
     */
    protected String getStringExtra(String key, String def) {
        Intent intent = getIntent();
        if (intent == null) {
            return def;
        }
        String dataFromUri = getDataFromUri(intent);
        if (!TextUtils.isEmpty(dataFromUri)) {
            try {
                JSONObject jsonObject = new JSONObject(dataFromUri);
                // JSON null or empty values fall through to the extras instead of overriding them.
                if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                    String value = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!intent.hasExtra(key)) {
            return def;
        }
        String extra = intent.getStringExtra(key);
        return extra == null ? "" : extra;
    }

    /**
     * URL-decodes the "data" query parameter, turns spaces back into '+' because decoding turns
     * '+' into a space and would break the Base64, then Base64-decodes it as UTF-8. Returns null
     * when there is no URI or no parameter and "" on any exception; callers treat both as no data.
     */
    private static String getDataFromUri(Intent intent) {
        try {
            String url = intent.getDataString();
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            Uri uri = Uri.parse(url);
            String value = uri.getQueryParameter("data");
            if (!TextUtils.isEmpty(value)) {
                return new String(Base64.decode(URLDecoder.decode(value, "utf-8").replace(" ", "+"), Base64.NO_WRAP), StandardCharsets.UTF_8);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * getInt also accepts numeric strings, so {"toolCode":"102"} gives 102. Negative values and
     * non-numeric ones, whose JSONException is caught, fall through to the extras.
     */
    protected int getIntExtra(String key, int def) {
        Intent intent = getIntent();
        if (intent == null) {
            return def;
        }
        String dataFromUri = getDataFromUri(intent);
        if (!TextUtils.isEmpty(dataFromUri)) {
            try {
                JSONObject jsonObject = new JSONObject(dataFromUri);
                if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                    int value = jsonObject.getInt(key);
                    if (value > -1) {
                        return value;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!intent.hasExtra(key)) {
            return def;
        }
        // Intent.getIntExtra returns def when the extra is not an int.
        return intent.getIntExtra(key, def);
    }

    /**
     * Maps methodName, and for "commonTools" the toolCode, to a path relative to the API host that
     * opens in the common web view. The shop and GIS branches open screens directly and return. A
     * name that matches no branch leaves target empty, so nothing opens.
     */
    private void toPage(String methodName) {
        String target = "";
        // A sessionId equal to this fixed literal skips all mapping and opens the shop screen.
        if (TextUtils.equals("测试", sessionId)) {
            ActivityJumper.toShop();
            return;
        }
        if ("com.welvitor.android.manager.resRepair.RepairMainActivity".equals(methodName)) {
            target = "iom/index.html#pages/resourceInvertory/index";
        } else if ("com.welvitor.android.manager.accountsearch.SearchAccount".equals(methodName)) {
            target = "iom/index.html#/pages/accountInquiry/accountInquiryList";
            // code is appended without URL encoding.
            String code = getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                target += "?searchVal=" + code;
            }
        } else if ("com.welvitor.android.manager.ui.ChangeOBD".equals(methodName)) {
            String access = "";
            String param = getStringExtra("param");
            String type = "";
            if (!TextUtils.isEmpty(param)) {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    access = jsonObject.optString("access");
                    // optString tolerates a missing access key, but getString throws when
                    // "ordertType" is missing; access is already set by then, and type stays "".
                    type = jsonObject.getString("ordertType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // With access, it becomes resId; otherwise addParam takes resId and ordertType from
            // the launch parameters.
            if (!TextUtils.isEmpty(access)) {
                // 跳转到光纤变更页面
                target = "iom/index.html#/pages/onlineUpdateFibreOptical/ftthFibreOpticalQuery?resId=" + access;
            } else {
                target = "iom/index.html#/pages/onlineUpdateFibreOptical/ftthFibreOpticalQuery";
                target = addParam(target, "resId", "ordertType");
            }
            // Example: "...ftthFibreOpticalQuery?resId=A" with type 2 becomes
            // "...?resId=A&ordertType=2"; without a query it starts with '?'.
            if (!TextUtils.isEmpty(type)) {
                if (target.contains("?")) {
                    target = target + "&ordertType=" + type;
                } else {
                    target = target + "?ordertType=" + type;
                }
            }
        } else if ("com.welvitor.android.manager.loid.LOIDActivity".equals(methodName)) {
            // teleNo takes precedence; when both are empty the path ends with "resId=".
            String code = getStringExtra("teleNo");
            if (!TextUtils.isEmpty(code)) {
                target = "iom/index.html#/pages/accountInquiry/loidCorrect?resId=" + code;
            } else {
                target = "iom/index.html#/pages/accountInquiry/loidCorrect?resId=" + getStringExtra("resId");
            }
        } else if ("com.welvitor.android.manager.hang.HangActivity".equals(methodName)) {
            target = "iom/index.html#/pages/engineeringHang/engineeringQuery";
        } else if ("commonTools".equals(methodName)) {
            // The -1 default matches no branch, leaving target empty.
            int toolCode = getIntExtra("toolCode", -1);
            if (toolCode == 102) {
                // 资源维护
                target = "iom/index.html#/pages/resourceMaintenance/resourceMaintenance?type=maintain";
            } else if (toolCode == 105) {
                // 现场资源拍照上传
                target = "iom/index.html#/pages/resourcesPictureUpload/resourcesPictureUpload";
            } else if (toolCode == 101) {
                // 资源查询
                target = "iom/index.html#/pages/resourceMaintenance/resourceMaintenance?type=query";
            } else if (toolCode == 103) {
                // 资源预占
                target = "iom/index.html#/pages/resourcePrediction/resourcePredictQuery";
            } else if (toolCode == 201 || toolCode == 202) {
                // 到地图定位
                String resType = getStringExtra("resType");
                // The GIS entity is built only when both resType and resId are present; otherwise
                // null is passed.
                String resId = getStringExtra("resId");
                SearchGisPerimeterEntity entity = null;
                if (!TextUtils.isEmpty(resType) && !TextUtils.isEmpty(resId)) {
                    entity = new SearchGisPerimeterEntity();
                    entity.setType("0");
                    entity.setResId(resId);
                    entity.setResTypeId(resType);
                }
                ActivityJumper.toGisMain(entity);
                // Returns so that the web view at the end is skipped.
                return;
            } else if (toolCode == 301) {
                // 光缆信息
                target = "iom/index.html#/pages/opticalCableInfo/opticalCableInfoList";
            } else if (toolCode == 304) {
                // Ping
                target = "iom/index.html#/pages/networkManagement/networkManagementQuery?qryType=ping";
            } else if (toolCode == 305) {
                // Trace Route
                target = "iom/index.html#/pages/networkManagement/networkManagementQuery?qryType=tracert";
            } else if (toolCode == 306) {
                // 工程图纸查询
                target = "iom/index.html#/pages/resourceMaintenance/listQuery?type=projectDrawingQuery";
            } else if (toolCode == 307) {
                // 资产卡片查询
                target = "iom/index.html#/pages/resourceMaintenance/listQuery?type=assetsCardQuery";
            } else if (toolCode == 308) {
                // Same page as the HangActivity branch.
                target = "iom/index.html#/pages/engineeringHang/engineeringQuery";
            } else if (toolCode == 309) {
                // 资源库存
                target = "iom/index.html#pages/resourceInvertory/index";
            } else if (toolCode == 310) {
                // 质检列表
                target = "iom/index.html#/pages/qualityCheck/qualityTextList";
            } else if (toolCode == 601) {
                // 综合查询
                target = "iom/index.html#/pages/resourceMaintenance/listQuery?type=comprehensiveQuery";
            } else if (toolCode == 602) {
                // 设备查询列表
                target = "iom/index.html#/pages/resourceMaintenance/listQuery?type=deviceQuery";
                String resId = getStringExtra("resId");
                // type must be positive; the default -1, or 0, keeps the plain query without
                // resId.
                int type_def = -1;
                int type = getIntExtra("type", type_def);
                if (!TextUtils.isEmpty(resId) && type > 0) {
                    target = "iom/index.html#/pages/resourceMaintenance/listQuery?type=deviceQuery&resId=" + resId + "&type=" + type;
                }
            } else if (toolCode == 603) {
                // 光路查询列表
                target = "iom/index.html#/pages/resourceMaintenance/listQuery?type=lightPathQuery";
                // addParam leaves the path unchanged when resId is empty.
                target = addParam(target, "resId");
            } else if (toolCode == 604) {
                // 电路查询列表
                target = "iom/index.html#/pages/resourceMaintenance/listQuery?type=circuitQuery";
                target = addParam(target, "resId");
            } else if (toolCode == 605) {
                // 机房查询
                target = "iom/index.html#/pages/resourceMaintenance/listQuery?type=engineRoom";
                target = addParam(target, "resId");
            } else if (toolCode == 606) {
                target = "iom/index.html#/pages/resourceMaintenance/listQuery?type=wareTable";
                target = addParam(target, "resId");
            } else if (toolCode == 607) {
                // 电缆查询
                target = "iom/index.html#/pages/resourceMaintenance/listQuery?type=cable";
                target = addParam(target, "resId");
            } else if (toolCode == 608) {
                // 标签查询
                target = "iom/index.html#/pages/resourceMaintenance/listQuery?type=labelQuery";
                target = addParam(target, "resId");
            } else if (toolCode == 701) {
                // 微小型扩容
                target = "iom/index.html#/pages/toolContent/microExpansion";
                target = addParam(target, "orderCode", "orderId", "eqpNo");
            } else if (toolCode == 801) {
                // 非FTTH光纤变更查询
                target = "iom/index.html#/pages/onlineUpdateFibreOptical/unFtthFibreOpticalQuery";
                target = addParam(target, "resId");
            }
        }
        if (TextUtils.isEmpty(target)) {
            return;
        }
        // The host ends with "/" because initData appended it.
        ActivityJumper.toCommonWebView(UrlConstant.getApiHost() + target);
    }

    /**
     * Appends each key with a non-empty launch value, using '?' first and '&' after. Example:
     * "a?type=x" with resId "R7" becomes "a?type=x&resId=R7". Values are not URL-encoded, and
     * empty keys are skipped.
     */
    protected String addParam(String url, String... keys) {
        if (keys == null || keys.length == 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        for (String key : keys) {
            String value = getStringExtra(key);
            if (!TextUtils.isEmpty(value)) {
                if (sb.toString().contains("?")) {
                    sb.append("&").append(key).append("=").append(value);
                } else {
                    sb.append("?").append(key).append("=").append(value);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Stops at the first empty key, so only that key is named in the dialog; values found in the
     * URI data count as present.
     */
    protected boolean checkParam(String... keys) {
        for (String key : keys) {
            if (TextUtils.isEmpty(getStringExtra(key))) {
                ToastUtil.showDialog("缺少 " + key + " 参数", dialog -> finish());
                return false;
            }
        }
        return true;
    }

    /**
     * Same fields as the lookup request plus staffName, shown in the no-account dialog; staffId
     * here is the launch field.
     */
    protected String getParamFromOutSys() {
        JSONObject param = new JSONObject();
        try {
            param.put("outUserCode", userName);
            param.put("staffId", staffId);
            param.put("channelId", channelId);
            param.put("sysFrom", sysFrom.toUpperCase());
            param.put("staffName", staffName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    /**
     * The login screen is shown full screen.
     */
    @Override
    protected boolean applyFullScreen() {
        return true;
    }
}
