/*
 * Pairs an integer code with a message and lists the known codes as public constants, each with a
 * message constant of the same number. An instance has no setters, so it keeps the pair it was
 * built with, and toString renders it as code, hyphen, message.
 */
package com.tencent.ads.view;

public class ErrorCode {
	/**
	 * Codes are grouped by leading digit into 1xx, 2xx, 3xx, 4xx, 5xx and 6xx blocks, and numbers
	 * within a block are not contiguous; each ERROR_n has a paired ERROR_n_MSG, so a new code
	 * needs both constants.
	 */
	public static final int ERROR_100 = 100;
	public static final String ERROR_100_MSG = "";
	public static final int ERROR_101 = 101;
	public static final String ERROR_101_MSG = "";
	public static final int ERROR_102 = 102;
	public static final String ERROR_102_MSG = "";
	public static final int ERROR_110 = 110;
	public static final String ERROR_110_MSG = "";
	public static final int ERROR_111 = 111;
	public static final String ERROR_111_MSG = "";
	public static final int ERROR_112 = 112;
	public static final String ERROR_112_MSG = "";
	public static final int ERROR_113 = 113;
	public static final String ERROR_113_MSG = "";
	public static final int ERROR_115 = 115;
	public static final String ERROR_115_MSG = "";
	public static final int ERROR_116 = 116;
	public static final String ERROR_116_MSG = "";
	public static final int ERROR_119 = 119;
	public static final String ERROR_119_MSG = "";
	public static final int ERROR_120 = 120;
	public static final String ERROR_120_MSG = "";
	public static final int ERROR_121 = 121;
	public static final String ERROR_121_MSG = "";
	public static final int ERROR_122 = 122;
	public static final String ERROR_122_MSG = "";
	public static final int ERROR_130 = 130;
	public static final String ERROR_130_MSG = "";
	public static final int ERROR_131 = 131;
	public static final String ERROR_131_MSG = "";
	public static final int ERROR_132 = 132;
	public static final String ERROR_132_MSG = "";
	public static final int ERROR_133 = 133;
	public static final String ERROR_133_MSG = "";

	/**
	 * Within this block 200 to 208 are consecutive, while the later 2xx codes jump by tens: 220,
	 * 221, 230 and 240.
	 */
	public static final int ERROR_200 = 200;
	public static final String ERROR_200_MSG = "";
	public static final int ERROR_201 = 201;
	public static final String ERROR_201_MSG = "";
	public static final int ERROR_202 = 202;
	public static final String ERROR_202_MSG = "";
	public static final int ERROR_203 = 203;
	public static final String ERROR_203_MSG = "";
	public static final int ERROR_204 = 204;
	public static final String ERROR_204_MSG = "";
	public static final int ERROR_205 = 205;
	public static final String ERROR_205_MSG = "";
	public static final int ERROR_206 = 206;
	public static final String ERROR_206_MSG = "";
	public static final int ERROR_207 = 207;
	public static final String ERROR_207_MSG = "";
	public static final int ERROR_208 = 208;
	public static final String ERROR_208_MSG = "";

	public static final int ERROR_220 = 220;
	public static final String ERROR_220_MSG = "";
	public static final int ERROR_221 = 221;
	public static final String ERROR_221_MSG = "";

	public static final int ERROR_230 = 230;
	public static final String ERROR_230_MSG = "";

	public static final int ERROR_240 = 240;
	public static final String ERROR_240_MSG = "";

	/**
	 * The 4xx to 6xx codes are listed with the 3xx ones and do not each start a separate group.
	 */
	public static final int ERROR_300 = 300;
	public static final String ERROR_300_MSG = "";
	public static final int ERROR_301 = 301;
	public static final String ERROR_301_MSG = "";
	public static final int ERROR_401 = 401;
	public static final String ERROR_401_MSG = "";
	public static final int ERROR_402 = 402;
	public static final String ERROR_402_MSG = "";
	public static final int ERROR_403 = 403;
	public static final String ERROR_403_MSG = "";
	public static final int ERROR_502 = 502;
	public static final String ERROR_502_MSG = "";
	public static final int ERROR_504 = 504;
	public static final String ERROR_504_MSG = "";
	public static final int ERROR_505 = 505;
	public static final String ERROR_505_MSG = "";
	public static final int ERROR_601 = 601;
	public static final String ERROR_601_MSG = "";
	public static final int ERROR_602 = 602;
	public static final String ERROR_602_MSG = "";
	public static final int ERROR_603 = 603;
	public static final String ERROR_603_MSG = "";
	public static final int ERROR_604 = 604;
	public static final String ERROR_604_MSG = "";
	public static final int ERROR_605 = 605;
	public static final String ERROR_605_MSG = "";

	/**
	 * The number and the text are stored independently; nothing ties code to the message constant
	 * of the same number.
	 */
	private int code;
	private String msg;

	/**
	 * Default instance with code 0, which is not one of the listed constants, and an empty
	 * message, so toString gives "0-".
	 */
	public ErrorCode() {
		this.code = 0;
		this.msg = "";
	}

	/**
	 * Takes both values as given, including a null msg; nothing checks that code is a listed
	 * constant or that msg matches its paired constant.
	 */
	public ErrorCode(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		// Example: new ErrorCode(ERROR_201, "x") gives "201-x"; a null msg is rendered as
		// "201-null" by string concatenation.
		return String.valueOf(code) + "-" + msg;
	}
}
