/*
 * Route path constants that ActivityJumper uses to address screens, fragments and providers,
 * grouped by module in nested interfaces whose fields are implicitly public static final strings.
 * Each value must match the route registered on its target exactly, or navigation finds nothing.
 * ARouter treats the first path segment as the group, and every path in an interface shares that
 * interface's prefix.
 */
package com.selvizo.common.router;

public class RouterPath {

    /**
     * These are the test routes under the "app" group.
     */
    public interface APP {
        String TEST = "/app/test";
        String TEST_LIST = "/app/test_list";
    }

    public interface User {
        String LOGIN = "/user/login";
        String FORGET = "/user/forget";
        String MODIFY_PWD = "/user/modify/pwd";
        String USER_INFO = "/user/info";
        String SETTINGS = "/user/settings";
        String FEEDBACK = "/user/feedback";
    }

    public interface Common {
        /**
         * In ActivityJumper, this one path serves every web view helper, whatever its extras or
         * flags.
         */
        String WEBVIEW = "/common/webview";
        String WATERMARK = "/common/watermark";
        String WATERMARK_1 = "/common/watermark1";
        String MULTI_SCAN = "/common/multi_scan";
        String PICTURE_PREVIEW_ACTIVITY = "/common/picture_preview_activity";
        String PICTURE_PREVIEW_FRAGMENT = "/common/picture_preview_fragment";
    }

    /**
     * Main mixes activity routes such as SPLASH and MAIN with FRAGMENT_ routes, which
     * ActivityJumper fetches as instances rather than starts.
     */
    public interface Main {
        String SPLASH = "/main/splash";
        String WELCOME_AD = "/main/welcome_ad";
        String MAIN = "/main/main";
        String FRAGMENT_MAIN = "/main/fragment_main";
        String FRAGMENT_TAB_1 = "/main/fragment_tab1";
        String FRAGMENT_TAB_2 = "/main/fragment_tab2";
        String FRAGMENT_TAB_2_BODY = "/main/fragment_tab2_body";
        String FRAGMENT_TAB_3 = "/main/fragment_tab3";
        String FRAGMENT_TAB_31 = "/main/fragment_tab31";
        String FRAGMENT_TAB_32 = "/main/fragment_tab32";
        String FRAGMENT_TAB_33 = "/main/fragment_tab33";
        String FRAGMENT_TAB_4 = "/main/fragment_tab4";
        /**
         * Although these paths have three segments, they are still grouped under their first
         * segment, "main".
         */
        String FRAGMENT_HOME_LIST_L = "/main/fragment_home/list_l";
        String FRAGMENT_HOME_LIST_R = "/main/fragment_home/list_r";

        String BOARD_MSG = "/main/board_list";

        String CONFERENCE_MALL = "/main/conference_mall";


        String IMAGE_OCR = "/main/image_ocr";

    }

    public interface Gis {
        String MAIN = "/gis/main";
        String ADD_PIC = "/gis/add/pic";

        String MAIN_FRAGMENT = "/gis/main/fragment";
        String OPERATE = "/gis/operate";
        String FAULT_TYPE = "/gis/fault/type";
        String FAULT_LOCATION = "/gis/fault/location";
        String DESIGN = "/gis/design";
        String NEAR_RES = "/gis/near";
        String FAULT_OPTICAL = "/gis/optical";
        String TEXT = "/gis/text";
        String AMAP = "/gis/amap";
        String QUESTION_REPORT = "/gis/question/report";

        String OFFLIENLIST_TAB = "/gis/offlienlist/tab";
        String OFFLIENLIST = "/gis/offlienlist";
        String OFFLIENDESIGN = "/gis/offliendesign";
    }

    public interface Shop {
        String SHOP = "/shop/main";
        String SHOP1 = "/shop/main1";
        String FRAGMENT_MAIN = "/shop/fragment_main";
        /**
         * This differs from Main.FRAGMENT_TAB_2 only in its group segment; the two coexist because
         * the full paths differ.
         */
        String FRAGMENT_TAB_2 = "/shop/fragment_tab2";
        String FRAGMENT_MINE = "/shop/fragment_mine";
        String FRAGMENT_SORT = "/shop/fragment_sort";
    }

    public interface IM {
        String CONVERSATION = "/im/conversation";
        String CONVERSATION_FRAGMENT = "/im/conversationfragemnt";
        String CONVERSATION_LIST = "/im/conversation_list";
    }

    /**
     * The http providers (IProvider) that presenters get by type through @Autowired.
     */
    public interface Provider {
        /**
         * Like the screen routes, each provider path must be unique, because lookup is by the full
         * path string.
         */
        String USER = "/provider/user";
        String SHOP_MAIN = "/provider/shop_main";
        String SHOP_SORT = "/provider/shop_sort";
        String GIS_MAIN = "/provider/gis_main";
        String FLOW = "/provider/flow";
        String NEWS = "/provider/news";
    }
}
