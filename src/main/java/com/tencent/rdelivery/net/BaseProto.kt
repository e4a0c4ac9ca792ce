/*
 * Holds the wire vocabulary of the configuration protocol. Nested objects group the field names by
 * the message or JSON section they belong to, so the same text can appear in several objects, such
 * as systemID in both PullRequest and GetRequest. The enums pair each protocol meaning with the
 * Int or String sent on the wire. Only the string values and the value fields must match the
 * server; the Kotlin names can be renamed freely.
 */
package com.tencent.rdelivery.net

interface BaseProto {

    /**
     * The keys spell ID in upper case (systemID, appID) while the constant names use Id, and only
     * the string is matched against the server.
     */
    object PullRequest {
        const val systemId = "systemID"
        const val appId = "appID"
        const val sign = "sign"
        const val timestamp = "timestamp"
        /**
         * The numbers listed in the comments for pullType and target are the same values held by
         * the PullType and PullTarget enums below.
         */
        const val pullType = "pullType"     // 0:未定义 1:已废弃 2:配置集 3:单个配置 4:所有配置
        const val target = "target"         // 请求目标, 项目级别请求为 0; 应用级别请求为 1
        const val pullParams = "pullParams"
        const val env = "env"
        const val context = "context"       // 翻页上下文
        const val systemBizParams = "systemBizParams"   // 业务参数字段

        // 配置类型
        const val configType = "configType"
    }

    /**
     * These keys are snake_case, unlike the camelCase keys of PullRequest, so the two request
     * formats share no key strings.
     */
    object PullV2Request {
        const val cipherText = "cipher_text"
        const val debugInfo = "debug_info"
        const val publicKeyVersion = "public_key_version"
        const val pullKey = "pull_key"
    }

    /**
     * ret_code and ret_msg differ from the code and msg keys of PullResponse, so a V2 reply cannot
     * be read with PullResponse keys.
     */
    object PullV2Response {
        const val cipherText = "cipher_text"
        const val retCode = "ret_code"
        const val retMsg = "ret_msg"
    }

    object SystemBizParams {
        const val tabBizParams = "tabBizParams"
    }

    /**
     * The naming styles are mixed here: isInitRequest is camelCase while the other three keys are
     * snake_case.
     */
    object TABBizParams {
        // 版本号
        const val sdkVersion = "sdk_version"

        // 是否为SDK初始化拉取
        const val isInitRequest = "isInitRequest"

        // 分桶参数列表
        const val modelServerParams = "model_server_params"

        // 额外参数
        const val extraParams = "extra_params"
    }

    /**
     * The Kotlin name sdkVersion appears both here ("sdkVersion") and in TABBizParams
     * ("sdk_version"), so qualify it with the object name to get the right string.
     */
    object Properties {
        const val platform = "platform"                      // 平台
        const val language = "language"                      // 语言
        const val sdkVersion = "sdkVersion"                  // SDK版本号
        const val guid = "guid"                              // guid
        const val appVersion = "appVersion"                  // 应用版本号
        const val osVersion = "osVersion"                    // 宿主系统版本号
        const val is64Bit = "is64Bit"                        // 系统位数
        const val bundleId = "bundleId"                      // 宿主应用id
        const val qimei = "qimei"                            // qimei信息

        const val uniqueId = "uniqueId"                     // 多源唯一id
    }

    object PullParams {
        const val groupId = "groupID"
        const val key = "key"
        const val keys = "keys"
        const val properties = "properties"
        const val isDebugPackage = "isDebugPackage"
        const val customProperties = "customProperties"
    }

    object PullResponse {
        const val code = "code"                      // 返回码
        const val msg = "msg"                        // 请求说明
        const val configs = "configs"                // 配置列表
        const val context = "context"                // 本次请求服务端上下文
        const val interval = "interval"              // 推荐本地定时拉取间隔
        const val softInterval = "softInterval"      // 推荐本地定时拉取间隔
        const val hardInterval = "hardInterval"      // 硬性拉取时间间隔
        const val bizData = "bizData"                // 业务小系统的扩展字段数据
        const val hasNext = "hasNext"                // 是否还有分页数据未拉取

        const val hitSubTaskTag = "hitSubTaskTag"    // 命中子任务标签
        const val debugInfo = "debugInfo"            // 调试信息

        const val sampling = "sampling"              // 采样数
    }

    object SystemBizData {
        const val tabBizData = "tabBizData"
    }

    object TABBizData {
        const val controlData = "controlData"
        const val gray = "gray"
    }

    /**
     * Each of the three infra config keys names one of the non-zero ReportInfra entries: atta,
     * datong and beacon.
     */
    object ControlData {
        const val refreshDuration = "refresh_duration"
        const val enableReport = "enable_report"
        const val reportInfra = "report_infra"
        const val attaInfraConfig = "atta_infra_config"
        const val datongInfraConfig = "datong_infra_config"
        const val beaconInfraConfig = "beacon_infra_config"
        const val reportTimeInterval = "report_time_interval"
    }

    object AttaInfraConfig {
        const val attaId = "atta_id"
        const val attaToken = "atta_token"
    }

    /**
     * DatongInfraConfig and BeaconInfraConfig use the same string app_key, so which object it
     * belongs to depends only on the section being read.
     */
    object DatongInfraConfig {
        const val appKey = "app_key"
    }

    object BeaconInfraConfig {
        const val appKey = "app_key"
    }

    object Config {
        const val key = "key"                // 配置key
        const val value = "value"            // 配置内容
        /**
         * The op values 1 and 2 equal OP.UPDATE and OP.DELETE, and OP also defines NOOP as 0.
         */
        const val op = "op"                  // 操作行为 1:更新 2:删除
        const val debugInfo = "debugInfo"    // 调试信息
        const val report = "report"          // 上报参数
        const val bizContent = "bizContent"
    }

    object SystemBizConfigContent {

        // TAB 配置
        const val tab = "tab"
    }

    object TABConfigContent {
        const val expData = "expData"
        const val conditionId = "conditionID"
    }

    object GrayPolicyInfo {
        /**
         * This key carries an s prefix (sGrayPolicyId) that none of the other keys have, and it
         * must be matched exactly.
         */
        const val grayPolicyId = "sGrayPolicyId"
        const val bucket = "bucket"
        const val percentage = "percentage"
        const val params = "params"
        const val assignment = "assignment"
        const val expName = "expName"
        const val moduleBuckets = "moduleBuckets"
    }

    object Report {
        const val hitSubTaskId = "hitSubTaskID"
    }

    object PortalConfig {
        /**
         * The config_value_type values line up with ValueType, and the switch_state values line up
         * with Switch.
         */
        const val configValueType = "config_value_type"
        const val configValue = "config_value"
        const val switchState = "switch_state"
    }

    /**
     * GetRequest shares systemID, appID, sign, timestamp, target and isDebugPackage with the pull
     * request, and adds taskIDs and guid.
     */
    object GetRequest {
        const val systemId = "systemID"
        const val appId = "appID"
        const val sign = "sign"
        const val timestamp = "timestamp"
        const val taskIds = "taskIDs"
        const val target = "target"                  // 0:项目 1:应用
        const val guid = "guid"
        const val isDebugPackage = "isDebugPackage"
    }

    object GetResponse {
        const val code = "code"
        const val msg = "msg"
        const val taskIdConfig = "taskIDConfig"
    }

    /**
     * Send value rather than ordinal. The two match here (0, 1, 2), but they would stop matching
     * if entries were reordered or inserted.
     */
    enum class ServerType(val value: Int) {
        RELEASE(0),     // 发布环境
        PRE_RELEASE(1), // 预发布环境
        TEST(2)         // 测试环境
    }

    /**
     * To map a received code to an entry, compare it with value. A number other than 0 to 3 has no
     * entry here.
     */
    enum class Code(val value: Int) {
        // 0-成功 1-服务器错误 2-签名错误 3-签名过期
        SUCCESS(0),
        SYSTEMERROR(1),
        SIGNERROR(2),
        SIGNEXPIRE(3)
    }

    // 0-noop 1-update 2-delete
    enum class OP(val value: Int) {
        /**
         * NOOP is 0, a value the comment on Config.op does not list.
         */
        NOOP(0),
        UPDATE(1),
        DELETE(2)
    }

    // 0-string 1-json
    enum class ValueType(val value: Int) {
        STRING(0),
        JSON(1),
    }

    /**
     * The values run from 0 to 6 in declaration order, so inserting a platform anywhere but the
     * end still needs an explicit number.
     */
    enum class Platform(val value: Int) {
        // 0-unknown 1-common 2-android 3-ios 4-web 5-server 6-microapp
        UNKNOWN(0), COMMON(1), ANDROID(2), IOS(3), WEB(4), SERVER(5), MICROAPP(6)
    }

    // 0-noswitch 1-on 2-off
    enum class Switch(val value: Int) {
        NOSWITCH(0), ON(1), OFF(2)
    }

    // 0-unknow 1-configswitch 2-switch 3-config
    enum class ConfigType(val value: Int) {
        // 配置类型
        UNKNOW(0), CONFIGSWITCH(1), SWITCH(2), CONFIG(3)
    }

    // 0-未指定 100-atta 101-datong 102-beacon
    enum class ReportInfra(val value: Int) {
        /**
         * The values jump from 0 to 100, so for these entries ordinal and value differ. Use value
         * whenever reading or writing the wire.
         */
        REPORT_INFRA_UNSPECIFIED(0),
        REPORT_INFRA_ATTA(100),
        REPORT_INFRA_DATONG(101),
        REPORT_INFRA_BEACON(102)
    }

    // 请求目标类型
    enum class PullTarget(val value: Int) {
        // 0-项目 1-应用
        PROJECT(0), APP(1)
    }

    // 请求拉取类型
    enum class PullType(val value: Int) {
        // 0-未定义 1-已废弃 2-配置集 3-单个配置 4-所有配置
        UNKNOWN(0), DEPRECATED(1),
        /**
         * DEPRECATED keeps the number 1 reserved, so GROUP, CONFIG and ALL stay at 2, 3 and 4.
         */
        GROUP(2), CONFIG(3), ALL(4)
    }

    // 拉取不到，有可能是被规则过滤掉，也有可能被策略过滤掉
    enum class RejectReason(val value: Int) {
        // 规则
        RULE(0),
        // 策略
        STRATEGY(1)
    }

    /**
     * FROM_SERVER is 0 and FROM_LOCAL_STORAGE is 1.
     */
    enum class DataRefreshMode(val value: Int) {
        // 从服务端获取数据
        FROM_SERVER(0),
        // 从SDK本地化存储中获取数据
        FROM_LOCAL_STORAGE(1)
    }

    /**
     * Unlike the other enums, the value here is a String of digits, so compare it as text;
     * comparing it with an Int will never match.
     */
    enum class BizSystemID(val value: String) {
        DEFAULT("10001"), // 默认
        RES_HUB("10010"), // 资源中心系统
        TAB("10013")      // TAB系统
    }
}
