/*
 * Holds the server base address, two keys, a page size, an app-type flag and, grouped in nested
 * static classes, the relative request paths, share-page templates and web-page addresses used by
 * the client. Every member is a public static final String or int set from a literal, so each is a
 * compile-time constant that the Java compiler copies into every class that reads it. Editing a
 * value here therefore takes effect in a reader only after that reader is recompiled too. No
 * member carries state or behaviour, and the nested classes serve only as namespaces, read as
 * Api.group.name, for example Api.sms.login.
 */
package com.elmetix.wlb_man.util.url;

/**
 * Works purely as a namespace. It declares no constructor, so Java supplies a public no-argument
 * one, but every member is static and is reached through the class name, never through an
 * instance.
 */
public class Api {
    /**
     * XcxKey and signKey are plain literals that nothing in this class reads, combines or changes.
     * As compile-time constants they are inlined into each reading class, so a new value reaches a
     * reader only after that reader is rebuilt.
     */
    public static final String XcxKey = "YOUR_MINI_PROGRAM_ID";
    /**
     * Scheme and host with no trailing slash. Every relative path below starts with '/', so plain
     * concatenation such as Url + Api.demand.list gives exactly one slash between host and path.
     * Adding a trailing slash here would double the slash in every address built that way.
     */
    public static final String Url = "https://a.freightco.example";
    public static final String signKey = "YOUR_SIGN_KEY";

    /**
     * Single page length of 20 items, kept as an int literal. Because the compiler inlines it, a
     * class that reads it keeps the old number until that class is recompiled.
     */
    public static final int PageSize = 20;

    /**
     * Because the value is the constant 0, a test such as APPTYPE == 1 in a reading class is
     * decided at compile time. Switching to the other role listed in the existing comment means
     * changing this literal and rebuilding every reader.
     */
    public static final int APPTYPE = 0; // 0：货主 1：司机

    /**
     * Login, SMS and start-up paths. login, registerend and verify sit directly under /api, while
     * send, get and getParameter carry the /api/v1 prefix. send and registerend both end in
     * /sms/send and differ only by the /v1 segment. They are separate literals, so each must be
     * edited on its own.
     */
    public static class sms {
        public static final String login = "/api/login";
        public static final String send = "/api/v1/sms/send";
        public static final String registerend = "/api/sms/send";
        public static final String verify = "/api/sms/verify";
        public static final String get = "/api/v1/appSplash/get";
        public static final String getParameter = "/api/v1/appStart/getParameter";
    }

    public static class scrollMessage {
        public static final String list = "/api/v1/scrollMessage/list";
    }

    /**
     * Appeal paths on the cargoOrderAppeal resource. The last segment names the server action, and
     * this resource/action pattern holds for the versioned groups below.
     */
    public static class shensu {
        public static final String get = "/api/v1/cargoOrderAppeal/get";
        public static final String save = "/api/v1/cargoOrderAppeal/save";
        public static final String create = "/api/v1/cargoOrderAppeal/create";
    }

    /**
     * The Java names do not always match the final segment: find maps to /cargo/query. callPhone
     * does not point under /cargo at all. It holds the same text as phoneCall.create, but the two
     * are independent literals, so changing one leaves the other as it was.
     */
    public static class demand {
        public static final String list = "/api/v1/cargo/list";
        public static final String get = "/api/v1/cargo/get";
        public static final String create = "/api/v1/cargo/create";
        public static final String find = "/api/v1/cargo/query";
        public static final String delete = "/api/v1/cargo/delete";
        public static final String price = "/api/v1/cargo/price";
        public static final String priceList = "/api/v1/cargo/priceList";
        public static final String priceListByOrders = "/api/v1/cargo/priceListByOrders";
        public static final String getPriceCity = "/api/v1/cargo/getPriceCity";
        public static final String clearHint = "/api/v1/cargo/clearHint";
        public static final String callPhone = "/api/v1/phoneCall/create";
        public static final String getMyCargo = "/api/v1/cargo/getMyCargo";
        public static final String getDispatchInfo = "/api/v1/cargo/getDispatchInfo";
        public static final String queryCarrier = "/api/v1/cargo/queryCarrier";
        public static final String createCargoOrder = "/api/v1/cargo/createCargoOrder";
        public static final String queryTarget = "/api/v1/cargo/queryTarget";
        public static final String listMyHistory = "/api/v1/cargo/listMyHistory";
        public static final String freshCargo = "/api/v1/cargo/freshCargo";
        public static final String shipperInfo = "/api/v1/cargo/shipperInfo";
    }

    /**
     * save and create are distinct endpoints on the cargoOffer resource. The same split appears in
     * lineSpecialOffer, LineFllow, Address, cargoInsuranceOrder, warehouse and storehouse.
     */
    public static class cargoOffer {
        public static final String list = "/api/v1/cargoOffer/list";
        public static final String save = "/api/v1/cargoOffer/save";
        public static final String create = "/api/v1/cargoOffer/create";
        public static final String delete = "/api/v1/cargoOffer/delete";
    }

    /**
     * myCargoCall is the only entry here outside the list/create/delete set. demand.callPhone
     * repeats this group's create path.
     */
    public static class phoneCall {
        public static final String list = "/api/v1/phoneCall/list";
        public static final String create = "/api/v1/phoneCall/create";
        public static final String delete = "/api/v1/phoneCall/delete";
        public static final String myCargoCall = "/api/v1/phoneCall/myCargoCall";
    }

    public static class demandHistory {
        public static final String list = "/api/v1/cargoHistory/list";
    }

    /**
     * search and query are separate endpoints on /line, as are list and detail. Pick the constant
     * by its path, because nothing in the name enforces which request shape the server expects.
     */
    public static class Line {
        public static final String list = "/api/v1/line/list";
        public static final String query = "/api/v1/line/query";
        public static final String detail = "/api/v1/line/detail";
        public static final String delete = "/api/v1/line/delete";
        public static final String create = "/api/v1/line/create";
        public static final String search = "/api/v1/line/search";
    }

    /**
     * Change records sit one segment deeper, at /line/change/..., so the /line resource is split
     * across this class, Line and lineSpecialOffer.
     */
    public static class lineChange {
        public static final String list = "/api/v1/line/change/list";
        public static final String get = "/api/v1/line/change/get";
        public static final String create = "/api/v1/line/change/create";
    }

    /**
     * listWithSpecialOffer is grouped with the special-offer actions, but its path is under /line,
     * not /lineSpecialOffer.
     */
    public static class lineSpecialOffer {
        public static final String list = "/api/v1/lineSpecialOffer/list";
        public static final String create = "/api/v1/lineSpecialOffer/create";
        public static final String save = "/api/v1/lineSpecialOffer/save";
        public static final String delete = "/api/v1/lineSpecialOffer/delete";
        public static final String listWithSpecialOffer = "/api/v1/line/listWithSpecialOffer";
    }

    public static class insured {
        public static final String list = "/api/v1/insured/list";
    }

    /**
     * toggleSound here and account.toggleSound are different paths on different resources that
     * happen to share an action name.
     */
    public static class LineFllow {
        public static final String list = "/api/v1/lineFollow/list";
        public static final String create = "/api/v1/lineFollow/create";
        public static final String save = "/api/v1/lineFollow/save";
        public static final String delete = "/api/v1/lineFollow/delete";
        public static final String clear = "/api/v1/lineFollow/clear";
        public static final String toggleSound = "/api/v1/lineFollow/toggleSound";
    }

    /**
     * historyAddress belongs to this group, but its path points under /cargo rather than /address.
     */
    public static class Address {
        public static final String query = "/api/v1/address/query";
        public static final String save = "/api/v1/address/save";
        public static final String create = "/api/v1/address/create";
        public static final String delete = "/api/v1/address/delete";
        public static final String countAddr = "/api/v1/address/countAddr";
        public static final String historyAddress = "/api/v1/cargo/historyAddress";
    }

    /**
     * queryUsualCity sits on the cargoFavorite resource. The myFavorite group below is a separate
     * resource with its own toggle.
     */
    public static class cargoFavorite {
        public static final String list = "/api/v1/cargoFavorite/list";
        public static final String delete = "/api/v1/cargoFavorite/delete";
        public static final String queryUsualCity = "/api/v1/cargoFavorite/queryUsualCity";
    }

    public static class bulletin {
        public static final String getStartBulletin = "/api/v1/bulletin/getStartBulletin";
    }

    /**
     * get and checkUpdate are two distinct requests on the appVersion resource.
     */
    public static class appVersion {
        public static final String get = "/api/v1/appVersion/get";
        public static final String checkUpdate = "/api/v1/appVersion/checkUpdate";
    }

    public static class loginHistory {
        public static final String create = "/api/v1/loginHistory/create";
    }

    /**
     * Image and file paths spread over four resources: companyImage (list, compupload),
     * commonImage (delete, create), uploadImage (upload, getIdImgTxt) and file (fileUpload).
     * create has the same text as cargoOrder.createImage but is a separate literal.
     */
    public static class uploadImage {
        public static final String list = "/api/v1/companyImage/list";
        public static final String delete = "/api/v1/commonImage/delete";
        public static final String upload = "/api/v1/uploadImage/upload";
        public static final String create = "/api/v1/commonImage/create";
        public static final String compupload = "/api/v1/companyImage/upload";
        public static final String getIdImgTxt = "/api/v1/uploadImage/getIdImgTxt";
        public static final String fileUpload = "/api/v1/file/fileUpload";
    }

    public static class feedback {
        public static final String create = "/api/v1/feedback/create";
    }

    public static class vehicle {
        public static final String query = "/api/v1/vehicle/query";
        public static final String driverInfo = "/api/v1/vehicle/driverInfo";
    }

    public static class baoxian {
        public static final String index = "/api/v1/accountInsurance/index";
        public static final String list = "/api/v1/accountInsurance/list";
        public static final String getProperty = "/api/v1/accountInsurance/getProperty";
    }

    /**
     * Account actions. toggleSound and toggleStatus are separate server actions on the same
     * resource, and qrCode and getUserId are reads on it.
     */
    public static class account {
        public static final String detail = "/api/v1/account/detail";
        public static final String changeData = "/api/v1/account/changeData";
        public static final String createUserChange = "/api/v1/account/createUserChange";
        public static final String createSubUser = "/api/v1/account/createSubUser";
        public static final String listSubUser = "/api/v1/account/listSubUser";
        public static final String qrCode = "/api/v1/account/qrCode";
        public static final String toggleSound = "/api/v1/account/toggleSound";
        public static final String getUserId = "/api/v1/account/getUserId";
        public static final String toggleStatus = "/api/v1/account/toggleStatus";
        public static final String remindCompleteInfo = "/api/v1/account/remindCompleteInfo";
    }

    /**
     * Insurance-order paths on one resource. Nine action names cover creating, saving, updating
     * the vehicle, cancelling, deleting, reading, listing, downloading and fetching by cargo id.
     * Each is a separate endpoint.
     */
    public static class cargoInsuranceOrder {
        public static final String get = "/api/v1/cargoInsuranceOrder/get";
        public static final String list = "/api/v1/cargoInsuranceOrder/list";
        public static final String updateVehicle = "/api/v1/cargoInsuranceOrder/updateVehicle";
        public static final String create = "/api/v1/cargoInsuranceOrder/create";
        public static final String save = "/api/v1/cargoInsuranceOrder/save";
        public static final String getByCargoId = "/api/v1/cargoInsuranceOrder/getByCargoId";
        public static final String download = "/api/v1/cargoInsuranceOrder/download";
        public static final String cancel = "/api/v1/cargoInsuranceOrder/cancel";
        public static final String delete = "/api/v1/cargoInsuranceOrder/delete";
    }

    public static class company {
        public static final String create = "/api/v1/company/create";
    }

    public static class companyIntroduction {
        public static final String get = "/api/v1/companyIntroduction/get";
        public static final String create = "/api/v1/companyIntroduction/create";
    }

    /**
     * Three list actions and one toggle on the myFavorite resource. toggle here is unrelated to
     * message.toggle.
     */
    public static class myFavorite {
        public static final String listMyFavoriteLine = "/api/v1/myFavorite/listMyFavoriteLine";
        public static final String listMyFavoriteCar = "/api/v1/myFavorite/listMyFavoriteCar";
        public static final String listMyRegularLine = "/api/v1/myFavorite/listMyRegularLine";
        public static final String toggle = "/api/v1/myFavorite/toggle";
    }

    public static class cargoOrderComment {
        public static final String create = "/api/v1/cargoOrderComment/create";
        public static final String list = "/api/v1/cargoOrderComment/list";
    }

    /**
     * Point paths. myPoint, signIn, task and detail all share the accountPoint resource, while
     * exchanges and gifts have their own groups below.
     */
    public static class accountPoint {
        public static final String myPoint = "/api/v1/accountPoint/myPoint";
        public static final String signIn = "/api/v1/accountPoint/signIn";
        public static final String task = "/api/v1/accountPoint/task";
        public static final String detail = "/api/v1/accountPoint/detail";
    }

    public static class accountPointExchange {
        public static final String list = "/api/v1/accountPointExchange/list";
        public static final String create = "/api/v1/accountPointExchange/create";
    }

    public static class exchangeGift {
        public static final String list = "/api/v1/exchangeGift/list";
        public static final String real = "/api/v1/exchangeGift/real";
        public static final String virtual = "/api/v1/exchangeGift/virtual";
        public static final String affordable = "/api/v1/exchangeGift/affordable";
    }

    /**
     * countPayable sits in this class, but its path is under /accountCoupon, the resource of the
     * accountCoupon group further down. listPayable here stays under /accountCashCoupon and is a
     * different path from accountCoupon.listPayable.
     */
    public static class accountCashCoupon {
        public static final String list = "/api/v1/accountCashCoupon/list";
        public static final String listAcquired = "/api/v1/accountCashCoupon/listAcquired";
        public static final String listInvited = "/api/v1/accountCashCoupon/listInvited";

        public static final String claimNewUserCoupon = "/api/v1/accountCashCoupon/claimNewUserCoupon";
        public static final String countPayable = "/api/v1/accountCoupon/countPayable";
        public static final String listPayable = "/api/v1/accountCashCoupon/listPayable";
    }

    /**
     * list points to /accountMemberRechargeHistory. The other four share the deeper
     * /invoiceQualification/qualification prefix, so a change to that prefix touches exactly those
     * four.
     */
    public static class znegpiao {
        public static final String list = "/api/v1/accountMemberRechargeHistory/list";
        public static final String get = "/api/v1/invoiceQualification/qualification/get";
        public static final String delete = "/api/v1/invoiceQualification/qualification/delete";
        public static final String create = "/api/v1/invoiceQualification/qualification/create";
        public static final String update = "/api/v1/invoiceQualification/qualification/update";
    }

    public static class invoice {
        public static final String create = "/api/v1/invoice/create";
    }

    /**
     * queryBankCardBin is the only non-CRUD entry here, on the bankCard resource.
     */
    public static class bankCard {
        public static final String list = "/api/v1/bankCard/list";
        public static final String delete = "/api/v1/bankCard/delete";
        public static final String queryBankCardBin = "/api/v1/bankCard/queryBankCardBin";
        public static final String create = "/api/v1/bankCard/create";
    }

    /**
     * Payment paths live under /api/pay instead of /api/v1, as do those of accountpay, so a change
     * to the versioned prefix leaves both groups untouched. Each action names one payment purpose
     * and has its own endpoint.
     */
    public static class payOrder {
        public static final String create = "/api/pay/payOrder/create";
        public static final String rechargePay = "/api/pay/payOrder/rechargePay";
        public static final String withdrawPay = "/api/pay/payOrder/withdrawPay";
        public static final String starRatingPay = "/api/pay/payOrder/starRatingPay";
        public static final String refund = "/api/pay/payOrder/refund";
        public static final String getStarRatingMoney = "/api/pay/payOrder/getStarRatingMoney";
        public static final String cargoInsurancePay = "/api/pay/payOrder/cargoInsurancePay";
        public static final String locatePay = "/api/pay/payOrder/locatePay";
        public static final String accountDepositPay = "/api/pay/payOrder/accountDepositPay";
        public static final String cargoDepositPay = "/api/pay/payOrder/cargoDepositPay";
        public static final String cargoFreightPay = "/api/pay/payOrder/cargoFreightPay";
        public static final String withdrawCommissionPay = "/api/pay/payOrder/withdrawCommissionPay";
    }

    /**
     * The password entries use a three-level path: /password/set, /password/valid and
     * /password/update under the pay account resource.
     */
    public static class accountpay {//账户支付相关
        public static final String get = "/api/pay/account/get";
        public static final String setPwd = "/api/pay/account/password/set";
        public static final String validPwd = "/api/pay/account/password/valid";
        public static final String updPwd = "/api/pay/account/password/update";

    }

    public static class accountChangeFlow {
        public static final String list = "/api/v1/accountChangeFlow/list";
    }

    /**
     * Order paths. createImage is not under /cargoOrder: it repeats uploadImage.create.
     * carInfo.getLocation, by contrast, lives in another group but points into /cargoOrder.
     */
    public static class cargoOrder {
        public static final String list = "/api/v1/cargoOrder/list";
        public static final String update = "/api/v1/cargoOrder/update";
        public static final String rejectOrder = "/api/v1/cargoOrder/rejectOrder";
        public static final String get = "/api/v1/cargoOrder/get";
        public static final String addVehicle = "/api/v1/cargoOrder/addVehicle";
        public static final String images = "/api/v1/cargoOrder/images";
        public static final String findByNumber = "/api/v1/cargoOrder/findByNumber";
        public static final String getShareOrderNO = "/api/v1/cargoOrder/getShareOrderNO";
        public static final String unreadCount = "/api/v1/cargoOrder/unreadCount";
        public static final String approveOrder = "/api/v1/cargoOrder/approveOrder";
        public static final String specialOrder = "/api/v1/cargoOrder/specialOrder";
        public static final String getGoToParameters = "/api/v1/cargoOrder/getGoToParameters";

        public static final String createImage = "/api/v1/commonImage/create";
    }

    /**
     * agree and reject answer an adjustment, and cargoContract uses the same two action names on
     * its own resource.
     */
    public static class cargoOrderAdjustment {
        public static final String get = "/api/v1/cargoOrderAdjustment/get";
        public static final String agree = "/api/v1/cargoOrderAdjustment/agree";
        public static final String reject = "/api/v1/cargoOrderAdjustment/reject";
        public static final String create = "/api/v1/cargoOrderAdjustment/create";
    }

    public static class cargoOrderReceipt {
        public static final String get = "/api/v1/cargoOrderReceipt/get";
        public static final String save = "/api/v1/cargoOrderReceipt/save";
        public static final String create = "/api/v1/cargoOrderReceipt/create";
    }

    public static class cargoContract {
        public static final String get = "/api/v1/cargoContract/get";
        public static final String agree = "/api/v1/cargoContract/agree";
        public static final String reject = "/api/v1/cargoContract/reject";
        public static final String create = "/api/v1/cargoContract/create";

    }

    /**
     * warehouse and storehouse expose the same six action names on different resources. The two
     * sets are independent literals, so editing one is not reflected in the other.
     */
    public static class warehouse {
        public static final String query = "/api/v1/warehouse/query";
        public static final String search = "/api/v1/warehouse/search";
        public static final String save = "/api/v1/warehouse/save";
        public static final String get = "/api/v1/warehouse/get";
        public static final String delete = "/api/v1/warehouse/delete";
        public static final String create = "/api/v1/warehouse/create";
    }

    public static class storehouse {
        public static final String query = "/api/v1/storehouse/query";
        public static final String search = "/api/v1/storehouse/search";
        public static final String save = "/api/v1/storehouse/save";
        public static final String get = "/api/v1/storehouse/get";
        public static final String delete = "/api/v1/storehouse/delete";
        public static final String create = "/api/v1/storehouse/create";
    }

    public static class cargoLocation {
        public static final String list = "/api/v1/cargoLocation/list";
        public static final String create = "/api/v1/cargoLocation/create";
    }

    /**
     * Paths under /contractOrder that reuse the addVehicle and approveOrder action names of
     * cargoOrder on a different resource.
     */
    public static class hetong {
        public static final String addVehicle = "/api/v1/contractOrder/addVehicle";
        public static final String approveOrder = "/api/v1/contractOrder/approveOrder";
        public static final String list = "/api/v1/contractOrder/list";
    }

    /**
     * Mixes three resources: vehicleInquiry (query, get, list, find), accountVehicleInquiry
     * (index, purchaseList) and cargoOrder (getLocation).
     */
    public static class carInfo {
        public static final String query = "/api/v1/vehicleInquiry/query";
        public static final String get = "/api/v1/vehicleInquiry/get";
        public static final String index = "/api/v1/accountVehicleInquiry/index";
        public static final String list = "/api/v1/vehicleInquiry/list";
        public static final String purchaseList = "/api/v1/accountVehicleInquiry/purchaseList";
        public static final String getLocation = "/api/v1/cargoOrder/getLocation";
        public static final String find = "/api/v1/vehicleInquiry/find";
    }

    /**
     * list and toggle act on /account/pushType. account_remove is grouped with them but targets
     * /account/remove directly.
     */
    public static class message {
        public static final String list = "/api/v1/account/pushType/list";
        public static final String toggle = "/api/v1/account/pushType/toggle";
        public static final String account_remove = "/api/v1/account/remove";
    }

    /**
     * Page-path templates for String.format rather than server requests. Each %s is filled in
     * argument order, and every template fixes source=androidApp. CARGO_INFO, CAR_INFO and
     * ORDER_INFO take id then sourceUserId. LINE_INFO, HUOZHU_INFO and YOUHUI take userId then
     * sourceUserId. LINE_LIST and FANGKE take only sourceUserId, and QRCODE only userId. For
     * example, String.format(CARGO_INFO, "7", "9") ends in ?source=androidApp&id=7&sourceUserId=9.
     * Too few arguments make String.format throw MissingFormatArgumentException, and extra ones
     * are ignored.
     */
    public static class Share {
        //货物信息
        public static final String CARGO_INFO = "/pages/goods/goods-article/goods-article?source=androidApp&id=%s&sourceUserId=%s";
        //车辆信息
        public static final String CAR_INFO = "/pages/car/car-article/car-article?source=androidApp&id=%s&sourceUserId=%s";
        //线路信息
        public static final String LINE_INFO = "/pages/line/line-article/line-article?source=androidApp&userId=%s&sourceUserId=%s";
        //线路列表
        public static final String LINE_LIST = "/pages/line/line-list/line-list?source=androidApp&sourceUserId=%s";
        //订单信息
        public static final String ORDER_INFO = "/pages/order/order-article/order-article?source=androidApp&id=%s&sourceUserId=%s";
        //货主信息
        public static final String HUOZHU_INFO = "/pages/goods/gooder/gooder?source=androidApp&userId=%s&sourceUserId=%s";
        //分享二维码
        public static final String QRCODE = "/pages/line/line-article/line-article?source=androidApp&userId=%s";
        //返回优惠
        public static final String YOUHUI = "/pages/line/line-article/line-article?source=androidApp&showClaim=1&userId=%s&sourceUserId=%s";
        //访客
        public static final String FANGKE = "/pages/personal-pack/pages/visitor-list/visitor-count?source=androidApp&sourceUserId=%s";

    }

    public static class yongjin {
        /**
         * listLevel1Member and listLevel2Member are separate requests, one per level, both on the
         * commission resource.
         */
        public static final String listLevel1Member = "/api/v1/commission/listLevel1Member";

        public static final String listOrder = "/api/v1/commission/listOrder";
        public static final String listInsuranceOrder = "/api/v1/commission/listInsuranceOrder";

        public static final String listLevel2Member = "/api/v1/commission/listLevel2Member";

        public static final String listCompleteUser = "/api/v1/commission/listCompleteUser";//消费用户
        public static final String listAccountCompleteUser = "/api/v1/commission/listAccountCompleteUser";//选中某人消费用户

        /**
         * detail and listUser complete the commission group. Every path in this class shares the
         * /api/v1/commission prefix.
         */
        public static final String detail = "/api/v1/commission/detail";
        public static final String listUser = "/api/v1/commission/listUser";
    }

    /**
     * claim lives under /coupon, not /accountCoupon. listPayable here and
     * accountCashCoupon.listPayable differ only in the resource segment.
     */
    public static class accountCoupon {
        public static final String list = "/api/v1/accountCoupon/list";
        public static final String listHistory = "/api/v1/accountCoupon/listHistory";
        public static final String listPayable = "/api/v1/accountCoupon/listPayable";

        public static final String claim = "/api/v1/coupon/claim";
    }

    /**
     * Most entries already carry scheme and host, so prefixing them with Url would repeat the
     * host. They are meant to be used whole, whereas the three /api/web entries further down are
     * relative.
     */
    public static class webUrl {
        public static final String onLineTips = "https://freightco.example/pay_online.html";
        public static final String order_guize = "https://www.freightco.example/rule/rule_order.html";
        public static final String deposit_clause = "https://www.freightco.example/rule/deposit_clause.html";
        public static final String freight_agreement = "https://www.freightco.example/rule/freight_agreement.html";
        public static final String insurance_agreement = "https://www.freightco.example/insurance_agreement.html";
        public static final String insurance_exclude = "https://www.freightco.example/insurance_exclude.html";
        public static final String insurance_walkthrough = "https://www.freightco.example/insurance_walkthrough.html";
        public static final String insurance_help = "https://www.freightco.example/insurance_help.html";
        public static final String insurance_guide = "https://www.freightco.example/insurance_guide.html";

        /**
         * Rule pages for commission and insurance share the /rule/ directory with most of the
         * other rule pages in this class.
         */
        public static final String rule_yongjin = "https://www.freightco.example/rule/rule_yongjin.html";
        public static final String rule_insurance_give = "https://www.freightco.example/rule/rule_insurance_give.html";
        public static final String rule_insurance_yongjin = "https://www.freightco.example/rule/rule_insurance_yongjin.html";

        /**
         * privacy_protocol and user_agreement point to pages whose file names end in _shipper.
         */
        public static final String privacy_protocol = "https://www.freightco.example/rule/privacy_protocol_shipper.html";
        public static final String user_agreement = "https://www.freightco.example/rule/user_agreement_shipper.html";

        public static final String register = "http://www.freightco.example/zhucheInfo_shipper.html";
        public static final String zengpiaoTips = "https://www.freightco.example/rule/piao_rule.html";
        public static final String zhidinTips = "https://www.freightco.example/rule/chengyun_rule.html";
        public static final String hongbaoTips = "https://www.freightco.example/rule/rule_hongbao.html";
        public static final String fuwuTips = "http://service.freightco.example/service_list.html";//服务条款
        public static final String companyImageTips = "https://freightco.example/companyImgRule.html";//额外图片规则

        public static final String getJifen = "https://www.freightco.example/rule/rule_get.html";
        public static final String jifenGuize = "https://www.freightco.example/rule/rule_jifen.html";
        public static final String pricelist = "https://www.freightco.example/pricelist.html";
        public static final String supportBankList = "https://www.freightco.example/supportBankList.html";
        public static final String help = "http://www.freightco.example/help.html";
        public static final String downUpload = "https://www.freightco.example/dl.html";
        public static final String shareApp = "https://www.freightco.example/dl.htm";
        /**
         * yaoqing, coupon and userIvite are relative and end in '/', so a suffix is appended with
         * no separator. For example, coupon + "42" gives /api/web/coupon/42, and joining with Url
         * gives one slash after the host, as with the request paths.
         */
        public static final String yaoqing = "/api/web/invite/";
        public static final String coupon = "/api/web/coupon/";
        public static final String userIvite = "/api/web/userInvite/";

        /**
         * These three share one page and differ only in the part after '#', which browsers keep on
         * the client. Anything appended to them lands inside that fragment, not in a query sent to
         * the server.
         */
        public static final String vipLine = "https://freightco.example/h5/index.html#/brand";
        public static final String companyPromotion = "https://freightco.example/h5/index.html#/star";
        public static final String promoCode = "https://freightco.example/h5/index.html#/post-code";
    }
}
