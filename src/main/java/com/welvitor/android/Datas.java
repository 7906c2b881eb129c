/*
 * Static methods each build and return a new ArrayList of fixed literal entries on every call, so
 * the class holds no state and one caller's edits never reach another caller's list. The
 * home-screen methods wrap resource ids from R and text in MainFunctionBean, using either two
 * drawables plus a label or one drawable plus a description. Each list keeps the order in which
 * its entries are added.
 */
package com.welvitor.android;

import com.welvitor.android.home.bean.MainFunctionBean;

import java.util.ArrayList;
import java.util.List;

public class Datas {
    /**
     * Returns seven fixed short strings in insertion order.
     */
    public static List<String> getSimpleMockData() {
        List<String> datas = new ArrayList<>();
        datas.add("64whh4s6");
        datas.add("33");
        datas.add("4433");
        datas.add("t5t");
        datas.add("y4y");
        datas.add("115t554t1");
        datas.add("y4wy6");
        return datas;
    }

    /**
     * Eight entries, each holding two drawable resource ids and a label. The first id repeats
     * across entries: main_icon_function5 appears twice and main_icon_function1 and
     * main_icon_function2 twice each, so that id does not identify an entry.
     */
    public static List<MainFunctionBean> getHomeFunctionData() {
        List<MainFunctionBean> datas = new ArrayList<>();
        datas.add(new MainFunctionBean(R.drawable.main_icon_function3, R.drawable.main_icon_function_zhhzy, "智慧资源"));
        datas.add(new MainFunctionBean(R.drawable.main_icon_function2, R.drawable.main_icon_function_bss, "BSS"));
        datas.add(new MainFunctionBean(R.drawable.main_icon_function1, R.drawable.main_icon_function_sjgc, "数据工厂"));
        datas.add(new MainFunctionBean(R.drawable.main_icon_function5, R.drawable.main_icon_function_zhhchs, "智慧城市"));
        datas.add(new MainFunctionBean(R.drawable.main_icon_function5, R.drawable.main_icon_function_hjsw, "环境水务"));
        datas.add(new MainFunctionBean(R.drawable.main_icon_function4, R.drawable.main_icon_function_jdy, "党建云"));
        datas.add(new MainFunctionBean(R.drawable.main_icon_function2, R.drawable.main_icon_function_gyhlw, "工业互联网"));
        datas.add(new MainFunctionBean(R.drawable.main_icon_function1, R.drawable.main_icon_function_ai_factory, "AI工厂"));
        return datas;
    }

    /**
     * Returns three inner lists of three entries each, in the order news, products, applications.
     * Each entry uses the one-drawable constructor.
     */
    public static List<List<MainFunctionBean>> getHomeNewsData() {
        List<List<MainFunctionBean>> datas = new ArrayList<>();

        List<MainFunctionBean> news = new ArrayList<>();
        news.add(new MainFunctionBean(R.drawable.main_bg_block1, "运营商数字化5G管理一体式解决方案"));
        news.add(new MainFunctionBean(R.drawable.main_bg_block2, "BSS3.0开启新经济管理模式"));
        news.add(new MainFunctionBean(R.drawable.main_bg_block3, "大数据发布全新智能套件产品"));
        datas.add(news);

        // The three block backgrounds rotate by one place per group: block1, 2, 3 for news, then
        // 2, 3, 1 here, then 3, 1, 2 for applications.
        List<MainFunctionBean> products = new ArrayList<>();
        products.add(new MainFunctionBean(R.drawable.main_bg_block2, "鲸智数据工厂是以“智能视图”为核心的企业数据一站式生产平台。"));
        products.add(new MainFunctionBean(R.drawable.main_bg_block3, "通过开放的智能平台，以数据智能和机器智能技术挖掘数据价值"));
        products.add(new MainFunctionBean(R.drawable.main_bg_block1, "基于城市大脑的算力和数据资源支撑，为各智能应用提供良性循环的生态环境"));
        datas.add(products);

        List<MainFunctionBean> applications = new ArrayList<>();
        applications.add(new MainFunctionBean(R.drawable.main_bg_block3, "基于阿里云飞天平台，为城市大脑提供充足的计算能力，具备极致弹性，支持全量城市数据的实时计算。"));
        applications.add(new MainFunctionBean(R.drawable.main_bg_block1, "全网数据实时汇聚，让数据真正成为资源。保障数据安全，提升数据质量，通过数据调度实现数据价值；"));
        applications.add(new MainFunctionBean(R.drawable.main_bg_block2, "城市大脑的总体架构包括城市一体化计算平台、数据资源平台、IT服务平台、机器智能平台以及各智能应用，同时构建生态合作体系。"));
        datas.add(applications);

        return datas;
    }

    /**
     * Four labels in order, starting with "OSS". They are unpadded, unlike the tab titles below.
     */
    public static List<String> getHomeHotProductData() {
        List<String> products = new ArrayList<>();
        products.add("OSS");
        products.add("BSS");
        products.add("数据工厂");
        products.add("智慧城市");
        return products;
    }

    /**
     * Five titles, each padded with three spaces on both sides. The spaces are part of the string,
     * so comparing "   BSS   " with "BSS" fails unless it is trimmed first.
     */
    public static List<String> getConferenceTab() {
        List<String> tabs = new ArrayList<>();
        tabs.add("   OSS   ");
        tabs.add("   BSS   ");
        tabs.add("   大数据   ");
        tabs.add("   城市大脑   ");
        tabs.add("   智慧交通   ");
        return tabs;
    }

    /**
     * Six strings, "1" through "6", held as text rather than numbers.
     */
    public static List<String> getConferenceTabData() {
        List<String> tabs = new ArrayList<>();
        tabs.add("1");
        tabs.add("2");
        tabs.add("3");
        tabs.add("4");
        tabs.add("5");
        tabs.add("6");
        return tabs;
    }
}
