/*
 * Holds the server base URL and the relative endpoint paths, and builds RequestEntity objects for
 * the request engine. Each builder gets an entity from newRequestEntity, which pairs the method
 * with the base URL and the path, then adds query parameters and passes the entity through
 * perReturn, which sets headers by method. Many builders read the user id from Constant.USER_ID at
 * call time rather than taking it as an argument. Other code also joins these path strings to
 * getBaseUrl directly, as MineFragment does for the avatar upload.
 */
package com.renleno.parent.network;

import android.text.TextUtils;

import com.renleno.parent.common.Constant;

import xyz.renrabex.http.engine.RequestEntity;
import xyz.renrabex.http.engine.okhttp.RequestEntityImpl;

public class URLS {
    /**
     * Public and not final, and getBaseUrl reads it on every call, so reassigning it affects every
     * request built afterwards.
     */
    public static String url = "https://api.parent-app.example/api/";

    public static String getBaseUrl() {
        return url;
    }


    /**
     * Paths are relative to getBaseUrl; they are either joined to it as strings or handed to
     * newRequestEntity, which passes base and path to setAction separately.
     */
    public static String
            login = "user/login",//登录
            logout = "user/logout",//登出
            register = "user/registerParent",//注册
            apply = "parent/applyCourse",//申请课程
            verify = "user/sendVerify",//发送验证码
            reset = "user/resetPwd",//忘记密码
            changeno = "user/changeMobile",//修改绑定手机号
            changepwd = "user/changePwd",//修改密码
            message = "user/getMessageList",//消息列表
            avatar = "user/setAvatar",//头像
            teachers = "org/getTeachers",//教师列表
            teacher_detail = "org/getTeacherDetail",//私教老师详情
            parents = "org/getParents",//家长列表
            orgs = "org/getOrg",//机构列表
            groupcreate = "group/create",//创建群组
            groupupdate = "group/update",//更新群组
            mygroup = "group/myGroups",//我创建的群组
            allgroup = "group/allGroups",//所有群组
            allgroupByOrg = "org/getAllGroups",//获取机构对应的所有社区
            groupdetail = "group/detail",//详情
            groupinvite = "group/inviteTeacher",//邀请
            groupsilent = "group/silentUser",//禁言
            groupremove = "group/removeUser",//移除
            grouptag = "group/getTagList",//标签
            postlist = "group/getPostList",//帖子
            postdetail = "group/getPostDetail",//帖子详情
            postcreate = "group/addPost",//发帖子
            postfavor = "group/favorPost",//点赞/取消赞
            postreply = "group/replyPost",//回帖
            posttop = "group/setTop",//取消/置顶
            postdelete = "group/deletePost",//删除
            mypost = "group/getMyPosts",
            joinpost = "group/getMyTalks",//参与的帖子
            members = "group/getMembers",//成员
            examlist = "exam/getExamList",//考级列表
            examlistFilter = "exam/filter",//考级列表,筛选专用
            joblist = "parent/jobList",//职业列表
            teacherlist = "parent/getTeachers",//教师列表
            courselist = "parent/getCourses",//教程列表
            courselistByOrg = "org/getAllCourses",//获取机构的所有课程（家长端）
            followorg = "parent/followOrg",//更新关注机构状态
            coursedetail = "course/getCourseDetail",//课程详情
            courselistforcheck = "",//教师的教程列表
            studentlistforcoursecheck = "",//某教程的学生列表
            checklist = "",//报到列表
            checkdetail = "",//一个学生的报到详情
            checksubmit = "",//学生报到提交
            mymoney = "money/getMyMoney",//我的余额
            moneypost = "money/postMoney",//提交金额
            moneyhistory = "money/getMoneyHistory",//历史
            notifylist = "notify/getList",//通知列表
            notifypost = "notify/post",//发送通知
            menulist = "",//首页菜单
            messagelist = "system/getMessageList",//反馈列表
            taglist = "system/getTagList",//标签列表
            banner = "system/getBanners",//banner
            version = "system/getCurrentVersion",//版本
    parent_explore = "parent/explore",
            exam_getTagList = "exam/getTagList",
            group_apply ="group/apply",//加入群组支付
    group_createOrder="group/createOrder",
            my_bill="money/myDetail",//我的账单，这笔支付所属对象以及时间有无
            searchExam = "exam/search",//考级搜索
            searchCourse = "parent/searchCourse",//试听课搜索
            searchPost = "parent/searchPost",//帖子搜索
            searchGroup = "parent/searchGroup",//社区搜索
            orgdetail = "org/getOrgDetail",//机构详情
            myMoneyDetail = "parent/myMoneyDetail";//账单详情列表


    public static String notifyPayForWeChat(){
        return "";
    }

    /**
     * Built from the current base URL, so it follows any change to url.
     */
    public static String notifyPayForAlipay(){
        return url + "notify/alipayNotify";
    }

    /**
     * 按请求方式添加请求头
     */
    private static RequestEntity perReturn(RequestEntity re) {
        if (re.getMethod() == RequestEntity.Method.POST_JSON) {
            re.addReqeustHeader("Accept", "application/json");
            re.addReqeustHeader("Content-Type", "application/octet-stream; charset=UTF-8");
        } else {
            re.addReqeustHeader("Charset", "UTF-8");
            re.addReqeustHeader("Content-Type", "application/x-javascript");
            re.addReqeustHeader("Content-Length", "0");
        }
        return re;
    }

    private static RequestEntity newRequestEntity(RequestEntity.Method method, String url) {
        // An empty or null path returns an entity with neither method nor action set; otherwise
        // setAction receives the base URL and the path separately.
        RequestEntity req = new RequestEntityImpl();
        if (!TextUtils.isEmpty(url)) {
            req.setMethod(method);
            req.setAction(getBaseUrl(), url);
        }

        return req;
    }

    /**
     * 已读咨询消息的接口
     */
    public static RequestEntity makeMyCustomerServiceReaded(long memberId, long orderId) {
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, "/member/readMyCustomerServiceList.intf");
        // memberId is taken as an argument here, unlike builders that read Constant.USER_ID.
        req.addQuery("memberId", memberId);
        req.addQuery("orderId", orderId);
        return perReturn(req);
    }

    /**
     * 这是获取问答详情里面的追问的数据接口
     */
    public static RequestEntity getOrderAskDetail(long orderId, int pageNo) {
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, "consult/history");
        // The member id comes from Constant.USER_ID, not from a parameter.
        req.addQuery("memberId", Constant.USER_ID);
        req.addQuery("orderId", orderId);
        req.addQuery("pageNo", pageNo);
        return perReturn(req);
    }

    /**
     * 创建问答询问
     */
    public static RequestEntity createOrderAsk(long memberId, long orderId, String content) {
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, "/shop/order/createOrderAsk.intf");
        req.addQuery("memberId", memberId);
        req.addQuery("orderId", orderId);
        req.addQuery("content", content);
        return perReturn(req);
    }


    /**
     * 考级搜索
     */
    public static RequestEntity searchExam(long userId, int start, int count, String key) {
        // count is sent under the name pageSize; start is sent unchanged, and the server decides
        // how it is read.
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, searchExam);
        req.addQuery("userId", userId);
        req.addQuery("start", start);
        req.addQuery("pageSize", count);
        req.addQuery("key", key);
        return perReturn(req);
    }

    /**
     * 课程搜索
     */
    public static RequestEntity searchCourse(long userId, int start, int count, String key) {
        // Same query shape as searchExam: userId, start, pageSize from count, and key.
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, searchCourse);
        req.addQuery("userId", userId);
        req.addQuery("start", start);
        req.addQuery("pageSize", count);
        req.addQuery("key", key);
        return perReturn(req);
    }

    /**
     * 社区搜索
     */
    public static RequestEntity searchGroup(long userId, int start, int count, String key) {
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, searchGroup);
        req.addQuery("userId", userId);
        req.addQuery("start", start);
        req.addQuery("pageSize", count);
        req.addQuery("key", key);
        return perReturn(req);
    }

    /**
     * 账单详情列表页
     */
    public static RequestEntity myMoneyDetail(long userId, int start, int count) {
        // Same paging parameters as the search builders, without a search key.
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, myMoneyDetail);
        req.addQuery("userId", userId);
        req.addQuery("start", start);
        req.addQuery("pageSize", count);
        return perReturn(req);
    }

    /**
     * 生成支付订单
     */
    public static RequestEntity createOrder(long userId, long groupId, PaymentType type, int fee, int month, int year) {
        // The payment type is sent as its string value under "payorg", and month and year go out
        // as "months" and "years"; for example, PaymentType.wechat sends payorg=wechat.
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, "group/createOrder");
        req.addQuery("userId", userId);
        req.addQuery("groupId", groupId);
        req.addQuery("payorg", type.getValue());
        req.addQuery("fee", fee);
        req.addQuery("months", month);
        req.addQuery("years", year);
        return perReturn(req);
    }
    /**
     * Each constant carries the exact string the server receives as payorg.
     */
    public enum PaymentType{
        alipay("alipay"),
        wechat("wechat");

        private final String value;

        PaymentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * 访问一次机构
     */
    public static RequestEntity onVisit(long orgId, VisitTarget act, Object actId) {
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, "parent/visitOrg");
        req.addQuery("userId", Constant.USER_ID);
        req.addQuery("orgId", orgId);
        // act and targetId are only sent together when act is non-null; for example,
        // VisitTarget.COURSE sends act=2, and actId goes to addQuery as given.
        if (act != null ) {
            req.addQuery("act", act.getId());
            req.addQuery("targetId", actId);
        }
        return perReturn(req);
    }

    public  enum VisitTarget{

        /**
         * Ids are set explicitly, so reordering the constants does not change the values sent as
         * act.
         */
        GROUP(1),COURSE(2),EXAM(3);
        private final int id;

        VisitTarget(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static RequestEntity getShareOrgTemplate() {
       RequestEntity req = newRequestEntity(RequestEntity.Method.GET, "system/getShareContent");
        // userType comes from Constant.TYPE, not from a parameter.
        req.addQuery("userType", Constant.TYPE);
        return perReturn(req);
    }

    /**
     * 获取报告
     */
    public static RequestEntity getReport(int start, int pageSize) {
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, "parent/getReport");
        req.addQuery("userId", Constant.USER_ID);
        req.addQuery("start", start);
        req.addQuery("pageSize", pageSize);
        return perReturn(req);
    }

    public static RequestEntity setReportStatus(String reportId, boolean readed) {
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, "parent/setReportStatus");
        req.addQuery("userId", Constant.USER_ID);
        req.addQuery("reportId", reportId);
        // The boolean is sent as an integer: true becomes 1 and false becomes 0.
        req.addQuery("status", readed ? 1 : 0);
        return perReturn(req);
    }

    public static RequestEntity getCourseSchedule(int orgId, String startDay, String endDay) {
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, "parent/getCourseSchedule");
        req.addQuery("userId", Constant.USER_ID);
        req.addQuery("orgId", orgId);
        // Both days are passed to addQuery as given, with no formatting or range check here.
        req.addQuery("startDay", startDay);
        req.addQuery("endDay", endDay);
        return perReturn(req);
    }

    public static RequestEntity jobDetail(int jid) {
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, "parent/jobDetail");
        req.addQuery("userId", Constant.USER_ID);
        req.addQuery("jobId", jid);
        return perReturn(req);
    }

    public static RequestEntity getReportDetail(int id) {
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, "parent/getReportDetail");
        req.addQuery("userId", Constant.USER_ID);
        req.addQuery("id", id);
        return perReturn(req);
    }

    public static RequestEntity setMessageRead(int id) {
        RequestEntity req = newRequestEntity(RequestEntity.Method.GET, "user/setMessageRead");
        req.addQuery("userId", Constant.USER_ID);
        req.addQuery("id", id);
        return perReturn(req);
    }
    public static String getHelperUrl(){
        // The help page address takes Constant.USER_ID as a query value at call time, so it
        // reflects whichever user is current.
        return "https://mp.parent-app.example/m/help?userId=" + Constant.USER_ID;
    }
}
