package com.tencent.edu.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.flutter.EduFlutterEngine;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.component.AccountInfoHandler;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.login.storage.AccountInfo;
import com.tencent.edu.kernel.login.storage.UserId;
import com.tencent.edu.kernel.protocol.CourseProtocolManager;
import com.tencent.edu.protocol.ICSRequest;
import com.tencent.edu.protocol.IExecuteListener;
import com.tencent.edu.protocol.IRequestExecutor;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the job tests: a fake CS server behind the app's own executor registry, consent, login, looper and view helpers. */
public final class JobSupport {
    private JobSupport() {
    }

    /** What the fake server answers for one command: a business code and the response body. */
    public interface Answer {
        byte[] answer(byte[] request) throws Exception;
    }

    /** Registered as the "wns" executor: records every request and answers the commands a test gives. */
    public static final class FakeCs implements IRequestExecutor {
        public final List<ICSRequest> sent = new ArrayList<>();
        private final Map<String, Answer> answers = new HashMap<>();

        public static FakeCs install() {
            FakeCs cs = new FakeCs();
            ProtocolManager.getInstance().registerExecutor("wns", cs);
            CourseProtocolManager.getInstance().registerExecutor("wns", cs);
            return cs;
        }

        /** Answers every command whose name ends with cmd (e.g. "AppConfigs"). */
        public FakeCs answer(String cmd, Answer answer) {
            answers.put(cmd, answer);
            return this;
        }

        @Override
        public void execute(ICSRequest request, IExecuteListener listener) {
            sent.add(request);
            for (Map.Entry<String, Answer> e : answers.entrySet()) {
                if (request.getAuthority() != null && request.getAuthority().endsWith(e.getKey())) {
                    try {
                        listener.onReceived(0, "", e.getValue().answer(request.getByteData()));
                    } catch (Exception ex) {
                        throw new AssertionError(ex);
                    }
                    return;
                }
            }
            listener.onError(-1, "no answer for " + request.getAuthority());
        }

        /** The last request sent for a command whose name ends with cmd, read into the given message. */
        public <T extends MessageMicro<T>> T lastPb(String cmd, T into) throws InvalidProtocolBufferMicroException {
            return into.mergeFrom(last(cmd).getByteData());
        }

        /** The last request sent for a command whose name ends with cmd, or null. */
        public ICSRequest last(String cmd) {
            for (int i = sent.size() - 1; i >= 0; i--) {
                String a = sent.get(i).getAuthority();
                if (a != null && a.endsWith(cmd)) return sent.get(i);
            }
            return null;
        }
    }

    /**
     * The user's privacy consent, stored and acted on as the splash screen does once the user agrees. The app runs its
     * post-consent init once per process (process-wide singletons; a second run fails), and the tests share one process:
     * the shared Flutter engine, which that init creates, shows that it already ran.
     */
    public static void agree() {
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), "KEY_PRIVACY_LICENSE", "true");
        if (EduFlutterEngine.getInstance().getFlutterEngine() == null) {
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().startupInitKernelsAfterUserAgreeProtocols();
        }
    }

    /** The consent step, then the splash screen's start, which every page runs once the user has agreed. */
    public static void started() {
        agree();
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().splashInitKernels();
    }

    /**
     * Runs the main looper (and what it posts) for the given time, then what has come due on the app's sub thread
     * (such as the config merge): done within the test, it does not run on after the test's database has closed.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(ThreadMgr.getInstance().getSubThreadLooper()).idle();
    }

    /**
     * Runs the main looper until done holds: at most tries rounds of idleMs on the looper and sleepMs for the app's other
     * threads. Returns whether done holds.
     */
    public static boolean until(int tries, long idleMs, long sleepMs, BooleanSupplier done) {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            idle(idleMs);
            try {
                Thread.sleep(sleepMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    /** Runs the main looper until done holds (at most about 12 s). */
    public static boolean until(BooleanSupplier done) {
        return until(100, 100, 20, done);
    }

    /** A stored mobile login of uin, as the app keeps it after signing in (after the consent). */
    public static void login(String uin) {
        LoginStatus.setOriginLoginType(LoginStatus.LoginType.MOBILE);
        LoginStatus.setAssetLoginType(LoginStatus.LoginType.MOBILE);
        LoginStatus.write("accountmgr_login_account_id", uin);
        LoginStatus.write("accountmgr_origin_login_account_id", uin);
        AccountMgr.getInstance().initCurrentAccountData();
        AccountMgr.getInstance().savePhoneNumberAndTinyId("13800000000", "86", uin);
    }

    /** Signs in uid through AccountMgr's own setters, as a login answer does (KernelSetup links the account first). */
    public static void signIn(String uid) {
        EduFramework.getAccountManager().setIAccountInfoHandler(new AccountInfoHandler());
        AccountInfo info = new AccountInfo();
        UserId id = new UserId();
        id.uid = uid;
        info.setUserId(id);
        info.setNameAccount(uid);
        AccountMgr.getInstance().getCurrentAccountData();
        AccountMgr.getInstance().setAssetAccountData(info);
        AccountMgr.getInstance().setAssetLoginType(1);
        AccountMgr.getInstance().updateNameAndHeadUrl("学员" + uid, "https://img.example/" + uid + ".png");
        TicketsMgr.getInstance().saveA2Tickets("a2-" + uid);
    }

    /** A resumed plain activity, as the page a job starts from. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A resumed plain activity that is the app's current one, as the app's own activities make themselves. */
    public static Activity currentHost() {
        Activity host = host();
        AppRunTime.getInstance().setCurrentActivity(host);
        return host;
    }

    /** The next activity started through the application, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The non-empty texts of the visible text views under v. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The visible view under v (v included) whose text is text, or null. */
    public static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The first view of the given type under v (v included), or null. */
    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Asserts that the text view words reads at 3:1 or more on ground's background (a GradientDrawable). */
    public static void assertReads(View words, View ground) {
        assertReads(((TextView) words).getText(), ((TextView) words).getCurrentTextColor(), ((GradientDrawable) ground.getBackground()).getColor().getDefaultColor());
    }

    /** Asserts that text in colour words reads at 3:1 or more on colour ground. */
    public static void assertReads(CharSequence text, int words, int ground) {
        double contrast = ColorUtils.calculateContrast(words, ground);
        assertTrue(text + " " + contrast + ":1", contrast >= 3);
    }

    /** The activity's window as drawn (measure and layout done by idle). */
    public static Bitmap drawn(Activity activity) {
        View d = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        return b;
    }
}
