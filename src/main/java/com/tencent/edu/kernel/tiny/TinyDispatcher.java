/*
 * Decides whether a network command should go over the tiny channel rather than another channel.
 * Each command is first reduced to its simple form by CSChannelStrategy. A fixed list of commands
 * always goes tiny, and the remaining commands pass through an ordered set of account, command and
 * setting checks. Where nothing decides, the gray-release state of CSChannelStrategy does.
 */
package com.tencent.edu.kernel.tiny;

import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.module.setting.SettingUtil;

import java.util.Arrays;
import java.util.List;

public class TinyDispatcher {
    private static final String TAG = "TinyDispatcher";

    /**
     * Matching is case-sensitive, which is why both "isAssGray" and "IsAssGray" appear.
     */
    private static final List<String> FORCE_TINY_CMDS = Arrays.asList(
            "isAssGray",
            "GetUserAllInfo",
            "GetAllAssetAccounts",
            "IsPhoneBind",
            "BindOneKeyPhoneAcc",
            "BindPhone",
            "SwitchLogin",
            "UpdateBindVerify",
            "UpdateBindConfirm",
            "IsAssGray",
            "UserHandUpOpt");

    public static boolean isForceUseTiny(String cmd) {
        String simpleCmd = CSChannelStrategy.getInstance().getSimpleCmd(cmd);
        return FORCE_TINY_CMDS.contains(simpleCmd);
    }

    public static boolean shouldUseTinyChannel(String command) {
        String simpleCmd = CSChannelStrategy.getInstance().getSimpleCmd(command);
        // When WNS cannot be used, every command except UidInfo goes tiny, and none of the later
        // checks run.
        if (!AccountLoginOrBindMgr.isCanUseWns()) {
            return !"UidInfo".equals(simpleCmd);
        }
        // The forced list is checked before the race exemption and both settings, so neither
        // setting can move these commands off tiny.
        if (isForceUseTiny(simpleCmd)) {
            return true;
        }
        // The race commands are compared as full command names, not simple ones.
        if ("k12proxy.race.GetRaceTest".equals(command)
                || "k12proxy.race.GetRace".equals(command)) {
            return false;
        }
        if ("UidInfo".equals(simpleCmd)) {
            return false;
        }
        // The forbidden setting is checked before the enable setting, so it wins if both are on.
        if (SettingUtil.enableTinyForbidden()) {
            return false;
        }
        if (SettingUtil.enableTinyChannel()) {
            return true;
        }
        // Both the request switch and the gray match must hold.
        return (CSChannelStrategy.getInstance().isEnableRequest() && CSChannelStrategy.getInstance().isMatchGray());

    }
}
