package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.httpproxy.api.IGetvinfoResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The video info CGI's answer for one video: its formats, the selected file and its CDN addresses, the key to play
 * it with, and the play URL made from them. A cgi code other than 0 is the CGI's error (with its message).
 */
public class VideoInfo implements IGetvinfoResult {
    /** Download type of a video the CGI serves as HLS. */
    public static final int DOWNLOAD_TYPE_HLS = 3;

    private String xml;
    private String vid;
    private String title;
    private String bitrate;
    private double duration;
    private int width;
    private int height;
    private long fileSize;
    private int payCh;
    private int st;
    private int type;
    private String dRMToken;
    private String vKey;
    private String sha;
    private String level;
    private String sp;
    private int videoType;
    private String fileName;
    private int cnt;
    private int downloadType;
    private int cgiCode;
    private String errMsg;
    private String playUrl;
    private final List<ReferFormat> referFormats = new ArrayList<ReferFormat>();
    private final List<ReferUrl> urlList = new ArrayList<ReferUrl>();
    private final List<ReferUrlForUps> urlListForUps = new ArrayList<ReferUrlForUps>();
    private final List<Section> sections = new ArrayList<Section>();

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getPayCh() {
        return payCh;
    }

    public void setPayCh(int payCh) {
        this.payCh = payCh;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDRMToken() {
        return dRMToken;
    }

    public void setDRMToken(String dRMToken) {
        this.dRMToken = dRMToken;
    }

    public String getvKey() {
        return vKey;
    }

    public void setvKey(String vKey) {
        this.vKey = vKey;
    }

    public String getSha() {
        return sha;
    }

    public void setSha(String sha) {
        this.sha = sha;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public int getCgiCode() {
        return cgiCode;
    }

    public void setCgiCode(int cgiCode) {
        this.cgiCode = cgiCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void addReferFormat(ReferFormat format) {
        referFormats.add(format);
    }

    public List<ReferFormat> getReferFormats() {
        return referFormats;
    }

    public void addReferUrlItem(ReferUrl url) {
        urlList.add(url);
    }

    public List<ReferUrl> getUrlList() {
        return urlList;
    }

    public void addReferUrlItemForUps(ReferUrlForUps url) {
        urlListForUps.add(url);
    }

    public List<ReferUrlForUps> getUrlListForUps() {
        return urlListForUps;
    }

    public void addSectionItem(Section section) {
        sections.add(section);
    }

    public List<Section> getSectionList() {
        return sections;
    }

    public boolean isHLSDownloadType() {
        return downloadType == DOWNLOAD_TYPE_HLS;
    }

    /** Name of the format the CGI marked as selected (sl 1); null when none is. */
    public String getSelectedFormat() {
        for (ReferFormat format : referFormats) {
            if (format.getSl() == 1) {
                return format.getName();
            }
        }
        return null;
    }

    /** Id of the format of that name; 0 when there is none. */
    public int findMatchedFormatId(String name) {
        if (name != null) {
            for (ReferFormat format : referFormats) {
                if (name.equals(format.getName())) {
                    return format.getId();
                }
            }
        }
        return 0;
    }

    /** The first CDN's server address (the file name follows it); null when there is no CDN. */
    public String getFirstCdnServer() {
        return urlList.isEmpty() ? null : urlList.get(0).getUrl();
    }

    /** The first CDN's id; 0 when there is no CDN. */
    public int getFirstCdnId() {
        return urlList.isEmpty() ? 0 : urlList.get(0).getVt();
    }

    /** The first CDN's HLS playlist address: its server and its playlist path. */
    public String getFirstCdnHlsPlayUrl() {
        if (urlList.isEmpty()) {
            return null;
        }
        ReferUrl first = urlList.get(0);
        HlsNode hls = first.getHlsNode();
        return hls != null && hls.getPt() != null ? first.getUrl() + hls.getPt() : first.getUrl();
    }

    /** A format the video has: its id, name and whether it is the selected one (sl 1). */
    public static class ReferFormat {
        private int id;
        private String name;
        private int sl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSl() {
            return sl;
        }

        public void setSl(int sl) {
            this.sl = sl;
        }
    }

    /** A CDN address of the file, with its HLS playlist when served as HLS. */
    public static class ReferUrl {
        private String url;
        private int dt;
        private int vt;
        private HlsNode hlsNode;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getDt() {
            return dt;
        }

        public void setDt(int dt) {
            this.dt = dt;
        }

        public int getVt() {
            return vt;
        }

        public void setVt(int vt) {
            this.vt = vt;
        }

        public HlsNode getHlsNode() {
            return hlsNode;
        }

        public void setHlsNode(HlsNode hlsNode) {
            this.hlsNode = hlsNode;
        }
    }

    /** A CDN address as the carrier-proxy (UPC) answer gives it, with the proxy path, address and port. */
    public static class ReferUrlForUps extends ReferUrl {
        private String path;
        private String spip;
        private int spPort;
        private int dtc;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getSpip() {
            return spip;
        }

        public void setSpip(String spip) {
            this.spip = spip;
        }

        public int getSpPort() {
            return spPort;
        }

        public void setSpPort(int spPort) {
            this.spPort = spPort;
        }

        public int getDtc() {
            return dtc;
        }

        public void setDtc(int dtc) {
            this.dtc = dtc;
        }
    }

    /** The HLS part of a CDN address: playlist path, state, key and stream type. */
    public static class HlsNode {
        private String pt;
        private int st;
        private String hk;
        private String stype;

        public String getPt() {
            return pt;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }

        public int getSt() {
            return st;
        }

        public void setSt(int st) {
            this.st = st;
        }

        public String getHk() {
            return hk;
        }

        public void setHk(String hk) {
            this.hk = hk;
        }

        public String getStype() {
            return stype;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }
    }

    /** A clip of a video served in clips: its length and file name. */
    public static class Section {
        private double duration;
        private String indexName;

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public String getIndexName() {
            return indexName;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }
    }
}
