package com.tencent.edu.jobs;

import android.os.Looper;

import com.tencent.edu.flutter.EduFlutterEngine;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.CourseProtocolManager;
import com.tencent.edu.protocol.ICSRequest;
import com.tencent.edu.protocol.IExecuteListener;
import com.tencent.edu.protocol.IRequestExecutor;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the job tests: a fake CS server behind the app's own executor registry, and looper helpers. */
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

    /** Runs the main looper (and what it posts) for the given time. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
