/*
 * Mutable record for one downloadable plugin, keyed by adType, which PluginDao maps to and from a
 * row of the download_plugins table. Every string field starts empty rather than null and adType
 * starts at -1, so a default-constructed instance is recognizably unset. startTime, endTime and
 * flag are not among the columns PluginDao reads or writes, so they live only in memory.
 */
package com.tencent.exmobwin.plugin;

public class PluginInfo {
	private String url = "";
	private int adType = -1;
	private String md5 = "";
	private String name = "";
	private int length = 0;
	private String storePath = "";
	private String version = "";
	/**
	 * Persisted in _offset next to _len; PluginDao stores whatever value is set without checking
	 * it against length.
	 */
	private int offset = 0; // 起始偏移
	/**
	 * PluginDao sets this to the current epoch milliseconds as a decimal string on each insert or
	 * update, but its queries never read it back.
	 */
	private String modifyTime = "";

	// state
	public static final int STATE_NONE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_FINISHED = 2;

	/**
	 * Holds one of the STATE_ constants; stored as _pluginStatus and restored by PluginDao
	 * queries.
	 */
	private int pluginStatus = STATE_NONE;

	private long startTime = 0;
	private long endTime = 0;

	private int flag = 0;

	public PluginInfo() {
	}

	public PluginInfo(String url, int adType, String md5) {
		setUrl(url);
		setAdType(adType);
		setMd5(md5);
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getUrl() {
		return url;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAdType() {
		return adType;
	}

	public void setPluginStatus(int pluginStatus) {
		this.pluginStatus = pluginStatus;
	}

	public void setStorePath(String storePath) {
		this.storePath = storePath;
	}

	public String getMd5() {
		return md5;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getPluginStatus() {
		return pluginStatus;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getName() {
		return name;
	}

	public String getStorePath() {
		return storePath;
	}

	public String getVersion() {
		return version;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getFlag() {
		return flag;
	}
}
