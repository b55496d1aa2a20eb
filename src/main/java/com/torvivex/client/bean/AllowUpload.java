/*
 * Holds one permission string per file extension across nine types: jpg, jpeg, gif, png, mp3, txt,
 * zip, rar and pdf. The values are stored as given and are not interpreted here. toString renders
 * all nine fields as JSON-style text.
 */
package com.torvivex.client.bean;

/**
 * 权限Bean
 * 
 */
public class AllowUpload {
	
	private String jpg;
	private String jpeg;
	private String gif;
	private String png;
	private String mp3;
	private String txt;
	private String zip;
	private String rar;
	private String pdf;
	
	public String getGif() {
		return gif;
	}
	public String getJpeg() {
		return jpeg;
	}
	public String getJpg() {
		return jpg;
	}
	public String getMp3() {
		return mp3;
	}
	public String getPdf() {
		return pdf;
	}
	public String getPng() {
		return png;
	}
	public String getRar() {
		return rar;
	}
	public String getTxt() {
		return txt;
	}
	public String getZip() {
		return zip;
	}
	public void setGif(String gif) {
		this.gif = gif;
	}
	public void setJpeg(String jpeg) {
		this.jpeg = jpeg;
	}
	public void setJpg(String jpg) {
		this.jpg = jpg;
	}
	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}
	public void setPdf(String pdf) {
		this.pdf = pdf;
	}
	public void setPng(String png) {
		this.png = png;
	}
	public void setRar(String rar) {
		this.rar = rar;
	}
	public void setTxt(String txt) {
		this.txt = txt;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	@Override
	public String toString() {
		// Fields print in declaration order, each quoted with no escaping. With nothing set, every
		// entry reads as "null", for example {"jpg":"null","jpeg":"null",...,"pdf":"null"}.
		return "{\"jpg\":\"" + jpg + "\",\"jpeg\":\"" + jpeg + "\",\"gif\":\""
				+ gif + "\",\"png\":\"" + png + "\",\"mp3\":\"" + mp3
				+ "\",\"txt\":\"" + txt + "\",\"zip\":\"" + zip + "\",\"rar\":\"" + rar + "\",\"pdf\":\""
				+ pdf + "\"}";
	}
	
	

}
