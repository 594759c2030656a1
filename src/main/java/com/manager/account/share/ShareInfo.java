/*
 * Carries the outcome of a share operation back to callers: whether it succeeded, which
 * ShareManager operation ran, the raw result JSON and, for HTTP failures, the error kind.
 */
package com.manager.account.share;

public class ShareInfo {
	/**
	 * Share states 0, 1 and 2 (not yet accepted, accepted, rejected). This class holds no field
	 * that stores them.
	 */
	public final static int SHARE_NOT_YET_ACCEPT = 0;
	public final static int SHARE_ACCEPT = 1;
	public final static int SHARE_REJECT = 2;
	private boolean success;
	private ShareManager.OPERATING operating;
	private String resultJson;
	private ShareManager.HTTP_ERROR httpError;

	/**
	 * Success or failure without an HTTP error, so httpError stays null.
	 */
	public ShareInfo(boolean success, String resultJson, ShareManager.OPERATING operating) {
		super();
		this.success = success;
		this.operating = operating;
		this.resultJson = resultJson;
	}

	/**
	 * An HTTP error always means failure, so success is forced to false here.
	 */
	public ShareInfo(ShareManager.HTTP_ERROR httpError, String resultJson, ShareManager.OPERATING operating) {
		super();
		this.success = false;
		this.httpError = httpError;
		this.operating = operating;
		this.resultJson = resultJson;
	}

	public ShareManager.HTTP_ERROR getHttpError() {
		return httpError;
	}

	public ShareManager.OPERATING getOperating() {
		return operating;
	}

	public String getResultJson() {
		return resultJson;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setHttpError(ShareManager.HTTP_ERROR httpError) {
		this.httpError = httpError;
	}

	public void setOperating(ShareManager.OPERATING operating) {
		this.operating = operating;
	}

	public void setResultJson(String resultJson) {
		this.resultJson = resultJson;
	}

	/**
	 * The setters change fields one at a time, so this class does not keep success and httpError
	 * consistent after construction.
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
