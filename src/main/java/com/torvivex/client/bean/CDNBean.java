/*
 * Holds one CDN entry as three strings: IP, area (spelled erea) and CDN value.
 */
package com.torvivex.client.bean;

/**
 * CDN信息Bean
 *
 */
public class CDNBean {
	private String ip;
	private String erea;
	private String cdn;
	public String getCdn() {
		return cdn;
	}
	public String getErea() {
		return erea;
	}
	public String getIp() {
		return ip;
	}
	public void setCdn(String cdn) {
		this.cdn = cdn;
	}
	public void setErea(String erea) {
		this.erea = erea;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	@Override
	public String toString() {
		// Renders the three fields quoted and unescaped. A null field prints as the text "null".
		return "{\"ip\":\"" + ip + "\",\"erea\":\"" + erea + "\",\"cdn\":\""
				+ cdn + "\"}";
	}

}
