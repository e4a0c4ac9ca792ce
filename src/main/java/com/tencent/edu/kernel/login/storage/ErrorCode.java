/*
 * Holds the integer status codes used by login and registration, the user-facing Chinese texts for
 * some of them, and the set of codes that can be retried. Two static SparseArray tables map codes
 * to texts and are filled once, in static initializers, when the class loads. After that, the only
 * code shown that touches them is the private lookup methods, which only read them.
 * resolveSecondaryMessage checks the secondary table first and then hands off to resolveMessage.
 * resolveMessage groups some numeric ranges under one shared text, tries the exact code next, and
 * falls back to a generic text last. canRetry is a separate membership test against a fixed set.
 */
package com.tencent.edu.kernel.login.storage;

import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

/**
 * Every member is static and the class is final, so it is used only through its constants and
 * static methods.
 */
public final class ErrorCode {

    /**
     * Both names have the value 0. Lookups go by value, so either name reaches the single entry
     * stored under CODE_0_a in primaryMessages.
     */
    public static final int CODE_0_a = 0;
    public static final int CODE_0_r2= 0;
    /**
     * Each name carries its decimal value before the letter suffix, matching the hex literal; for
     * example, CODE_1907_D2 is 0x0773 = 7*256 + 7*16 + 3 = 1907. Keep the name and the literal in
     * step when adding codes.
     */
    public static final int CODE_1_g = 0x0001;

    public static final int CODE_2_h = 0x0002;

    public static final int CODE_3_i = 0x0003;

    public static final int CODE_4_j = 0x0004;

    public static final int CODE_5_k = 0x0005;

    public static final int CODE_6_l = 0x0006;

    public static final int CODE_7_m = 0x0007;

    public static final int CODE_8_n = 0x0008;

    public static final int CODE_9_o = 0x0009;

    public static final int CODE_10_p = 0x000A;

    public static final int CODE_11_q = 0x000B;

    public static final int CODE_12_r = 0x000C;

    public static final int CODE_15_s = 0x000F;

    public static final int CODE_16_t = 0x0010;

    public static final int CODE_18_u = 0x0012;

    public static final int CODE_32_v = 0x0020;

    public static final int CODE_33_w = 0x0021;

    public static final int CODE_40_x = 0x0028;

    public static final int CODE_41_y = 0x0029;

    public static final int CODE_42_z = 0x002A;

    public static final int CODE_43_A = 0x002B;

    public static final int CODE_44_B = 0x002C;

    public static final int CODE_48_C = 0x0030;

    /**
     * Most codes from here up to 140 have entries only in secondaryMessages, so resolveMessage on
     * its own returns MESSAGE_b for them. The exception is 113, which has an entry in both tables
     * with different texts.
     */
    public static final int CODE_111_K = 0x006F;

    public static final int CODE_112_J = 0x0070;

    public static final int CODE_113_D = 0x0071;

    /**
     * This repeats 0x0071 from CODE_113_D. Both names therefore hit the same keys: the literal 113
     * entry in primaryMessages and the CODE_113_D entry in secondaryMessages.
     */
    public static final int CODE_113_L = 0x0071;

    public static final int CODE_114_M = 0x0072;

    public static final int CODE_115_N = 0x0073;

    public static final int CODE_116_O = 0x0074;

    public static final int CODE_117_P = 0x0075;

    public static final int CODE_118_Q = 0x0076;

    public static final int CODE_119_R = 0x0077;

    public static final int CODE_120_S = 0x0078;

    public static final int CODE_121_T = 0x0079;

    public static final int CODE_122_U = 0x007A;

    public static final int CODE_123_V = 0x007B;

    public static final int CODE_124_W = 0x007C;

    public static final int CODE_125_X = 0x007D;

    public static final int CODE_126_Y = 0x007E;

    public static final int CODE_127_Z = 0x007F;

    public static final int CODE_128_a0 = 0x0080;

    public static final int CODE_129_b0 = 0x0081;

    public static final int CODE_130_c0 = 0x0082;

    public static final int CODE_131_d0 = 0x0083;

    public static final int CODE_132_e0 = 0x0084;

    public static final int CODE_133_f0 = 0x0085;

    public static final int CODE_134_g0 = 0x0086;

    public static final int CODE_135_h0 = 0x0087;

    public static final int CODE_136_i0 = 0x0088;

    public static final int CODE_137_j0 = 0x0089;

    public static final int CODE_138_k0 = 0x008A;

    public static final int CODE_139_l0 = 0x008B;

    public static final int CODE_140_m0 = 0x008C;

    public static final int CODE_154_E = 0x009A;

    public static final int CODE_160_F = 0x00A0;

    public static final int CODE_161_G = 0x00A1;

    public static final int CODE_162_H = 0x00A2;

    public static final int CODE_163_I = 0x00A3;

    /**
     * The uppercase 0X prefix used from here on is the same hex notation as 0x.
     */
    public static final int CODE_200_n0 = 0X00C8;

    public static final int CODE_256_o0 = 0X0100;

    public static final int CODE_257_p0 = 0X0101;

    public static final int CODE_258_q0 = 0X0102;

    public static final int CODE_259_r0 = 0X0103;

    public static final int CODE_260_s0 = 0X0104;

    public static final int CODE_261_t0 = 0X0105;

    public static final int CODE_262_u0 = 0X0106;

    public static final int CODE_263_v0 = 0X0107;

    public static final int CODE_264_w0 = 0X0108;

    public static final int CODE_265_x0 = 0X0109;

    public static final int CODE_266_y0 = 0X010A;

    public static final int CODE_267_z0 = 0X010B;

    public static final int CODE_268_A0 = 0X010C;

    public static final int CODE_269_B0 = 0X010D;

    public static final int CODE_270_C0 = 0X010E;

    public static final int CODE_271_D0 = 0X010F;

    public static final int CODE_272_E0 = 0X0110;

    public static final int CODE_278_F0 = 0X0116;

    public static final int CODE_356_G0 = 0X0164;

    public static final int CODE_510_H0 = 0X01FE;

    public static final int CODE_511_I0 = 0X01FF;

    public static final int CODE_512_J0 = 0X0200;

    /**
     * This shares 0x0200 with CODE_512_J0, so the two names are interchangeable wherever codes are
     * compared by value.
     */
    public static final int CODE_512_K0 = 0X0200;

    public static final int CODE_513_L0 = 0X0201;

    public static final int CODE_514_M0 = 0X0202;

    public static final int CODE_515_N0 = 0X0203;

    public static final int CODE_516_O0 = 0X0204;

    public static final int CODE_517_P0 = 0X0205;

    public static final int CODE_518_Q0 = 0X0206;

    public static final int CODE_519_R0 = 0X0207;

    @Deprecated
    public static final int CODE_520_S0 = 0X0208;

    public static final int CODE_521_T0 = 0X0209;

    public static final int CODE_522_U0 = 0X020A;

    public static final int CODE_526_V0 = 0X020E;

    public static final int CODE_527_W0 = 0X020F;

    public static final int CODE_528_X0 = 0X0210;

    @Deprecated
    public static final int CODE_529_Y0 = 0X0211;

    public static final int CODE_530_Z0 = 0X0212;

    public static final int CODE_531_a1 = 0X0213;

    public static final int CODE_532_b1 = 0X0214;

    public static final int CODE_533_c1 = 0X0215;

    @Deprecated
    public static final int CODE_534_d1 = 0X0216;

    public static final int CODE_535_e1 = 0X0217;

    @Deprecated
    public static final int CODE_536_f1 = 0X0218;

    @Deprecated
    public static final int CODE_537_g1 = 0X0219;

    @Deprecated
    public static final int CODE_538_h1 = 0X021A;

    public static final int CODE_539_i1 = 0X021B;

    @Deprecated
    public static final int CODE_540_j1 = 0X021C;

    public static final int CODE_541_k1 = 0X021D;

    public static final int CODE_542_l1 = 0X021E;

    public static final int CODE_543_m1 = 0X021F;

    public static final int CODE_544_n1 = 0X0220;

    public static final int CODE_545_o1 = 0X0221;

    public static final int CODE_546_p1 = 0X0222;

    public static final int CODE_547_u1 = 0X0223;

    public static final int CODE_548_v1 = 0X0224;

    public static final int CODE_549_w1 = 0X0225;

    public static final int CODE_550_x1 = 0X0226;

    public static final int CODE_551_y1 = 0X0227;

    public static final int CODE_552_z1 = 0X0228;

    public static final int CODE_553_A1 = 0X0229;

    public static final int CODE_554_B1 = 0X022A;

    public static final int CODE_555_C1 = 0X022B;

    public static final int CODE_556_D1 = 0X022C;

    public static final int CODE_557_E1 = 0X022D;

    public static final int CODE_558_F1 = 0X022E;

    public static final int CODE_559_G1 = 0X022F;

    public static final int CODE_560_H1 = 0X0230;

    public static final int CODE_561_I1 = 0X0231;

    public static final int CODE_562_Q1 = 0X0232;

    public static final int CODE_563_R1 = 0X0233;

    public static final int CODE_564_J1 = 0X0234;

    public static final int CODE_565_K1 = 0X0235;

    public static final int CODE_566_L1 = 0X0236;

    public static final int CODE_567_M1 = 0X0237;

    public static final int CODE_568_N1 = 0X0238;

    public static final int CODE_569_O1 = 0X0239;

    public static final int CODE_570_P1 = 0X023A;

    public static final int CODE_571_Y1 = 0X023B;

    public static final int CODE_572_q1 = 0X023C;

    public static final int CODE_573_r1 = 0X023D;

    public static final int CODE_574_s1 = 0X023E;

    public static final int CODE_575_t1 = 0X023F;

    public static final int CODE_580_S1 = 0X0244;

    public static final int CODE_581_T1 = 0X0245;

    public static final int CODE_582_U1 = 0X0246;

    public static final int CODE_583_V1 = 0X0247;

    public static final int CODE_584_W1 = 0X0248;

    public static final int CODE_585_X1 = 0X0249;

    /**
     * The literal 600 in retryableCodes equals this value, so canRetry(CODE_600_Z1) is true.
     */
    public static final int CODE_600_Z1 = 0X0258;

    public static final int CODE_601_a2 = 0X0259;

    public static final int CODE_602_b2 = 0X025A;

    public static final int CODE_603_c2 = 0X025B;

    public static final int CODE_604_d2 = 0X025C;

    public static final int CODE_605_e2 = 0X025D;

    public static final int CODE_606_f2 = 0X025E;

    public static final int CODE_607_g2 = 0X025F;

    public static final int CODE_608_h2 = 0X0260;

    public static final int CODE_609_i2 = 0X0261;

    public static final int CODE_610_j2 = 0X0262;

    public static final int CODE_611_k2 = 0X0263;

    public static final int CODE_612_l2 = 0X0264;

    public static final int CODE_613_m2 = 0X0265;

    public static final int CODE_614_n2 = 0X0266;

    public static final int CODE_615_o2 = 0X0267;

    @Deprecated
    public static final int CODE_900_p2 = 0X0384;

    public static final int CODE_999_q2 = 0X03E7;

    public static final int CODE_1052_s2 = 0X041C;

    public static final int CODE_1053_t2 = 0X041D;

    public static final int CODE_1061_v2 = 0X0425;

    public static final int CODE_1062_w2 = 0X0426;

    public static final int CODE_1065_u2 = 0X0429;

    public static final int CODE_1901_x2 = 0x076D;

    public static final int CODE_1902_y2 = 0x076E;

    public static final int CODE_1903_z2 = 0x076F;

    public static final int CODE_1904_A2 = 0x0770;

    public static final int CODE_1905_B2 = 0x0771;

    public static final int CODE_1906_C2 = 0x0772;

    public static final int CODE_1907_D2 = 0x0773;

    public static final int CODE_1908_E2 = 0x0774;

    public static final int CODE_1909_F2 = 0x0775;

    public static final int CODE_1910_G2 = 0x0776;

    public static final int CODE_1912_H2 = 0x0778;

    public static final int CODE_1915_I2 = 0x077B;

    public static final int CODE_1918_K2 = 0x077E;

    public static final int CODE_1919_L2 = 0x077F;

    public static final int CODE_1920_M2 = 0x0780;

    public static final int CODE_1921_N2 = 0x0781;

    public static final int CODE_1922_O2 = 0x0782;

    public static final int CODE_1923_P2 = 0x0783;

    public static final int CODE_1924_Q2 = 0x0784;

    public static final int CODE_1925_R2 = 0x0785;

    public static final int CODE_1926_S2 = 0x0786;

    public static final int CODE_1927_T2 = 0x0787;

    public static final int CODE_1928_U2 = 0x0788;

    public static final int CODE_1941_V2 = 0x0795;

    public static final int CODE_1950_W2 = 0x079E;

    public static final int CODE_1951_X2 = 0x079F;

    public static final int CODE_1952_Y2 = 0x07A0;

    public static final int CODE_1953_Z2 = 0x07A1;

    public static final int CODE_1954_a3 = 0x07A2;

    public static final int CODE_2103_J2 = 0X0837;

    /**
     * Together with CODE_2499_c3, this bounds a half-open range in resolveMessage: 2400 is
     * included and 2499 is not.
     */
    public static final int CODE_2400_b3 = 0X0960;

    public static final int CODE_2499_c3 = 0X09C3;

    public static final int CODE_3013_d3 = 0X0BC5;

    public static final int CODE_3020_e3 = 0X0BCC;

    /**
     * The constants 4001 through 4040 form four ten-code ranges, each starting at a code ending in
     * 1 and ending at one ending in 0. resolveMessage uses the first code of each range as the key
     * for the shared text.
     */
    public static final int CODE_4001_f3 = 0X0FA1;

    public static final int CODE_4010_g3 = 0X0FAA;

    public static final int CODE_4011_h3 = 0X0FAB;

    public static final int CODE_4020_i3 = 0X0FB4;

    public static final int CODE_4021_j3 = 0X0FB5;

    public static final int CODE_4030_k3 = 0X0FBE;

    public static final int CODE_4031_l3 = 0X0FBF;

    public static final int CODE_4040_m3 = 0X0FC8;

    /**
     * The literals 600, 513, 516 and 532 equal CODE_600_Z1, CODE_513_L0, CODE_516_O0 and
     * CODE_532_b1. They are autoboxed to Integer, and the set is only read by canRetry after this
     * block runs.
     */
    private static final Set<Integer> retryableCodes = new HashSet<>();
    static {
        retryableCodes.add(600);
        retryableCodes.add(513);
        retryableCodes.add(516);
        retryableCodes.add(532);
    }

    /**
     * These must be declared before the static block that fills them, because static initializers
     * run in textual order. SparseArray.get returns null for an absent key, and both lookup
     * methods rely on that null to move to their next fallback.
     */
    private static SparseArray<String> primaryMessages = new SparseArray<>();
    private static SparseArray<String> secondaryMessages = new SparseArray<>();
    /**
     * MESSAGE_b is the last fallback in resolveMessage, so any code without an entry ends up with
     * this text. The other MESSAGE constants are shared by many codes in the tables below.
     */
    public static final String MESSAGE_b = "操作失败，请稍后重试";
    public static final String MESSAGE_c = "注册失败，请稍后重试";
    public static final String MESSAGE_d = "网络繁忙，请稍后重试";

    public static final String MESSAGE_e = "网络超时，请稍后重试";
    public static final String MESSAGE_f = "登录失败，请稍后重试";


    static {
        // A later put with the same key would replace an earlier one, so each code keeps only the
        // last text given for it.
        primaryMessages.put(CODE_0_a, "成功");
        primaryMessages.put(CODE_513_L0, "当前网络不可用，请检查网络设置");
        primaryMessages.put(CODE_514_M0, MESSAGE_e);
        primaryMessages.put(CODE_515_N0, MESSAGE_e);
        primaryMessages.put(CODE_516_O0, "当前网络不可用，请检查网络设置");
        primaryMessages.put(CODE_517_P0, MESSAGE_d);
        primaryMessages.put(CODE_518_Q0, MESSAGE_d);
        primaryMessages.put(CODE_519_R0, "当前网络不可用，请检查网络设置");
        primaryMessages.put(CODE_521_T0, MESSAGE_d);
        primaryMessages.put(CODE_522_U0, MESSAGE_d);
        primaryMessages.put(CODE_526_V0, MESSAGE_d);
        primaryMessages.put(CODE_527_W0, MESSAGE_d);
        primaryMessages.put(CODE_528_X0, "操作超时，请稍后重试");
        primaryMessages.put(CODE_532_b1, "网络连接不可用，请重新连接");
        // The literal keys 1 to 48 here equal the CODE_1_g through CODE_48_C constants, so they
        // resolve exactly as if the named constants had been used.
        primaryMessages.put(1, "密码错误");
        primaryMessages.put(2, "请输入验证码");
        primaryMessages.put(3, "长时间未操作，请重新登录");
        primaryMessages.put(4, "请输入正确验证码");
        primaryMessages.put(5, "请输入正确用户名/密码");
        primaryMessages.put(6, "请输入正确用户名/密码");
        primaryMessages.put(7, "账号异常，请登录QQ安全中心查看详情");
        primaryMessages.put(8, "无法识别的第三方");
        primaryMessages.put(9, MESSAGE_d);
        primaryMessages.put(10, MESSAGE_d);
        primaryMessages.put(11, MESSAGE_d);
        primaryMessages.put(12, "请输入正确用户名/密码");
        primaryMessages.put(15, "密码已过期，请重新登录");
        primaryMessages.put(16, "长时间未操作，请重新登录");
        primaryMessages.put(18, "请输入正确用户名/密码");
        primaryMessages.put(32, "您的帐号长期未登录已经冻结，建议您到http://zc.qq.com 申请一个新号码使用。");
        primaryMessages.put(33, "您的帐号由于存在安全风险，已启用临时登录限制，解除限制后即可正常登录。解除地址：\nhttp://aq.qq.com/xz");
        primaryMessages.put(40, "您的帐号暂被冻结，请点击http://aq.qq.com/007查看详情");
        primaryMessages.put(41, "您的QQ号码服务已到期，\n请尽快点击http://haoma.qq.com/expire/续费。\n固定电话拨打16885886可快捷续费");
        primaryMessages.put(42, "您的帐号已锁定，解锁请查看http://aq.qq.com/mp?id=1&source_id=2040");
        primaryMessages.put(43, "请输入正确用户名/密码");
        primaryMessages.put(44, "请输入正确用户名/密码");
        primaryMessages.put(48, "账号异常，请登录QQ安全中心查看详情");
        primaryMessages.put(113, "账号异常，请登录QQ安全中心查看详情");
        primaryMessages.put(CODE_154_E, MESSAGE_d);
        primaryMessages.put(CODE_160_F, "请输入短信验证码");
        primaryMessages.put(CODE_161_G, "请输入短信验证码");
        primaryMessages.put(CODE_162_H, "请输入短信验证码");
        primaryMessages.put(CODE_163_I, "请输入短信验证码");

        // The key -1000 has no named constant in this class. It only resolves through
        // resolveSecondaryMessage.
        secondaryMessages.put(-1000, MESSAGE_e);
        secondaryMessages.put(112, MESSAGE_c);
        secondaryMessages.put(CODE_111_K, "手机号码错误");
        secondaryMessages.put(CODE_113_D, MESSAGE_c);
        secondaryMessages.put(CODE_114_M, "下发短信验证码失败");
        secondaryMessages.put(CODE_115_N, "达到最大频率限制");
        secondaryMessages.put(CODE_116_O, MESSAGE_c);
        secondaryMessages.put(CODE_117_P, MESSAGE_c);
        secondaryMessages.put(CODE_118_Q, "短信验证失败");
        secondaryMessages.put(CODE_119_R, MESSAGE_c);
        secondaryMessages.put(CODE_120_S, "该手机号近期注册多次，请更换手机号或过段时间再来");
        secondaryMessages.put(CODE_121_T, MESSAGE_c);
        secondaryMessages.put(CODE_122_U, MESSAGE_c);
        secondaryMessages.put(CODE_123_V, MESSAGE_d);
        secondaryMessages.put(CODE_124_W, MESSAGE_d);
        secondaryMessages.put(CODE_125_X, MESSAGE_d);
        secondaryMessages.put(CODE_126_Y, "密码安全系数较低，可尝试用字母、数字、符号的组合");
        secondaryMessages.put(CODE_127_Z, "错误的国家地区");
        secondaryMessages.put(CODE_128_a0, "该语言暂不支持");
        secondaryMessages.put(CODE_130_c0, "达到短信发送最大次数限制");
        secondaryMessages.put(CODE_131_d0, "达到短信验证码最大次数限制");
        secondaryMessages.put(CODE_132_e0, "达到失败重试最大次数");
        secondaryMessages.put(CODE_133_f0, "绑定失败");
        secondaryMessages.put(CODE_134_g0, "解绑失败");
        secondaryMessages.put(CODE_135_h0, "注册失败：已经注册过帐号");
        secondaryMessages.put(CODE_136_i0, MESSAGE_c);
        secondaryMessages.put(CODE_137_j0, "该邮箱安全系数较低，请更换");
        secondaryMessages.put(CODE_138_k0, "发送激活邮件失败");
        secondaryMessages.put(CODE_139_l0, "绑定邮箱失败");
        secondaryMessages.put(CODE_140_m0, "该邮箱安全系数较低，请更换");
        secondaryMessages.put(CODE_200_n0, MESSAGE_c);

        // These entries go back into primaryMessages after the secondary block. The order between
        // the two tables has no effect because they are separate arrays.
        primaryMessages.put(CODE_256_o0, MESSAGE_d);
        primaryMessages.put(CODE_263_v0, MESSAGE_d);
        primaryMessages.put(CODE_264_w0, "请输入正确用户名/密码");
        primaryMessages.put(CODE_272_E0, "密码票据丢失或格式错误");
        primaryMessages.put(CODE_583_V1, "");

        primaryMessages.put(CODE_1907_D2, "密码已修改，请重新输入密码");
        primaryMessages.put(CODE_585_X1, "登录态异常，请重新登录");
        primaryMessages.put(CODE_601_a2, "解包失败");
        // These four entries are the range heads that resolveMessage reads. For example, any code
        // from 4021 to 4030 gets the text stored under CODE_4021_j3.
        primaryMessages.put(CODE_4001_f3, "该号码异常，存在安全风险，请定期修改密码");
        primaryMessages.put(CODE_4011_h3, "该网络异常，请一段时间后再试");
        primaryMessages.put(CODE_4021_j3, "该版本异常，请更新到最新版本");
        primaryMessages.put(CODE_4031_l3, "该操作已过期");
    }

    /**
     * The method resolves in three stages: it picks a range head if the code falls in a grouped
     * range, then tries the exact code, then uses MESSAGE_b. For example, 4035 passes the first
     * three range tests, matches 4031..4040, and returns the text stored under 4031. 600 matches
     * no range and has no entry, so it returns MESSAGE_b.
     */
    private static String resolveMessage(int code) {
        String message = null;
        // codes inside these ranges share the message stored under the range's first code
        if (code >= CODE_2400_b3 && code < CODE_2499_c3) {
            message = primaryMessages.get(CODE_2400_b3);
        }else if (code >= CODE_4001_f3 && code <= CODE_4010_g3) {
            message = primaryMessages.get(CODE_4001_f3);
        } else if (code >= CODE_4011_h3 && code <= CODE_4020_i3) {
            message = primaryMessages.get(CODE_4011_h3);
        } else if (code >= CODE_4021_j3 && code <= CODE_4030_k3) {
            message = primaryMessages.get(CODE_4021_j3);
        } else if (code >= CODE_4031_l3 && code <= CODE_4040_m3) {
            message = primaryMessages.get(CODE_4031_l3);
        }
        // This is reached when the code lies outside every range, or when the range head has no
        // entry. Either way the exact code gets its own chance.
        if(message == null){
            message = primaryMessages.get(code);
        }
        // Because of this default, the result is never null, so callers need no null check.
        if (message == null){
            message = MESSAGE_b;
        }
        return message;
    }

    /**
     * The secondary table takes priority, and resolveMessage fills in otherwise. For example, 118
     * returns its secondary text directly. 513 has no secondary entry, so it returns the primary
     * network text. 113 returns the secondary text even though primaryMessages also has one.
     */
    private static String resolveSecondaryMessage(int code) {
        // The field is not final, so the null test keeps the method working, through
        // resolveMessage, if the table were ever replaced by null.
        String message = secondaryMessages != null ? secondaryMessages.get(code): null;
        if (message == null) {
            message = resolveMessage(code);
        }
        return message;

    }

    /**
     * This returns true for exactly the four codes in retryableCodes and false for every other
     * value, including 0 and negative codes.
     */
    public static boolean canRetry(int code) {
        return retryableCodes.contains(code);
    }
}
