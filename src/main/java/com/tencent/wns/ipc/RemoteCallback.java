package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * Client-side callbacks of the WNS service calls. Each kind turns the result Bundle into its
 * result type and hands it, with the arguments of the call, to its onXxxFinished method.
 */
public abstract class RemoteCallback extends IRemoteCallback.Stub {

	private RemoteData args;

	public RemoteData getArgs() {
		return args;
	}

	/**
	 * The arguments of the call, given back with the result.
	 */
	public void setArgs(RemoteData args) {
		this.args = args;
	}

	@Override
	public boolean onRemoteCallback(Bundle data) {
		return onResult(data != null ? data : new Bundle());
	}

	protected abstract boolean onResult(Bundle data);

	public abstract static class AuthCallback extends RemoteCallback {
		public abstract void onAuthFinished(RemoteData.AuthArgs args, RemoteData.AuthResult result);

		@Override
		protected boolean onResult(Bundle data) {
			onAuthFinished((RemoteData.AuthArgs) getArgs(), new RemoteData.AuthResult(data));
			return true;
		}
	}

	public abstract static class OAuthLocalCallback extends RemoteCallback {
		public abstract void onOAuthFinished(RemoteData.AuthArgs args, RemoteData.OAuthResult result);

		@Override
		protected boolean onResult(Bundle data) {
			onOAuthFinished((RemoteData.AuthArgs) getArgs(), new RemoteData.OAuthResult(data));
			return true;
		}
	}

	public abstract static class LoginCallback extends RemoteCallback {
		public abstract void onLoginFinished(RemoteData.LoginArgs args, RemoteData.LoginResult result);

		@Override
		protected boolean onResult(Bundle data) {
			onLoginFinished((RemoteData.LoginArgs) getArgs(), new RemoteData.LoginResult(data));
			return true;
		}
	}

	public abstract static class LogoutCallback extends RemoteCallback {
		public abstract void onLogoutFinished(RemoteData.LogoutArgs args, RemoteData.LogoutResult result);

		@Override
		protected boolean onResult(Bundle data) {
			onLogoutFinished((RemoteData.LogoutArgs) getArgs(), new RemoteData.LogoutResult(data));
			return true;
		}
	}

	public abstract static class RegCallback extends RemoteCallback {
		public abstract void onRegFinished(RemoteData.RegArgs args, RemoteData.RegResult result);

		@Override
		protected boolean onResult(Bundle data) {
			onRegFinished((RemoteData.RegArgs) getArgs(), new RemoteData.RegResult(data));
			return true;
		}
	}

	public abstract static class RegGidCallback extends RemoteCallback {
		public abstract void onRegGidFinished(RemoteData.RegGidArgs args, RemoteData.RegGidResult result);

		@Override
		protected boolean onResult(Bundle data) {
			onRegGidFinished((RemoteData.RegGidArgs) getArgs(), new RemoteData.RegGidResult(data));
			return true;
		}
	}

	public abstract static class StatePassCallback extends RemoteCallback {
		public abstract void onStatePassFinished(RemoteData.StatePassArgs args, RemoteData.StatePassResult result);

		@Override
		protected boolean onResult(Bundle data) {
			onStatePassFinished((RemoteData.StatePassArgs) getArgs(), new RemoteData.StatePassResult(data));
			return true;
		}
	}

	public abstract static class TransferCallback extends RemoteCallback {
		public abstract void onTransferFinished(RemoteData.TransferArgs args, RemoteData.TransferResult result);

		@Override
		protected boolean onResult(Bundle data) {
			onTransferFinished((RemoteData.TransferArgs) getArgs(), new RemoteData.TransferResult(data));
			return true;
		}
	}

	/**
	 * The result of a log report is its result code alone.
	 */
	public abstract static class ReportLogCallback extends RemoteCallback {
		/** Bundle key of the result code. */
		public static final String KEY_RESULT_CODE = "resultCode";

		public abstract void onReportLogFinished(RemoteData.ReportLogArgs args, int resultCode);

		/**
		 * Called when the report could not be made (e.g. -1 for a rejected file); by default the
		 * same as a finished report with that code.
		 */
		public void onTimeout(RemoteData.ReportLogArgs args, int resultCode) {
			onReportLogFinished(args, resultCode);
		}

		@Override
		protected boolean onResult(Bundle data) {
			onReportLogFinished((RemoteData.ReportLogArgs) getArgs(), data.getInt(KEY_RESULT_CODE, 0));
			return true;
		}
	}
}
