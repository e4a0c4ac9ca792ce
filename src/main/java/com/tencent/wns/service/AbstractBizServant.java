/*
 * Runs one account's background work: a per-account handler thread (bizInvoker) carries out push
 * registration, B2 ticket login, token renewal, lifetime statistics and data transfers in turn,
 * while callbacks from the session layer (onB2LoginResult, onPushRegisterResult,
 * onHeartBeatResult, onPushArrived*) feed results back in. Push registration is a small state
 * machine: registerPush queues a task, registerPushExec sends the request with a growing delay,
 * and onPushRegisterResult re-registers when arguments changed, heartbeats on success, or retries.
 * Ticket errors pass through checkTicketExpired, which queues callbacks and schedules the
 * subclass's updateTicket. Once code 1915 is seen, _ASSERT is set and most entry points return
 * early. instanceFactory picks the subclass from a numeric account type.
 */
package com.tencent.wns.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.base.Global;
import com.tencent.base.os.HandlerThreadEx;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.access.ZZReportProxy;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.Const;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.PushData;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.PushRegisterRequest;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.data.push.PushManager;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.export.EmptyService;
import com.tencent.wns.heartbeat.HeartbeatManager;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.PushUtil;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.RetryInfo;
import com.tencent.wns.jce.QMF_SERVICE.TokenInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdGetTokenRsp;
import com.tencent.wns.oauth.OAuthToken;
import com.tencent.wns.session.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 业务线程：
 * 每个账户由独立的一条业务线程维护
 */
public abstract class AbstractBizServant {
    /**
     * Pseudo return code that checkTicketExpired treats like the listed ticket-expiry codes, so a
     * caller can force a ticket update without a server error.
     */
    protected static final int CODE_LOGIN_CHECK = -1234567;
    /**
     * Message codes handled by bizCallback on the bizInvoker handler: 1024 runs updateTicket with
     * arg1 as the return code, 1025 adds elapsed lifetime and reports it past 24 hours, 1026
     * reports start source and lifetime.
     */
    protected static final int MSG_UPDATE_TICKETS = 1024;
    protected static final int MSG_LIFETIME_UPDATE = 1025;
    protected static final int MSG_START_REPORT = 1026;
    /**
     * 提前续租的时间
     */
    protected static final int EARLY_RENEWAL_TOKEN_INTERVAL = 10 * 60 * 1000;
    /**
     * Option key for a running total of real-time pushes, incremented only when logcat output is
     * enabled.
     */
    private static final String TEST_PUSH_COUNT = "push_count_new";
    /**
     * 检查缓存push的间隔（半小时）
     */
    private static final long NOTIFY_CACHED_PUSH_INTERVAL = 1000 * 60 * 30;
    /**
     * A response whose BusiBuff exceeds this many bytes (524,288) is only logged with a warning in
     * transfer; it is still delivered.
     */
    public static final long MAX_RSP_BUSIBUFF_SIZE=512 * 1024;// 512K限制
    /**
     * Process-wide flag set after the first successful push registration; onPushRegisterResult
     * reads it before setting it, so the first success heartbeats with scene 1 and every later one
     * with scene 2.
     */
    public static volatile boolean FIRST_KISS = false;
    /**
     * Push registration state: NotDone and Failed let a registerPush task send a request, Doing
     * marks a request in flight, Success re-sends only when forced.
     */
    private enum PushRegState {
        NotDone,
        Doing,
        Success,
        Failed
    }

    /* RenewalToken 用来标记当前是否有正在执行的续期任务 */
    private enum RenewalToken {
        NotDone,
        Doing,
        Success,
        Failed
    }

    /**
     * Index into PUSH_REG_DELAY for the next registerPushExec; incremented on each attempt and
     * reset to 0 by a forced registerPush.
     */
    private volatile int pushRegisterCount = 0;//注册push失败后的再次执行次数
    // 0 => 0s
    // 1 => 30s
    // 2 => 1min
    // 3 => ∞
    private static final long[] PUSH_REG_DELAY = new long[]{0L, 30000L, 60000L, -1L};

    /**
     * Owning binder; checkTicketExpired uses it to log the account out on code 1915.
     */
    protected WnsBinder parent;
    protected String nameAccount;
    /**
     * Replaced with "Biz." plus the uin by setAccountUin.
     */
    protected String TAG = "Biz.X";
    /**
     * Read and written only on the bizInvoker handler (updateRenewalTokenState posts its write
     * there), so the Doing check in checkTokenExpiredAndUpdate stops overlapping getToken
     * requests.
     */
    private volatile RenewalToken renewalTokenState = RenewalToken.NotDone;//续期token的状态机
    protected boolean guest = false;//是否游客模式
    protected volatile boolean pushEnabled = false;//推送开关；true代表允许接收推送
    /**
     * Sent with each registration and compared with the answered request in onPushRegisterResult.
     */
    protected volatile int pushFlag = 0;
    /**
     * Vendor push ids forwarded in every registration; each setter forces a new registration, even
     * when the id is unchanged.
     */
    protected volatile String oppoId = "";//oppo推的ID
    protected volatile String xiaomiId = "";//小米推的ID
    protected volatile String huaweiId = "";//华为推的ID
    protected volatile String vivoId = "";//vivo推的ID
    /**
     * Zero until setAccountUin is called; ensureB2Login does nothing for values below 10000.
     */
    protected long accountUin = 0;
    /**
     * True when built from saved state; login() then starts a non-forced push registration with
     * scene 3.
     */
    protected volatile boolean recovered = false;
    /**
     * Set by onB2LoginResult and checked under SERVER_LOGIN_LOCK by ensureB2Login, so a result
     * arriving before the wait is not missed.
     */
    protected volatile boolean b2LoginFinished = false;
    protected volatile PushRegState pushRegState = PushRegState.NotDone;
    /**
     * Set when a forced scene-1 registration arrives while one is in flight; onPushRegisterResult
     * then re-registers even if the answered request matches current arguments.
     */
    private volatile boolean pushArgChanged = false;
    /**
     * Monitor that ensureB2Login waits on and onB2LoginResult notifies.
     */
    protected final Object SERVER_LOGIN_LOCK = new Object();
    /**
     * Callbacks queued by checkTicketExpired; access is guarded by synchronizing on the list
     * itself.
     */
    protected final List<Runnable> afterUpdateCallbacks = new ArrayList<>();

    /**
     * When this returns true, transfer skips ensureB2Login.
     */
    public boolean isAnonymous(){
        return false;
    }
    protected abstract boolean isVKeyAvaliable(String error);

    /**
     * Runs on bizInvoker for MSG_UPDATE_TICKETS and receives the error code that made
     * checkTicketExpired schedule it.
     */
    protected abstract void updateTicket(int retCode);
    /**
     * When true, checkTicketExpired still queues the callback but does not schedule another
     * update.
     */
    protected volatile boolean updateTicketFinished = false;
    /**
     * Scene of the last forced or executed registration; reused by the one-argument registerPush
     * and by re-registration after argument changes.
     */
    private volatile short lastRegPushScene = 0;
    /**
     * Tasks posted by registerPush and not yet finished; a task no longer in the set does nothing,
     * which lets removeAllPendingPushReg cancel even one already taken off the queue.
     */
    private Set<Runnable> pushRegisterRun = Collections.synchronizedSet(new HashSet<Runnable>());
    /**
     * Returning false makes registerPush return before anything is queued.
     */
    protected boolean allowRegPush() {
        return true;
    }
    /**
     * Returning false from a Handler.Callback also lets the Handler's own handleMessage run after
     * this one.
     */
    protected Handler.Callback bizCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_UPDATE_TICKETS:
                    updateTicket(message.arg1);
                    break;
                case MSG_LIFETIME_UPDATE:
                    addLifeTime();
                    reportLifetimeIfNeed();
                    break;
                case MSG_START_REPORT:
                    reportStartSource();
                    reportLifetime();
                    break;
            }
            return false;
        }
    };
    /**
     * Field initializers run before any constructor body, so login() in the constructors can
     * already post to this handler.
     */
    protected HandlerThreadEx bizInvoker = new HandlerThreadEx("Wns.Account.Invoker" , false , 0 , bizCallback);

    /**
     * Zero at start, so the first checkCachedPush always fires.
     */
    private long lastNotifyCachedPushTIme = 0;

    /**
     * Delivers cached pushes at most once per 30 minutes by calling onPushArrived with an empty
     * list and source 1, so only stored pushes are sent. Example: fired at t = 0, a call at
     * 1,200,000 ms does nothing, one at 1,860,000 ms fires and restarts the interval.
     */
    private void checkCachedPush() {
        long notifyDuration = System.currentTimeMillis() - lastNotifyCachedPushTIme;
        if (notifyDuration >= NOTIFY_CACHED_PUSH_INTERVAL) {
            lastNotifyCachedPushTIme = System.currentTimeMillis();
            onPushArrived(Collections.<STMsg>emptyList(), (byte) 1);
        }
    }

    /**
     * Queues MSG_START_REPORT so both start reports run on bizInvoker.
     */
    public void reportWhenStart() {
        bizInvoker.getHandler().obtainMessage(MSG_START_REPORT).sendToTarget();
    }

    /**
     * Reports the binder's start source as the result code with zero time cost, then forces
     * delivery and flushes the collector so the record is not held back.
     */
    private void reportStartSource() {
        int startSrc = WnsBinder.Instance.getStartSource();
        Statistic statistic = AccessCollector.getInstance().create();

        statistic.setValue(Statistic.CommandId, "wns.start.source");
        statistic.setValue(Statistic.ToUIN, accountUin);
        statistic.setValue(Statistic.TimeCost, 0);
        statistic.setValue(Statistic.ResultCode_i, startSrc);

        AccessCollector.getInstance().collect(statistic);
        AccessCollector.getInstance().forceDeliver();
        AccessCollector.getInstance().flush();

        WnsLog.i(TAG, "start service  scene = " + startSrc);
    }

    /**
     * key_lifetime holds seconds, so 86,400 is one day; below that the total keeps accumulating
     * until a start report.
     */
    private void reportLifetimeIfNeed() {
        int lifetime = Option.getInt("key_lifetime", 0);
        if (lifetime >= 60 * 60 * 24) {//24h
            WnsLog.i(TAG, "lifetime bigger than 24 hours, report now ");
            reportLifetime();
        }
    }


    /**
     * Reports accumulated lifetime with the start source saved by the previous run, then stores
     * the current source for the next report. The command and scene depend on whether the daemon
     * should start: scene 4 with "wns.start.lifetime", otherwise scene 5 with the nodaemon
     * command. The stored total is removed only after a report; a zero total reports nothing.
     */
    private void reportLifetime() {
        int lifetime = Option.getInt("key_lifetime", 0);

        // Reads the previous run's source before overwriting it; with nothing stored the default
        // makes both the same.
        int startSrc = Option.getInt("start_source", WnsBinder.Instance.getStartSource());
        Option.putInt("start_source", WnsBinder.Instance.getStartSource());
        Option.apply();

        if (lifetime > 0) {

            int reportScene = 4;

            String mid = "wns.start.lifetime";

            if(!EmptyService.shouldStartDaemon()){
                reportScene = 5;
                mid = "wns.start.lifetime.nodaemon";
            }

            Statistic statistic = AccessCollector.getInstance().create();
            statistic.setValue(Statistic.CommandId,mid);
            statistic.setValue(Statistic.ToUIN,accountUin);
            statistic.setValue(Statistic.TimeCost,lifetime);
            statistic.setValue(Statistic.ResultCode_i,startSrc);

            AccessCollector.getInstance().collect(statistic);
            AccessCollector.getInstance().forceDeliver();
            AccessCollector.getInstance().flush();

            Option.remove("key_lifetime");
            Option.apply();

            ZZReportProxy.getInstance().reportSimpleScene(reportScene, "lifetime", lifetime);
        }

        WnsLog.i(TAG, "wns lifetime = " + lifetime + "sec, start src = " + startSrc);
    }

    /**
     * Adds whole seconds elapsed since lastLifetime to the stored total, then moves lastLifetime
     * to now. Example: stored 100 and 45,500 ms elapsed gives 45 more, so 145 is stored; the 500
     * ms remainder is lost because lastLifetime is reset.
     */
    private void addLifeTime() {
        int pre = Option.getInt("key_lifetime", 0);
        long runTime = (SystemClock.elapsedRealtime() - lastLifetime) / 1000;
        Option.putInt("key_lifetime", pre + (int) runTime);
        Option.apply();

        lastLifetime = SystemClock.elapsedRealtime();
    }

    /**
     * Leaving guest mode forces a push registration with scene 2; entering it does nothing more.
     */
    private void onGuestChanged(boolean oldState, boolean now) {
        if (_ASSERT) {
            return;
        }

        WnsLog.w(TAG, "GuestMode Changed，From " + oldState + " → " + now + " ...");
        if (!now) {
            registerPush(true, (short) 2);
        }
    }

    /**
     * The vendor-id setters pass equal old and new values, so every call here forces a
     * registration with scene 2.
     */
    private void onPushArgsChanged(boolean oldEnable, int oldFlag, boolean nowEnable, int nowFlag) {
        if (_ASSERT) {
            return;
        }

        WnsLog.w(TAG, "Push Args Changed, From " + oldEnable + "," + oldFlag + " → " + nowEnable + "," + nowFlag);
        registerPush(true, (short) 2);
    }

    /**
     * Restores from saved fields through fromSavedInstance, marks the servant recovered and logs
     * in, which registers push with scene 3 unless the account is a guest.
     */
    public AbstractBizServant(WnsBinder parent, String[] args) {
        setParent(parent);
        fromSavedInstance(args);

        recovered = true;

        WnsLog.e(TAG, "Account Protection : " + Arrays.toString(args));
        login();
    }

    /**
     * Accepts a saved string with at least five ';'-separated fields whose first field is not
     * blank and not "null" in any case. Example: "name;false;true;0;1" passes,
     * "null;false;true;0;1" and "a;b" fail.
     */
    public static boolean isAvailableProtection(String s) {
        if (s == null){
            return false;
        }
        String[] recoverBizServant = s.split(";");
        return recoverBizServant !=null && recoverBizServant.length >= 5 &&
                recoverBizServant[0].trim().length() >= 1 && !"null".equalsIgnoreCase(recoverBizServant[0]);
    }

    /**
     * Maps the account type to a subclass: 0 and 4 to WnsBizServant, 1, 3, 7, 8 and 9 to
     * OAuthBizServant, 2 to AnonymousBizServant; any other type, or an exception from a
     * constructor, yields null after logging.
     */
    public static AbstractBizServant instanceFactory(WnsBinder parent, String nameAccount, boolean guest, boolean pushEnabled, int pushFlag, int type) {
        AbstractBizServant bizServant = null;
        try {

            switch (type) {
                default:
                    break;
                case 0:
                case 4:
                    bizServant = new WnsBizServant(parent, nameAccount, guest, pushEnabled, pushFlag);
                    break;
                case 1:
                case 3:
                case 7:
                case 8:
                case 9:
                    bizServant = new OAuthBizServant(parent, nameAccount, guest, pushEnabled, pushFlag);
                    break;
                case 2:
                    bizServant = new AnonymousBizServant(parent, pushEnabled);
                    break;
            }

        } catch (Exception e) {
            WnsLog.e("AbstractBizServant", "BizServant Recovery Failed", e);
        }
        return bizServant;
    }

    /**
     * Same mapping without push arguments, except that type 9 is not listed and yields null.
     */
    public static AbstractBizServant instanceFactory(WnsBinder parent, String nameAccount, boolean guest, int type) {
        AbstractBizServant bizServant = null;

        try {

            switch (type) {
                default:
                    break;
                case 0:
                case 4:
                    bizServant = new WnsBizServant(parent, nameAccount, guest);
                    break;
                case 1:
                case 3:
                case 7:
                case 8:
                    bizServant = new OAuthBizServant(parent, nameAccount, guest);
                    break;
                case 2:
                    bizServant = new AnonymousBizServant(parent, false);
                    break;
            }

        } catch (Exception e) {
            WnsLog.e("AbstractBizServant", "BizServant Recovery Failed", e);
        }
        return bizServant;
    }

    /**
     * Recovers from a saved ';'-separated string whose last field is the type; a null string, a
     * non-numeric type or a constructor failure is logged and null returned. Types map as in the
     * other factories, without 9.
     */
    public static AbstractBizServant instanceFactory(WnsBinder parent, String firstArg) {
        AbstractBizServant bizServant = null;

        try {

            String[] firstArgs = firstArg.split(";");
            int type = Integer.valueOf(firstArgs[firstArgs.length - 1].trim());

            switch (type) {
                default:
                    break;
                case 0:
                case 4:
                    bizServant = new WnsBizServant(parent, firstArgs);
                    break;
                case 1:
                case 3:
                case 7:
                case 8:
                    bizServant = new OAuthBizServant(parent, firstArgs);
                    break;
                case 2:
                    bizServant = new AnonymousBizServant(parent, firstArgs);
                    break;
            }

        } catch (Exception e) {
            WnsLog.e("AbstractBizServant", "BizServant Recovery Failed", e);
        }
        return bizServant;
    }

    public AbstractBizServant(WnsBinder parent, String nameAccount, boolean guest, boolean pushEnabled, int pushFlag) {
        this(parent, nameAccount, guest, pushEnabled, pushFlag, false);
    }

    public AbstractBizServant(WnsBinder parent, String nameAccount, boolean guest) {
        this(parent, nameAccount, guest, false, 0, false);
    }

    /**
     * Both public constructors pass false for login, so login() here only fetches configuration
     * for guests and checks cached pushes; accountUin stays zero until setAccountUin.
     */
    private AbstractBizServant(WnsBinder parent, String nameAccount, boolean guest, boolean pushEnabled, int pushFlag, boolean login) {
        setParent(parent);
        setNameAccount(nameAccount);
        setGuest(guest);
        this.pushEnabled = pushEnabled;
        this.pushFlag = pushFlag;
        this.recovered = login;

        login();
    }


    /**
     * Non-forced registration that reuses lastRegPushScene.
     */
    private void registerPush(boolean doIt) {
        registerPush(doIt, lastRegPushScene);
    }

    public void setOppoId(String id) {
        this.oppoId = id;
        onPushArgsChanged(pushEnabled, pushFlag, pushEnabled, pushFlag);
    }

    public void setXiaomiId(String id) {
        this.xiaomiId = id;
        onPushArgsChanged(pushEnabled, pushFlag, pushEnabled, pushFlag);
    }

    public void setHuaweiId(String id) {
        this.huaweiId = id;
        onPushArgsChanged(pushEnabled, pushFlag, pushEnabled, pushFlag);
    }

    public void setVivoId(String id) {
        this.vivoId = id;
        onPushArgsChanged(pushEnabled, pushFlag, pushEnabled, pushFlag);
    }


    /**
     * 向服务器注册推握手
     *
     * @param force 是否强制注册
     */
    public void registerPush(boolean force, short scene) {
        WnsLog.i(TAG, "BEGIN RegPush of " + getAccountUin() + " with (" + pushEnabled + ", " + pushFlag + ", " + scene + ")" + (force ? "FORCE" : "")+",pushState="+pushRegState);
        // Shut-down, guest and disallowed accounts return before anything is queued.
        if (_ASSERT) {
            return;
        }

        if (isGuest()) {
            /* 游客登录不做推送操作 */
            WnsLog.i(TAG, "END RegPush Success, For it's Guest Mode. Nothing Happened");
            return;
        }

        if (!allowRegPush()) {
            WnsLog.i(TAG, "END RegPush Success, For it's Anonymous. Nothing Happened");
            return;
        }
        // After the binder's waitLoginFinish, the task decides by state: Success re-sends only
        // when forced, NotDone and Failed always send, Doing only records a forced scene-1 call
        // for onPushRegisterResult. A forced call stores the scene and resets the retry counter so
        // the delay starts again from 0.
        final Runnable pushRegisterTask = new Runnable() {
            @Override
            public void run() {
                WnsBinder.Instance.waitLoginFinish();
                // Skips a task that removeAllPendingPushReg dropped after it left the handler
                // queue.
                if (!pushRegisterRun.contains(this)) {
                    return;
                }
                WnsLog.i(TAG, "push register run");
                if (force) {
                    lastRegPushScene = scene;
                    pushRegisterCount = 0;
                }
                switch (pushRegState) {
                    case Success:
                        if (force) {
                            registerPushExec(scene);
                        }
                        break;
                    case Failed:
                    case NotDone:
                        registerPushExec(scene);
                        break;
                    case Doing:
                        if (force && scene == 1) {
                            pushArgChanged = true;
                        }
                        break;

                }
                pushRegisterRun.remove(this);
            }
        };
        // Added before posting so the membership check in run finds it.
        pushRegisterRun.add(pushRegisterTask);
        bizInvoker.getHandler().post(pushRegisterTask);
    }

    /**
     * Copies the set before clearing it so each queued runnable can still be removed from the
     * handler.
     */
    public void removeAllPendingPushReg() {
        Set<Runnable> copy = new HashSet<>(pushRegisterRun);
        pushRegisterRun.clear();
        for (Runnable runnable : copy) {
            bizInvoker.getHandler().removeCallbacks(runnable);
        }
    }

    private Runnable lastPushRegRunable;

    /**
     * Picks a delay from PUSH_REG_DELAY by attempt count, clamping the index to the last entry,
     * whose -1 stops further attempts until a forced registerPush resets the count. Example:
     * counts 0, 1, 2 post after 0, 30,000 and 60,000 ms; count 3 or more logs and returns.
     */
    private void registerPushExec(final short scene) {
        WnsLog.i(TAG, "exec RegPush of " + getAccountUin() + " with (pushEnable=" + pushEnabled +
                ", pushflag=" + pushFlag + ", scene=" + scene + ",xiaomiId=" +
                xiaomiId + ", huaweiId=" + huaweiId + ", oppoId=" + oppoId + "vivoId" + vivoId + ")");
        long delayTime;
        if (pushRegisterCount >= PUSH_REG_DELAY.length) {
            pushRegisterCount = PUSH_REG_DELAY.length - 1;
        }
        delayTime = PUSH_REG_DELAY[pushRegisterCount];
        WnsLog.w(TAG, "PUSH REG TIME => " + pushRegisterCount + " & DELAY = " + delayTime);
        pushRegisterCount++;
        if (delayTime < 0) {
            WnsLog.w(TAG, "END RegPush Failed, For No retry Time");
            return;
        }
        // Only one delayed registration stays pending; a newer call cancels the older one.
        if (lastPushRegRunable != null) {
            bizInvoker.getHandler().removeCallbacks(lastPushRegRunable);
        }
        lastPushRegRunable = new Runnable() {
            @Override
            public void run() {
                // The state becomes Doing only when the request is sent, after ensureB2Login has
                // returned.
                ensureB2Login();
                pushRegState = PushRegState.Doing;
                lastRegPushScene = scene;
                SessionManager.Instance().registerPush(getAccountUin(), isPushEnabled(), getPushFlag(), scene,xiaomiId,huaweiId,oppoId,vivoId);
            }
        };
        bizInvoker.getHandler().postDelayed(lastPushRegRunable, delayTime);
    }

    /**
     * 对于需要登录的操作，在业务线程中可以调用ensureB2Login保证B2存在
     * 如果没有B2，则需要等待B2Login完成之后，才能得到保证
     */
    public void ensureB2Login() {
        // Runs on the caller's thread, usually bizInvoker, and may block it for up to 60 seconds.
        if (_ASSERT) {
            return;
        }

        // Uins below 10000, including the unset zero, skip session and ticket handling.
        if (getAccountUin() < 10000L){
            return;
        }

        if (!SessionManager.Instance().isOpened()) {
            WnsLog.i(TAG, "BEGIN OpenSession For It's not opened");
            SessionManager.Instance().open(getAccountUin());
        }
        // A missing or expired B2 ticket clears b2LoginFinished before b2Login starts, so only a
        // later onB2LoginResult can release the wait.
        if (!TicketDB.checkB2Ticket(getNameAccount(), getAccountUin())) {
            WnsLog.w(TAG, "FOUND B2 Ticket of <" + accountUin + "> Expired / NotExsit");

            WnsLog.w(TAG, "BEGIN B2Login for <" + accountUin + "> ...");
            b2LoginFinished = false;
            SessionManager.Instance().b2Login(getAccountUin());

            /**
             * B2Login一定需要一个异步等待的机制
             * 收到B2Login的结果后，会通知相应的等待锁
             */
            synchronized (SERVER_LOGIN_LOCK) {
                // If the result already arrived the wait is skipped; an interrupt or the 60,000 ms
                // timeout also ends it, and the ticket is not checked again afterwards.
                if (!b2LoginFinished) {
                    try {
                        SERVER_LOGIN_LOCK.wait(60 * 1000);
                    } catch (InterruptedException e) {
                    }
                } else {
                    WnsLog.w(TAG, "B2Login Lock Detected, Callback got before Call");
                }
            }
        }
    }

    /**
     * Set when code 1915 reaches checkTicketExpired; most entry points then return early.
     * Volatile, and written under the instance lock.
     */
    protected volatile boolean _ASSERT = false;

    /**
     * Set when the object is built, so the first lifetime update counts from construction.
     */
    private long lastLifetime = SystemClock.elapsedRealtime();


    /**
     * 帐号异常处理
     *
     * @param retCode
     * @return true成功处理 false未处理
     */
    public boolean checkTicketExpired(int retCode, Runnable callback) {

        // CODE_LOGIN_CHECK, 1903, 1906 and 1910 fall through to the ticket update below; 1915
        // shuts this servant down; any other code returns false so the caller handles it.
        switch (retCode) {
            case CODE_LOGIN_CHECK:
            case 1903:
            case 1906:
            case 1910:
                break;

            case 1915: { // 服务端发现App已被封禁
                WnsLog.e(TAG, "Error QUA FORBIDDEN, Account Service Stop");

                synchronized (AbstractBizServant.this) {
                    _ASSERT = true;
                }

                /* 去除多余消息 */
                bizInvoker.getHandler().removeCallbacksAndMessages(null);

                try {

                    // Logs the account out through the parent binder with a null callback; a
                    // RemoteException is ignored and the code still counts as handled.
                    getParent().logout(new RemoteData.LogoutArgs(getAccountUin(), getNameAccount(), false, false), null);

                } catch (RemoteException e) {
                }
                return true;
            }

            default:
                return false;
        }


        WnsLog.e(TAG, "Ticket Expired Check of " + getAccountUin() + " => err = " + retCode);

        // The callback is always queued, even when updates are finished. MSG_UPDATE_TICKETS goes
        // to the front of the queue only if none is pending, so several errors before it runs lead
        // to one updateTicket call with the first code.
        synchronized (afterUpdateCallbacks) {
            afterUpdateCallbacks.add(callback);//收集多个任务，待重新获取到B2后发出
            if (updateTicketFinished) {
                return true;//若发现已经更新完票据，则直接返回
            }

            if (!bizInvoker.getHandler().hasMessages(MSG_UPDATE_TICKETS)) {
                Message message = Message.obtain();
                message.what = MSG_UPDATE_TICKETS;
                message.arg1 = retCode;
                bizInvoker.getHandler().sendMessageAtFrontOfQueue(message);
            }
        }

        return true;
    }

    /**
     * 检查access token有效性
     */
    public void checkTokenExpiredAndUpdate(final long accountUin, final boolean force) {
        // Only login type 1 has its access token checked; other types return at once.
        if (1 == AuthManager.getInstance().getLoginType(String.valueOf(accountUin))) {
            final String openId = AuthManager.getInstance().getNameAccount(accountUin);
            final OAuthToken token = AuthManager.getInstance().getAccessToken(openId);
            long now = System.currentTimeMillis();
            WnsLog.e(TAG, "expireTime = " + (token == null ? "null" : token.expireTime));
            // Renews when forced, when no token is stored, or when it expires within
            // EARLY_RENEWAL_TOKEN_INTERVAL (600,000 ms). Example: now 1,000,000 and expireTime
            // 1,500,000 gives 1,600,000 > 1,500,000, so renewal starts.
            if (force || token == null || now + EARLY_RENEWAL_TOKEN_INTERVAL > token.expireTime) {//即将过期
                WnsLog.d(TAG, "need to renewal access token . force = " + force);
                //在业务线程中执行
                bizInvoker.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A second request while one is in flight is dropped, not queued.
                        if (renewalTokenState == RenewalToken.Doing) {
                            WnsLog.d(TAG, "renewal token request is doing, so ignor.");
                            return;
                        }
                        renewalTokenState = RenewalToken.Doing;
                        SessionManager.Instance().getToken(accountUin, new OnDataSendListener() {
                            @Override
                            public void onDataSendFailed(long uin, int wnsCode, String wnsMsg) {
                                updateRenewalTokenState(RenewalToken.Failed);
                            }

                            @Override
                            public void onDataSendProgress(long uin, boolean tlvFlag, byte[] bizBuffer) {

                            }

                            @Override
                            public void onDataSendSuccess(long uin, int bizCode, Object bizData, boolean tlvFlag) {
                                // Success is recorded even when no token of type 193 comes back.
                                updateRenewalTokenState(RenewalToken.Success);
                                //重置token
                                if (bizData != null) {
                                    WnsCmdGetTokenRsp rsp = (WnsCmdGetTokenRsp) bizData;
                                    // Only the first token in the response is examined, and only
                                    // type 193 replaces the stored access token, with expire_in
                                    // multiplied by 1000.
                                    TokenInfo tokenInfo = rsp.tokens.get(0);
                                    if (tokenInfo != null) {
                                        if (tokenInfo.type == 193) {
                                            AuthManager.getInstance().setAccessToken(openId, new OAuthToken(new String(tokenInfo.token), tokenInfo.expire_in * 1000L));
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Posts the write so renewalTokenState changes only on bizInvoker, in order with the check in
     * checkTokenExpiredAndUpdate.
     */
    public void updateRenewalTokenState(final RenewalToken renewalToken) {
        bizInvoker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                renewalTokenState = renewalToken;
            }
        });
    }

    /**
     * Reads name, guest, push enabled and push flag from entries 0 to 3; entry 4 fills one vendor
     * id only with more than five entries and entry 5 another only with more than six. A name of
     * "null" returns before the account fields are set, and any parse error is logged and leaves
     * the rest unchanged; Boolean.valueOf gives false for anything but "true".
     */
    public void fromSavedInstance(String[] args) {
        try {
            String name = args[0];
            boolean newGuest = Boolean.valueOf(args[1]);
            boolean newPushEnabled = Boolean.valueOf(args[2]);
            int newPushFlag = Integer.valueOf(args[3]);
            if (args.length > 5) {
                xiaomiId = args[4];
            }
            if (args.length > 6) {
                huaweiId = args[5];
            }
            if ("null".equals(name)) {
                WnsLog.e(TAG, "BizServant Recovery Failed : Account = " + name);
                return;
            }
            setNameAccount(name);
            setGuest(newGuest);
            pushEnabled = newPushEnabled;
            pushFlag = newPushFlag;
        } catch (Exception e) {
            WnsLog.e(TAG, "BizServant Recovery Failed", e);
        }
    }


    public long getAccountUin() {
        return accountUin;
    }

    public String getNameAccount() {
        return nameAccount;
    }

    public WnsBinder getParent() {
        return parent;
    }

    public int getPushFlag() {
        return pushFlag;
    }

    /**
     * Always queues a lifetime update, then heartbeats only after push registration succeeded;
     * returns false when shut down, in guest mode or unregistered.
     */
    public boolean heartbeat(final byte scene) {
        if (_ASSERT) {
            return false;
        }
        if (isGuest()) {
            WnsLog.v(TAG, "Guest Mode has No Heartbeat");
            return false;
        }
        bizInvoker.getHandler().obtainMessage(MSG_LIFETIME_UPDATE).sendToTarget();
        if (pushRegState == PushRegState.Success) {
            HeartbeatManager.getInstance().sendHeartbeat(scene, bizInvoker.getHandler(), this);
        } else {
            WnsLog.e(TAG, "No Push Registered, No HeartBeat");
            return false;
        }
        return true;
    }

    public boolean isGuest() {
        return guest;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public boolean isRecovered() {
        return recovered;
    }

    /**
     * 登录动作
     */
    public void login() {

        // Guests only fetch configuration, recovered accounts start a non-forced registration with
        // scene 3, and fresh accounts do neither here; cached pushes are then checked and the uin
        // is passed to Global.getMta().
        if (isGuest()) {
            updateConfig();
        } else if (recovered) {
            registerPush(false, (short) 3);
        }
        checkCachedPush();

        Global.getMta().setUin(accountUin);
    }

    /**
     * 退出帐号动作
     * <p>
     * 释放业务线程，从SessionManager中移除
     */
    public void logout(final boolean releaseSession) {
        bizInvoker.stop();
        AuthManager.getInstance().removeAndSave(getNameAccount());

        Const.BusinessType businessType = WnsGlobal.getClient().getBusiness();
        WnsLog.i(TAG, "Logout of " + getAccountUin() + ", tellServer = " + releaseSession + ", businessType=" + businessType);
        // A null business type throws; SIMPLE and IM make the same simpleLogOff call, and other
        // types only log.
        if (businessType == null) {
            throw new RuntimeException("must set businessType");
        }

        switch (businessType) {
            case SIMPLE:
                SessionManager.Instance().simpleLogOff(getAccountUin(), releaseSession, true);
                break;
            case IM:
                SessionManager.Instance().simpleLogOff(getAccountUin(), releaseSession, true);
                break;
            default:
                WnsLog.e(TAG, "unknown business type");
                break;
        }
    }

    /**
     * Posted to bizInvoker so ensureB2Login can block there before settings are requested.
     */
    public void updateConfig() {
        WnsLog.i(TAG, "Guest Account need Configs");
        if (_ASSERT) {
            return;
        }
        bizInvoker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ensureB2Login();
                SessionManager.Instance().updateSetting(getAccountUin());
            }
        });
    }

    /**
     * 下线
     */
    public void offline() {
        // Runs on the calling thread rather than through bizInvoker.
        SessionManager.Instance().notifyServerOffline(getAccountUin(), false);
        WnsLog.i(TAG, "Let " + getAccountUin() + " => Offline");
    }

    /**
     * B2Login的结果回调（这里处理票据过期和完成通知）
     *
     * @param retCode
     */
    public boolean onB2LoginResult(int retCode) {
        // A shut-down servant returns true without waking waiters in ensureB2Login.
        if (_ASSERT) {
            return true;
        }
        WnsLog.i(TAG, "END B2Login of " + getAccountUin() + ", ret = " + retCode);
        // The flag is written before taking the lock and notifying, so a waiter in ensureB2Login
        // either sees it or is already waiting when notifyAll runs.
        b2LoginFinished = true;
        synchronized (SERVER_LOGIN_LOCK) {
            SERVER_LOGIN_LOCK.notifyAll();
        }

        // Ticket errors queue another ensureB2Login for after the update; returns whether
        // checkTicketExpired handled the code.
        if (checkTicketExpired(retCode, new Runnable() {
            @Override
            public void run() {
                ensureB2Login();
            }
        })) {
            return true;
        }
        return false;
    }

    /**
     * Scenes 6 and 5 mark background and foreground; both are skipped unless push registration
     * succeeded.
     */
    public void onEnterBackground() {
        WnsLog.i(TAG, "heartbeat to notify entering background");
        heartbeat((byte) 6);
    }

    public void onEnterForeground() {
        WnsLog.i(TAG, "heartbeat to notify entering foreground");
        heartbeat((byte) 5);
    }

    /**
     * 心跳回应
     */
    public void onHeartBeatResult(final int code, final byte heartbeatScene) {
        if (_ASSERT) {
            return;
        }
        // Ticket errors queue the same heartbeat scene for after the update; other codes are
        // ignored here. Each result also lets cached pushes be delivered.
        checkTicketExpired(code, new Runnable() {
            @Override
            public void run() {
                heartbeat(heartbeatScene);
            }
        });
        checkCachedPush();
    }

    /**
     * Scene 7 refreshes login state when a session is new.
     */
    public void onNewSession() {
        WnsLog.i(TAG, "heartbeat to update login state");
        heartbeat((byte) 7);
    }


    /**
     * 推送的回调
     */
    public boolean onPushArrived(List<STMsg> gStMsgs, byte src) {
        return onPushArrivedLogic(gStMsgs, src);
    }

    /**
     * Wraps each (data, add time) pair into an STMsg; a null list is treated as empty.
     */
    public boolean onPushArrivedData(List<Pair<byte[], Long>> ms, byte src) {
        List<STMsg> gStMsgs = new ArrayList<>(ms == null ? 0 : ms.size());
        if (ms != null) {
            for (Pair<byte[], Long> pair : ms) {
                STMsg msg = new STMsg();
                msg.setData(pair.first);
                msg.setAddTime(pair.second);
                gStMsgs.add(msg);
            }
        }
        return onPushArrivedLogic(gStMsgs, src);
    }


    /**
     * Shut-down and guest servants drop the pushes, reporting a failure only when real-time pushes
     * were present.
     */
    public boolean onPushArrivedLogic(List<STMsg> g_st_msgs, byte src) {
        int genuinePushCount = g_st_msgs == null ? 0 : g_st_msgs.size();
        WnsLog.i(TAG, "recv " + genuinePushCount + " pushes from " + src);
        if (_ASSERT) {
            WnsLog.i(TAG, "assert true");
            if (genuinePushCount > 0) {
                AccessCollector.getInstance().reportForce("wns.push.fail", accountUin, 614, 0);
            }
            return false;
        }

        if (isGuest()) {
            WnsLog.i(TAG, "guest mode donot send push to main proc");
            if (genuinePushCount > 0) {
                AccessCollector.getInstance().reportForce("wns.push.fail", accountUin, 613, 0);
            }
            return false;
        }

        PushData[] allPushs;
        List<PushData> pushs = new ArrayList<>();
        // Caching is on only when the IsSdkCachePush setting is 1; stored pushes past the cutoff
        // are deleted and the rest loaded.
        boolean enableCache = ConfigManager.getInstance().getWnsSettingCfg("IsSdkCachePush", 0L) == 1L;
        PushData[] cachePushs = null;
        if (enableCache) {
            // Cutoff is now minus the duration in days converted to ms; with the default 7 days
            // that is now minus 604,800,000.
            long expireTimeMillis = System.currentTimeMillis() - ConfigManager.getInstance().getWnsSettingCfg("SdkCachePushDuration", 7L) * 24L * 3600L * 1000L;
            int expiredRows = AccountDB.getStorage().delExpiredPush(accountUin, expireTimeMillis);
            if (expiredRows > 0) {
                WnsLog.i(TAG, "expiredRows=" + expiredRows);
                reportHasExpiredPush(expiredRows);
            }
            cachePushs = AccountDB.getStorage().getPushDataByTime(accountUin, expireTimeMillis);
        } else {
            WnsLog.i(TAG, "sdk cache push closed");
        }
        //加入缓存的push
        if (cachePushs != null && cachePushs.length > 0) {
            // Cached pushes come first in the delivered array, followed by new real-time ones.
            WnsLog.i(TAG, "adding cached push count=" + cachePushs.length);
            reportHasCachedPush(cachePushs);
            for (int i = 0; i < cachePushs.length; i++) {
                pushs.add(cachePushs[i]);
            }
        }

        //加入实时推送的push
        for (int i = 0; i < genuinePushCount; i++) {
            PushData pd = PushData.create();
            pd.setData(g_st_msgs.get(i).getData());
            pd.setAddTime(g_st_msgs.get(i).getAddTime());
            pd.setFlag(g_st_msgs.get(i).getFlag());
            pd.setSrc(src);
            boolean isNewPush = true;
            // A non-broadcast push counts as already held when a cached one has the same add time
            // and a different source; it is then neither sent nor stored again. Broadcast pushes
            // are always sent and never stored.
            if (!PushUtil.isBroadcastPush(pd) && cachePushs != null && cachePushs.length > 0) {
                for (PushData tmpPush : cachePushs) {
                    if (tmpPush != null && tmpPush.getAddTime() == pd.getAddTime() && tmpPush.getSrc() != pd.getSrc()) {
                        isNewPush = false;
                        break;
                    }
                }
            }
            if (isNewPush) {
                pushs.add(pd);
            }
            if (enableCache && (!PushUtil.isBroadcastPush(pd))) {//广播不做缓存
                if (isNewPush) {
                    // Only new non-broadcast pushes are stored, tagged with this call's source.
                    AccountDB.getStorage().addPushData(accountUin, pd, src);
                } else {
                    WnsLog.i(TAG, "push already exist in db ,addtime=" + pd.getAddTime());
                }
            }
        }

        //发送给主进程的pushs不再区分缓存和实时
        allPushs = pushs.toArray(new PushData[0]);
        // False when there are neither cached nor real-time pushes, as for the periodic
        // checkCachedPush call with an empty cache.
        if (allPushs.length < 1) {
            WnsLog.i(TAG, "there's no push to main proc");
            return false;
        }
        WnsLog.i(TAG, "sending " + allPushs.length + " pushes to main proc");
        WnsNotify.sendPush(allPushs, accountUin);

        //实时push，打印计数和发通知
        if (genuinePushCount > 0) {

            // The counter and the local broadcast cover only real-time pushes; a call delivering
            // only cached ones sends no broadcast.
            if (Global.isLogcatEnable()) {
                Option.putInt(TEST_PUSH_COUNT, Option.getInt(TEST_PUSH_COUNT, 0) + genuinePushCount).commit();
            }

            //收到实时push发送广播
            WnsLog.i(TAG, "recv new push,sending broadcast " + Const.Push.BROADCASTER_WNS_RECV_PUSH);
            // Receivers in the same process get the uin and the real-time push count as extras.
            Intent intent = new Intent(Const.Push.BROADCASTER_WNS_RECV_PUSH);
            intent.putExtra("param_uin", accountUin);
            intent.putExtra("param_push_count", genuinePushCount);
            LocalBroadcastManager.getInstance(Global.getContext()).sendBroadcast(intent);
        }

        return true;
    }


    /**
     * 向服务器注册推送的结果回调
     *
     * @param retCode  结果码
     * @param request  原始的req数据
     */
    public void onPushRegisterResult(int retCode, Request request) {
        if (_ASSERT) {
            return;
        }
        // Compares the answered request with the current arguments; two of the vendor ids, when
        // empty, are first filled from tokens held by PushManager.
        boolean pushArgsChanged = false;
        synchronized (this) {
            PushRegisterRequest pushRegisterRequest = (PushRegisterRequest) request;
            if (TextUtils.isEmpty(oppoId)) {
                oppoId = PushManager.getPushToken(getAccountUin(), PushManager.OPPO_PUSH_TOKEN);
            }
            if (TextUtils.isEmpty(vivoId)) {
                vivoId = PushManager.getPushToken(getAccountUin(), PushManager.VIVO_PUSH_TOKEN);
            }
            // Any mismatch in uin, enable flag, push flag or one of the four vendor ids counts as
            // changed; a null id in the first two also counts.
            if (pushRegisterRequest.getUIN() != getAccountUin() ||
                    pushRegisterRequest.onoff != isPushEnabled() ||
                    pushRegisterRequest.pushFlag != getPushFlag() ||
                    xiaomiId == null || !xiaomiId.equals(pushRegisterRequest.xiaomiId) ||
                    huaweiId == null || !huaweiId.equals(pushRegisterRequest.huaweiId) ||
                    !vivoId.equals(pushRegisterRequest.vivoId)
                    ||
                    !oppoId.equals(pushRegisterRequest.oppoId)) {//push信息是否变化
                pushArgsChanged = true;
            } else {
                pushRegState = PushRegState.NotDone;
            }
        }

        // Changed arguments, or a forced scene-1 call during the request, reset the state and
        // queue a forced registration with the last scene, ignoring this result's code.
        if (pushArgsChanged || pushArgChanged) {
            WnsLog.w(TAG, "push args changed ,register again");
            pushRegState = PushRegState.NotDone;
            pushArgChanged = false;
            registerPush(true, lastRegPushScene);
            return;
        }

        /* 注册成功后心跳一次 */
        if (retCode == 0) {
            // A successful registration triggers one heartbeat at once.
            pushRegState = PushRegState.Success;
            WnsLog.w(TAG, "END RegPush Success, So Heartbeat Once");
            // Read before the process-wide flag is set, so only the first success in the process
            // uses scene 1.
            Boolean first = FIRST_KISS;
            synchronized (AbstractBizServant.class) {
                FIRST_KISS = true;
            }
            heartbeat(first ? (byte) 2 : (byte) 1);
        } else {
            if (pushRegState == PushRegState.Success) {
                WnsLog.w(TAG, "push.register failed back when push state is success");
                return;
            }

            // Codes 1907 and 3020 leave the state Failed with no retry; a later forced
            // registerPush, such as from onSessionStateChanged, starts again.
            pushRegState = PushRegState.Failed;
            if (retCode == 1907 || retCode == 3020) {
                return;
            }

            WnsLog.e(TAG, "END RegPush Failed with ret = " + retCode);
            // Ticket errors retry after the update; other failures retry through the backoff in
            // registerPushExec, which stops after three attempts since the last reset.
            boolean processed = checkTicketExpired(retCode, new Runnable() {
                @Override
                public void run() {
                    registerPush(false);
                }
            });

            if (!processed) {
                registerPush(false);
            }
        }
    }

    public void onSessionStateChanged(int old, int now) {
        if (_ASSERT) {
            return;
        }
        // Acts only when the new state is 3 and the old one is not 4, always forcing: scene 3 when
        // already registered, otherwise the last scene.
        if (now == 3 && old != 4) {
            if (pushRegState == PushRegState.Success) {
                registerPush(true, (short) 3);
            } else {
                registerPush(true);
            }
        }
    }

    /**
     * Counts cached pushes whose time is more than 300,000 ms old and reports only a non-zero
     * count. Example: times now minus 60,000 and now minus 400,000 give a count of 1.
     */
    private void reportHasCachedPush(PushData[] pushs) {
        int outday = 0;
        long time = System.currentTimeMillis();
        for (PushData p : pushs) {
            if (time - p.getTime() > 5 * 60 * 1000) {
                outday++;
            }
        }
        if (outday > 0) {
            AccessCollector.getInstance().report("wns.push.cache", accountUin, 0, outday, false);
        }
    }

    private void reportHasExpiredPush(int count) {
        WnsLog.i(TAG, "has " + count + "expired push");
        AccessCollector.getInstance().report("wns.push.cache.expire", accountUin, 0, count, false);
    }


    /**
     * Wraps the caller's listener; progress and success pass straight through. On error 606 a
     * forced token check is queued and the same data is resent once with the remaining time and
     * the extra argument 192, reporting directly to the caller's listener, so a second 606 is not
     * retried.
     */
    public boolean sendTransferData(long uin, byte[] bizBuffer, String cmd, boolean needResp, boolean prefer, final int transType, final int timeout, RetryInfo retryInfo, byte priority, final OnDataSendListener SendDataCallback) {
        final long binginTime = System.currentTimeMillis();
        return SessionManager.Instance().sendData(uin, bizBuffer, cmd, needResp, prefer, transType, timeout, retryInfo, priority, new OnDataSendListener() {
            @Override
            public void onDataSendProgress(long uin, boolean tlvFlag, byte[] bizBuffer) {
                if (SendDataCallback != null) {
                    SendDataCallback.onDataSendProgress(uin, tlvFlag, bizBuffer);
                }
            }

            @Override
            public void onDataSendFailed(long uin, int errorCode, String wnsMsg) {
                if (errorCode == 606) { //oauth token过期
                    long currentTime = System.currentTimeMillis();
                    long costTime = currentTime - binginTime;
                    // Remaining time is the timeout minus time spent, never below 1000 ms.
                    // Example: timeout 15,000 with 14,500 ms spent leaves 500, raised to 1000.
                    long binderTimeout = timeout - costTime;
                    if (binderTimeout <= 1000) {//保证时间大于1000毫秒
                        binderTimeout = 1000;
                    }
                    checkTokenExpiredAndUpdate(uin, true);
                    SessionManager.Instance().sendData(uin, bizBuffer, cmd, needResp, prefer, transType, (int)binderTimeout, retryInfo, priority, 192, SendDataCallback);
                } else if (SendDataCallback != null) {
                    SendDataCallback.onDataSendFailed(uin, errorCode, wnsMsg);
                }
            }

            @Override
            public void onDataSendSuccess(long uin, int wnsCode, Object busiRspData, boolean tlvFlag) {

                if (SendDataCallback != null) {

                    SendDataCallback.onDataSendSuccess(uin, wnsCode, busiRspData, tlvFlag);

                }

            }
        });
    }

    /**
     * Runs the whole transfer on bizInvoker so ensureB2Login can block there; non-anonymous
     * accounts get a B2 ticket first and every account a non-forced token check, then the data
     * goes out with transfer type 1. Each outcome becomes a TransferResult bundle for the remote
     * callback; with a null callback results are dropped, and a RemoteException is only logged.
     */
    public void transfer(final RemoteData.TransferArgs args, final IRemoteCallback callback) {
        bizInvoker.getHandler().post(new Runnable() {
            @Override
            public void run() {

                if (_ASSERT) {
                    return;
                }

                if (!isAnonymous()) {
                    ensureB2Login();
                }
                checkTokenExpiredAndUpdate(args.getAccountUin(), false);

                sendTransferData(args.getAccountUin(),args.getBusiData(),args.getCommand(),
                        args.isTlvFlag(),args.isNeedCompress(),1,
                        args.getTimeout(),new RetryInfo((short) args.getRetryFlag(),
                                (short) args.getRetryCount(),args.getRetryPkgId()),args.getPriority(),new OnDataSendListener() {

                            @Override
                            public void onDataSendFailed(long uin, int wnsCode, String wnsMsg) {
                                // A failure carries only the result code and message, with a null
                                // buffer and business code 0.
                                if (callback != null) {
                                    try {
                                        RemoteData.TransferResult result = new RemoteData.TransferResult();
                                        result.setWnsCode(wnsCode);
                                        result.setBizBuffer(null);
                                        result.setBizCode(0);
                                        result.setBizMsg(wnsMsg);
                                        result.setHasNext(false);
                                        result.setTlv(false);
                                        WnsLog.w(TAG, "END Transfer(F) => " + result);
                                        callback.onRemoteCallback(result.toBundle());
                                    } catch (RemoteException e) {
                                        WnsLog.e(TAG, "透传回调远端异常", e);
                                    }
                                }
                            }

                            @Override
                            public void onDataSendProgress(long respUin, boolean tlvFlag, byte[] bizBuffer) {
                                // Each progress chunk is marked TLV, with hasNext taken from
                                // tlvFlag.
                                if (callback != null) {
                                    try {
                                        RemoteData.TransferResult result = new RemoteData.TransferResult();
                                        result.setWnsCode(0);
                                        result.setBizBuffer(bizBuffer);
                                        result.setBizCode(0);
                                        result.setBizMsg(null);
                                        result.setHasNext(tlvFlag);
                                        result.setTlv(true);
                                        WnsLog.i(TAG, "END Transfer(V) => " + result);
                                        callback.onRemoteCallback(result.toBundle());
                                    } catch (RemoteException e) {
                                        WnsLog.e(TAG, "透传回调远端异常", e);
                                    }
                                }
                            }

                            @Override
                            public void onDataSendSuccess(long uin, int wnsCode, Object respData, boolean tlvFlag) {
                                if (callback != null) {
                                    try {
                                        QmfDownstream respDataProtocol = (QmfDownstream) respData;
                                        // A success without a QmfDownstream is passed on as
                                        // failure code 539.
                                        if (respDataProtocol == null) {
                                            onDataSendFailed(uin, 539, "Success But No Data !?");
                                        } else {

                                            long rspBizBuffSize = 0;

                                            if(respDataProtocol.BusiBuff!=null){
                                                rspBizBuffSize = respDataProtocol.BusiBuff.length;
                                            }
                                            // An oversized buffer is only logged; it is still
                                            // delivered below.
                                            if(rspBizBuffSize>MAX_RSP_BUSIBUFF_SIZE){
                                                WnsLog.w(TAG,"警告:业务回包过大，BusiBuff size="+rspBizBuffSize+",uin="+args.getAccountUin() +",cmd="+args.getCommand() +",sdk接受数据限制长度为512K字节。请联系你的后台同学，把回包减小（或分页）。详见文档：https://www.qcloud.com/document/product/276/3208 系统环境要求和限制");
                                            }

                                            RemoteData.TransferResult result = new RemoteData.TransferResult();
                                            result.setWnsCode(respDataProtocol.WnsCode);
                                            result.setBizBuffer(respDataProtocol.BusiBuff);
                                            result.setBizCode(respDataProtocol.BizCode);
                                            result.setBizMsg(respDataProtocol.WnsErrorMsg);
                                            result.setHasNext(tlvFlag);
                                            result.setTlv(tlvFlag);
                                            result.setValue(respDataProtocol.Extra);
                                            WnsLog.i(TAG, "END Transfer(S) => " + result+",uin="+args.getAccountUin() +",cmd="+args.getCommand());
                                            callback.onRemoteCallback(result.toBundle());
                                        }
                                    } catch (RemoteException e) {
                                        WnsLog.e(TAG, "透传回调远端异常", e);
                                    }
                                }
                            }
                        });
            }
        });
    }

    public void setNameAccount(String nameAccount) {
        this.nameAccount = nameAccount;
    }

    /**
     * Also renames the log tag and hands the uin to the host's crash reporter on the shared thread
     * pool, off the calling thread.
     */
    public void setAccountUin(final long uin) {
        accountUin = uin;
        TAG = "Biz." + getAccountUin();
        WnsThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Global.getHostInterface().setCrashReportUserID(String.valueOf(uin));
            }
        });
    }

    /**
     * onGuestChanged runs only when the value actually changes.
     */
    public void setGuest(boolean guest) {
        boolean org = isGuest();
        this.guest = guest;
        if (org != guest) {
            onGuestChanged(org, isGuest());
        }
    }

    public void setParent(WnsBinder parent) {
        this.parent = parent;
    }

    /**
     * 外部设置pushArgs(游客模式则不生效)
     *
     * @param enable
     * @param flag
     */
    public void setPushArgs(boolean enable, int flag) {
        // Locks the same monitor as onPushRegisterResult, so a result is not compared with
        // half-updated arguments; guests ignore changes and equal values trigger nothing.
        synchronized (this) {
            if (isGuest()) {
                WnsLog.w(TAG, "Guest DON'T Support PushArgs Change From Now On :(");
                return;
            }

            boolean oldEnable = pushEnabled;
            int oldFlag = pushFlag;

            this.pushEnabled = enable;
            this.pushFlag = flag;

            if (oldEnable != pushEnabled || oldFlag != pushFlag) {
                onPushArgsChanged(oldEnable, oldFlag, pushEnabled, pushFlag);
            }
        }
    }
    public void setRecovered(boolean recovered) {
        this.recovered = recovered;
    }

    @Override
    public String toString() {
        // Joins name, guest, push enabled and push flag with ';' in the order fromSavedInstance
        // reads entries 0 to 3, followed by -1 as the final field.
        return nameAccount + ";" + guest + ";" + pushEnabled + ";" + pushFlag + ";" + -1;
    }
}
