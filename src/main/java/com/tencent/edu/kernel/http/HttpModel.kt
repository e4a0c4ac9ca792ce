/*
 * Wraps each endpoint of one Retrofit service in an RxJava subscription that follows a shared
 * recipe: the request runs on the IO scheduler, times out after 15 seconds unless told otherwise,
 * and delivers results either on the Android main thread or on a shared cached thread pool. Each
 * public method builds its arguments, sometimes adding a session id or parsing ids, and then
 * passes the caller's observer and an optional tag to subscribeWithTimeout. A tagged subscription
 * has its Disposable recorded in disposableMap under that tag. cancel, cancelAll and the lifecycle
 * hook later dispose those recorded subscriptions. reportDcLogSync returns a plain Retrofit Call
 * and bypasses this recipe.
 */
package com.tencent.edu.kernel.http

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.MiscUtils
import com.tencent.edu.common.utils.NewSessionIdGenerator
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.kernel.http.data.HttpResponse
import com.tencent.edu.kernel.http.retrofit.RetrofitManager
import com.tencent.edu.kernel.tde.TdeEnvUtil
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo
import com.tencent.edu.module.homepage.model.EnjoyStudyCardDetail
import com.tencent.edu.module.setting.DebugDcLogActivity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Response
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A single shared instance, so disposableMap is process-wide. Two callers that use equal tags
 * share one entry, and cancelling one of them disposes the other's requests too.
 */
object HttpModel {

    /**
     * Created once, on first access to HttpModel, and shared by every method below. Each method
     * returns a cold Observable (or a Call) that does nothing until it is subscribed to or
     * executed.
     */
    private val service = RetrofitManager.create(HttpApi::class.java)

    /**
     * Maps a tag to the Disposables of the requests started with it. An entry is removed only by
     * cancel or cancelAll, so a finished request's Disposable stays in its list until then. Both
     * the list and its elements are typed as nullable, which is why readers use ?. on them.
     */
    internal val disposableMap = HashMap<Any, ArrayList<Disposable?>?>()

    /**
     * A cached pool has no fixed size: it starts threads on demand and reuses idle ones. Observers
     * of methods that do not pass the main-thread scheduler get their callbacks here, so they must
     * switch threads before touching views.
     */
    private val defaultExecutorService = Executors.newCachedThreadPool()

    /**
     * When tag is null, the caller's observer subscribes directly and nothing is recorded, so
     * cancel can never reach that request; only the Disposable handed to the observer's
     * onSubscribe can stop it.
     */
    private fun <T> Observable<T>.subscribeWithTimeout(
        observer: Observer<T>,
        tag: Any? = null,
        subscribeScheduler: Scheduler = Schedulers.io(), // 生产者运行在IO线程池
        observeScheduler: Scheduler = Schedulers.from(defaultExecutorService), // 消费者默认运行在defaultExecutorService线程池
        timeout: Long = 15,
        unit: TimeUnit = TimeUnit.SECONDS
    ) {
        // The timeout sits before observeOn, so although timeout(long, TimeUnit) runs its timer on
        // the computation scheduler, a TimeoutException reaches onError on observeScheduler. The
        // limit covers the first item and each gap between items, and is 15 seconds unless
        // overridden.
        subscribeOn(subscribeScheduler)
            .timeout(timeout, unit)
            .observeOn(observeScheduler)
            .subscribe(if (tag != null) object : Observer<T> {
                // 按tag记录订阅，便于cancel时统一取消
                override fun onSubscribe(d: Disposable) {
                    // getOrPut creates the list the first time a tag is used, and it also replaces
                    // a stored null, so the add always runs. Several requests with the same tag
                    // append to one list, and cancel disposes them together. The Disposable is
                    // recorded before the caller's onSubscribe runs, so a cancel(tag) issued from
                    // inside that callback already finds it.
                    disposableMap.getOrPut(tag) { ArrayList() }?.add(d)
                    // The same Disposable is forwarded to the caller, so disposing it from either
                    // side stops the whole chain, timeout timer included.
                    observer.onSubscribe(d)
                }

                override fun onNext(t: T) {
                    observer.onNext(t)
                }

                // Errors, including the TimeoutException, pass straight through. Neither this
                // callback nor onComplete removes the tag's entry from disposableMap.
                override fun onError(e: Throwable) {
                    observer.onError(e)
                }

                override fun onComplete() {
                    observer.onComplete()
                }
            } else observer)
    }

    @Suppress("unused")
    @JvmStatic
    @JvmOverloads
    fun batchRecvCoupon(
        couIds: String,
        couSource: Int,
        observer: Observer<JsonObject>,
        tag: Any? = null
    ) {
        service.batchRecvCoupon(couIds).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun checkUserSetPhone(
        courseId: String,
        termId: String,
        observer: Observer<JsonObject>,
        tag: Any? = null
    ) {
        // No observeScheduler is passed, so callbacks run on a defaultExecutorService thread, not
        // on the main thread.
        service.checkUserSetPhone(MiscUtils.getBkn(), courseId, termId).apply {
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun recvCoupon(
        req: Map<String, Any?>,
        observer: Observer<JsonObject>,
        tag: Any? = null
    ) {
        // The request map is handed over as is; nothing is added to it here.
        service.recvCoupon(req).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun requestOperationDirect(
            observer: Observer<JsonObject>,
            tag: Any? = null
    ) {
        service.requestOperationDirect().apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }
    @JvmOverloads
    @JvmStatic
    fun ackResource(
        req: Map<String?, Any?>,
        observer: Observer<JsonObject>,
        tag: Any? = null
    ) {
        service.ackResource(req).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun searchOperationalPosition(
        observer: Observer<JsonObject>,
        tag: Any? = null
    ) {
        service.searchOperationalPosition().apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getCourseDetail(req:HashMap<String, String>,
        observer:Observer<JsonObject>, tag:Any? = null) {
        // This changes the caller's map in place. A map reused for a second call has its
        // new_session_id overwritten with whatever NewSessionIdGenerator returns at that time.
        req["new_session_id"] = NewSessionIdGenerator.get()
        // Map's value type is covariant, so this cast only widens the type and does not convert
        // the String values.
        service.getCourseDetail(req as Map<String, Any>).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getFavStatus(retId: String, retType: Int,
                     observer: Observer<JsonObject>,
                        tag: Any? = null
    ) {
        service.getFavStatus(retId, retType).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getCollectStatus(
        retId: String, retType: Int,
        observer: Observer<JsonObject>,
        tag: Any? = null
    ) {
        // This two-argument overload delivers on the main thread, while the three-argument
        // overload below delivers on the shared pool.
        service.getCollectStatus(retId, retType).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getCollectStatus(
        contentId: String, externalFlag: Int, seriesId: String,
        observer: Observer<JsonObject>,
        tag: Any? = null
    ) {
        service.getCollectStatus(contentId, externalFlag, seriesId).apply {
            // Callbacks run on the shared pool, unlike the two-argument getCollectStatus above.
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun updateFavStatus(req:Any,
     observer:Observer<JsonObject>, tag:Any? = null) {
        // req is passed as any object; how it is encoded is decided by the service declaration,
        // not here.
        service.updateFavStatus(req).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun updateCollectStatus(req: Any,
                            observer: Observer<JsonObject>, tag: Any? = null) {
        service.updateCollectStatus(req).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getWxAccountComponentInfo(
        courseId: String,
        termId: String,
        aid: String,
        isPkg: Boolean,
        timeout: Long,
        observer: Observer<JsonObject>, tag: Any? = null
    ) {
        // isPkg is sent as 1 for true and 0 for false. The remaining arguments are fixed for every
        // call.
        service.getWxAccountComponentInfo(
            courseId, termId, aid, if (isPkg) 1 else 0,
            KernelUtil.getAssetAccountId(), 1, 1
        ).apply {
            // timeout is in seconds because unit keeps its default. For example, passing 3 makes
            // the observer get a TimeoutException on the main thread if no item arrives within 3
            // seconds.
            subscribeWithTimeout(
                observer, tag,
                observeScheduler = AndroidSchedulers.mainThread(),
                timeout = timeout
            )
        }
    }

    @JvmStatic
    fun cancel(tag: Any?) {

        // Untagged requests were never recorded, so there is nothing to look up.
        if (tag == null)
            return

        // The entry is removed before anything is disposed, so a second cancel with the same tag
        // finds nothing and does nothing.
        disposableMap.remove(tag)?.apply {
            forEach {
                // Disposables that are already disposed are skipped; any others are disposed,
                // which stops delivery to their observers.
                if (it?.isDisposed == true) return@forEach
                it?.dispose()
            }
            // Empties the detached list, which is no longer reachable from disposableMap.
            clear()
        }
    }

    @JvmStatic
    fun cancelAll() {
        // Each pass calls cancel with a key that is present, which removes exactly one entry, so
        // the loop ends after as many passes as there are tags.
        while (!disposableMap.isEmpty()) {
            // last() walks the HashMap's key set, so the order in which tags are cancelled is not
            // defined.
            cancel(disposableMap.keys.last())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun uploadPicture(bitmapBase64: String,
                      observer:Observer<JsonObject>, tag:Any? = null) {
        // The whole encoded image travels as one string argument, so it is held in memory until
        // the request is sent.
        service.uploadPicture("2", bitmapBase64).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun requestEmploymentData(
        id: Long,
        user_scene: Int,
        platform: Int,
        type: Int,
        term_id: Long,
        observer: Observer<JsonObject>,
        tag: Any? = null
    ) {
        // All five values are forwarded unchanged.
        service.requestEmploymentData(id, user_scene, platform, type, term_id).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun requestSmartCampusLoginKey(url: String,
                                   observer: Observer<JsonObject>, tag: Any? = null) {
        service.requestSmartCampusLoginKey(url).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun requestSSOAuth(url: String,
                       observer: Observer<JsonObject>, tag: Any? = null) {
        service.requestSSOAuth(url).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getLiveCartInfo(termId: String,
                        observer: Observer<JsonObject>,
                        tag: Any? = null) {
        service.getLiveCartInfo(termId).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getMobile(observer: Observer<JsonObject>,
                  tag: Any? = null) {
        // getBkn() is converted to a String here, while checkUserSetPhone passes its value
        // unconverted.
        service.getMobile(MiscUtils.getBkn().toString()).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getKeNickName(observer: Observer<JsonObject>,
                      tag: Any? = null) {
        service.getMobile(MiscUtils.getBkn().toString()).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getCommonResource(req: Map<String?, Any?>,
     observer: Observer<JsonObject>, tag: Any? = null) {
        service.getCommonResource(req).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getPopResource(req: Map<String?, Any?>,
     observer: Observer<JsonObject>, tag: Any? = null) {
        service.getPopResource(req).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun flutterGet(url: String,
        observer: Observer<JsonObject>, tag: Any? = null) {
                    // The given url is sent as is; the observer receives the response as a
                    // JsonObject on the main thread.
                    service.flutterGet(url).apply {
                        subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
                    }
    }
    @JvmOverloads
    @JvmStatic
    fun requestFlexibleActLink(
        observer: Observer<JsonObject>,
        tag: Any? = null) {
        service.requestFlexibleActLink().apply {
            // Callbacks run on the shared pool rather than on the main thread.
            subscribeWithTimeout(observer, tag)
        }
    }
    @JvmOverloads
    @JvmStatic
    fun requestDoubleElevenActLink(
        observer: Observer<JsonObject>,
        tag: Any? = null) {
        service.requestDoubleElevenActLink().apply {
            // Like requestFlexibleActLink, this delivers on the shared pool.
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun checkSmartCampus(termId: String,
                         observer: Observer<JsonObject>,
                           tag: Any? = null) {
        service.checkSmartCampus(termId).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun checkWithinWhiteList(q: String,
                             observer: Observer<JsonObject>,
                             tag: Any? = null) {
        service.checkWithinWhiteList(q).apply {
            // Callbacks run on the shared pool.
            subscribeWithTimeout(observer, tag)
        }
    }
    /**
     * The methods from here to getUgcUploadSign forward their arguments unchanged and deliver on
     * the main thread.
     */
    @Suppress("unused")
    @JvmStatic
    @JvmOverloads
    fun getUserWindInfo(activityCode: String,
     observer:Observer<JsonObject>, tag: Any? = null) {
        service.getUserWindInfo(activityCode).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @Suppress("unused")
    @JvmStatic
    @JvmOverloads
    fun getUpperHasJoinActivity(activityCode: String,
                                creatorId: Long,
    observer:Observer<JsonObject>, tag: Any? = null) {
        service.getUpperHasJoinActivity(activityCode, creatorId).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @Suppress("unused")
    @JvmStatic
    @JvmOverloads
    fun voteForCreator(activityCode: String,
     authorId:Long, observer:Observer<JsonObject>, tag: Any? = null) {
        service.voteForCreator(activityCode, authorId).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @Suppress("unused")
    @JvmStatic
    @JvmOverloads
    fun getCreatorUserBaseInfo(creatorId: Long, creatorUid: Long,
    observer:Observer<JsonObject>, tag: Any? = null) {
        service.getCreatorUserBaseInfo(creatorId, creatorUid).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @Suppress("unused")
    @JvmStatic
    @JvmOverloads
    fun getUgcUploadSign(observer: Observer<JsonObject>,
                         tag: Any? = null) {
        service.getUgcUploadSign().apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun requestResponse(url: String, needCookie: Boolean = true, observer: Observer<Response<JsonObject>>, tag: Any? = null) {
        // needCookie only chooses which service method is called. The observer receives the
        // Retrofit Response wrapper, which carries the status code and headers as well as the
        // body. Because of @JvmOverloads, Java can call this method as (url, observer), and
        // needCookie is then true.
        if (needCookie) {
            service.requestResponseWithCookie(url).apply {
                subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
            }

        } else {
            service.requestResponse(url).apply {
                subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun requestResponsePost(url: String, needCookie: Boolean = true, observer: Observer<Response<JsonObject>>, tag: Any? = null) {
        // This is the POST counterpart of requestResponse, with the same needCookie rule and the
        // same Response wrapper.
        if (needCookie) {
            service.requestResponseWithCookiePost(url).apply {
                subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
            }
        } else {
            service.requestResponsePost(url).apply {
                subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun request(url: String, needCookie: Boolean = true, observer: Observer<JsonObject>, tag: Any? = null) {
        // Unlike requestResponse, the observer here gets only the parsed JsonObject body.
        if (needCookie) {
            service.requestWithCookie(url).apply {
                subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
            }
        } else {
            service.request(url).apply {
                subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
            }
        }
    }

    @JvmOverloads
    @JvmStatic
    fun fetchPushMsgWithReqType(url: String, req: Any, observer: Observer<JsonObject>, tag: Any? = null) {
        // Callbacks run on the shared pool.
        service.fetchPushMsgWithReqType(url, req).apply {
            subscribeWithTimeout(observer, tag)
        }
    }


    @JvmOverloads
    @JvmStatic
    fun tdwReport(
        req: Map<String, Any?>,
        observer: Observer<JsonObject>, tag: Any? = null
    ) {
        service.tdwReport(req).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }


    /**
     * This method and the three after it deliver on the shared pool, so observers must move to the
     * main thread before updating the UI.
     */
    @JvmOverloads
    @JvmStatic
    fun requestUserWxOpenId(
        observer: Observer<JsonObject>, tag: Any? = null
    ) {
        service.requestUserWxOpenId().apply {
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun requestAppPushNotificationSetting(
            observer: Observer<JsonObject>, tag: Any? = null
    ) {
        service.requestAppPushNotificationSetting().apply {
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun requestAppScholarshipOfflineSetting(
        observer: Observer<JsonObject>, tag: Any? = null
    ) {
        service.requestAppScholarshipOfflineSetting().apply {
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun requestBottomTabIcon(
            observer: Observer<JsonObject>, tag: Any? = null
    ) {
        service.requestBottomTabIcon().apply {
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getCouponMarketing(
        url: String,
        observer: Observer<JsonObject>, tag: Any? = null
    ) {
        service.getCouponMarketing(url).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getAppSplash(platform:Int,cookies:String,observer:Observer<JsonObject>,tag:Any? = null) {
        // The cookies are sent as an explicit string argument.
        service.getAppSplash(platform, cookies).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getAdResourceInfo(imei: String, platform: String, oaid: String,
     observer: Observer<JsonObject>, tag: Any? = null) {
        service.getAdResourceInfo(imei, platform, oaid).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun reportActivationEvent(imei: String,
                              oaid: String,
                              uin: String,
                              platform: String,
                              eventType: String,
     trackInfo: JsonObject,
     observer: Observer<JsonObject>,
     tag: Any? = null
    ) {
        // trackInfo is passed as a JsonObject, so its fields are decided by the caller.
        service.reportActivationEvent(imei, oaid, uin, platform, eventType, trackInfo).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun reportDcLog(req: Any, observer: Observer<JsonObject>, tag: Any? = null) {
        // TDE地址需去掉末尾7个字符
        val baseRequest = if (DebugDcLogActivity.isTestEnv()) if (TdeEnvUtil.isTdeOpen()) {
            // The base address depends on two flags: the test environment picks the staging host,
            // otherwise the collector host is used. When TDE is open, that host is passed through
            // getTdeUrl and trimmed. Without TDE, the base is used as written, with no trailing
            // slash.
            val url = TdeEnvUtil.getTdeUrl("http://staging-log.example/")
            url.substring(0, url.length - 7)
        } else {
            "http://staging-log.example"
        }
        else if (TdeEnvUtil.isTdeOpen()) {
            val url = TdeEnvUtil.getTdeUrl("https://log-collector.example/")
            url.substring(0, url.length - 7)
        } else {
            "https://log-collector.example"
        }
        // The same TDE flag also picks the matching service method, so a TDE base is paired with
        // the TDE endpoint.
        if (TdeEnvUtil.isTdeOpen()) {
            service.reportDcLogWithTde(baseRequest, req).apply {
                // Callbacks run on the shared pool.
                subscribeWithTimeout(observer, tag)
            }
        } else {
            service.reportDcLog(baseRequest, req).apply {
                subscribeWithTimeout(observer, tag)
            }
        }
    }

    /**
     * 同步上报dc日志，返回未执行的Call
     */
    @JvmStatic
    fun reportDcLogSync(req: Any): Call<JsonObject> {
        // TDE地址需去掉末尾7个字符
        val baseRequest = if (DebugDcLogActivity.isTestEnv()) if (TdeEnvUtil.isTdeOpen()) {
            val url = TdeEnvUtil.getTdeUrl("http://staging-log.example/")
            url.substring(0, url.length - 7)
        } else {
            "http://staging-log.example"
        }
        else if (TdeEnvUtil.isTdeOpen()) {
            val url = TdeEnvUtil.getTdeUrl("https://log-collector.example/")
            url.substring(0, url.length - 7)
        } else {
            "https://log-collector.example"
        }
        // The base address is chosen exactly as in reportDcLog. The returned Call has not run yet:
        // the caller must execute() it, which blocks and so must run off the main thread, or
        // enqueue() it. No timeout, scheduler or tag applies to it, so only Call.cancel() can stop
        // it.
        if (TdeEnvUtil.isTdeOpen()) {
            return service.reportDcLogSyncWithTde(baseRequest, req)
        }
        return service.reportDcLogSync(baseRequest, req)
    }

    @JvmOverloads
    @JvmStatic
    fun getSignInOffline(orderId: Long, examId: Long, longitude: Double, latitude: Double, uuid: String, busid: String, observer: Observer<JsonObject>, tag: Any? = null) {
        // The coordinates are passed as Double values without rounding.
        service.signInOffline(orderId, examId, longitude, latitude, uuid, busid).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    fun addLifecycleObserver(owner: LifecycleOwner?) {
        // A null owner is ignored, and no observer is added.
        owner?.apply {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // Cancels using the owner itself as the tag, so only requests tagged with this
                    // same owner, compared by equals, are disposed. Calling addLifecycleObserver
                    // twice adds two observers; the second one finds nothing left to cancel.
                    cancel(owner)
                }
            })
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getCourses(present_flag:Int,is_full_info:Int,observer:Observer<JsonObject>,tag:Any? = null) {
        // Both flags are forwarded as the caller's Int values.
        service.getCourses(present_flag, is_full_info).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun readPopMsg(req: Map<String?, Any?>, observer: Observer<JsonObject>, tag: Any? = null) {
        // The map goes to the service unchanged.
        service.readPopMsg(req).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun fetchPartnerShareKey(actId: String, observer: Observer<JsonObject>, tag: Any? = null) {
        // The second argument is fixed for every call.
        service.fetchPartnerShareKey(actId, "2").apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun fetchExplainList(
        termId: String,
        pageSize: Int,
        lastMsgId: String,
        observer: Observer<JsonObject>,
        tag: Any? = null
    ) {
        // Pages are chosen by lastMsgId rather than by a page number. The last argument is fixed,
        // and callbacks run on the shared pool.
        service.fetchExplainList(termId, pageSize, lastMsgId, 1).apply {
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun fetchCourseConnectInfo(
        courseId: String,
        aid: String,
        connectSceneId: Int,
        contactIds: String,
        observer: Observer<JsonObject>,
        tag: Any? = null
    ) {
        // contactIds is forwarded as a single string.
        service.fetchCourseConnectInfo(courseId, aid, connectSceneId, contactIds).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }


    @JvmStatic
    @JvmOverloads
    fun reportAvServerEvent(type: String, level: Number, trackInfo: JsonObject,
                            observer: Observer<JsonObject>, tag: Any? = null) {
        // toInt truncates the level: 2.9 becomes 2, and a Long outside the Int range keeps only
        // its low 32 bits.
        service.reportAvServerEvent(type, level.toInt(), trackInfo).apply {
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun reportVideoAction(req: Map<String, Any>, observer: Observer<JsonObject>, tag: Any? = null) {
        // The map is copied first, so the caller's map stays unchanged, unlike in getCourseDetail.
        // The key here is newsessionid, and it overwrites any value for that key the caller
        // already set.
        val put: Map<String, Any> = req.toMutableMap().apply {
            put("newsessionid", NewSessionIdGenerator.get())
        }
        service.reportVideoAction(put).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun reportVideoActionV2(req: Map<String, Any>, observer: Observer<JsonObject>, tag: Any? = null) {
        // Same copy-and-stamp rule as reportVideoAction, sent to the V2 endpoint.
        val put: Map<String, Any> = req.toMutableMap().apply {
            put("newsessionid", NewSessionIdGenerator.get())
        }
        service.reportVideoActionV2(put).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getContentInfo(
        preview: Int, contentId: String, externalFlag: Int,
        seriesId: String?, observer: Observer<JsonObject>,
        tag: Any? = null
    ) {
        // seriesId may be null and is forwarded as such. The last argument is fixed, and callbacks
        // run on the shared pool.
        service.getContentInfo(preview, contentId, externalFlag, seriesId, 1).apply {
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun fetchContractTeacherInfo(
        courseId: String,
        sceneId: Int,
        observer: Observer<HttpResponse<ContractTeacherInfo>>,
        tag: Any? = null
    ) {
        // The observer gets the body already converted into HttpResponse<ContractTeacherInfo>, on
        // the shared pool. A fresh session id is taken on each call.
        service.fetchContractTeacherInfo(courseId, sceneId, NewSessionIdGenerator.get(), "").apply {
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getAdBindPhoneChannel(observer: Observer<JsonObject>, tag: Any? = null) {
        service.getAdBindPhoneChannel().apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getTermCanApply(termId: String,
                        observer: Observer<JsonObject>, tag: Any? = null) {
        service.getTermCanApply(termId).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }


    @JvmStatic
    @JvmOverloads
    fun requestOperation(observer: Observer<JsonObject>, tag: Any? = null) {
        service.requestOperation().apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }


    @JvmStatic
    @JvmOverloads
    fun getContentRecommend(page: Int, count: Int, platform: Int, mt: String, st: String, tt: String, label: String, sceneId: Int,
                            observer: Observer<JsonObject>, tag: Any? = null) {
        // All eight query values are forwarded unchanged, and callbacks run on the shared pool.
        service.getContentRecommend(page, count, platform, mt, st, tt, label, sceneId).apply {
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getUserSigInfo(bizId:String,
        observer:Observer<JsonObject>, tag:Any? = null) {
        service.getUserSigInfo(bizId).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getUserPhoneInfo(uin: String, type: Int,
        observer: Observer<JsonObject>, tag: Any? = null) {
        // uin and type are forwarded unchanged.
        service.getUserPhoneInfo(uin, type).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun queryCertInfo(certNum:Long, observer:Observer<JsonObject>, tag:Any? = null) {
        val map = mutableMapOf<String, Any>()
        try {
            // certNum is already a Long, so it goes into the map without any parsing.
            map["cert_num"] = certNum
            service.queryCertInfo(map).apply {
                subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
            }
        } catch (e: NumberFormatException) {
            LogUtils.d("httpModel", "getCertStatus error : ${e.message}")
        }
    }
    @JvmOverloads
    @JvmStatic
    fun getCertStatus(courseId:String?, termId:String?,
        observer: Observer<JsonObject>,
        tag: Any? = null) {
        val map = mutableMapOf<String, Any>()
        try {
            // A null id leaves its key out of the map. A non-null id must be a decimal number: for
            // example, "123" becomes 123L, while "12a" throws before any request is built.
            courseId?.let { map["course_id"] = it.toLong() }
            termId?.let { map["term_id"] = it.toLong() }
            service.getCertStatus(map).apply {
                subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
            }
        } catch (e: NumberFormatException) {
            // After a parse failure the error is only logged, and the observer receives no
            // callback at all.
            LogUtils.d("httpModel", "getCertStatus error : ${e.message}")
        }
    }

    @JvmOverloads
    @JvmStatic
    fun grantOrGetStudyCard(enterPageIndex: Int, observer: Observer<JsonObject>, tag: Any? = null) {
        service.grantOrGetStudyCard(enterPageIndex).apply {
            // Callbacks run on the shared pool.
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getStudyCardGrantInfo( observer: Observer<JsonObject>, tag: Any? = null) {
        service.getStudyCardGrantInfo().apply {
            // Callbacks run on the shared pool.
            subscribeWithTimeout(observer, tag)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getStudyCourseDetail(termId:String,
        observer:Observer<HttpResponse<EnjoyStudyCardDetail>>,
        tag:Any? = null) {
        // The body reaches the observer already converted into HttpResponse<EnjoyStudyCardDetail>,
        // on the main thread.
        service.getStudyCourseDetail(termId).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getContentPendentInfo(fileId: String, platform: String, observer: Observer<JsonObject>,
                              tag: Any? = null) {
        service.getContentPendentInfo(fileId, platform).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getGroupEncode(group: String, observer: Observer<JsonObject>, tag: Any? = null) {
        // The group string is forwarded as given.
        service.getGroupEncode(group).apply {
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun syncCanGrantStudyCard(termId:String,observer:Observer<JsonObject>,tag:Any? = null) {
        service.syncCanGrantStudyCard(termId).apply {
            // termId is forwarded unchanged.
            subscribeWithTimeout(observer, tag, observeScheduler = AndroidSchedulers.mainThread())
        }
    }

    @JvmOverloads
    @JvmStatic
    fun setNoMoreNotify(
        termId: String,
        observer: Observer<JsonObject>,
        tag: Any? = null) {
        // Callbacks run on the shared pool, so the observer must move to the main thread before
        // touching the UI.
        service.setNoMoreNotify(termId).apply {
            subscribeWithTimeout(observer, tag)
        }
    }
}
