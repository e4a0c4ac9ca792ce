/*
 * Runs a background worker that drains a shared list of pending module updates one entry at a
 * time. For the head entry it checks the URL host, deletes any old file at the module's storage
 * path, downloads over HTTP, verifies the MD5, unzips into a versioned directory beside the file,
 * deletes the archive and records the new version in the config. Each step returns an int code,
 * and most failures are reported through ReportInfo, logged, and the entry removed so the queue
 * moves on. Callers construct it, call ThreadProc to start the worker and wake it through the
 * shared monitor after adding entries; SetClose asks it to stop.
 */
package com.tencent.moduleupdate;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UpdateRev
{
    private static final String SOURCE_FILE = "UpdateRev.java";
    public Thread workerThread;
    private ListInfo updateListInfo;
    /** UpdateAssembly notifies it once update info has arrived for a download. */
    public final Object downloadSignal = new Object();
    public Object lock;  //主线程与thread线程交互的量(线程间交互)
    private boolean closed;   //用于通知线程退出(线程间交互)
    /**
     * Set by downloadFile to the last download's byte count divided by elapsed milliseconds, and
     * sent only with the success report; a zero-millisecond download leaves the previous value.
     */
    private int downloadSpeed;
    /**
     * Byte length of the last download, taken from Content-Length or else from the file on disk;
     * reset to 0 on each request and later written to the config by updateModules.
     */
    private int fileSize;
    private ReportInfo reportInfo;
    private LoadConfig loadConfig;
    /**
     * Kept as a field but opened and closed within each downloadFile call.
     */
    private RandomAccessFile outputFile;

    public UpdateRev(LoadConfig loadConfig, ListInfo updateListInfo)
    {
    	this.updateListInfo = updateListInfo;
    	lock 		= new Object();
        closed 		= false;
        downloadSpeed = 0;
        fileSize = 0;
        reportInfo = ReportInfoFactory.getReportInfo();
        this.loadConfig = loadConfig;
        outputFile = null;
        // Pointing lock at downloadSignal makes the worker wait on, and be woken through, that
        // same public monitor; the Object assigned above is replaced.
        lock = downloadSignal;
    }
    
    /**
     * Only sets the flag; the worker sees it the next time it holds lock, so a worker already
     * waiting keeps waiting until it is woken.
     */
    public void SetClose()
    {
        closed = true;
    }

    /**
     * Each call starts a new worker that loops until closed is set, waiting on lock while the list
     * is empty and otherwise running updateModules while still holding lock, so anyone
     * synchronizing on that monitor blocks for the whole batch.
     */
    public void ThreadProc()
            throws InterruptedException
    {
        workerThread = new Thread(new Runnable()
        {
            public void run()
            {
                do {
                    // Testing emptiness and calling wait under the same lock means a notify from
                    // code that synchronizes on this monitor after adding entries cannot fall
                    // between the test and the wait.
                    synchronized (lock) {
                    	if(closed) {
                    		break;
                    	}
                        try {
                            if (updateListInfo.getUpdateModuleList().isEmpty()) {
                                lock.wait();
                            }
                            else {
                                updateModules();
                            }
                            
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } while (true);
            }
        });

        if (workerThread == null) //线程创建失败
        {
        	reportInfo.Report(12288, 2, 1, 0, "", "", "", 0);
            LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "thread create failed");   
        }
        else {
        	workerThread.start();
        }

    }
    

    /**
     * Works head-first until the list is empty. Every final outcome (success, reported failure, or
     * any Throwable) removes index 0, while a failed download under the retry limit leaves the
     * entry in place so the next pass retries it. Example: four failed downloads in a row raise
     * reDownLoadStatus to 4, which is above 3, so the entry is reported and dropped.
     */
    private void updateModules() throws InterruptedException
    {
        if (updateListInfo.getUpdateModuleList().isEmpty())
        {
            return;
        }
        // Shared by every module in this call and reset only when the limit is hit, not after a
        // download succeeds.
        int reDownLoadStatus = 0; //下载失败后的重下次数
        while (updateListInfo.getUpdateModuleList().size() > 0)
        {
        	// Declared outside the try so the catch-all report can still name whatever module and
        	// versions were read before the failure.
        	String oldVersionString = "";
        	String newVersionString = "";
        	String moduleName 		= "";
        	try {
        		UpdateMode updateModule = updateListInfo.getUpdateModuleList().get(0);
        		// A null head returns without removing it.
        		if(updateModule == null) {
        			return;
        		}
        		
        		String downloadUrl 	= updateModule.getUpdateUrl();
        		moduleName	 	= updateModule.getModuleNameString();						
        		LocalInfoRecord oldRecord = loadConfig.getLocalInfoRecordMap().get(updateModule.getModuleNameString());
        		if(oldRecord != null) {
        			oldVersionString = oldRecord.getModuleVersionString();
        		}
        		newVersionString = updateModule.getModuleVersionString();
        		
        		// 1. 请求url检查
        		String host = parseHost(downloadUrl);
                if (TextUtils.isEmpty(host))
                {
                	reportInfo.Report(270, 1, 5, 0, oldVersionString, newVersionString, moduleName, 0);
                	// The size check keeps remove(0) from throwing on a list that is already
                	// empty.
                	if(updateListInfo.getUpdateModuleList().size() > 0) {
                		updateListInfo.getUpdateModuleList().remove(0);                       	
                    }
                    LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", 
                    		"sendAndRecv(): url request failed, erro:270");
                    continue;
                }
                
                // 删除原先路径上的文件
                String filePath  = loadConfig.getLocalInfo().getFileStoragePathString() + updateModule.getModuleNameString();
                // Clearing the target first matters because downloadFile opens it with
                // RandomAccessFile in "rw" mode, which does not truncate, so a longer old file
                // would leave trailing bytes after the new data.
                int ret = FileOperat.deleteFile(filePath);
                if(ret != 0) {
                	reportInfo.Report(ret, 2, 5, 0, oldVersionString, newVersionString, moduleName, 0);
                	if(updateListInfo.getUpdateModuleList().size() > 0) {
                		updateListInfo.getUpdateModuleList().remove(0);                       	
                    }
                    LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "sendAndRecv(): delete old file failed, erro:" + ret);
                    continue;
                }
                
                // 2. 下载
                ret = downloadFile(downloadUrl, filePath);
                if(ret != 0) {
                	FileOperat.deleteFile(filePath);
                	if(++reDownLoadStatus > 3) {
                    	reDownLoadStatus = 0;
                    	// 277 is what downloadFile returns when an exception is thrown; it is
                    	// reported with a different second argument from the HTTP-status and
                    	// connection codes.
                    	if(ret == 277) {
                    		reportInfo.Report(ret, 2, 5, 0, oldVersionString, newVersionString, moduleName, 0);
                    	}
                    	else {
                    		reportInfo.Report(ret, 1, 5, 0, oldVersionString, newVersionString, moduleName, 0); 
                    	}                 	
                    	if(updateListInfo.getUpdateModuleList().size() > 0) {
                    		updateListInfo.getUpdateModuleList().remove(0);
                            
                        }
                    	LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate",
                        		"sendAndRecv(): download file failed, erro:" + ret);
                    }                                       
                   	continue;
                }
                
                // 3. 下载文件Md5检查
				if (!checkMd5(filePath, updateModule.getModuleMD5String())) {
					FileOperat.deleteFile(filePath);
					reportInfo.Report(279, 2,
							6, 0, oldVersionString, newVersionString, moduleName, 0);
					if (updateListInfo.getUpdateModuleList().size() > 0) {
						updateListInfo.getUpdateModuleList().remove(0);
					}
					LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate",
							"sendAndRecv(): check md5 failed, erro:" + ret);
					continue;
				}

				// 4. 解压
				int version = unzipFile(filePath, updateModule.getModuleVersionString());
				if(version != 0) {
					 int erro = unzipFile(filePath, updateModule.getModuleVersionString());
					 if(erro != 0) {
						 FileOperat.deleteFile(filePath);
						 // The extraction directory is the archive path plus "_" plus the version,
						 // the same name unzipFile builds.
						 FileOperat.deleteDirectory(filePath + "_" + updateModule.getModuleVersionString());
						reportInfo.Report(erro, 2,
								7, 0, oldVersionString, newVersionString, moduleName, 0);
						if (updateListInfo.getUpdateModuleList().size() > 0) {
							updateListInfo.getUpdateModuleList().remove(0);
						}
						LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate",
								"sendAndRecv(): unzip file failed, erro:" + erro);
						continue;
					 }
				}
				
				// 5. 删除下载的文件
				int deleteErro = FileOperat.deleteFile(filePath);
                if(deleteErro != 0) {
                	reportInfo.Report(deleteErro, 2, 7, 0, oldVersionString, newVersionString, moduleName, 0);
                	if(updateListInfo.getUpdateModuleList().size() > 0) {
                		updateListInfo.getUpdateModuleList().remove(0);                       	
                    }
                    LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", 
                    		"sendAndRecv(): delete new module file failed, erro:" + deleteErro);
                    continue;
                }
                
                // 6. 更新config文件
                int updateConfig = loadConfig.UpdateConfigFileInfo(updateModule.getModuleNameString(), fileSize, 
                		updateModule.getModuleVersionString(), updateModule.getModuleMD5String());
                if(updateConfig != 0) {
                	FileOperat.deleteFile(filePath);
                	FileOperat.deleteDirectory(filePath + "_" + updateModule.getModuleVersionString());
                	reportInfo.Report(updateConfig, 2, 8, 0, oldVersionString, newVersionString, moduleName, 0);
                	if(updateListInfo.getUpdateModuleList().size() > 0) {
                		updateListInfo.getUpdateModuleList().remove(0);                       	
                    }
                    LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate",  
                    		"sendAndRecv(): update config file failed, erro:" + updateConfig);
                    continue;
                }
                
                // 7. 成功
                if(updateListInfo.getUpdateModuleList().size() > 0) {
            		updateListInfo.getUpdateModuleList().remove(0);                       	
                }
                reportInfo.Report(16386, 2, 5, 
                		0, oldVersionString, newVersionString, moduleName, downloadSpeed);
                FileOperat.delFilesByPath(loadConfig.getLocalInfo().getFileStoragePathString(), updateModule.getModuleNameString(), updateModule.getModuleVersionString(), 432000000L); // 保留5天的文件
                
                LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", 
                		"sendAndRecv(): 模块更新成功. moduleName:" 
                		+ updateModule.getModuleNameString() + ", moduleVersion:" + updateModule.getModuleVersionString());
        	}
        	catch(Throwable ex) {     
            	if(updateListInfo.getUpdateModuleList().size() > 0) {
            		updateListInfo.getUpdateModuleList().remove(0);                       	
                }
            	reportInfo.Report(513, 2, 5, 0, oldVersionString, newVersionString, moduleName, 0);
            	LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", 
            			"sendAndRecv(): 下载流程未知错误, error:" + ex.toString());
            }

        }
    }

    /**
     * Returns 0 on success, otherwise a code: 2 for an empty argument, 4101–4105 by HTTP status,
     * 4112 without an input stream, 4097 without a connection, and 277 for any exception, which
     * also deletes the partial file. A 2xx status passes all the checks and is downloaded.
     */
    private int downloadFile(String downloadUrl, String filePath) {
    	if(TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(filePath)) {
    		return 2;
    	}
    	
    	HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		byte[] b = new byte[10240];
		int n = 0;
		long startDownloadTime = 0, useTime = 0;
        try {
        	URL url = new URL(downloadUrl);
            urlConn = (HttpURLConnection)url.openConnection();
            if (urlConn != null) {
            	int httpcode = urlConn.getResponseCode();
                // 302 is tested before the general 3xx range so it gets its own code; 404 is
                // likewise tested before the 4xx range.
                if(302 == httpcode) {
                	return 4101;
                }
                if(httpcode >= 300 && httpcode < 400) {
                	return 4102;
                }
                if(httpcode == 404) {
                	return 4103;
                }
                if(httpcode >= 400 && httpcode < 500) {
                	return 4104;
                }
                if(httpcode >= 500 && httpcode < 599) {
                	return 4105;
                }
                fileSize = 0;
                // 获取总长度
                for(int i = 1; ; i++) {
                	String header = urlConn.getHeaderFieldKey(i);
    				if(header == null) {
                        break;
                    }
                	if(header.equals("Content-Length")) {
                		// A non-numeric value throws here and, through the Throwable handler,
                		// yields 277.
                		fileSize = Integer.parseInt(urlConn.getHeaderField(header));
                		break;
                	}
                }
                                	    		                   		   		                
                outputFile = new RandomAccessFile(filePath, "rw");
                inputStream = urlConn.getInputStream();

                if (null != inputStream) {
                	startDownloadTime = System.currentTimeMillis();
					// Copies in 10240-byte chunks until read returns -1.
					while ((n = inputStream.read(b, 0, b.length)) > -1) {
						outputFile.write(b, 0, n);
					}
					useTime = System.currentTimeMillis() - startDownloadTime;
					// 获取当前文件长度
					if(fileSize == 0) {
						File file = new File(filePath);
						if(file.isFile() && file.exists()) {
                     	   fileSize = (int)file.length();
                        }
					}
					
					// The zero check avoids dividing by zero; for example 2,048,000 bytes in 1,000
					// ms gives 2048.
					if(0 != useTime) {
						downloadSpeed = (int)(fileSize/useTime);
					}
					
	    			LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "DownloadFile(): 耗费时间：" 
	    					+ useTime + "ms。下载速度：" + downloadSpeed
	                        + "KB/S。url:" + downloadUrl);
					urlConn.disconnect();
					return 0;
                }
                else {
                	return 4112;
                }    
            }
            else {
            	return 4097;
            }
		}
		catch (IOException e1) {
			e1.printStackTrace();
			// 出错则删除本次下载不完整文件
			FileOperat.deleteFile(filePath);
			return 277;
		} 
		catch (Throwable e1) {
			// 出错则删除本次下载不完整文件
			FileOperat.deleteFile(filePath);
			return 277;
		}
		finally {
			// The finally block closes the file, stream and connection on the success return and
			// on every error return.
			if(outputFile != null) {
				try {
					outputFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(urlConn != null) {
				urlConn.disconnect();
			}
        }
    }

	private String parseHost(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		String[] parts = url.split("/");
		String host = "";
		if (url.startsWith("http://")) {
			if (parts.length < 3) {
				return "";
			}
			host = parts[2];
		} else {
			if (parts.length < 1) {
				return "";
			}
			host = parts[0];
		}
		return host;
	}
	
	/**
	 * Extracts into a directory named filename_version, replacing any existing one. It returns 0
	 * on success or when either argument is empty, 28672 if opening the archive or preparing the
	 * directory throws, 273 if mkdir fails, and 28677 for any error during extraction, including
	 * an entry name containing "../".
	 */
	private int unzipFile(String filename, String version) {
		if(TextUtils.isEmpty(filename) || TextUtils.isEmpty(version)) {
			return 0;
		}
		BufferedOutputStream bufferedOut = null;
		FileOutputStream fileOut = null;
		ZipInputStream zipIn = null;
		BufferedInputStream bufferedIn = null;
		try {
			String realFileName;
			boolean mkdirRet;
			try {
				zipIn = new ZipInputStream(new FileInputStream(filename));
				bufferedIn = new BufferedInputStream(zipIn);
				realFileName = filename + "_" + version;
				File dirFile = new File(realFileName);
				if(dirFile.exists() && dirFile.isDirectory()) {
					FileOperat.deleteDirectory(realFileName);
				}
		        mkdirRet = new File(realFileName).mkdir();
			}
			catch (Throwable e) {
				e.printStackTrace();
				return 28672;
			}
	        if (!mkdirRet) {
	            return 273;
	        }
				
			File targetFile = null;
			long startTime = System.currentTimeMillis();
			ZipEntry entry;
			// 遇到目录项或读完所有项时结束
			while ((entry = zipIn.getNextEntry()) != null && !entry.isDirectory()) {
				if (!TextUtils.isEmpty(entry.getName())
						&& entry.getName().contains("../")) {
					throw new Exception("contain ../, throw err");
				}
				// Entries are written by name under the target directory, and no subfolders are
				// created, so an entry path with folders needs them to exist or the write fails
				// with 28677.
				targetFile = new File(realFileName, entry.getName());
				fileOut = new FileOutputStream(targetFile);
				bufferedOut = new BufferedOutputStream(fileOut);
				
				byte[] buffer = new byte[102400];
				int leng = 0;
				while ((leng = bufferedIn.read(buffer, 0, buffer.length)) != -1) {
					bufferedOut.write(buffer, 0, leng);
				}
				bufferedOut.flush();
	            bufferedOut.close();
			}
			LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "UnzipFile(): 耗费时间： "
        			+ (System.currentTimeMillis() - startTime) + " ms。解压成功！ moduleName:" + filename);
				 
		}
		catch (IOException e) {
			e.printStackTrace();
			return 28677;
		} 
		catch (Throwable e) {
			e.printStackTrace();
			return 28677;
		}
		finally {
			if(zipIn != null) {
				try {
					zipIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(bufferedIn != null) {
				try {
					bufferedIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(bufferedOut != null) {
				try {
					bufferedOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;				 
	}
	
	/**
	 * Hashes the file and compares its uppercase hex MD5 with remoteMd5, ignoring case. It returns
	 * false for an empty argument, an empty file or any exception.
	 */
	private boolean checkMd5(String filePath, String remoteMd5) {	
		if(TextUtils.isEmpty(filePath) || TextUtils.isEmpty(remoteMd5)) {
			return false;
		}

		FileInputStream fileIn = null;
		BufferedInputStream bufferedIn = null;
		ByteArrayOutputStream byteArrayOut = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5"); 			
			File file = new File(filePath);
			fileIn = new FileInputStream(file);
			bufferedIn =new BufferedInputStream(fileIn);
			byteArrayOut = new ByteArrayOutputStream();
				
			if(bufferedIn.available() <= 0) {
				return false;
			}
				  
			// The digest covers one buffer sized from available(), so it matches the whole file
			// only when available() reports the full length.
			byte[] buffer = new byte[bufferedIn.available()];  					
			while ((bufferedIn.read(buffer, 0, buffer.length)) != -1) {
			}
			messageDigest.update(buffer);
			byte[] md = messageDigest.digest();
			String localMd5 = "";
			// "%02X" turns each signed byte into two uppercase hex digits, e.g. -1 becomes FF, so
			// a 16-byte digest gives 32 characters.
			for (byte b : md) {
				localMd5 += String.format("%02X", b);
			}
			return localMd5.equalsIgnoreCase(remoteMd5);
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return false;
		}catch (IOException e) {
			return false;
		}catch (Throwable e) {
			return false;
		}
		finally {
			if(byteArrayOut != null)
			{
				try {
					byteArrayOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(bufferedIn != null) {
				try {
					bufferedIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
