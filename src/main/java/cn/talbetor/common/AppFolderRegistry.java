/*
 * Maps Android package names to the storage folders they create, and does reverse lookups from a
 * folder name or storage path back to a package. A static initializer fills two identity-keyed
 * tables once, at class load: packageFolderNames holds top-level folder names and
 * packageFolderPaths holds paths relative to a storage root. IdentityHashMap compares keys by
 * reference, so a key added through IdentityMapUtils.putWithCopiedKey is a new String object and
 * adds a separate entry. A plain put with a string literal reuses the interned literal and
 * replaces the earlier literal-keyed value. This is how one package gets several folders, and when
 * several entries match a lookup, the unspecified iteration order decides the result.
 */
package cn.talbetor.common;

import android.content.Context;

import app.copy.FileUtil2;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;

public class AppFolderRegistry {

    /**
     * Maps a package name to a folder name directly under a storage root. Values need not be
     * unique, so several packages can share one folder name. It is read by getPackageForFolder.
     */
    public static IdentityHashMap<String, String> packageFolderNames = new IdentityHashMap<>();
    /**
     * Maps a package name to a folder path relative to a storage root, with no leading slash. It
     * is read by findPackageForPath and findPackageBySuffix. Matching is case-sensitive, which is
     * why both capitalizations are registered for several packages.
     */
    public static IdentityHashMap<String, String> packageFolderPaths = new IdentityHashMap<>();

    static {
        // A copied key survives the literal-keyed put below, so this package ends up with two path
        // entries, one for each spelling.
        IdentityMapUtils.putWithCopiedKey("com.tencent.mobileqq", packageFolderPaths, "Tencent/MobileQQ");
        // String literals are interned, so any later put with this same literal replaces this
        // value instead of adding another entry.
        packageFolderPaths.put("com.tencent.mobileqq", "tencent/MobileQQ");
        IdentityMapUtils.putWithCopiedKey("com.tencent.mm", packageFolderPaths, "tencent/MicroMsg");
        packageFolderPaths.put("com.tencent.mm", "Tencent/MicroMsg");
        // Both spellings use copied keys, which gives two independent entries for the same package
        // name.
        IdentityMapUtils.putWithCopiedKey("com.tencent.wework", packageFolderPaths, "tencent/WeixinWork"); // 企业微信
        IdentityMapUtils.putWithCopiedKey("com.tencent.wework", packageFolderPaths, "Tencent/WeixinWork");
        IdentityMapUtils.putWithCopiedKey("com.tencent.news", packageFolderPaths, "tencent/TencentNews");
        IdentityMapUtils.putWithCopiedKey("com.tencent.news", packageFolderPaths, "Tencent/TencentNews");
        IdentityMapUtils.putWithCopiedKey("com.tencent.android.qqdownloader", packageFolderPaths, "Tencent/tassistant");  // 应用宝
        IdentityMapUtils.putWithCopiedKey("com.tencent.android.qqdownloader", packageFolderPaths, "tencent/tassistant");

        // One copied-key put plus one literal put gives this package two folder-name entries.
        IdentityMapUtils.putWithCopiedKey("com.tencent.mobileqq", packageFolderNames, "tencent");
        packageFolderNames.put("com.tencent.mobileqq", "Tencent");
        packageFolderNames.put("com.qzone", "Tencent");
        IdentityMapUtils.putWithCopiedKey("com.tencent.mm", packageFolderNames, "Tencent");
        packageFolderNames.put("com.tencent.mm", "tencent");
        packageFolderNames.put("com.tencent.WBlog", "Tencent");

        //腾讯系
        packageFolderNames.put("com.tencent.qqmusic", "qqmusic");
        packageFolderNames.put("com.tencent.qqlive", ".QQLive");
        packageFolderNames.put("cmccwm.mobilemusic", "12530");
        packageFolderNames.put("com.tencent.mtt", "QQBrowser");
        packageFolderNames.put("com.qq.reader", "QQReader");
        packageFolderNames.put("com.tencent.qqpimsecure", ".tmfs");

        //头条系
        IdentityMapUtils.putWithCopiedKey("com.ss.android.ugc.aweme", packageFolderNames, "aweme_monitor");
        // Together with the copied-key put above and the literal put below, this package gets
        // three folder-name entries.
        IdentityMapUtils.putWithCopiedKey("com.ss.android.ugc.aweme", packageFolderNames, "ByteDownload");
        packageFolderNames.put("com.ss.android.ugc.aweme", "bytedance");

        //新浪微博
        IdentityMapUtils.putWithCopiedKey("com.sina.weibo", packageFolderNames, ".wbadcache");
        IdentityMapUtils.putWithCopiedKey("com.sina.weibo", packageFolderNames, "sina");

        //百度系
        packageFolderNames.put("com.baidu.BaiduMap", "BaiduMap");
        packageFolderNames.put("com.baidu.input_yijia", "baidu");
        packageFolderNames.put("com.baidu.input", "baidu");

        //讯飞系
        packageFolderNames.put("com.iflytek.inputmethod", "iFlyIME");

        //阿里系
        packageFolderNames.put("com.taobao.taobao", "taobao");
        packageFolderNames.put("com.taobao.trip", "tao_trip");

        //拼多多
        packageFolderNames.put("com.xunmeng.pinduoduo", "Pindd");

        //网易系
        packageFolderNames.put("com.netease.cloudmusic", "netease");

        //阿里系 - 优酷
        packageFolderNames.put("com.youku.phone", "youku");

        //豌豆荚
        packageFolderNames.put("com.wandoujia.phoenix2", "wandoujia");

        //搜狗系
        packageFolderNames.put("com.sohu.inputmethod.sogou", "sogou");
        packageFolderNames.put("com.sohu.newsclient", "sohu");

        //爱奇艺
        packageFolderNames.put("com.qiyi.video", "QIYIVideo");

        //唯品会
        packageFolderNames.put("com.achievo.vipshop", "vipshop");

        //陌陌系
        packageFolderNames.put("com.immomo.momo", "immomo");

        //GO系
        packageFolderNames.put("com.gau.go.launcherex", "GOLauncherEX");
        packageFolderNames.put("com.jb.gosms", "GOSMS");

        packageFolderNames.put("com.sds.android.ttpod", "ttpod");

        //招商银行
        packageFolderNames.put("com.cmbchina.ccd.pluto.cmbActivity", "cmblife");

        //中华万年历
        packageFolderNames.put("cn.etouch.ecalendar", "etouch");

        //雪球
        packageFolderNames.put("com.xueqiu.android", "snowball");

        //格瓦拉生活网
        packageFolderNames.put("com.gewara", "gewara");

        //全能扫描王
        packageFolderNames.put("com.intsig.camscanner", "CamScanner");

        //ES文件浏览器
        packageFolderNames.put("com.estrongs.android.pop", ".estrongs");

        packageFolderNames.put("com.lenovo.anyshare.gps", "SHAREit");
        packageFolderNames.put("com.lenovo.anyshare", "SHAREit");

        packageFolderNames.put("xcxin.filexpert", ".FileExpert");

        packageFolderNames.put("com.ijinshan.kbatterydoctor", "kbatterydoctor");
        packageFolderNames.put("com.snda.wifilocating", "WifiMasterKey");
        packageFolderNames.put("com.emoji.keyboard.touchpal", "TouchPal2015");

        //UC
        packageFolderNames.put("com.UCMobile", "UCDownload");

        //迅雷系
        packageFolderNames.put("com.xunlei.downloadprovider", "ThunderDownload");

        //多米音乐
        packageFolderNames.put("com.duomi.android", "DUOMI");

        //tumblr
        packageFolderNames.put("com.tumblr", "yahoo");

        //网易有道词典
        packageFolderNames.put("com.youdao.dict", "Youdao");

        //pp视频
        packageFolderNames.put("com.pplive.androidphone", "pptv");

        //携程
        IdentityMapUtils.putWithCopiedKey("ctrip.android.view", packageFolderNames, "CtripPushSDK");
        IdentityMapUtils.putWithCopiedKey("ctrip.android.view", packageFolderNames, "CTRIP");

        // This is the same interned literal as the earlier put for this package name, so it
        // replaces that folder name rather than adding one. After it, getPackageForFolder no
        // longer finds this package by the earlier name.
        packageFolderNames.put("com.lenovo.anyshare", "QieZi");

        //虾米音乐
        packageFolderNames.put("fm.xiami.main", "xiami");

        //淘宝天猫
        packageFolderNames.put("com.tmall.wireless", "tmall");

        //滴滴
        packageFolderNames.put("com.sdu.didi.psnger", "didi");

        //快的打车
        packageFolderNames.put("com.funcity.taxi.passenger", "kuaidi");

        //中国移动飞信
        packageFolderNames.put("cn.com.fetion", "Fetion");

        //高德地图
        IdentityMapUtils.putWithCopiedKey("com.autonavi.minimap", packageFolderNames, "autonavi");
        IdentityMapUtils.putWithCopiedKey("com.autonavi.minimap", packageFolderNames, "amap");

        //酷狗音乐
        packageFolderNames.put("com.kugou.android", "kugou");

        //京东商城
        packageFolderNames.put("com.jingdong.app.mall", "jingdong");

        packageFolderNames.put("com.changba", "ktv");

        packageFolderNames.put("com.tellevo.filepro", ".fvPro");

        //小米应用商店
        packageFolderNames.put("com.xiaomi.market", "MiMarket");

        packageFolderNames.put("com.speedsoftware.rootexplorer", "SpeedSoftware");

        //微粒贷
        packageFolderNames.put("com.webank.wemoney", "webank");

        //AirDroid
        packageFolderNames.put("com.sand.airdroid", "airdroid");

        //招商银行
        packageFolderNames.put("cmb.pb", "cmb");

        //汽车之家
        packageFolderNames.put("com.cubic.autohome", "autohome");

        //Kindle
        packageFolderNames.put("com.amazon.kindlefc", "kindle");

        //酷狗音乐
        packageFolderNames.put("com.kugou.android", "kugou");

        packageFolderNames.put("com.smartisan.notes", "smartisan");

        //人人贷
        packageFolderNames.put("com.renrendai.finance", "renrendai");

        // 陆金所
        packageFolderNames.put("com.lufax.android", "lufax");

        // 支付宝
        IdentityMapUtils.putWithCopiedKey("com.eg.android.AlipayGphone", packageFolderNames, "ExtDataTunnel");
        IdentityMapUtils.putWithCopiedKey("com.eg.android.AlipayGphone", packageFolderNames, "alipay");

        // 墨迹天气
        packageFolderNames.put("com.moji.mjweather", "moji");

        // 美图秀秀
        packageFolderNames.put("com.mt.mtxx.mtxx", ".mtxx");

        // faceU萌化
        packageFolderNames.put("com.lemon.faceu", "FaceU");

        //暴风影音
        packageFolderNames.put("com.storm.smart", "baofeng");

        //掌阅iReader
        packageFolderNames.put("com.chaozh.iReaderFree", "iReader");

        //360安全卫士
        packageFolderNames.put("com.qihoo360.mobilesafe", "360");
        // Three copied keys give three entries. The first folder name is also mapped from a
        // different package just above, so a lookup of that name returns whichever entry iteration
        // reaches first.
        IdentityMapUtils.putWithCopiedKey("com.qihoo.appstore", packageFolderNames, "360");
        IdentityMapUtils.putWithCopiedKey("com.qihoo.appstore", packageFolderNames, "360Download");
        IdentityMapUtils.putWithCopiedKey("com.qihoo.appstore", packageFolderNames, "360Log");

        //WhatsApp
        packageFolderNames.put("com.whatsapp", "WhatsApp");

        //Snapchat
        packageFolderNames.put("com.snapchat.android", "Snapchat");

        // 知乎
        packageFolderNames.put("com.zhihu.android", "zhihu");

        // 斗鱼
        packageFolderNames.put("air.tv.douyu.android", "douyu");

        // 链家
        packageFolderNames.put("com.homelink.android", "lianjia");
    }

    /**
     * Matches only when path equals root + '/' + suffix for a root from
     * FileUtil2.getStorageRootPaths; deeper paths do not match. Iteration order of an
     * IdentityHashMap is unspecified, so when entries overlap, whichever is met first wins.
     */
    public static String findPackageForPath(Context context, String path) {
        // A null path returns null before any storage roots are queried.
        if (path == null)
            return null;
        // The roots are fetched once per call, then scanned again for every entry whose suffix
        // matches.
        HashSet<String> storageRoots = FileUtil2.getStorageRootPaths(context);
        for (Map.Entry<String, String> entry : packageFolderPaths.entrySet()) {
            String suffix = entry.getValue();
            // The suffix test is only a cheap filter, and the exact equality below decides.
            // Example: with root /storage/emulated/0 and suffix a/b, the path
            // /storage/emulated/0/a/b matches, but /storage/emulated/0/x/a/b passes this test and
            // then fails the equality.
            if (path.endsWith(suffix)) {
                for (String root : storageRoots) {
                    if (path.startsWith(root))
                        if ((root + '/' + suffix).equals(path))
                            return entry.getKey();
                }
            }
        }
        // This is also reached when no storage root matches or the set of roots is empty.
        return null;
    }

    /**
     * Matches a plain string suffix, with no storage-root check and no separator boundary, so with
     * suffix a/b both /x/a/b and /xa/b match at any depth. It returns the first matching entry in
     * iteration order, or null for a null path or no match.
     */
    public static String findPackageBySuffix(Context context, String path) {
        if (path == null)
            return null;
        for (Map.Entry<String, String> entry : packageFolderPaths.entrySet()) {
            if (path.endsWith(entry.getValue()))
                return entry.getKey();
        }
        return null;
    }

    /**
     * Looks up an exact, case-sensitive folder name in packageFolderNames. When nothing matches,
     * it returns the input unchanged, so callers get either a package name or the folder itself; a
     * null folder comes back as null.
     */
    public static String getPackageForFolder(String folder) {
        String package_name = folder;
        // Some folder names belong to several packages. The break keeps the first one iteration
        // reaches, and that is not insertion order.
        for (Map.Entry<String, String> entry : packageFolderNames.entrySet()) {
            String val = entry.getValue();
            if ((val != null) && val.equals(folder)) {
                package_name = entry.getKey();
                break;
            }
        }
        return package_name;
    }
}
