/*
 * Static helpers that turn each in-app destination into one ARouter call: build a Postcard from a
 * RouterPath constant, add extras and flags, then navigate. Activity routes are started either
 * plainly or, when a result is wanted, from an Activity with a ReqCode or a caller's code.
 * Fragment routes return a new instance that the caller embeds. SpUtils is read to choose between
 * login and the shop screen, and exit clears it. toZhyw bypasses ARouter and starts another
 * application's activity through an explicit component.
 */
package com.selvizo.common.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selvizo.common.model.db.OffLineBean;
import com.selvizo.common.model.entity.SearchGisPerimeterEntity;
import com.selvizo.common.model.response.GisAroundBean;
import com.selvizo.common.model.response.GisAroundItemBean;
import com.selvizo.common.ui.base.fragment.BaseFragment;
import com.selvizo.common.utils.SpUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 页面跳转
 */

public class ActivityJumper {

    //region Main
    public static void testPage() {
        ARouter.getInstance().build(RouterPath.APP.TEST).navigation();
    }

    public static void toSplash() {
        ARouter.getInstance().build(RouterPath.Main.SPLASH).navigation();
    }

    public static void toSplashGuide() {
        ARouter.getInstance().build(RouterPath.Main.WELCOME_AD).navigation();
    }

    public static void toMainWithTokenVerf(Context context) {
        // noToken is true when the token is empty.
        boolean noToken = TextUtils.isEmpty(SpUtils.decodeString("token"));
        // An empty stored token sends the user to login, which clears the task. Otherwise the user
        // goes to the shop screen through toMain(Context).
        if (noToken) {
            toLogin();
        } else {
            toMain(context);
        }
    }

    public static void toMain(Context context) {
        // This goes to the shop route, not Main.MAIN. CLEAR_TOP removes the activities above an
        // existing instance of the route in the task, instead of stacking a second copy on top of
        // them.
        ARouter.getInstance().build(RouterPath.Shop.SHOP).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
    }

    public static void toMain1(Context context,String sysFrom,String sysAddress) {
        // This sends fixed identity extras to the alternate shop route. Only sysFrom and
        // sysAddress change from call to call.
        ARouter.getInstance().build(RouterPath.Shop.SHOP1)
                .withString("userName","100000001")
                .withString("channelid","779062079")
                .withString("staffId","1000001")
                .withString("staffName","xxx")
                .withString("areaId","1100")
                .withString("sessionId","测试")
                .withString("methodName","methodName")
                .withString("sysFrom",sysFrom)
                .withString("sysAddress",sysAddress)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(context);
    }

    public static void toMain(Context context, int showPagePosition) {
        // Unlike toMain(Context), this opens Main.MAIN, with showPagePosition as an int extra and
        // no flags.
        ARouter.getInstance().build(RouterPath.Main.MAIN)
                .withInt("showPagePosition", showPagePosition)
                .navigation(context);
    }

    public static Fragment getFragmentMain() {
        // For a fragment route, ARouter creates a new instance and sets the extras as its
        // arguments. Each call therefore returns a fresh fragment, and callers that reuse a tab
        // must keep the reference.
        return (Fragment) ARouter.getInstance().build(RouterPath.Main.FRAGMENT_MAIN).navigation();
    }

    public static BaseFragment getFragmentTab1() {
        // The cast assumes the class registered at this path extends BaseFragment; otherwise a
        // ClassCastException is thrown here. The same holds for every BaseFragment getter below.
        return (BaseFragment) ARouter.getInstance().build(RouterPath.Main.FRAGMENT_TAB_1).navigation();
    }

    public static BaseFragment getFragmentTab2() {
        // This is the default overload and behaves like getFragmentTab2(false).
        return getFragmentTab2(false);
    }

    public static BaseFragment getFragmentTab2(boolean fromShop) {
        // fromShop is placed in the fragment's arguments under "fromShop", so the fragment can
        // read it back from there.
        return (BaseFragment) ARouter.getInstance().build(RouterPath.Main.FRAGMENT_TAB_2)
                .withBoolean("fromShop", fromShop)
                .navigation();
    }

    public static BaseFragment getFragmentTab2Body() {
        return (BaseFragment) ARouter.getInstance().build(RouterPath.Main.FRAGMENT_TAB_2_BODY).navigation();
    }

    public static BaseFragment getFragmentTab3() {
        return (BaseFragment) ARouter.getInstance().build(RouterPath.Main.FRAGMENT_TAB_3).navigation();
    }

    public static BaseFragment getFragmentTab31() {
        return (BaseFragment) ARouter.getInstance().build(RouterPath.Main.FRAGMENT_TAB_31).navigation();
    }

    public static BaseFragment getFragmentTab32() {
        return (BaseFragment) ARouter.getInstance().build(RouterPath.Main.FRAGMENT_TAB_32).navigation();
    }

    public static BaseFragment getFragmentTab33() {
        return (BaseFragment) ARouter.getInstance().build(RouterPath.Main.FRAGMENT_TAB_33).navigation();
    }

    public static BaseFragment getFragmentTab4() {
        return (BaseFragment) ARouter.getInstance().build(RouterPath.Main.FRAGMENT_TAB_4).navigation();
    }

    public static BaseFragment getFragmentHomeListL() {
        return (BaseFragment) ARouter.getInstance().build(RouterPath.Main.FRAGMENT_HOME_LIST_L).navigation();
    }

    public static BaseFragment getFragmentHomeListR() {
        return (BaseFragment) ARouter.getInstance().build(RouterPath.Main.FRAGMENT_HOME_LIST_R).navigation();
    }

    public static BaseFragment getFragmentShopMine() {
        // The path comes from the shop group (Shop.FRAGMENT_MINE), unlike the Main fragments
        // above.
        return (BaseFragment) ARouter.getInstance().build(RouterPath.Shop.FRAGMENT_MINE).navigation();
    }

    public static void toWaterMarkAct() {
        ARouter.getInstance().build(RouterPath.Common.WATERMARK).navigation();
    }

    public static void toMultiScanAct(Activity activity) {
        // The scan screen is started for result, so its answer reaches activity.onActivityResult
        // with ReqCode.MULTI_SCAN (2).
        ARouter.getInstance().build(RouterPath.Common.MULTI_SCAN).navigation(activity, ReqCode.MULTI_SCAN);
    }

    public static void toCommonWebViewToWxt(String url, String wxt) {
        // NEW_TASK lets this start without an Activity context. With CLEAR_TOP added, an existing
        // web view in the task comes back with the activities above it removed. The title bar is
        // always hidden on this path.
        ARouter.getInstance().build(RouterPath.Common.WEBVIEW)
                .withString("url", url)
                .withString("wxt", wxt)
                .withBoolean("showTitleBar", false)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    public static void toCommonWebView(String url) {
        // The empty wxt means the target receives "" rather than no extra. It also inherits the
        // hidden title bar and the two flags.
        toCommonWebViewToWxt(url, "");
    }

    public static void toCommonWebViewForResut(Activity activity, int reqCode, String url) {
        // This is the same web view route, but started for result with the caller's reqCode and
        // without wxt or flags.
        ARouter.getInstance().build(RouterPath.Common.WEBVIEW)
                .withString("url", url)
                .withBoolean("showTitleBar", false)
                .navigation(activity, reqCode);
    }

    public static void toCommonWebView(String url, boolean showTitleBar) {
        ARouter.getInstance().build(RouterPath.Common.WEBVIEW)
                .withString("url", url)
                .withBoolean("showTitleBar", showTitleBar)
                .navigation();
    }

    public static void toCommonWebView(String url, boolean showTitleBar, String titleStr) {
        // Only this overload sends "titleStr". Like the one above, it sets no flags.
        ARouter.getInstance().build(RouterPath.Common.WEBVIEW)
                .withString("url", url)
                .withBoolean("showTitleBar", showTitleBar)
                .withString("titleStr", titleStr)
                .navigation();
    }

    public static void toLogin() {
        // CLEAR_TASK, which takes effect only together with NEW_TASK, removes every activity in
        // the task before login starts. Back therefore cannot return to screens from the earlier
        // session.
        ARouter.getInstance().build(RouterPath.User.LOGIN)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    public static void toModifyPwd() {
        ARouter.getInstance().build(RouterPath.User.MODIFY_PWD).navigation();
    }

    public static void toForgetPwd() {
        ARouter.getInstance().build(RouterPath.User.FORGET).navigation();
    }

    public static void exit() {
        // Clearing storage first removes the token, so a later toMainWithTokenVerf finds it empty
        // and routes to login.
        SpUtils.clearAll();
        toLogin();
    }
    //endregion

    //region Gis

    public static void toGisMain(SearchGisPerimeterEntity entity) {
        // This delegates to the generic overload with the key "entity". A null entity opens the
        // map with no extra.
        toGisMain(RouterPath.Gis.MAIN, "entity", entity);
    }

    public static void toBordergis(String type, String orderId) {
    }

    public static void toGisTrace(SearchGisPerimeterEntity entity) {
    }

    public static void toGisLocation(SearchGisPerimeterEntity entity, Activity context) {
        Postcard postcard = ARouter.getInstance().build(RouterPath.Gis.OPERATE);
        // The entity extra is attached only when entity is non-null.
        if (!TextUtils.isEmpty("entity")
                && entity != null) {
            postcard.withSerializable("entity", entity);
        }
        // The screen is started for result, so the caller's onActivityResult is called with
        // ReqCode.TO_BACK_REFRESH (3).
        postcard.navigation(context, ReqCode.TO_BACK_REFRESH);
    }

    public static void toGisOperate(SearchGisPerimeterEntity entity) {
        // This is the same OPERATE route as toGisLocation, but it is not started for result.
        toGisMain(RouterPath.Gis.OPERATE, "entity", entity);
    }

    public static void toGisMain(String path, String withKey, Serializable with) {
        Postcard postcard = ARouter.getInstance().build(path);
        // The extra is added only when withKey is non-empty and with is non-null. For example,
        // (path, "", entity) and (path, "entity", null) both open the path with no extras.
        if (!TextUtils.isEmpty(withKey) && with != null) {
            postcard.withSerializable(withKey, with);
        }
        postcard.navigation();
    }

    public static void toFaultLocation(SearchGisPerimeterEntity entity, String type) {
        // Unlike the helpers above, this attaches entity even when it is null, and the type goes
        // under "faulttype".
        ARouter.getInstance().build(RouterPath.Gis.FAULT_LOCATION)
                .withSerializable("entity", entity)
                .withString("faulttype", type)
                .navigation();
    }

    public static void toOffLineList() {
        ARouter.getInstance().build(RouterPath.Gis.OFFLIENLIST).navigation();
    }

    public static void toOffLineDesign(OffLineBean bean) {
        ARouter.getInstance().build(RouterPath.Gis.OFFLIENDESIGN).withSerializable("bean", bean).navigation();
    }

    public static void toFaultType() {
        ARouter.getInstance().build(RouterPath.Gis.FAULT_TYPE).navigation();
    }

    public static void toTestList() {
        ARouter.getInstance().build(RouterPath.APP.TEST_LIST).navigation();
    }

    public static void toShop() {
        ARouter.getInstance().build(RouterPath.Shop.SHOP).navigation();
    }

    public static void toShop(int potion) {
        // potion is delivered under the key "last_page", not under its parameter name.
        ARouter.getInstance().build(RouterPath.Shop.SHOP).withInt("last_page", potion).navigation();
    }

    public static Fragment getFragmentShopMain(String code, Bundle data) {
        // code is stored under "path" before the caller's Bundle is handed to Postcard.with.
        return (Fragment) ARouter.getInstance().build(RouterPath.Shop.FRAGMENT_MAIN)
                .withString("path", code)
                .with(data)
                .navigation();
    }

    public static Fragment getFragmentShopSort() {
        return (Fragment) ARouter.getInstance().build(RouterPath.Shop.FRAGMENT_SORT).navigation();
    }

    public static Fragment getFragmentConversationList() {
        // This is the IM group's route. It is returned as a plain Fragment, with no cast to
        // BaseFragment.
        return (Fragment) ARouter.getInstance().build(RouterPath.IM.CONVERSATION_LIST).navigation();
    }
    //endregion

    //region 公告
    public static void toBoardList() {
        ARouter.getInstance().build(RouterPath.Main.BOARD_MSG).navigation();
    }

    //endregion

    //region User
    public static void toUserInfo() {
        ARouter.getInstance().build(RouterPath.User.USER_INFO).navigation();
    }

    public static void toSettings() {
        ARouter.getInstance().build(RouterPath.User.SETTINGS).navigation();
    }

    public static void toFeedback() {
        ARouter.getInstance().build(RouterPath.User.FEEDBACK).navigation();
    }
    //endregion

    //region 会议
    public static void toConferenceMall() {
        ARouter.getInstance().build(RouterPath.Main.CONFERENCE_MALL).navigation();
    }


    //endregion

    //region OCR

    public static interface ReqCode {
        /**
         * These are the request codes passed to navigation(activity, code). onActivityResult
         * receives the same int back, so each value must stay distinct from the others in use.
         */
        int IMG_OCR = 1;
        int MULTI_SCAN = 2;
        int TO_BACK_REFRESH = 3;

        int CALLBACK = 4;
    }

    public static void toImageOcr(Activity activity) {
        // The OCR result returns to activity with ReqCode.IMG_OCR (1).
        ARouter.getInstance().build(RouterPath.Main.IMAGE_OCR).navigation(activity, ReqCode.IMG_OCR);
    }

    //endregion

    //region pic

    public static void toPicturePreview(ArrayList<String> list, int pos) {
        // The list travels as a String ArrayList extra, so callers must pass an ArrayList; pos is
        // sent alongside it as an int.
        ARouter.getInstance()
                .build(RouterPath.Common.PICTURE_PREVIEW_ACTIVITY)
                .withStringArrayList("paths", list)
                .withInt("pos", pos)
                .navigation();
    }


    //endregion

    //region 地图导航
    public static void toAMap(String searchData) {
        ARouter.getInstance().build(RouterPath.Gis.AMAP)
                .withString("searchData", searchData)
                .navigation();
    }

    //endregion

    //region   资源
    public static void toGisAddPic(Activity activity, int reqCode, GisAroundItemBean bean, String pics) {
        // The result returns to activity with the caller's reqCode. The bean goes under
        // "gisAroundItemBean", and pics is sent as a single string.
        ARouter.getInstance().build(RouterPath.Gis.ADD_PIC)
                .withSerializable("gisAroundItemBean", bean)
                .withString("pics", pics)
                .navigation(activity, reqCode);
    }

    public static void toDesign() {
        ARouter.getInstance().build(RouterPath.Gis.DESIGN).navigation();
    }

    public static void toNearRes(Activity context, int reqCode) {
        // The screen is started for result with reqCode, so the parameter named context must be an
        // Activity.
        ARouter.getInstance().build(RouterPath.Gis.NEAR_RES).navigation(context, reqCode);
    }


    public static void toQuestionReport(Activity activity, int more, GisAroundBean gisAroundBean) {
        // more becomes the "type" int extra. navigation(activity) starts the screen normally, not
        // for result.
        ARouter.getInstance().build(RouterPath.Gis.QUESTION_REPORT)
                .withSerializable("gisAroundBean", gisAroundBean)
                .withInt("type", more)
                .navigation(activity);
    }


    //endregion

    //region 掌上营业厅

    public static void toZhyw(Activity context, String code, String id) {
        // The method returns silently when context is null or when code or id is empty, so no
        // intent is built.
        if (context == null || TextUtils.isEmpty(code) || TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent();
        // Explicit component in a separate application; when that app is not installed the
        // ActivityNotFoundException is caught and nothing opens.
        ComponentName cName = new ComponentName("com.welvitor.zhyw.gx", "com.welvitor.zhyw.gx.MainActivity");
        intent.setComponent(cName);
        // The "code" extra is fixed, while the extra keys and parameter names are crossed:
        // toZhyw(a, "P1", "42") sends page "P1" and params "42".
        intent.putExtra("code","rimToPage");
        intent.putExtra("params", id);
        intent.putExtra("page", code);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    //endregion
}
