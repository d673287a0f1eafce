/*
 * Holds app-wide settings as static fields: product, group and subject ids, difficulty code and
 * name, channel name strings and default share and log values. The fields marked final are fixed.
 * The others can be reassigned at run time by any code that sees this class.
 */
package duia.com.resources_library.api;

public class Constants {
    /**
     * Several ids are packed into one comma-separated string.
     */
    public static final String APP_CategoryID = "137,139,140,144,146,147,151,153,154";
    public static final int APP_GROUPID = 112;//对应产品的groupid
    public static final int SEND_APP_CATEGROYID = 216;//对应产品发送消息的id
    public static final String WEIXIN_ID = "YOUR_WEIXIN_APP_ID";//微信id
    /**
     * Not final, so this and the other non-final flags act as shared switches that can change
     * while the app runs.
     */
    public static boolean HAS_EVERYDAY_EXERCISE = false;

    public static final int DIFFICULTYCODE = 2;//对应产品的难度code
    public static final String DIFFICULTYCODE_NAME = "达标级";//难度code对应的名称
    public static String XN_ID = "YOUR_XN_ID";//默认客服小能id
    public static String sku503_XN_ID = "YOUR_XN_ID";
    public static final String DEFAULT_SUB_NAME="法律法规与道德";//  科目名
    public static final int DEFAULT_SKU=503;
    public static final int DEFAULT_SUBJECT=504;//  题目科目
    public static final int DEFAULT_APP_Type=7;
    public static int SUBJECT_WELCOME_STYLE = 2 ;
    /**
     * Holds the same string as JIJIN_OLQBANK below.
     */
    public static final String OLQBANK_APP = "jijin_olqbank";
    public static final String OLQBANK_CALL_ID = "7,8,9";

    public static boolean HAS_DIFFICULTY = false;

    public static boolean STUDY_TOOL_FIRST = true;
    public static boolean STUDY_TOOL_DUIA = true;
    public static boolean HAS_SHARE = false;//主界面是否需要分享

    public static String LOG_PATH = "ExampleFundTK";//错误日志文件夹名字

    //渠道相关
    public static final String CONGYE_OLQBANK = "congye_olqbank";
    public static final String JIJIN_OLQBANK = "jijin_olqbank";
    public static final String SSX_TIKU = "ssx_tiku";
    public static final String ZHICHENG_OLQBANK = "zhicheng_olqbank";
    public static final String ZHENGQUAN_OLQBANK = "zhengquan_olqbank";
    public static final String DUIA_TIKU = "duia_tiku";
    public static final String TEACHER_OLQBANK = "teacher_olqbank";
    public static final String LOGIN_TYPE="164";

    public static final int JUSH_ID = 11;
    /**
     * Holds only an opening font tag, so text built with it has to add its own closing tag.
     */
    public static final String Title_DES_Color = "<font color=\"#F3926F\">";
    public static final int OLQBANK_APPID = 21;

    public static final int MYQUSE_ID = 7;
    // 小米推送使用的AppId
    public static long XM_APPID = 0L;

    //分享版块默认分享图片url
    public static String SHARESDK_IMAGE_URL = "http://static.example/app/icon/olqbank_tc_share_icon.png";
}
