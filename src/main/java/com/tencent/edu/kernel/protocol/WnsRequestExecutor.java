package com.tencent.edu.kernel.protocol;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.tiny.TinyDispatcher;
import com.tencent.edu.kernel.tiny.TinyRequestExecutor;
import com.tencent.edu.protocol.ICSRequest;
import com.tencent.edu.protocol.IExecuteListener;
import com.tencent.edu.protocol.IRequestExecutor;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

/**
 * Executor of the "wns" protocol. Each command goes either through the tiny channel or through the
 * WNS client, as TinyDispatcher decides; the answer is handed on as raw bytes.
 */
public class WnsRequestExecutor implements IRequestExecutor {
    private static final String TAG = "WnsRequestExecutor";
    private static final int TIMEOUT_MS = 15 * 1000;

    @Override
    public void execute(ICSRequest request, final IExecuteListener listener) {
        String cmd = request.getAuthority();
        if (TinyDispatcher.shouldUseTinyChannel(cmd)) {
            TinyRequestExecutor.getInstance().execute(request, listener);
            return;
        }
        byte[] data = request.getByteData();
        if (data == null) {
            listener.onError(-1, "request data is null");
            return;
        }
        RemoteData.TransferArgs args = new RemoteData.TransferArgs();
        args.setAccountUin(uinOf(KernelUtil.getAssetAccountId()));
        args.setCommand(cmd);
        args.setBusiData(data);
        args.setTimeout(TIMEOUT_MS);
        LogUtils.i(TAG, "wns transfer cmd=" + cmd);
        WnsClientWrapper.getInstance().getWnsClient().transfer(args, new RemoteCallback.TransferCallback() {
            @Override
            public void onTransferFinished(RemoteData.TransferArgs transferArgs, RemoteData.TransferResult result) {
                if (result.getWnsCode() != 0) {
                    listener.onError(result.getWnsCode(), result.getBizMsg());
                } else {
                    listener.onReceived(result.getBizCode(), result.getBizMsg(), result.getBizBuffer());
                }
            }
        });
    }

    private static long uinOf(String accountId) {
        try {
            return accountId == null ? 0 : Long.parseLong(accountId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
