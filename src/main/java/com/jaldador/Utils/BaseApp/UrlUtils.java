/*
 * Holds the server endpoint URLs as public static strings, each formed by appending a path to
 * DomainName when the class is initialized. Callers read these fields when issuing requests;
 * besides those concatenations the class has no logic. Blank lines split the fields into groups of
 * related requests, but a group's paths do not always share one server prefix.
 */
package com.jaldador.Utils.BaseApp;

public class UrlUtils {
    /**
     * Every other field appends its path directly after this value, so it must end with a slash.
     * It is declared first because static fields initialize in textual order. The fields are not
     * final, so reassigning DomainName after the class has loaded leaves every URL already built
     * from it unchanged.
     */
    public static String DomainName = "http://app-server.example:8071/";

    /**
     * Account entry endpoints, all four under appSWTUser; for example, Login resolves to
     * DomainName followed by appSWTUser/appSWTLogin.
     */
    public static String Code = DomainName + "appSWTUser/idenCodeGet";
    public static String Register = DomainName + "appSWTUser/swtuserInfoAdd";
    public static String FindPassword = DomainName + "appSWTUser/appFindPSD";
    public static String Login = DomainName + "appSWTUser/appSWTLogin";

    /**
     * Uses the appReport prefix, as do ReportList and the three BackFile fields further down.
     */
    public static String City = DomainName + "appReport/areaList";

    /**
     * Requests under appSWTHome, except ReportList, which sits in this group but uses appReport.
     */
    public static String SwtPoster = DomainName + "appSWTHome/appSWTPoster";
    public static String SwtShow = DomainName + "appSWTHome/findAll";
    public static String Video = DomainName + "appSWTHome/VideoPath";
    public static String IsAgree = DomainName + "appSWTHome/agreeAdd";
    public static String ViewAdd = DomainName + "appSWTHome/Viewadd";
    public static String FastSearch = DomainName + "appSWTHome/fastSearch";
    public static String ReportList = DomainName + "appReport/reportList";

    /**
     * A single appSWTHome path kept apart from the group above.
     */
    public static String FilePath = DomainName + "appSWTHome/FilePath";

    /**
     * A mixed group: two appBusinessRecord paths, then feedback under appPersonal, a phone list
     * under appSWTUser, and two searches under appSWTHome and appModel.
     */
    public static String BusinessRecord = DomainName + "appBusinessRecord/getList";
    public static String BusinessRecordInfo = DomainName + "appBusinessRecord/getRecordInfo";
    public static String FeedBack = DomainName + "appPersonal/feedback";
    public static String PhoneList = DomainName + "appSWTUser/getPhone";
    public static String ServiceSearch = DomainName + "appSWTHome/serverSearch";
    public static String ServiceDyh = DomainName + "appModel/getDyhBusinessList";

    /**
     * Three appReport paths that share the backFile naming.
     */
    public static String BackFileInfo = DomainName + "appReport/backFile";
    public static String BackFileState = DomainName + "appReport/getBackFileState";
    public static String BackFileEdit = DomainName + "appReport/editBackFile";

    /**
     * Most quota paths use appQuotaReport, but QuotaTradeList and QuotaReportHistory use appDinger
     * and FillUpdatePhoto uses the lowercase apppicture prefix; each string keeps its casing
     * exactly as written.
     */
    public static String QuotaTradeList = DomainName + "appDinger/tradeList";
    public static String QuotaReportCheck = DomainName + "appQuotaReport/checkHost";
    public static String QuotaReportList = DomainName + "appQuotaReport/getUserReportList";
    public static String QuotaReportAdd = DomainName + "appQuotaReport/addInfo";
    public static String QuotaReportLoad = DomainName + "appQuotaReport/loadText";
    public static String QuotaReportCreate = DomainName + "appQuotaReport/getCreateFile";
    public static String QuotaReportUpdate = DomainName + "appQuotaReport/editInfo";
    public static String FillUpdatePhoto = DomainName + "apppicture/appRegUpload";
    public static String QuotaReportHistory = DomainName + "appDinger/reportList";

    /**
     * Yearly reporting under appYearReport; unlike the quota group it has a saveText endpoint and
     * an uploadSeal path for files.
     */
    public static String YearReportCheck = DomainName + "appYearReport/checkHost";
    public static String YearReportList = DomainName + "appYearReport/getUserReportList";
    public static String YearReportAdd = DomainName + "appYearReport/addInfo";
    public static String YearReportLoad = DomainName + "appYearReport/loadText";
    public static String YearReportSave = DomainName + "appYearReport/saveText";
    public static String YearReportCreate = DomainName + "appYearReport/getCreateFile";
    public static String YearReportFile = DomainName + "appYearReport/uploadSeal";
    public static String YearReportUpdate = DomainName + "appYearReport/editInfo";
    public static String YearReportHistory = DomainName + "appYearReport/getUserHistoryReportList";

    /**
     * Endpoints under appQuotaCensus, even though the field names start with Check rather than
     * Quota.
     */
    public static String CheckTradeList = DomainName + "appQuotaCensus/getIndustryList";
    public static String CheckCensusList = DomainName + "appQuotaCensus/getReportList";
    public static String CheckInfoList = DomainName + "appQuotaCensus/loadText";
    public static String CheckInfoProduct = DomainName + "appQuotaCensus/getSelectProduct";
    public static String CheckSaveInfo = DomainName + "appQuotaCensus/saveReportText";
    public static String CheckCreateReport = DomainName + "appQuotaCensus/createReport";
    public static String CheckUpdatePhoto = DomainName + "appQuotaCensus/uploadSealFile";

    /**
     * Three appAnnualTargetController paths, though the field names use YearWaterReceipt instead.
     */
    public static String YearWaterReceipt = DomainName + "appAnnualTargetController/getYearList";
    public static String YearWaterReceiptInfo = DomainName + "appAnnualTargetController/getList";
    public static String YearWaterReceiptEdit = DomainName + "appAnnualTargetController/editList";

    /**
     * The Sph group covers a full report cycle under appSphReceipt: list, add, load, save, create,
     * download, upload, back and delete, nine paths in all.
     */
    public static String SphListReport = DomainName + "appSphReceipt/list";
    public static String SphAddReport = DomainName + "appSphReceipt/addReport";
    public static String SphLoadInfo = DomainName + "appSphReceipt/loadText";
    public static String SphSaveInfo = DomainName + "appSphReceipt/saveReport";
    public static String SphCreateReport = DomainName + "appSphReceipt/createReport";
    public static String SphDownReport = DomainName + "appSphReceipt/reportDownload";
    public static String SphUploadFile = DomainName + "appSphReceipt/uploadFile";
    public static String SphBackReport = DomainName + "appSphReceipt/back";
    public static String SphDeleteReport = DomainName + "appSphReceipt/deleteReport";

    /**
     * WaterReport here and MonthReport below follow the same four steps of list, load, save and
     * create, under appWaterUse and appMonthReport respectively.
     */
    public static String WaterReportList = DomainName + "appWaterUse/getReportList";
    public static String WaterReportFromList = DomainName + "appWaterUse/loadText";
    public static String WaterReportSave = DomainName + "appWaterUse/saveReportText";
    public static String WaterReportCreate = DomainName + "appWaterUse/createReport";

    public static String MonthReportList = DomainName + "appMonthReport/getReportList";
    public static String MonthInfoLoad = DomainName + "appMonthReport/loadText";
    public static String MonthInfoSave = DomainName + "appMonthReport/saveText";
    public static String MonthCreateReport = DomainName + "appMonthReport/createReport";

    /**
     * The appWaterRegulation paths: unit list and creation, the four report steps, and a city list
     * for regions.
     */
    public static String UnitList = DomainName + "appWaterRegulation/reportUnitList";
    public static String UnitCreate = DomainName + "appWaterRegulation/createUnit";
    public static String WaterRegulationList = DomainName + "appWaterRegulation/getReportList";
    public static String WaterRegulationFromList = DomainName + "appWaterRegulation/loadText";
    public static String WaterRegulationSave = DomainName + "appWaterRegulation/saveReportText";
    public static String WaterRegulationCreate = DomainName + "appWaterRegulation/createReport";
    public static String WaterRegulationRegion = DomainName + "appWaterRegulation/getAddressCityList";

    /**
     * Unit management mixes the appBusiness and appDinger prefixes; RegionSearch,
     * UnitManagementGMFL and GetWadingObject are the appDinger ones.
     */
    public static String UnitRegionInfo = DomainName + "appBusiness/getAddressCityList";
    public static String UnitManagement = DomainName + "appBusiness/getList";
    public static String UnitManagementDetails = DomainName + "appBusiness/getBusinessInfo";
    public static String RegionSearch = DomainName + "appDinger/reportDetailRegion";
    public static String UnitTradeRegion = DomainName + "appBusiness/toAdd";
    public static String UnitManagementGMFL = DomainName + "appDinger/getDingerGMFLList";
    public static String GetWadingObject = DomainName + "appDinger/getWadingObject";
    public static String UnitManagementEdit = DomainName + "appBusiness/editBusinessInfo";

    /**
     * Three appPush paths; AppPush and PushMsg further down share this prefix.
     */
    public static String RedMsgState = DomainName + "appPush/getUserMsgState";
    public static String GetMessage = DomainName + "appPush/getUserMsgList";
    public static String RedMsg = DomainName + "appPush/readMsg";

    /**
     * A group spanning four prefixes: appIntegral, appPersonal, appInfoCath and appSWTUser, the
     * last used by EditPassword, LogoutCount and SignOut.
     */
    public static String PointList = DomainName + "appIntegral/getWares";
    public static String ToBuy = DomainName + "appIntegral/toBuy";
    public static String BuyWares = DomainName + "appIntegral/buyWares";
    public static String HistoryList = DomainName + "appIntegral/getRecord";
    public static String AgreeList = DomainName + "appPersonal/agreeList";
    public static String ClickList = DomainName + "appPersonal/clickList";
    public static String VersionInfo = DomainName + "appInfoCath/versionInfo";
    public static String CheckSignIn = DomainName + "appIntegral/checkSignIn";
    public static String SignIn = DomainName + "appIntegral/signIn";
    public static String EditPassword = DomainName + "appSWTUser/appEditPSD";
    public static String LogoutCount = DomainName + "appSWTUser/deleteUser";
    public static String SignOut = DomainName + "appSWTUser/signOut";

    /**
     * AppPush's path is saveRegistrationID; both fields in this pair use appPush.
     */
    public static String AppPush = DomainName + "appPush/saveRegistrationID";
    public static String PushMsg = DomainName + "appPush/getUnreadMsgList";

    /**
     * The UnitMatches fields use appBusiness, except UnitInfo, which uses appDinger.
     */
    public static String UnitMatchesList = DomainName + "appBusiness/businessList";
    public static String UnitMatchesInfo = DomainName + "appBusiness/selectBusinessItem";
    public static String UnitMatchesInfoPhoto = DomainName + "appBusiness/upload";
    public static String UnitMatchesInfoEdit = DomainName + "appBusiness/edit";
    public static String UnitMatches = DomainName + "appBusiness/mateBusiness";
    public static String UnitMatchesBing = DomainName + "appBusiness/binding";
    public static String UnitInfo = DomainName + "appDinger/getUnitInfo";

    /**
     * Cath points at appInfoCath/errorInfo, the same prefix as VersionInfo above.
     */
    public static String Cath = DomainName + "appInfoCath/errorInfo";
    public static String WaterBalance = DomainName + "appWaterBalance/getList";

    /**
     * Four appSWTUser paths whose field and path names carry Replace in some casing.
     */
    public static String UnReplaceUser = DomainName + "appSWTUser/unReplaceUser";
    public static String ReplaceUser = DomainName + "appSWTUser/replaceUser";
    public static String ReplaceUserEdit = DomainName + "appSWTUser/replaceUserEdit";
    public static String ReplaceStaues = DomainName + "appSWTUser/replaceState";

    /**
     * Auth list, add and delete under appAuth, then selectCode under appPersonal and two unit
     * paths under appBusiness.
     */
    public static String AppAuthList = DomainName + "appAuth/authList";
    public static String AppAuthAdd = DomainName + "appAuth/authAdd";
    public static String AppAuthDel = DomainName + "appAuth/authDel";
    public static String selectCode = DomainName + "appPersonal/selectCode";
    public static String GetUnitList = DomainName + "appBusiness/getUnitList";
    public static String UnitSwitch = DomainName + "appBusiness/unitSwitch";

    /**
     * Every path in this group uses appDinger, as do several fields placed in earlier groups.
     */
    public static String TradeList = DomainName + "appDinger/getTradeList";
    public static String TradeStatue = DomainName + "appDinger/tradeState";
    public static String DingerList = DomainName + "appDinger/dingerList";
    public static String DingerGetWading = DomainName + "appDinger/getWading";
    public static String UnitTardeRegoin = DomainName + "appDinger/getTradeRegion";
    public static String InfoLoad = DomainName + "appDinger/loadText";
    public static String InfoSave = DomainName + "appDinger/saveText";
    public static String QuotaReport = DomainName + "appDinger/createReport";
    public static String UploadKeyFile = DomainName + "appDinger/uploadKeyFile";

    /**
     * ServiceQh pairs with ServiceDyh above; both use appModel.
     */
    public static String ServiceQh = DomainName + "appModel/getQhBusinessList";

    /**
     * The Jzsg endpoints live under appJzsg; field names such as Jzsgload and JzsguploadSave keep
     * their casing as written, so references to them must match exactly.
     */
    public static String JzsgReport = DomainName + "appJzsg/getReportList";
    public static String Jzsgload = DomainName + "appJzsg/loadText";
    public static String JzsguploadSave = DomainName + "appJzsg/saveText";
    public static String JzsguploadFile = DomainName + "appJzsg/uploadFile";
    public static String JzsgupCheckWater = DomainName + "appJzsg/checkWaterCode";
}
