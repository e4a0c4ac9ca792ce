/*
 * Shared codes and limits for module updating: result and error codes, file types, states, report
 * and event codes, size and time limits, and fixed names. Every value declared short lies within
 * -32768 to 32767; the largest, 28677, fits.
 */
package com.tencent.moduleupdate;

public class GlobalInfo
{
  /**
   * 0 means success. CheckFile writes many of these numbers as literals, such as 280 for an absent
   * fileDesc.dat, 283, 281, 287, 267, 271 and 12288, so changing a value here does not change what
   * it returns.
   */
  public static final short RESULT_OK = 0;
  public static final short ERR_CONFIG_PARSE = 257;
  public static final short ERR_CONFIG_WRITE = 258;
  public static final short ERR_CONFIG_INVALID = 259;
  public static final short ERR_CONFIG_NULL = 287;
  public static final short ERR_CONFIG_NOT_EXIST = 280;
  public static final short ERR_NETWORK = 262;
  public static final short ERR_DOWNLOAD = 263;
  public static final short ERR_HTTP_ERROR = 304;
  public static final short ERR_VERIFY = 264;
  public static final short ERR_SIZE_MISMATCH = 275;
  public static final short ERR_CHECKSUM_MISMATCH = 276;
  public static final short ERR_UNZIP = 265;
  public static final short ERR_INSTALL = 266;
  public static final short ERR_EMPTY_MODULE_MAP = 267;
  public static final short ERR_MODULE_NOT_FOUND = 268;
  public static final short ERR_FILE_MISSING = 281;
  public static final short ERR_VERSION_MISMATCH = 282;
  public static final short ERR_RECORD_MISSING = 283;
  public static final short ERR_STATE_INVALID = 284;
  public static final short ERR_VERSION_CHANGED = 285;
  public static final short ERR_UNSUPPORTED = 286;
  public static final short ERR_DIR_INVALID = 269;
  public static final short ERR_PATH_INVALID = 270;
  public static final short ERR_IO_EXCEPTION = 271;
  public static final short ERR_DELETE_FAILED = 272;
  public static final short ERR_COPY_FAILED = 273;
  public static final short ERR_RENAME_FAILED = 274;
  public static final short ERR_TIMEOUT = 277;
  public static final short ERR_CANCELLED = 278;
  public static final short ERR_QUOTA = 279;
  public static final short ERR_NOT_INITIALIZED = 288;
  public static final short ERR_ALREADY_INITIALIZED = 289;
  public static final short ERR_ARGUMENT = 290;
  public static final short ERR_NO_NETWORK = 291;
  public static final short ERR_LOW_STORAGE = 292;
  public static final short ERR_PERMISSION = 293;
  public static final short ERR_BUSY = 294;
  public static final short ERR_LOCKED = 295;
  public static final short ERR_EXPIRED = 296;
  public static final short ERR_RETRY_LIMIT = 297;
  public static final short ERR_THREAD_START = 12288;
  public static final short ERR_UNKNOWN = 28672;
  public static final short ERR_UNKNOWN_EXT = 28677;
  public static final short ERR_INTERNAL = 298;
  /**
   * saveModuleRecord gives every new record file type 1.
   */
  public static final int FILE_TYPE_SINGLE = 1;
  public static final int FILE_TYPE_MULTI = 2;
  public static final int FILE_TYPE_ARCHIVE = 3;
  public static final int FILE_TYPE_PATCH = 4;
  public static final int FILE_TYPE_CONFIG = 5;
  public static final int FILE_TYPE_BINARY = 6;
  public static final int FILE_TYPE_TEXT = 7;
  public static final int FILE_TYPE_OTHER = 8;
  public static final short STATUS_PENDING = 512;
  public static final short STATUS_RUNNING = 513;
  public static final short STATE_IDLE = 1;
  public static final short STATE_BUSY = 2;
  public static final short STATE_DONE = 3;
  public static final short REPORT_START = 4097;
  public static final short REPORT_PROGRESS = 4098;
  public static final short REPORT_FINISH = 4101;
  public static final short REPORT_FAILED = 4102;
  public static final short REPORT_RETRY = 4103;
  public static final short REPORT_CANCEL = 4104;
  public static final short REPORT_TIMEOUT = 4105;
  public static final short REPORT_CHECK = 4112;
  public static final short EVENT_CGI_START = 4352;
  public static final short EVENT_CGI_DONE = 4353;
  public static final short EVENT_CGI_FAIL = 4354;
  public static final short EVENT_CGI_RETRY = 4355;
  public static final short PHASE_SCAN = 16385;
  public static final short PHASE_APPLY = 16386;
  public static final short PHASE_CLEANUP = 20480;
  public static final int MODE_LOCAL = 1;
  public static final int MODE_REMOTE = 2;
  public static final int LEVEL_NONE = 0;
  public static final int LEVEL_INFO = 1;
  public static final int LEVEL_ERROR = 2;
  public static final int MAX_RETRY_COUNT = 3;
  public static final String MODULE_UPDATE_VERSION = "1.0.0.19";

  public static final int DEFAULT_TIMEOUT_SECONDS = 5;

  public static final int MAX_CONNECTIONS = 80;

  /**
   * 4194304 is 4 × 1024 × 1024 bytes.
   */
  public static final int MAX_FILE_SIZE_BYTES = 4194304;

  public static final int MAX_NAME_LENGTH = 128;
  public static final String JSON_OUTPUT_PREFIX = "QZOutputJson=";
  /**
   * The same name CheckFile appends directly to the storage path to find the config.
   */
  public static final String CONFIG_FILE_NAME = "fileDesc.dat";
  /**
   * Matches the tag passed to LogUtil.log throughout CheckFile and FileOperat.
   */
  public static final String LOG_TAG = "ModuleUpdate";
  public static final int MAX_THREADS = 3;

  /**
   * 10240 bytes is 10 × 1024.
   */
  public static final int BUFFER_SIZE = 10240;

  /**
   * The same divisor FileOperat uses to log a file's age in seconds.
   */
  public static final long MILLIS_PER_SECOND = 1000L;

  /**
   * 432000000 ms is 432000 seconds, or 5 days of 86400 seconds; it is in milliseconds like the
   * cacheTime that delFilesByPath compares against.
   */
  public static final long MAX_CACHE_AGE_MS = 432000000L;
}
